/*
 * Lets the user edit their nickname. The field is prefilled from the locally stored NICK_NAME, and
 * confirm rejects an empty entry. Otherwise it sends an updateNickName GET with the stored
 * USER_ID. Only a reply with status "0" writes the name to local storage and closes the screen;
 * any other status, an unparsable reply or a network failure shows a failure message and keeps the
 * screen open for another try.
 */
package com.alvatix.houseabacus.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.config.ShareConfig;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeNameActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.edt_oldpass) EditText nickName;
	@ViewInject(R.id.tv_title) TextView title;
	/**
	 * Filled from the field on confirm and sent as the nickName parameter.
	 */
	String newName;
	public ChangeNameActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_ciphername;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ciphername);
		ViewUtils.inject(this);
		title.setText("修改昵称");
		String nick = (String)SPUtils.get(this, ShareConfig.NICK_NAME, "");
		if (!TextUtils.isEmpty(nick)) {
			nickName.setText(nick);
			// Puts the cursor after the last character, e.g. position 4 for a four-character name,
			// so typing continues at the end.
			nickName.setSelection(nick.length());
		}
	}

	@OnClick(R.id.btn_confirm)
	public void Confirm(View view) {
		newName = nickName.getText().toString();
		if (TextUtils.isEmpty(newName)) {
			Toast.makeText(this, "新昵称不能为空", Toast.LENGTH_SHORT).show();
		}else {
			updateNickName();
		}
		
	}

	@OnClick(R.id.return_pre)
	public void Back(View view) {
		finish();
	}

	@Override
	protected void  HY_init() {
		
	}

	@Override
	public void  HY_initWidgetAction() {
	}

	@Override
	public void  HY_initLayoutParams() {
		
	}
	void updateNickName(){
		AsyncHttpClient aClient= new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("op", "updateNickName");
		params.put("user_id", SPUtils.get(this, ShareConfig.USER_ID, ""));
		params.add("nickName", newName);
		aClient.get(AppConfig.URL, params,new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Starts empty, so a reply that fails to parse falls into the not-"0" branch and
				// is handled as a failure.
				String status = "";
				try {
					status = new JSONObject(new String(responseBody)).getString("status");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!"0".equals(status)) {
					T.showMessage(ChangeNameActivity.this,"提交失败");
					return;
				}
				// Re-read from the field, so the stored name is whatever the field holds when the
				// reply arrives.
				newName = nickName.getText().toString();
				SPUtils.put(ChangeNameActivity.this, ShareConfig.NICK_NAME, newName);
				Log.i("test", newName);
				finish();
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				T.showMessage(ChangeNameActivity.this,"提交失败");
			}
		});
		
	}
}
