/*
 * Collects a recommendation form, checks the recommender's name and phone, then sends every field
 * as a GET request built from AppConfig.URL with the "getRecommen" operation. The request also
 * carries the stored user id. The JSON reply's "status" decides between a success dialog and a
 * failure toast. A progress dialog is shown before sending and dismissed in both the success and
 * failure callbacks.
 */
package com.alvatix.houseabacus.home;

import android.view.View;
import android.widget.EditText;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.utils.CheckPhoneUtil;
import com.alvatix.houseabacus.utils.MyUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要推荐页面
 * desc:我要推荐 Activity 逻辑.
 */
public class RecommendActivity extends HY_BaseEasyActivity {

    public static boolean HY_request_login = false;

    private EditText name;
    private EditText phone;
    private EditText recommendedName;
    private EditText company;
    private EditText need;

    public RecommendActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_recommend;
    }

    @Override
    public void HY_initWidgetAction() {
    }

    @Override
    public void HY_initLayoutParams() {
    }

    @Override
    protected void HY_init() {
        // The view ids do not follow the field names: bridename1 holds the recommender's name,
        // bridename the phone, bridename2 the recommended person and bridename3 the company.
        name = (EditText) findViewById(R.id.bridename1);
        phone = (EditText) findViewById(R.id.bridename);
        recommendedName = (EditText) findViewById(R.id.bridename2);
        company = (EditText) findViewById(R.id.bridename3);
        need = (EditText) findViewById(R.id.edt_memo);
    }

    /*
     * 点击推荐
     */
    @OnClick(R.id.tv_registerCode)
    public void tv_registerCodeClick(View view) {
        // Checks run in order and stop at the first failure: empty name, then empty phone, then an
        // invalid mobile format. The recommended name, company and needs fields are optional.
        if ("".equals(name.getText().toString())) {
            T.showMessage(RecommendActivity.this, "推荐人姓名不能为空");
        } else if ("".equals(phone.getText().toString())) {
            T.showMessage(RecommendActivity.this, "联系方式不能为空");
        } else if (!CheckPhoneUtil.isMobile(phone.getText().toString())) {
            T.showMessage(RecommendActivity.this, "手机号格式不正确");
        } else {
            send();
        }
    }


    private void send() {
        showProgressDialog();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("op", "getRecommen");
        params.add("username", name.getText().toString());
        // The signed-in user's id as stored by SPUtils, or "-1" when none is stored.
        params.add("recommen", (String) SPUtils.get(this, "id", "-1"));
        params.add("phone", phone.getText().toString());
        params.add("remark", need.getText().toString());
        params.add("toUserName",recommendedName.getText().toString());
        params.add("company", company.getText().toString());
        client.get(AppConfig.URL, params, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The reply bytes are decoded with the platform default charset before being
                // parsed as JSON.
                String s = new String(bytes);

                try {
                    JSONObject data = new JSONObject(s);
                    // "status" is read as a string and converted to an int; 0 means success and
                    // any other value is reported as a failure.
                    int status = Integer.parseInt(data
                            .getString("status"));
                    switch (status) {
                        case 0:
                            MyUtils.showDialog(RecommendActivity.this, "推荐成功！");
                            break;

                        default:
                            T.showMessage(RecommendActivity.this, "请求数据失败");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    T.showMessage(RecommendActivity.this, "请求数据失败");
                }
                // Runs after the switch and after the JSONException handler, so the progress
                // dialog is closed whether or not the reply parsed.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Any HTTP or network failure gets this one generic message, whatever the status
                // code.
                T.showMessage(RecommendActivity.this, "服务器繁忙！");
                dismissProgressDialog();
            }
        });
    }
}
