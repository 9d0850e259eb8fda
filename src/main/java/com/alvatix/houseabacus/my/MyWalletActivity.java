/*
 * Shows the wallet: the balance that can be withdrawn, the amount already withdrawn, and whether a
 * bank card is on file, with actions for details, withdrawal and bank-card update. onResume calls
 * loadWalletInfo, whose callback fills balance, withdrawnAmount and bankName and updates the text
 * views. toTiXian reads balance to decide whether to send a withdrawal request, and reloads the
 * wallet after a success. Views come two ways: xUtils injection for the annotated fields in
 * HY_initLayoutParams, and findViewById in initViews.
 */
package com.alvatix.houseabacus.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.config.PrefKeys;
import com.alvatix.houseabacus.http.HttpCallback;
import com.alvatix.houseabacus.utils.HttpUtils;
import com.alvatix.houseabacus.utils.ImageUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Description: 我的钱包页面
 */
public class MyWalletActivity extends HY_BaseEasyActivity {
    {
        activity = this;
        HY_R_layout_id = R.layout.activity_my_wallet;
    }

    /**
     * This stays 0.0 until a load succeeds, so toTiXian refuses to withdraw until then.
     */
    private double balance;// 账户余额（可提取金额）
    private double withdrawnAmount;// 已提金额
    private TextView bankCardText;// 银行卡更新标签文字
    private String bankName;// 银行卡名称
    private RelativeLayout updateBankLayout;// 银行卡更新布局
    @ViewInject(R.id.tv_count)
    private TextView balanceText;// 账户余额（可提取金额）
    @ViewInject(R.id.tv_getCash)
    private TextView cashText;// 已提现

    @Override
    public void HY_initLayoutParams() {
        // Injection fills balanceText and cashText, which the loadWalletInfo callback writes to.
        x.view().inject(this);
        initViews();
    }

    @Override
    public void HY_initWidgetAction() {
        initListeners();
    }

    @Override
    protected void HY_init() {
        initData();
    }

    public void initListeners() {
    }

    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // 加载用户钱包信息
        loadWalletInfo();
    }

    protected void initViews() {
        updateBankLayout = (RelativeLayout) findViewById(R.id.toUpdateBank);
        bankCardText = (TextView) findViewById(R.id.tv_bank_card);
    }

    public void detail(View view) {
        // Opens the detail page. It takes a View so it can serve as a click handler.
        startActivity(new Intent(this, WalletDetailActivity.class));
    }

    /** 用户提现需要用到的URL */
    private String handOutUrl = ApiConfig.BASE_URL + "/fsp/api/wechatApi/redPacketHandOut";
    /**
     * @Description: 用户提现操作
     */
    public void toTiXian(View view) {
        // Only an exact 0.0 balance is refused; any other value, for example 0.01, sends the
        // request.
        if (0.0 != balance) {
            HttpCallback httpCallback = new HttpCallback() {
                @Override
                public void onSuccess(String result) {//请求成功回调
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        String res = jsonObj.getJSONObject("data").optString("status");
                        // The status is compared as the string "0". A missing status becomes ""
                        // through optString and shows the failure message. On success the wallet
                        // is reloaded so the new balance appears.
                        if ("0".equals(res)) {
                            T.showMessage(getBaseContext(), "提现成功！");
                            loadWalletInfo();
                        } else {
                            T.showMessage(getBaseContext(), "提现失败！");
                        }
                    } catch (JSONException e) {
                        // If parsing fails, only the stack trace is printed and no message reaches
                        // the user.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {//请求失败回调
                    T.showMessage(getBaseContext(), "服务器连接失败！");
                }
            };

            Map<String, String> map = new HashMap<>();
            // Only the user id is sent, defaulting to "-1"; this method passes no amount.
            map.put("userId", (String) SPUtils.get(this, PrefKeys.USER_ID, "-1"));
            HttpUtils.request(handOutUrl, map, httpCallback, activity);

        } else {
            T.showMessage(getBaseContext(), "您的余额不足无法提现");
        }
    }

    // 加载用户钱包信息需要用到的（URL）
    private String showPacketsUrl = ApiConfig.BASE_URL + "/fsp/api/wechatApi/showMyPackets";

    /**
     * @Description: 加载用户钱包信息
     */
    private void loadWalletInfo() {
        // Paired with dismissProgressDialog in both callbacks below.
        showProgressDialog();

        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onSuccess(String result) {//请求成功回调
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    JSONObject objData = jsonObj.getJSONObject("data");
                    // getInt throws if status is absent. The catch below still reaches
                    // dismissProgressDialog.
                    int status = objData.getInt("status");//请求状态
                    // 根据status解析数据
                    switch (status) {
                        case 0:// 请求成功
                            // 账户余额（可提取金额）
                            balance = Double.parseDouble(objData.optJSONObject("data").getString("allMoney"));
                            // 已提金额
                            withdrawnAmount = Double.parseDouble(objData.optJSONObject("data").getString("getCash"));
                            // 银行卡名称
                            bankName = objData.optJSONObject("data").optString("userBank");

                            balanceText.setText("" + ImageUtils.formatMoney(balance));
                            cashText.setText("已提现¥ " + ImageUtils.formatMoney(withdrawnAmount));

                            // 根据银行卡信息的存在情况对界面元素做调整
                            if (bankName != null && !TextUtils.isEmpty(bankName)) {
                                bankCardText.setText("更新银行卡");
                            } else {
                                bankCardText.setText("添加银行卡");
                            }
                            break;
                        default:
                            T.showMessage(getBaseContext(), "请求数据失败");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the dialog closes on success, on a bad status and
                // on a parse error.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String msg) {//请求失败回调
                T.showMessage(getBaseContext(), "服务器连接失败");
                dismissProgressDialog();
            }
        };

        Map<String, String> map = new HashMap<>();
        map.put("userId", (String) SPUtils.get(this, PrefKeys.USER_ID, "-1"));
        HttpUtils.request(showPacketsUrl, map, httpCallback, activity);
    }

    // 更新银行卡页面
    public void toUpdate(View view) {
        // When the user returns from this page, onResume reloads the wallet, so the bank label
        // reflects any change.
        startActivity(new Intent(this, WithdrawDepositActivity.class));
    }

}
