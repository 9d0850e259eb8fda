/*
 * Runs the first registration step. After a local phone check it asks the server by GET to send a
 * verification code. On status 0 it starts a 60-second countdown on the send button. A Timer posts
 * one empty Message per second to handler, which counts down on the UI and re-enables the button
 * at zero. A receiver built around et_code is registered in onCreate and unregistered in
 * onDestroy. Confirm hands the captured phone and the typed code to SetCodeActivity.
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

public class RegisterActivity extends HY_BaseEasyActivity {

    public RegisterActivity() {
        super();
        activity = this;
        HY_R_layout_id = R.layout.activity_register;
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

    @Override
    protected void HY_init() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the receiver around et_code; the registration here is paired with
        // unregisterReceiver in onDestroy.
        broadcastReceiver = MyUtils.getSixVerificationCode(et_code);
        MyUtils.registerBoradcastReceiver(this, broadcastReceiver);

    }

    public static boolean HY_request_login = false;

    /**
     * Set only when the send click passes validation, even if the server then rejects the request.
     * Confirm sends this value, not the current field text, and it stays null if send was never
     * pressed with a valid number.
     */
    String phone;

    /**
     * An empty phone is reported before the format check, and only a number that passes both is
     * captured and sent.
     */
    @OnClick(R.id.tv_send)
    public void tv_sendOnClick(View v) {
        if ("".equals(et_phone.getText().toString())) {
            T.showMessage(this, "请填写注册手机号");
        } else if (!CheckPhoneUtil.isMobile(et_phone.getText().toString())) {
            T.showMessage(this, "手机号格式不正确");
        } else {// 请求网络
            phone = et_phone.getText().toString();
            sendRegVerifyCode();
        }
    }

    /**
     * Only checks that a code was typed; the code itself is checked by the server in
     * SetCodeActivity's request.
     */
    @OnClick(R.id.bt_confirm)
    public void bt_confirmOnClick(View v) {
        if ("".equals(et_code.getText().toString())) {
            T.showMessage(this, "请填写验证码");
        } else {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), SetCodeActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("verifyCode", et_code.getText().toString());
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.tv_gobackCode)
    public void tv_gobackCodeClick(View v) {
        // Opens LoginActivity without finishing this screen.
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 重新发送验证码
     */
    void sendRegVerifyCode() {
        showProgressDialog();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("op", "sendRegVerifyCode");
        params.add("userName", et_phone.getText().toString());
        System.out.println(">>>" + AppConfig.URL + "?" + params.toString());
        client.get(AppConfig.URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                final String result = new String(bytes);
                try {
                    JSONObject jsonStatus = new JSONObject(result);
                    int status = Integer.parseInt(jsonStatus.getString("status"));

                    switch (status) {
                        case 0:
                            // Resets the counter and schedules ticks at a 1000 ms delay and 1000
                            // ms period. The empty Message exists only to move each tick onto
                            // handler's thread.
                            second = 60;
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {//每一秒就发送一个message
                                    Message message = new Message();
                                    handler.sendMessage(message);
                                }

                            }, 1000, 1000);
                            // The button stays disabled until handler sees the counter reach zero.
                            tv_send.setEnabled(false);
                            break;
                        // Each non-zero status only shows a message; the button stays enabled so
                        // the user can try again.
                        case -1:
                            T.showMessage(RegisterActivity.this, "手机号码格式不正确");
                            break;
                        case -2:
                            T.showMessage(RegisterActivity.this, "此号码已注册");
                            break;
                        case -3:
                            T.showMessage(RegisterActivity.this, "1分钟只能发送一次");
                            break;
                        case -4:
                            T.showMessage(RegisterActivity.this, "相同IP手机号码1一天最多发送20次");
                            break;
                        case -5:
                            T.showMessage(RegisterActivity.this, "单个手机号码30分钟最多发送10次");
                            break;
                        case -6:
                            T.showMessage(RegisterActivity.this, "发送失败");
                            break;
                        case -10:
                            T.showMessage(RegisterActivity.this, "必填信息不能为空");
                            break;
                        case -11:
                            T.showMessage(RegisterActivity.this, "系统异常");
                            break;
                        default:
                            T.showMessage(RegisterActivity.this, "未知错误");
                            break;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network failure no countdown starts, so the button stays usable.
                T.showMessage(RegisterActivity.this, "服务器繁忙！");
                dismissProgressDialog();
            }

        });
    }

    /**
     * Each tick decrements before drawing. From 60 the label reads "59s", "58s" and so on, and on
     * the 60th tick it reaches 0 and the label text returns to "获取验证码".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            second--;
            tv_send.setText(second + "s");
            if (second <= 0) {
                tv_send.setText("获取验证码");
                tv_send.setEnabled(true);
                // stop the countdown so a later resend starts a fresh one
                timer.cancel();
                // A cancelled java.util.Timer throws IllegalStateException on schedule, so a new
                // instance is needed for the next countdown.
                timer = new Timer();
            }
        }

    };
    /**
     * Seconds left in the countdown, shared by the success branch that resets it and handler,
     * which decrements it.
     */
    int second = 60;
    Timer timer = new Timer();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver;

}
