/*
 * Shows one web page whose address comes from the "freeRentUrl" extra. The page is loaded in
 * HY_init into the layout's WebView.
 */
package com.alvatix.houseabacus.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;

/*免租优惠: 显示 freeRentUrl 的网页*/
public class FreeRentActivity extends HY_BaseEasyActivity {

	{
		// Assigned in an instance initializer, so both fields are set as soon as the object is
		// constructed.
		activity = this;
		HY_R_layout_id = R.layout.activity_free_rent;
	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	protected void HY_init() {
		WebView webView = (WebView) findViewById(R.id.webview);
		// Any WebViewClient makes the WebView open links itself instead of handing them to a
		// browser app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("freeRentUrl"));
	}
}
