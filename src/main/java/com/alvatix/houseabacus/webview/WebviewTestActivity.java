/*
 * Activity that loads a bundled HTML page into a JavaScript-enabled WebView and exposes a bridge
 * object to it; when the page calls that bridge's jump method, FinanceActivity starts.
 */
package com.alvatix.houseabacus.webview;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.find.FinanceActivity;

public class WebviewTestActivity extends HY_BaseEasyActivity {

	private WebView webview;
	private Button button;

	{
		// Instance initializer runs during construction, before any lifecycle callback, so the
		// base class already has the activity and layout id.
		activity = this;
		HY_R_layout_id = R.layout.activity_webview_test;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		webview = (WebView) findViewById(R.id.test_webview);
		button = (Button) findViewById(R.id.test_bt);
		webview.setWebViewClient(new WebViewClient());
		WebSettings set = webview.getSettings();

		set.setJavaScriptEnabled(true);
		// Page scripts reach this object as the global named bridge, and only methods marked
		// @JavascriptInterface are callable from them.
		webview.addJavascriptInterface(new Mytools(), "bridge");
		webview.loadUrl("file:///android_asset/MapviewTest.html");
	}

	class Mytools {
		@JavascriptInterface
		 public void jump() {
		 Intent intent = new Intent(getBaseContext(),FinanceActivity.class);
		 startActivity(intent);
		}
	}

}
