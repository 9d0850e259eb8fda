/*
 * Shows the platform's about text. HY_init starts a GET to AppConfig.URL, and when the JSON reply
 * has status 0 its data string is rendered as HTML in the layout's WebView. Other known status
 * codes, unknown codes and network failures each show a short message instead. The progress dialog
 * opened before the request is closed in both callbacks.
 */
package com.alvatix.houseabacus.my;

import android.webkit.WebView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.utils.T;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends HY_BaseEasyActivity {

	public AboutActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_about;
	}

	public static boolean HY_request_login = false;

	@Override
	protected void HY_init() {
		getConfig();
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	/**
	 * Sends op=getConfig with a fixed ckey. The body is read as JSON whose status is a string
	 * holding an integer; on status 0 a data field carries the HTML.
	 */
	void getConfig() {
		showProgressDialog();
		AsyncHttpClient aClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "getConfig");
		params.add("ckey", "关于平台");
		aClient.get(AppConfig.URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String data = new String(responseBody);
				System.out.println(">>>" + data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					String status = jsonObject.getString("status");
					switch (Integer.parseInt(status)) {
					case -10:
						T.showMessage(AboutActivity.this, "传入的参数为空");
						break;
					case -11:
						T.showMessage(AboutActivity.this, "数据库连接异常");
						break;
					case -1:
						T.showMessage(AboutActivity.this, "后台未设置传入的参数");
						break;
					// Status 0 passes the data string to loadDataWithBaseURL with a null base URL,
					// so the HTML is shown as given with no page origin.
					case 0:
						((WebView) findViewById(R.id.webview)).loadDataWithBaseURL(null, jsonObject.getString("data"), "text/html", "utf-8", null);
						break;
					default:
						T.showMessage(AboutActivity.this, "未知错误");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Placed after the try block, so the dialog is also closed when the reply is not
				// valid JSON.
				dismissProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				T.showMessage(AboutActivity.this, "服务器繁忙！");
				dismissProgressDialog();
			}
		});

	}
}
