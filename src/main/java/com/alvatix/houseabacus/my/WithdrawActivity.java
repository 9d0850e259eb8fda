/*
 * Lets the user withdraw wallet money to a saved bank card. initViews takes the available balance
 * from the launching Intent's "allMoney" extra, shows it, and enables or disables the confirm
 * view. onResume runs loadBankInfo each time the screen is shown, so a card edited in
 * WithdrawDepositActivity appears on return. The confirm view parses the amount, checks it against
 * allMoney and posts it to the hand-out endpoint. On status "0", loadBalance fetches the new
 * balance, which overwrites allMoney and the balance text. A shortcut copies allMoney into the
 * field, and a TextWatcher trims input beyond two decimals.
 */
package com.alvatix.houseabacus.my;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.http.HttpCallback;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.config.PrefKeys;
import com.alvatix.houseabacus.utils.HttpUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends HY_BaseEasyActivity {
    private TextView bankNameView;
    private ImageView bankLogoView;
    private EditText amountEdit;
    private RelativeLayout chooseBankLayout;
    private TextView cardNumView;
    private TextView sumMoneyView;
    private TextView allCountView;
    private TextView sureView;

    /**
     * The upper limit for a withdrawal. It starts from the intent extra and is replaced by
     * loadBalance after each successful withdrawal.
     */
    private double allMoney;
    private String getBankUrl = ApiConfig.BASE_URL + "/fsp/api/bankApi/getUserBank";
    private String handOutUrl = ApiConfig.BASE_URL + "/fsp/api/wechatApi/redPacketHandOut";
    private String showPacketsUrl = ApiConfig.BASE_URL + "/fsp/api/wechatApi/showMyPackets";

    public WithdrawActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_withdraw;
    }

    private void initViews() {
        // The second argument is only what getDoubleExtra returns when the extra is absent.
        allMoney = getIntent().getDoubleExtra("allMoney", 1.22);

        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        cardNumView = (TextView) findViewById(R.id.tv_cardNum);

        sumMoneyView = (TextView) findViewById(R.id.tv_sumMoney);
        allCountView = (TextView) findViewById(R.id.tv_allCount);
        sureView = (TextView) findViewById(R.id.tv_sure);
        allCountView.setOnClickListener(clickListener);

        /*当可提现金额为0时，确定按钮不可用*/
        if (allMoney == 0) {
            sureView.setEnabled(false);
            sureView.setBackgroundResource(R.drawable.my_shape2);
        } else {
            sureView.setEnabled(true);
            sureView.setOnClickListener(clickListener);
        }

        sumMoneyView.setText("可用余额" + allMoney + "元");

        bankLogoView = (ImageView) findViewById(R.id.img_band_logo);

        amountEdit = (EditText) findViewById(R.id.et_count);
        // Input is limited to digits and a decimal point; amountWatcher limits how many digits may
        // follow the point.
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEdit.addTextChangedListener(amountWatcher);
        // Puts the cursor after any existing text.
        amountEdit.setSelection(amountEdit.getText().length());

        chooseBankLayout = (RelativeLayout) findViewById(R.id.ll_choose_bank);
        chooseBankLayout.setOnClickListener(clickListener);
    }

    private void loadBankInfo() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject data = new JSONObject(result)
                            .getJSONObject("data");
                    // optString turns a numeric 0 into "0" as well, so both a number and a string
                    // status match.
                    if (("0").equals(data.optString("status"))) {
                        if (data.optJSONObject("data") != null) {
                            JSONObject jsonObject = data.optJSONObject("data");

                            //设置银行储蓄卡尾号及银行信息
                            String cardnum = jsonObject.optString("account");
                            // Only the last four characters of the account are shown; for example,
                            // account "6222001234" becomes "尾号1234储蓄卡".
                            String lastFour = cardnum.substring(cardnum.length() - 4);
                            StringBuilder cardText = new StringBuilder();
                            cardText.append("尾号").append(lastFour).append("储蓄卡");
                            cardNumView.setText(cardText);

                            JSONObject bankObject = jsonObject.optJSONObject("hyBank");
                            // Universal Image Loader loads the logo into bankLogoView
                            // asynchronously.
                            ImageLoader.getInstance().displayImage(bankObject.optString("banklogourl"), bankLogoView);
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

            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("userId", (String) SPUtils.get(this, PrefKeys.USER_ID, "-1"));
        HttpUtils.request(getBankUrl, params, callback, activity);
    }

    private void loadBalance() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject data = new JSONObject(result)
                            .getJSONObject("data");
                    // Unlike loadBankInfo, this reads status with getString and parses it to an
                    // int.
                    int status = Integer.parseInt(data.getString("status"));

                    switch (status) {
                        case 0:
                            JSONObject object = data.optJSONObject("data");
                            // The server figure replaces allMoney, so the next amount check and
                            // the "all" shortcut use it.
                            allMoney = Double.parseDouble(object.getString("allMoney"));
                            sumMoneyView.setText("可用余额" + allMoney + "元");

                            // When the balance reaches zero, the confirm view is restyled and made
                            // non-clickable through setClickable rather than setEnabled.
                            if (0 == allMoney) {
                                sureView.setBackgroundResource(R.drawable.shape_wallet_tixian_shape_press);
                                sureView.setClickable(false);
                            }
                            break;
                        default:
                            T.showMessage(getBaseContext(), "请求数据失败");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("userId", (String) SPUtils.get(this, PrefKeys.USER_ID, "-1"));
        HttpUtils.request(showPacketsUrl, params, callback, activity);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_allCount:
                    // Appending "" gives Double's string form, for example 12.5 becomes "12.5".
                    // amountWatcher also runs on this text.
                    amountEdit.setText(allMoney + "");
                    amountEdit.setSelection(amountEdit.getText().length());
                    break;
                case R.id.tv_sure:
                    double amount;
                    try {
                        // An empty or non-numeric field throws NumberFormatException, which is
                        // reported; the break then leaves the switch without sending anything.
                        amount = Double.parseDouble(amountEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        T.showMessage(WithdrawActivity.this, "请输入提现金额");
                        break;
                    }
                    // Only the upper bound is checked here, and it is inclusive: with allMoney
                    // 12.5, entering 12.5 proceeds and 12.51 is refused.
                    if (amount <= allMoney) {
                        HttpCallback callback = new HttpCallback() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject data = new JSONObject(result).getJSONObject("data");
                                    String status = data.optString("status");

                                    if (("0").equals(status)) {
                                        //再次刷新账户余额
                                        loadBalance();

                                        T.showMessage(getBaseContext(), "提现成功！");
                                    } else {
                                        T.showMessage(getBaseContext(), "提现失败！");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                T.showMessage(getBaseContext(), "服务器连接失败！");
                            }
                        };

                        Map<String, String> params = new HashMap<>();
                        params.put("userId", (String) SPUtils.get(WithdrawActivity.this, PrefKeys.USER_ID, "-1"));
                        // The raw field text is sent, not the parsed double, so "5.50" goes out
                        // exactly as typed.
                        params.put("money", amountEdit.getText().toString());
                        HttpUtils.request(handOutUrl, params, callback, activity);
                    } else {
                        T.showMessage(WithdrawActivity.this, "抱歉,您没有这么多钱");
                    }

                    break;
                case R.id.ll_choose_bank:
                    // Opens the card editor; the edited card appears through loadBankInfo in
                    // onResume when the user comes back.
                    Intent intent = new Intent(WithdrawActivity.this, WithdrawDepositActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    TextWatcher amountWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // 小数点后最多保留两位
        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();

            int dotIndex = text.indexOf(".");
            int extraIndex;
            // dotIndex > 0 excludes a leading point. For "12.345", dotIndex is 2 and three digits
            // follow, so the character at index 5 is deleted, giving "12.34". Each delete fires
            // the watcher again, so longer pasted fractions shrink one character per pass until
            // two digits remain.
            if (dotIndex > 0 && (text.length() - dotIndex - 1) > 2) {
                extraIndex = dotIndex + 3;
                s.delete(extraIndex, extraIndex + 1);
            }
        }
    };

    @Override
    public void HY_initLayoutParams() {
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
    public void onResume() {
        super.onResume();
        // onResume also runs after the first creation, so the card loads on first display and
        // reloads after returning from WithdrawDepositActivity.
        loadBankInfo();
    }

    protected void initData() {
        initViews();
    }
}
