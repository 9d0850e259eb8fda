/*
 * Portrait, title-less activity that shows a server-hosted help page in a WebView. Both the
 * hardware back key and the back image step through the page history first, and close the activity
 * only once no earlier page remains.
 */
package com.alvatix.houseabacus.webview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.config.AppConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/*帮助*/
public class UserHelperActivity extends Activity {

	@ViewInject(R.id.wv_aboutus)
	WebView webView;
	@ViewInject(R.id.img_back)
	ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏，固定竖屏或者横屏
		setContentView(R.layout.activity_aboutus);
		// Must follow setContentView, because the injected webView and back fields are filled from
		// this layout and stay null until then.
		ViewUtils.inject(this);

		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(AppConfig.SERVER + "/hy_homeabacus/client/help/2.html");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any other key, or back with no history left, falls through to the default handling,
		// which finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@OnClick(R.id.img_back)
	public void Back(View v) {
		if (!webView.canGoBack()) {
			finish();
		} else {
			webView.goBack();
		}
	}

}
