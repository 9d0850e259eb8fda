/*
 * Lets the user change their password. confirmOnClick checks the three fields locally and only
 * then calls updatePassword. updatePassword posts the stored user id, the old password and both
 * new entries. The server's status code picks a message, and status 0 closes the screen; the
 * progress dialog shown before the request is dismissed by both response handlers.
 */
package com.alvatix.houseabacus.my;

import android.view.View;
import android.widget.EditText;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.user.UserInfo;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 *
 */
public class ModifyCodeActivity extends HY_BaseEasyActivity {
	public static boolean HY_request_login = false;
	@ViewInject(R.id.edt_oldpass)
	EditText edt_oldpass;
	@ViewInject(R.id.edt_newpass)
	EditText edt_newpass;
	@ViewInject(R.id.edt_newpassagin)
	EditText edt_newpassagin;
	
	
	UserInfo mUserInfo;
	public ModifyCodeActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_modify_code;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
	}

	/**
	 * 修改密码
	 * 
	 * @param v
	 */
	@OnClick({ R.id.btn_confirm})
	public void confirmOnClick(View v) {
		// Checks run in order and the first failure stops with its message: old password empty,
		// new password empty, mismatch, then length under 6. For example, "abc" entered twice
		// passes the match check but fails the length check.
		if ("".equals(edt_oldpass.getText().toString())) {
			T.showMessage(this, "请填写原密码");
			return;
		} else if ("".equals(edt_newpass.getText().toString())) {
			T.showMessage(this, "请填写新密码");
			return;
		} else if (!edt_newpassagin.getText().toString().equals(edt_newpass.getText().toString())) {
			T.showMessage(this, "两次密码不一致");
			return;
		} else if (edt_newpass.getText().length()<6) {
			T.showMessage(this, "密码长度小于6位");
			return;
		}else {
			updatePassword();
		}

	}

	void updatePassword() {
		showProgressDialog();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "updatePassword");
		// The stored user id, or "-1" when none is stored.
		params.add("id", (String) SPUtils.get(this, "id", "-1"));
		params.add("oldPassword", edt_oldpass.getText()
				.toString());
		params.add("newPassword1", edt_newpass.getText()
				.toString());
		params.add("newPassword2", edt_newpassagin
				.getText().toString());
		asyncHttpClient.post(AppConfig.URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						String result = new String(responseBody);
						System.out.println(">>>updatepassword" + result);

						try {
							JSONObject jsonObject = new JSONObject(result);
							int resCode = Integer.parseInt(jsonObject
									.getString("status"));
							// -1 means the old password is wrong, -2 means the new entries differ,
							// -10 means a required field is empty and -11 means a database error.
							// 0 means success, and every other code shows an unknown-error
							// message.
							switch (resCode) {
							case -1:
								T.showMessage(ModifyCodeActivity.this,
										"旧密码输入有误");
								break;
								
							case -2:
								T.showMessage(ModifyCodeActivity.this,
										"新密码、确认密码输入不一致");
								break;
								
							case -10:
								T.showMessage(ModifyCodeActivity.this,
										"必填信息不能为空");
								break;
								
							case -11:
								T.showMessage(ModifyCodeActivity.this,
										"数据库连接异常");
								break;
								
							case 0:
								// On success the screen closes, and the dialog is still dismissed
								// after the switch.
								ModifyCodeActivity.this.finish();
								break;
								
							default:
								T.showMessage(ModifyCodeActivity.this,
										"未知错误");
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dismissProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						T.showMessage(ModifyCodeActivity.this, "服务器繁忙！");
						ModifyCodeActivity.this.dismissProgressDialog();
					}
				});
	}

}
