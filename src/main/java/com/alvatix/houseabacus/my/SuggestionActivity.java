/*
 * Feedback screen that takes a free-text suggestion and sends it to the server. A click on the
 * confirm button checks that the text box is not empty; ideaFeedback then shows a progress dialog
 * and sends the text in a GET request. From the JSON status in the reply it shows a message,
 * closing the screen only on success, and each callback path dismisses the dialog.
 */
package com.alvatix.houseabacus.my;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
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

public class SuggestionActivity extends HY_BaseEasyActivity {
    /**
     * Class-wide flag, set to false here and never changed by this class.
     */
    public static boolean HY_request_login = false;

    /**
     * Sets the inherited activity and layout-id fields in the constructor, so they are in place
     * before any lifecycle callback runs; the layout is activity_suggestion.
     */
    public SuggestionActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_suggestion;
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

    @ViewInject(R.id.edt_memo)
    EditText edt_memo;
    @OnClick(R.id.confirm)
    public void confirmOnClick(View v){
        // Only an exactly empty string is rejected; whitespace-only text still goes to the server.
        if (edt_memo.getText().toString().equals("")){
            T.showMessage(this,"请填写意见反馈信息");
        }else{
            ideaFeedback();
        }
    }
    void ideaFeedback(){
        showProgressDialog();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The request carries op=ideaFeedback, a fixed parentId of 2 and the raw text as idea.
        params.add("op", "ideaFeedback");
        params.add("parentId", "2");
        params.add("idea", edt_memo.getText().toString());
        client.get(AppConfig.URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                String result = new String(binaryData);
                Log.i("test",edt_memo.getText().toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.i("test",result);
                    // status arrives as a string and is parsed to an int, e.g. "-10" picks the
                    // empty-parameter message; only 0 closes the screen, so after any error the
                    // user stays and can resend.
                    switch (Integer.parseInt(jsonObject.getString("status"))) {
                        case 0:
                            T.showMessage(SuggestionActivity.this,"您的意见已提交");
                            finish();
                            break;
                        case -11:
                            T.showMessage(SuggestionActivity.this, "数据库连接异常");
                            break;
                        case -10:
                            T.showMessage(SuggestionActivity.this, "传入的参数为空");
                            break;
                        default:
                            T.showMessage(SuggestionActivity.this, "未知错误");
                            break;
                    }

                } catch (JSONException e) {

                    e.printStackTrace();

                }
                // Runs after the catch as well, so malformed JSON closes the dialog without
                // showing any message.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
                                  Throwable error) {
                // Covers transport errors and non-success HTTP statuses with one generic
                // server-busy message.
                T.showMessage(SuggestionActivity.this, "服务器繁忙！");
                dismissProgressDialog();
            }
        });
    }

}
