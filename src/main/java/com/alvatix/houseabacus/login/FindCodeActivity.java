/*
 * First step of password recovery by SMS. Tapping send checks the phone number and calls
 * sendVerifyCode. On status 0 that call keeps the returned user id and starts a 60-second
 * countdown on the send button, driven by a Timer that posts to the handler. A receiver registered
 * in onCreate fills et_code from an incoming SMS, and onDestroy unregisters it. The confirm tap
 * passes the id and the entered code to SetNewPassActivity and finishes this screen.
 */
package com.alvatix.houseabacus.login;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.utils.CheckPhoneUtil;
import com.alvatix.houseabacus.utils.MyUtils;
import com.alvatix.houseabacus.utils.T;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FindCodeActivity extends HY_BaseEasyActivity {
	public static boolean HY_request_login = false;

	{
		activity = this;
		HY_R_layout_id = R.layout.activity_find_code;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@ViewInject(R.id.et_phone)
	EditText et_phone;

	@ViewInject(R.id.tv_send)
	TextView tv_send;
	@ViewInject(R.id.et_code)
	EditText et_code;
	String phone;
	Timer timer = new Timer();
	int second = 60;
	/**
	 * Created with the default constructor while the activity is built on the main thread, so
	 * handleMessage runs there and can touch views; the timer thread only posts empty messages.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The count is decremented before it is shown, so starting from 60 the first tick
			// shows 59s and the 60th tick reaches 0.
			second--;
			tv_send.setText(second + "s");
			if (second <= 0) {
				tv_send.setText("获取验证码");
				tv_send.setEnabled(true);
				// stop the countdown so a later send starts a fresh one
				timer.cancel();
				// A cancelled java.util.Timer throws IllegalStateException on schedule, so a new
				// one is needed for the next countdown.
				timer = new Timer();
			}
		}
	};

	@Override
	protected void HY_init() {
	}

	private BroadcastReceiver broadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		broadcastReceiver = MyUtils.getSixVerificationCode(et_code);
		// 注册广播，用于监听从短信验证码接收
		MyUtils.registerBoradcastReceiver(activity, broadcastReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the same receiver that onCreate registered, so the two calls must stay
		// paired.
		unregisterReceiver(broadcastReceiver);
	}

	@OnClick({ R.id.tv_send })
	public void tv_sendOnClick(View v) {
		// An empty field gets its own message before the format check runs.
		if ("".equals(et_phone.getText().toString())) {
			T.showMessage(activity, "请输入手机号");
			return;
		}
		if (!CheckPhoneUtil.isMobile(et_phone.getText().toString())) {
			T.showMessage(activity, "手机号格式不正确");
		} else {
			phone = et_phone.getText().toString();
			sendVerifyCode();
		}

	}

	@OnClick({ R.id.ltv_find_Code })
	public void ltv_find_CodeClick(View v) {
		// Only checks that the code is not empty; id is whatever the last successful send stored,
		// or null if no send has succeeded.
		if ("".equals(et_code.getText().toString())) {
			T.showMessage(activity, "请填写验证码");
			return;
		} else {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), SetNewPassActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("verifyCode", et_code.getText().toString());
			startActivity(intent);
			finish();

		}

	}

	private String id;

	void sendVerifyCode() {
		// Every path of both callbacks reaches dismissProgressDialog, including a JSON parse
		// failure, because that call follows the catch.
		showProgressDialog();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "sendVerifyCode");
		// Reads the field's current text, so an edit made after the check in tv_sendOnClick is
		// what gets sent.
		params.add("userName", et_phone.getText().toString());
		asyncHttpClient.get(AppConfig.URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				String result = new String(bytes);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = Integer.parseInt(jsonObject.getString("status"));
					// Each known negative status only shows its message; only status 0 changes
					// state.
					switch (status) {
					case -11:
						T.showMessage(activity, "系统异常");
						break;
					case -10:
						T.showMessage(activity, "必填信息不能为空");
						break;
					case -6:
						T.showMessage(activity, "发送失败");
						break;
					case -5:
						T.showMessage(activity, "单个手机号码30分钟最多发送10次");
						break;
					case -4:
						T.showMessage(activity, "相同IP手机号码1一天最多发送20次");
						break;
					case -3:
						T.showMessage(activity, "1分钟只能发送一次");
						break;
					case -2:
						T.showMessage(activity, "未注册");
						break;
					case -1:
						T.showMessage(activity, "手机号码格式不正确");
						break;
					case 0:
						id = jsonObject.getJSONObject("data").getString("id");
						// The count is reset before scheduling; the first tick comes after 1000 ms
						// and later ticks every 1000 ms.
						second = 60;
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								handler.sendMessage(new Message());
							}
						}, 1000, 1000);
						// The button stays disabled until the handler's count reaches 0 and
						// enables it again.
						tv_send.setEnabled(false);
						break;

					default:
						T.showMessage(activity, "未知错误");
						break;
					}
				} catch (JSONException e) {
					// A reply that fails to parse shows no message, and the countdown does not
					// start.
					e.printStackTrace();
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				T.showMessage(activity, "服务器繁忙！");
				dismissProgressDialog();
			}
		});
	}
}
