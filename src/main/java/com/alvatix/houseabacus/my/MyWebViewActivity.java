/*
 * Shows a web page on a portrait screen with no title bar. The launching intent's data URI carries
 * the page address in its urlStr query parameter and the header text in webTitle. Without a data
 * URI nothing loads.
 */
package com.alvatix.houseabacus.my;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyWebViewActivity extends Activity {

	@ViewInject(R.id.webview)
	WebView myWebView;

	@ViewInject(R.id.tv_title)
	TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the window's features are fixed once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_about);
		// Fills the annotated view fields. It runs after setContentView so the views exist.
		ViewUtils.inject(this);

		Intent intent = this.getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				textView.setText(uri.getQueryParameter("webTitle"));
				myWebView.loadUrl(uri.getQueryParameter("urlStr"));
			}
		}
	}

	public void back(View view) {
		finish();
	}
}
