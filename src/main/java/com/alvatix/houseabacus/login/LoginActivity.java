/*
 * Runs the login screen. Once the phone and password pass local checks, it posts a "login" request
 * to AppConfig.URL. On status 0 it parses the "data" object into a UserInfo, stores it and several
 * of its fields through SPUtils, and registers a push tag and alias. It then opens either
 * AppointmentActivity or MainTab2. Tag and alias registration goes through mHandler, and the two
 * TagAliasCallbacks send the same message back to it 60 s later on a 6002 result. This gives a
 * retry loop that repeats for as long as the result stays 6002 and the network is available.
 */
package com.alvatix.houseabacus.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.user.UserInfo;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.config.ShareConfig;
import com.alvatix.houseabacus.home.house.AppointmentActivity;
import com.alvatix.houseabacus.utils.CheckPhoneUtil;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.alvatix.houseabacus.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 登陆界面 */
public class LoginActivity extends HY_BaseEasyActivity {

    /**
     * Assigns the inherited activity and HY_R_layout_id fields in the constructor, so they are
     * already set when any lifecycle callback runs.
     */
    public LoginActivity() {
        super();
        activity = this;
        HY_R_layout_id = R.layout.activity_login;
    }

    @Override
    public void HY_initWidgetAction() {

    }

    @Override
    public void HY_initLayoutParams() {

    }
	
	@ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_password)
    EditText et_password;
	
	

    @Override
    protected void HY_init() {

    }

    public static boolean HY_request_login = false;

    /**
     * Checks run in a fixed order and only the first failure is shown. For example, phone "123"
     * with password "x" passes the two empty checks and then fails isMobile, showing "手机号格式不正确".
     * Login() runs only when all three checks pass.
     */
    @OnClick(R.id.bt_confirm)
    public void bt_confirmOnClick(View v) {
        if ("".equals(et_phone.getText().toString())) {
            T.showMessage(this, "请填写手机号");
        } else if ("".equals(et_password.getText().toString())) {
            T.showMessage(this, "请填写登录密码");
        } else if (!CheckPhoneUtil.isMobile(et_phone.getText().toString())) {
            T.showMessage(this, "手机号格式不正确");
        } else {// 请求网络
            Login();
        }
    }

    /**
     * Starts FindCodeActivity without finishing this screen, so Back returns here.
     */
    @OnClick(R.id.ltv_find_Code)
    public void ltv_find_CodeClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), FindCodeActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_register)
    public void tv_registerCodeClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * Assigned only on a status 0 response, by parsing the "data" field.
     */
    UserInfo mUserInfo;

    /**
     * 登陆
     */
    void Login() {

        // The dialog is dismissed at the end of both onSuccess and onFailure, so every request
        // path closes it.
        showProgressDialog();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("op", "login");
        // The raw phone text is sent as userName, so the account key is the phone number.
        params.add("userName", et_phone.getText().toString());
        params.add("password", et_password.getText().toString());

        client.post(AppConfig.URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                final String result = new String(bytes);
                try {
                    JSONObject jsonStatus = new JSONObject(result);
                    // getString accepts the status whether it is sent as a number or a string, and
                    // the text is then converted with Integer.parseInt.
                    int status = Integer.parseInt(jsonStatus.getString("status"));

                    switch (status) {
                        case 0:
                            //解析对象
                            Gson mGson = new Gson();
                            Type type = new TypeToken<UserInfo>() {
                            }.getType();
                            // Gson maps the "data" value, which getString returns as JSON text,
                            // onto UserInfo through the TypeToken.
                            mUserInfo = mGson.fromJson(jsonStatus.getString("data"), type);
                            Log.i("zp", mUserInfo.getNickName() + "");

                            // 设置标签
                            Set<String> tagSet = new LinkedHashSet<String>();
                            tagSet.add("login");
                            // Tag and alias are sent as separate messages, so each gets its own
                            // callback and its own retry.
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, mUserInfo.getId()));

                            //保存个人信息在本地
                            SPUtils.saveBean(activity, "user", mUserInfo);

                            UserInfo user = SPUtils.getBean(activity, "user", UserInfo.class);

                            SPUtils.put(LoginActivity.this, ShareConfig.USER_ID, user.getId());
                            // A null nickname is stored as an empty string, so later reads of
                            // NICK_NAME get "" rather than nothing; the photo below is handled the
                            // same way.
                            if (user.getNickName() == null) {
                                SPUtils.put(LoginActivity.this, ShareConfig.NICK_NAME, "");
                            } else {
                                SPUtils.put(LoginActivity.this, ShareConfig.NICK_NAME, user.getNickName());
                            }
                            SPUtils.put(LoginActivity.this, "password", user.getPassword());
                            if (user.getPhoto() == null) {
                                SPUtils.put(LoginActivity.this, ShareConfig.USER_PHOTO, "");
                            } else {
                                SPUtils.put(LoginActivity.this, ShareConfig.USER_PHOTO, user.getPhoto());
                            }
                            SPUtils.put(LoginActivity.this, ShareConfig.USER_NAME, user.getUserName());
                            SPUtils.put(LoginActivity.this, "createTime", user.getCreateTime());
                            // USER_PHONE is taken from the input field, not from the parsed user.
                            SPUtils.put(LoginActivity.this, ShareConfig.USER_PHONE, et_phone.getText().toString());
                            // When the caller set "fromOther", its "id" extra is forwarded to
                            // AppointmentActivity; otherwise MainTab2 is opened.
                            if (getIntent().getBooleanExtra("fromOther", false)) {
                                Intent intent = new Intent(new Intent(LoginActivity.this, AppointmentActivity.class));
                                intent.putExtra("id", getIntent().getStringExtra("id"));
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(activity, MainTab2.class);
                                // With CLEAR_TOP, if MainTab2 is already in the task, the
                                // activities above it are removed instead of a second copy being
                                // stacked.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                            break;

                        // Each non-zero status only shows a message and leaves the screen open for
                        // another try; any code not listed falls to "未知错误".
                        case -1:
                            T.showMessage(LoginActivity.this, "手机号码格式不正确");
                            break;
                        case -2:
                            T.showMessage(LoginActivity.this, "用户名或密码错误");
                            break;
                        case -3:
                            T.showMessage(LoginActivity.this, "用户停用");
                            break;
                        case -10:
                            T.showMessage(LoginActivity.this, "必填信息不能为空");
                            break;
                        case -11:
                            T.showMessage(LoginActivity.this, "系统异常");
                            break;
                        default:
                            T.showMessage(LoginActivity.this, "未知错误");
                            break;

                    }


                } catch (JSONException e) {
                    // A malformed body shows no message, but the dismiss call after the catch
                    // still closes the dialog.
                    e.printStackTrace();
                }

                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Reached on connection errors or non-success HTTP codes; the response body is not
                // inspected.
                T.showMessage(LoginActivity.this, "服务器繁忙！");
                dismissProgressDialog();

            }

        });
    }

    private static final String TAG = "LoginActivity";

    /**
     * These message codes select which registration handleMessage performs.
     */
    private static final int MSG_SET_TAGS = 1002;
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * delayed retries are delivered on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("tag", "Set alias in handler.");
                    // Sends only the alias, carried in msg.obj as a String, with null tags, and
                    // reports the result to mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    Log.d("tag", "Set tags in handler.");
                    // Sends only the tag set, with a null alias, and reports the result to
                    // mTagsCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
                    Log.i("tag", "Unhandled msg - " + msg.what);
            }

        }
    };

    /**
     * Code 0 is logged as success and other codes are only logged. Code 6002 schedules
     * MSG_SET_ALIAS again with the alias it received, but only when Tools reports a network
     * connection.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (Tools.isNetworkAvailable(getApplicationContext())) {
                        // 1000 * 60 = 60000 ms, so the retry is delivered one minute later through
                        // handleMessage.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

        }

    };

    /**
     * Same flow as mAliasCallback, but a 6002 result resends the tag set it received under
     * MSG_SET_TAGS.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (Tools.isNetworkAvailable(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

        }

    };

}
