/*
 * Form screen that collects a name, sex, phone, SMS code and remark and sends them to
 * AppConfig.URL. Sending a code calls getFinancialCode. When the server returns 0, a Timer ticks
 * the handler once a second, and the handler counts second down and re-enables the send button at
 * zero. The sex is chosen in SexActivity, which stores it in preferences, and onActivityResult
 * reads it back into sexText and sexCode. confirmOnclick validates the form and then calls
 * getFinancial.
 */
package com.alvatix.houseabacus.find;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.config.ShareConfig;
import com.alvatix.houseabacus.utils.MyUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.alvatix.houseabacus.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class FinanceActivity extends HY_BaseEasyActivity {

	private GoogleApiClient client;
	public static boolean HY_request_login = false;
	@ViewInject(R.id.time1)
	EditText et_code;
	@ViewInject(R.id.tv_send)
	TextView tv_send;
	@ViewInject(R.id.bridename)
	EditText name;
	@ViewInject(R.id.memo)
	TextView tv_remark;
	@ViewInject(R.id.edt_memo)
	EditText et_remark;
	@ViewInject(R.id.phonenumber)
	EditText phoneNumber;
	@ViewInject(R.id.time)
	TextView sexText;

	@ViewInject(R.id.confirm)
	TextView btn_confirm;

	@ViewInject(R.id.choose_date)
	RelativeLayout yanzhenglan;

	/**
	 * Replaced with a new popup on every initPopUpdate call.
	 */
	private PopupWindow popCH2;

	String phone;
	String sexCode;

	/**
	 * Countdown state shared by getFinancialCode, which starts the timer, and the handler, which
	 * decrements second and resets both.
	 */
	Timer timer = new Timer();
	int second = 60;

	private BroadcastReceiver broadcastReceiver;

	/**
	 * Sets the activity reference and layout resource that the base class is given.
	 */
	public FinanceActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_financel;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built around et_code after super.onCreate; onDestroy unregisters this same instance, so
		// registration and removal stay paired.
		broadcastReceiver = MyUtils
				.getSixVerificationCode(et_code);
		MyUtils.registerBoradcastReceiver(
				FinanceActivity.this, broadcastReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void HY_initLayoutParams() {
		findViewById(R.id.ll_myLayout).setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

	}

	@Override
	protected void HY_init() {

	}

	@OnClick(R.id.ll_call)
	public void ll_callClick(View v) {
		// A new dialog is inflated on each tap and then centred; the text argument is only
		// displayed, and the number dialed is set separately in initPopUpdate.
		initPopUpdate("400-0000-000");
		popCH2.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	@OnClick(R.id.ll_house_quan)
	public void ll_house_quanClick(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), SexActivity.class);
		// Request code 0; the choice comes back through preferences, not the result intent.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores the codes and the intent and reads the stored sex: "男" gives sexCode "m" and "女"
		// gives "f". Anything else, such as "" when nothing is stored, leaves sexText and sexCode
		// unchanged, so sexCode stays null until a choice is made.
		String savedSex = (String) SPUtils.get(this, ShareConfig.USER_SEX, "");
		if (savedSex.equals("男")) {
			sexText.setText(savedSex);
			sexCode = "m";

		} else if (savedSex.equals("女")) {
			sexText.setText("女");
			sexCode = "f";

		}
		String sex = sexText.getText().toString();

	};

	@OnClick(R.id.tv_send)
	public void tv_sendOnClick(View v) {
		// Only an exactly empty field is rejected; spaces pass through to the server.
		if ("".equals(phoneNumber.getText().toString())) {
			T.showMessage(this, "请填写注册手机号");
		} else {
			phone = phoneNumber.getText().toString();
			Log.i("test", "数据已提交到服务器");
			getFinancialCode();
		}
	}

	@OnClick(R.id.confirm)
	public void confirmOnclick(View view) {
		String userName = name.getText().toString().trim();
		String sex = sexText.getText().toString();
		String userPhone = phoneNumber.getText().toString();
		String code = et_code.getText().toString();
		String remark = et_remark.getText().toString().trim();
		// The fields are stored before validation, so incomplete input is kept as well.
		SPUtils.put(this, ShareConfig.USER_NAME, userName);
		SPUtils.put(this, "userPhone", userPhone);
		SPUtils.put(this, "userRemark", remark);
		// Checks run in order: name, sex and phone first, with the label "无" meaning no sex
		// chosen; then the code; then submission.
		if (TextUtils.isEmpty(userName) || sex.equals("无")
				|| TextUtils.isEmpty(userPhone)) {
			T.showMessage(this, "请先将你的信息填完整后再提交");
		} else if("".equals(et_code.getText().toString())){
			T.showMessage(this, "请填写验证码");
		}else {
			getFinancial();
		}

	}

	protected void initPopUpdate(String text) {
		// 获取自定义布局文件的视图
		View v = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.popw_clear, null);
		popCH2 = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// 允许点击外部消失
		popCH2.setBackgroundDrawable(new BitmapDrawable());
		// 获得焦点
		popCH2.setFocusable(true);

		TextView title = (TextView) v.findViewById(R.id.my_dialog_title2);
		title.setText("拨打电话");

		TextView message = (TextView) v.findViewById(R.id.my_dialog_message2);
		message.setText(text);

		// The view with id my_dialog_ok2 is labelled "取消" and only closes the dialog;
		// my_dialog_cancel2 is labelled "确定" and places the call.
		TextView sureBtn = (TextView) v.findViewById(R.id.my_dialog_ok2);
		sureBtn.setText("取消");
		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popCH2.dismiss();

			}
		});

		TextView cancle = (TextView) v.findViewById(R.id.my_dialog_cancel2);
		cancle.setText("确定");
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tel = "4000000000";

				Tools.callPhone(activity, tel);
				popCH2.dismiss();
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	void getFinancial() {
		// Sends every form field as GET query parameters, with fm taken from sexCode. No progress
		// dialog is shown here.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "getFinancial");
		params.add("user_name", name.getText().toString());
		params.put("code", et_code.getText().toString());
		params.add("phone", phoneNumber.getText().toString());
		params.add("fm", sexCode);
		params.add("remark", et_remark.getText().toString());
		asyncHttpClient.get(AppConfig.URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
						String result = new String(bytes);
						System.out.println(">>>result:" + result);
						JSONObject jsonObject;
						int status;
						try {
							jsonObject = new JSONObject(result);
							// If status is missing or not numeric, the exception is caught and
							// printed, and no message is shown.
							status = Integer.parseInt(jsonObject
									.getString("status"));
							switch (status) {
							// Only 0 closes the screen; -1 means a wrong code, and any other value
							// is reported as a failed submission.
							case 0:
								T.showMessage(FinanceActivity.this, "您的数据提交成功");
								finish();
								break;
							case -1:
								T.showMessage(FinanceActivity.this, "验证码输入不正确");
								break;
							default:
								T.showMessage(FinanceActivity.this, "您的数据提交失败");
								break;

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] bytes, Throwable throwable) {

						T.showMessage(FinanceActivity.this, "服务器繁忙！");

					}

				});
	}

	void getFinancialCode() {
		// Shown before the request; both callbacks dismiss it, the success path even after a parse
		// error, since the dismiss follows the try block.
		showProgressDialog();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "getFinancialCode");
		params.add("phone", phoneNumber.getText().toString());
		asyncHttpClient.get(AppConfig.URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
						String result = new String(bytes);
						JSONObject jsonObject;
						int status;
						try {
							jsonObject = new JSONObject(result);
							status = Integer.parseInt(jsonObject
									.getString("status"));
							switch (status) {
							case -11:
								T.showMessage(FinanceActivity.this, "系统异常");
								break;
							case -10:
								T.showMessage(FinanceActivity.this, "必填信息不能为空");
								break;
							case -6:
								T.showMessage(FinanceActivity.this, "发送失败");
								break;
							case -5:
								T.showMessage(FinanceActivity.this,
										"单个手机号30分钟最多发送10次");
								break;
							case -4:
								T.showMessage(FinanceActivity.this,
										"相同IP手机号1一天最多发送20次");
								break;
							case -3:
								T.showMessage(FinanceActivity.this, "1分钟只能发送一次");
								break;
							case -2:
								T.showMessage(FinanceActivity.this, "未注册");
								break;
							case -1:
								T.showMessage(FinanceActivity.this, "手机号码格式不正确");
								break;
							case 0:
								// The first tick comes after 1000 ms and then every 1000 ms on the
								// Timer's own thread, so each tick only posts to handler, which
								// changes views on the thread that created it.
								timer.schedule(new TimerTask() {

									@Override
									public void run() {
										handler.sendMessage(new Message());
									}
								}, 1000, 1000);
								// Disabled so no new code can be requested while the countdown
								// runs.
								tv_send.setEnabled(false);
								break;
							default:
								T.showMessage(FinanceActivity.this, "未知错误");
								break;

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						dismissProgressDialog();

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] bytes, Throwable throwable) {
						T.showMessage(FinanceActivity.this, "服务器繁忙！");
						dismissProgressDialog();

					}

				});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With second at 60, the first tick shows "59s" and the sixtieth reaches 0. That tick
			// restores the label, clears the stored VERIFY_CODE and re-enables the button.
			second--;
			tv_send.setText(second + "s");
			if (second <= 0) {
				tv_send.setText("获取验证码");
				SPUtils.put(FinanceActivity.this,
						ShareConfig.VERIFY_CODE, "");
				tv_send.setEnabled(true);
				// 倒计时结束，停止计时并为下次发送复位
				timer.cancel();
				// A cancelled Timer cannot schedule again, so a fresh one lets the next successful
				// send start a new countdown.
				timer = new Timer();
				second = 60;
			}
		}

	};

}
