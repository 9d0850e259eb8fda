/*
 * Edits the bank card used for withdrawals: holder name, card number and bank. initData finds the
 * views, and loadBankInfo fills them from the saved card and keeps its bankid. Choosing a bank
 * starts ChooseBankActivity for a result, and onActivityResult replaces bankId, the bank name and
 * the logo. toGetMoney posts name, bankId and account to the update endpoint. On status "0" it
 * stores WITHDRAW_FLAG as true and finishes, returning to WithdrawActivity, which reloads the card
 * in onResume. The @Event binding only takes effect through the x.view().inject call in
 * HY_initLayoutParams.
 */
package com.alvatix.houseabacus.my;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.http.HttpCallback;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.config.PrefKeys;
import com.alvatix.houseabacus.utils.HttpUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.alvatix.houseabacus.utils.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.x;

public class WithdrawDepositActivity extends HY_BaseEasyActivity {
    private String updateBankUrl = ApiConfig.BASE_URL + "/fsp/api/bankApi/updateUserBank";
    private String getBankUrl = ApiConfig.BASE_URL + "/fsp/api/bankApi/getUserBank";
    private ImageView bankLogoView;
    private TextView bankNameView;
    private EditText userNameEdit;
    private EditText cardNumberEdit;
    /**
     * The only bank selection kept; it is set from the saved card or from ChooseBankActivity's
     * result and is sent as is by toGetMoney.
     */
    private String bankId;

    public WithdrawDepositActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_withdraw_deposit;
    }

    private void initViews() {
        bankLogoView = (ImageView) findViewById(R.id.bank_img);
        bankNameView = (TextView) findViewById(R.id.bank_name);
        userNameEdit = (EditText) findViewById(R.id.user_name);
        cardNumberEdit = (EditText) findViewById(R.id.bank_card_number);
    }

    private void loadBankInfo() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("appDebug", "result:" + result);

                try {
                    JSONObject data = new JSONObject(result)
                            .getJSONObject("data");

                    if (("0").equals(data.optString("status"))) {
                        if (data.optJSONObject("data") != null) {
                            JSONObject jsonObject = data.optJSONObject("data");
                            // The full account number goes into the editable field, unlike
                            // WithdrawActivity, which shows only its last four characters.
                            cardNumberEdit.setText(jsonObject.optString("account"));
                            // The bank id is not displayed; it is kept for toGetMoney to send.
                            bankId = jsonObject.optString("bankid");
                            userNameEdit.setText(jsonObject.optString("name"));

                            JSONObject bankObject = jsonObject.optJSONObject("hyBank");
                            MyUtils.displayImage(bankObject.optString("banklogourl"), bankLogoView);
                            bankNameView.setText(bankObject.optString("name"));
                        }
                    } else {
                        T.showMessage(getBaseContext(), "请求数据失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                T.showMessage(getBaseContext(), "服务器连接失败");
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("userId", (String) SPUtils.get(this, PrefKeys.USER_ID, "-1"));
        HttpUtils.request(getBankUrl, params, callback, activity);
    }

    /**
     * xUtils binds this to the ll_choose_bank view when x.view().inject(this) runs, so it needs no
     * listener set in code.
     */
    @Event(R.id.ll_choose_bank)
    private void toChoiceBank(View v) {
        Intent intent = new Intent(WithdrawDepositActivity.this, ChooseBankActivity.class);
        // Request code 6 must match the check in onActivityResult.
        startActivityForResult(intent, 6);
    }

    @Override
    public void HY_initLayoutParams() {
        x.view().inject(this);
    }

    @Override
    public void HY_initWidgetAction() {
    }

    @Override
    protected void HY_init() {
        initData();
    }

    public void onLoadStart() {

    }

    public void onLoadComplete() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChooseBankActivity must reply with result code 6; any other result, such as leaving
        // without choosing, keeps the current bank.
        if (requestCode == 6 && resultCode == 6) {
            // The choice is applied only when none of the three extras equals the empty string.
            if (!("").equals(data.getStringExtra("bankId")) && !("").equals(data.getStringExtra("bankName")) && !("").equals(data.getStringExtra("imgUrl"))) {
                bankId = data.getStringExtra("bankId");
                bankNameView.setText(data.getStringExtra("bankName"));
                MyUtils.displayImage(data.getStringExtra("imgUrl"), bankLogoView);
            }
        }
    }

    protected void initData() {
        initViews();
        loadBankInfo();
    }

    public void toGetMoney(View v) {
        // Both text fields must be non-empty before anything is sent; bankId is not checked here.
        if (!("").equals(userNameEdit.getText().toString()) && !("").equals(cardNumberEdit.getText().toString())) {
            HttpCallback callback = new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    Log.i("appDebug", "result:" + result);
                    JSONObject data = null;
                    try {
                        data = new JSONObject(result)
                                .optJSONObject("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (("0").equals(data.optString("status"))) {

                        // WITHDRAW_FLAG is written before the screen finishes.
                        SPUtils.put(WithdrawDepositActivity.this, PrefKeys.WITHDRAW_FLAG, true);

                        T.showMessage(getBaseContext(), "提交成功");
                        WithdrawDepositActivity.this.finish();
                    } else {
                        T.showMessage(getBaseContext(), "提交失败");
                    }
                }

                @Override
                public void onFailure(String msg) {
                    T.showMessage(getBaseContext(), "服务器连接失败");
                }
            };
            Map<String, String> params = new HashMap<>();
            params.put("userId", (String) SPUtils.get(this, PrefKeys.USER_ID, "-1"));
            params.put("name", userNameEdit.getText().toString());
            // bankId comes from loadBankInfo or from the most recent choice in onActivityResult,
            // whichever ran last.
            params.put("bankId", bankId);
            params.put("account", cardNumberEdit.getText().toString());
            HttpUtils.request(updateBankUrl, params, callback, activity);
        } else {
            T.showMessage(getBaseContext(), "请先将信息完善再提交");
        }
    }
}
