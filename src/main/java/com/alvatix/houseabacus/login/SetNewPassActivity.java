/*
 * Lets a user set a new password after verification. HY_init reads the account id and verification
 * code from the launching intent's extras. The click handler checks the two password fields, and
 * updateNewPassword posts both entries with the id and code to the server. The server's numeric
 * status is mapped to a toast, and only status 0 closes the activity. A progress dialog is shown
 * before the request and dismissed at the end of either callback.
 */
package com.alvatix.houseabacus.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.user.UserInfo;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.utils.T;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SetNewPassActivity extends HY_BaseEasyActivity {
	public static boolean HY_request_login = false;
	/**
	 * Set only from the intent extras in HY_init; stays null when the activity is started without
	 * extras.
	 */
	String id;
	String verifyCode;
	/*-----------------------视图-----------------------*/
	// 确认密码输入框
	@ViewInject(R.id.et_newpass)
	EditText et_newpass;
	// 新密码输入框
	@ViewInject(R.id.et_oldpass)
	EditText et_oldpass;

	UserInfo mUserInfo;

	/**
	 * 设置新密码
	 */
	public SetNewPassActivity() {
		// Both fields are inherited from HY_BaseEasyActivity and assigned in the constructor,
		// which runs before any lifecycle callback.
		activity = this;
		HY_R_layout_id = R.layout.activity_set_code;
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		if (this.getIntent().getExtras() != null) {
			Bundle extras = this.getIntent().getExtras();
			id = extras.getString("id");
			verifyCode = extras.getString("verifyCode");
		}

	}

	@OnClick({ R.id.ltv_find_Code })
	public void ltv_find_CodeClick(View v) {
		// Only et_oldpass is checked for emptiness; et_newpass is then compared with it. For
		// example, "abc" and "abd" show the mismatch toast, while "abc" and "abc" go on to the
		// request.
		if ("".equals(et_oldpass.getText().toString())) {
			T.showMessage(this, "密码不能为空");
		} else if (!et_oldpass.getText().toString().equals(et_newpass.getText().toString())) {
			T.showMessage(this, "两次密码输入不一致");
		} else {
			updateNewPassword();
		}
	}

	/**
	 * update newPassword
	 */
	void updateNewPassword() {
		showProgressDialog();
		AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("op", "updateNewPassword");
		mRequestParams.add("id", id);
		// et_oldpass is sent as newPassword1 and et_newpass as newPassword2. Status -3 reports a
		// mismatch found on the server side.
		mRequestParams.add("newPassword1", et_oldpass.getText().toString());
		mRequestParams.add("newPassword2", et_newpass.getText().toString());
		mRequestParams.add("verifyCode", verifyCode);
		mAsyncHttpClient.post(AppConfig.URL, mRequestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String content = new String(responseBody);
				try {
					JSONObject object = new JSONObject(content);

					// The status arrives as a string and is parsed to int; for example, "-4"
					// selects the verification-code message.
					int status = Integer.parseInt(object.getString("status"));
					switch (status) {
					case 0:
						T.showMessage(SetNewPassActivity.this, "修改密码成功");
						// Only success closes the screen; every other status leaves the user on
						// the form to try again.
						finish();
						break;
					case -1:
						T.showMessage(SetNewPassActivity.this, "手机号码格式不正确");
						break;
					case -2:
						T.showMessage(SetNewPassActivity.this, "手机号已存在");
						break;
					case -3:
						T.showMessage(SetNewPassActivity.this, "确认密码不一致");
						break;
					case -4:
						T.showMessage(SetNewPassActivity.this, "验证码输入不正确");
						break;
					case -10:
						T.showMessage(SetNewPassActivity.this, "必填信息不能为空");
						break;
					case -11:
						T.showMessage(SetNewPassActivity.this, "数据库连接异常");
						break;
					default:
						T.showMessage(SetNewPassActivity.this, "未知错误");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the try/catch, so the dialog is also closed when the body is not
				// JSON, in which case no toast appears.
				dismissProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// AsyncHttpClient routes network errors and non-2xx responses here, and all of
				// them get the same server-busy toast.
				T.showMessage(SetNewPassActivity.this, "服务器繁忙！");
				dismissProgressDialog();
			}
		});
	}

}
