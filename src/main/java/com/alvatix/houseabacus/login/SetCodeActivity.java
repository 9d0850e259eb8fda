/*
 * Runs the final registration step. It takes the phone and verification code passed by
 * RegisterActivity and checks that the two password fields are non-empty, equal and at least six
 * characters long. It then posts an "reg" request with both passwords. On status 0 it closes
 * itself and opens LoginActivity; any other status only shows a message.
 */
package com.alvatix.houseabacus.login;

import android.content.Intent;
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

public class SetCodeActivity extends HY_BaseEasyActivity {

    public SetCodeActivity() {
        super();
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
        // Without extras both fields keep their "" defaults. Bundle.getString returns null for a
        // missing key, so a bundle without "phone" leaves phone null.
        if (getIntent().getExtras() != null) {
            phone = getIntent().getExtras().getString("phone");
            verifyCode = getIntent().getExtras().getString("verifyCode");
        }
    }

    @ViewInject(R.id.et_oldpass)
    EditText et_oldpass;

    @ViewInject(R.id.et_newpass)
    EditText et_newpass;

    String phone = "";
    String verifyCode = "";

    public static boolean HY_request_login = false;


    @OnClick(R.id.ltv_find_Code)
    public void ltv_find_CodeClick(View v) {
        // Order is empty, then mismatch, then length. For example, "abc12" in both fields passes
        // the first two checks and is rejected because its length is 5. Since the two fields are
        // equal at this point, checking et_newpass's length also covers et_oldpass.
        if ("".equals(et_oldpass.getText().toString())) {
            T.showMessage(this, "密码不能为空");
        } else if (!et_oldpass.getText().toString().equals(et_newpass.getText().toString())) {
            T.showMessage(this, "两次密码输入不一致");
        } else {
            if (et_newpass.getText().length() < 6) {
                T.showMessage(this, "密码长度不得低于六位");
                return;
            }

            reg();
        }
    }


    UserInfo mUserInfo;

    /**
     * 注册
     */
    void reg() {

        showProgressDialog();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("op", "reg");
        params.add("userName", phone);
        // Both entries are sent as password1 and password2 even though they already match locally;
        // status -3 is the server's own comparison result.
        params.add("password1", et_oldpass.getText().toString());
        params.add("password2", et_newpass.getText().toString());
        // The code typed on the previous screen, sent unchanged.
        params.add("verifyCode", verifyCode);

        client.post(AppConfig.URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                final String result = new String(bytes);

                try {
                    JSONObject jsonStatus = new JSONObject(result);
                    int status = Integer.parseInt(jsonStatus.getString("status"));

                    switch (status) {

                        case 0:
                            T.showMessage(activity, "注册成功");
                            // activity refers to this instance, set in the constructor, so the new
                            // LoginActivity replaces this screen.
                            activity.finish();
                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            break;

                        case -1:
                            T.showMessage(SetCodeActivity.this, "手机号码格式不正确");
                            break;
                        case -2:
                            T.showMessage(SetCodeActivity.this, "手机号已存在");
                            break;
                        case -3:
                            T.showMessage(SetCodeActivity.this, "确认密码不一致");
                            break;
                        case -4:
                            T.showMessage(SetCodeActivity.this, "验证码输入不正确");
                            break;
                        case -10:
                            T.showMessage(SetCodeActivity.this, "必填信息不能为空");
                            break;
                        case -11:
                            T.showMessage(SetCodeActivity.this, "数据库连接异常");
                            break;
                        default:
                            T.showMessage(SetCodeActivity.this, "未知错误");
                            break;

                    }


                } catch (JSONException e) {
                    // A malformed body shows no message, but the dialog is still dismissed after
                    // the catch.
                    e.printStackTrace();
                }

                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                T.showMessage(SetCodeActivity.this, "服务器繁忙！");
                dismissProgressDialog();

            }

        });
    }


}
