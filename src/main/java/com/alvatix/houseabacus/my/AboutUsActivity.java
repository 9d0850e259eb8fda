/*
 * Shows a fixed help page from AppConfig.SERVER in a title-less, portrait-only screen that reuses
 * the about layout's WebView.
 */
package com.alvatix.houseabacus.my;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.config.AppConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AboutUsActivity extends Activity {

	@ViewInject(R.id.webview)
	WebView myWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_about);
		// Injection follows setContentView so that myWebView is bound before loadUrl uses it.
		ViewUtils.inject(this);
		myWebView.loadUrl(AppConfig.SERVER + "/hy_homeabacus/client/help/1.html");
		
		
	}
	public void back(View view){
		finish();
	}

}
