/*
 * Shows a reward screen where the user picks a fixed amount, chooses a payment channel in a popup
 * and pays an adviser, while text items scroll endlessly across a banner. Setup runs from
 * HY_initLayoutParams, which finds the views, wires the clicks, reads the adviser id and banner
 * size, and then starts the scrolling items. A tap on the reward button opens the channel popup,
 * and its confirm button posts an order form with the chosen amount to the server. The response is
 * parsed on the UI thread and handed to either the Alipay SDK or the WeChat SDK; the Alipay result
 * comes back from a worker thread through payHandler, and a success status opens a confirmation
 * popup. payAmount, adviserId and payMethodPopup are shared across these steps, so the popup must
 * exist before any payment call or onPaySuccess runs.
 */
package com.alvatix.houseabacus.consult;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.PayResult;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.config.PrefKeys;
import com.alvatix.houseabacus.customView.PayPopWin;
import com.alvatix.houseabacus.customView.PayokPopWin;
import com.alvatix.houseabacus.utils.ImageUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener itself, so one onClick handles both the five amount choices and
 * the reward button.
 */
public class RewardCounselorActivity extends HY_BaseEasyActivity
        implements
        View.OnClickListener {

    /**
     * Container for the scrolling text items. Its measured height sets the four row offsets, and
     * each item is added to it as a child.
     */
    private RelativeLayout danmuLayout;

    /**
     * Display width in pixels, read in initData. Every scrolling item starts at least this far to
     * the right, so it enters from off screen.
     */
    private int screenWidth;

    /**
     * 一块钱
     */
    private TextView oneYuanText;

    private TextView fiveYuanText;

    private TextView tenYuanText;

    private TextView fiftyYuanText;

    private TextView hundredYuanText;

    private Button rewardButton;

    private ImageView shareImageView;

    /**
     * Created anew on each reward tap. The confirm listener, payMethodListener, payWithWeChat and
     * onPaySuccess all read this field, so it is null until the first tap.
     */
    private PayPopWin payMethodPopup;

    /**
     * Recreated on every payWithWeChat call with the app id taken from the server response.
     */
    private IWXAPI wxApi;

    /**
     * Sent as totalFee in decimal form. It starts at 1, and onClick replaces it with 5, 10, 50 or
     * 100; choosing fifty, for example, sends "50".
     */
    private int payAmount = 1;

    /**
     * A new client is built for each order request and stored here.
     */
    private OkHttpClient httpClient;// 网络请求器

    /**
     * Used as the what code for Alipay results. Because it is a final int set from a constant, it
     * can also serve as a case label in payHandler.
     */
    private final int statusCode = 1;

    /**
     * Top margins in pixels of the four banner rows, indexed by the row number that showDanmu
     * picks.
     */
    private int[] rowOffsets;

    private int danmuLayoutHeight;

    private String remark = "";

    /**
     * Taken from the intent extra "adviserId" and sent with every order.
     */
    private String adviserId;

    /**
     * Picks each item's row and its extra start gap.
     */
    private Random random = new Random();

    /**
     * Hands the base class this instance and the layout resource here, so both are in place before
     * any lifecycle callback runs.
     */
    public RewardCounselorActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_reward_counselor;
    }

    /**
     * Must run after findViews, otherwise every field here is still null.
     */
    private void bindClickListeners() {
        oneYuanText.setOnClickListener(this);
        fiveYuanText.setOnClickListener(this);
        tenYuanText.setOnClickListener(this);
        fiftyYuanText.setOnClickListener(this);
        hundredYuanText.setOnClickListener(this);
        rewardButton.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
    }

    /**
     * Must run before bindClickListeners and initData, since both read the fields it fills.
     */
    private void findViews() {

        danmuLayout = (RelativeLayout) findViewById(R.id.danmu);

        oneYuanText = (TextView) findViewById(R.id.reward_one_yuan);
        fiveYuanText = (TextView) findViewById(R.id.reward_five_yuan);
        tenYuanText = (TextView) findViewById(R.id.reward_ten_yuan);
        hundredYuanText = (TextView) findViewById(R.id.reward_one_hundred_yuan);
        fiftyYuanText = (TextView) findViewById(R.id.reward_fifty_yuan);

        rewardButton = (Button) findViewById(R.id.reward_bt);

        shareImageView = (ImageView) findViewById(R.id.reward_share_img);

    }

    @Override
    public void onClick(View v) {
        // Each amount case sets payAmount and repaints all five choices: the tapped one gets the
        // selected background and colour and the other four are reset, so exactly one looks
        // chosen.
        switch (v.getId()) {
        case R.id.reward_one_yuan:
            payAmount = 1;
            oneYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_selected);
            oneYuanText.setTextColor(0xff299aaa);
            fiveYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            fiveYuanText.setTextColor(0xffa1a1a1);
            tenYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            tenYuanText.setTextColor(0xffa1a1a1);
            fiftyYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            fiftyYuanText.setTextColor(0xffa1a1a1);
            hundredYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            hundredYuanText.setTextColor(0xffa1a1a1);
            break;
        case R.id.reward_five_yuan:
            payAmount = 5;
            oneYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            oneYuanText.setTextColor(0xffa1a1a1);
            fiveYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_selected);
            fiveYuanText.setTextColor(0xff299aaa);
            tenYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            tenYuanText.setTextColor(0xffa1a1a1);
            fiftyYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            fiftyYuanText.setTextColor(0xffa1a1a1);
            hundredYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            hundredYuanText.setTextColor(0xffa1a1a1);
            break;
        case R.id.reward_ten_yuan:
            payAmount = 10;
            oneYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            oneYuanText.setTextColor(0xffa1a1a1);
            fiveYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            fiveYuanText.setTextColor(0xffa1a1a1);
            tenYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_selected);
            tenYuanText.setTextColor(0xff299aaa);
            fiftyYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            fiftyYuanText.setTextColor(0xffa1a1a1);
            hundredYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            hundredYuanText.setTextColor(0xffa1a1a1);
            break;
        case R.id.reward_fifty_yuan:
            payAmount = 50;
            oneYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            oneYuanText.setTextColor(0xffa1a1a1);
            fiveYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            fiveYuanText.setTextColor(0xffa1a1a1);
            tenYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            tenYuanText.setTextColor(0xffa1a1a1);
            fiftyYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_selected);
            fiftyYuanText.setTextColor(0xff299aaa);
            hundredYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            hundredYuanText.setTextColor(0xffa1a1a1);
            break;
        case R.id.reward_one_hundred_yuan:
            payAmount = 100;
            oneYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            oneYuanText.setTextColor(0xffa1a1a1);
            fiveYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            fiveYuanText.setTextColor(0xffa1a1a1);
            tenYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            tenYuanText.setTextColor(0xffa1a1a1);
            fiftyYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_normal);
            fiftyYuanText.setTextColor(0xffa1a1a1);
            hundredYuanText
                    .setBackgroundResource(R.drawable.reward_money_bg_selected);
            hundredYuanText.setTextColor(0xff299aaa);
            break;
        // This only opens the popup. The order itself is created from the popup's confirm button.
        case R.id.reward_bt:
            showPayDialog();
            break;
        }
    }

    /**
     * Sets the window alpha back to fully opaque, which restores a window dimmed to 0.7 by
     * onPaySuccess, and then builds a fresh popup.
     */
    private void showPayDialog() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        payMethodPopup = new PayPopWin(activity, payMethodListener,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getType reflects the last setCheckBox call made by payMethodListener.
                        // Any type other than ALIPAY or WEIXIN shows a prompt and sends no order.
                        if (payMethodPopup.getType() == PayPopWin.ALIPAY) {
                            createAlipayOrder();
                        } else if (payMethodPopup.getType() == PayPopWin.WEIXIN) {
                            createWeChatOrder();
                        } else {
                            T.showMessage(activity, "请选择支付方式!");
                        }

                    }
                });
        payMethodPopup.showAtLocation(rewardButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
    }

    /**
     * Passed to the popup as its row listener. Tapping a row marks that channel, so the confirm
     * button knows which order method to call.
     */
    private View.OnClickListener payMethodListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.rel_alipay:
                payMethodPopup.setCheckBox(PayPopWin.ALIPAY);
                break;
            case R.id.rel_weixin:
                payMethodPopup.setCheckBox(PayPopWin.WEIXIN);
                break;
            }
        }

    };

    /**
     * Posts the order form with type "2" and the stored user id, passing "-1" as the default. The
     * callback runs on an OkHttp worker thread, so the body is read there and the parsing and
     * toasts are moved to the UI thread.
     */
    private void createWeChatOrder() {
        httpClient = new OkHttpClient();
        FormBody body = new FormBody.Builder().add("userId", (String) SPUtils
                .get(activity, PrefKeys.USER_ID, "-1"))
                .add("adviserId", adviserId)
                .add("totalFee", payAmount + "").add("type", "2").build();
        Request payOrderRequest = new Request.Builder().url(
                ApiConfig.BASE_URL + "/fsp/api/fsppay/addOrderInfo")
                .post(body).build();
        httpClient.newCall(payOrderRequest).enqueue(new Callback() {
            @Override
            public void onResponse(Call call,
                    Response response) throws IOException {
                // Reads the whole body off the main thread; the string is captured for the UI
                // runnable.
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // For this request the result sits one level down. resultCode is read
                            // from data, and the WeChat fields from
                            // data.data.orderData.parameterMap. A missing resultCode throws
                            // JSONException, which ends in the failure toast.
                            jsonObject = jsonObject.optJSONObject("data");
                            String payReusltCode = jsonObject
                                    .getString("resultCode");

                            if (payReusltCode != null
                                    && payReusltCode.equals("00000")) {

                                JSONObject payInfo = jsonObject
                                        .optJSONObject("data");
                                payInfo = payInfo
                                        .optJSONObject("orderData");
                                payInfo = payInfo
                                        .optJSONObject("parameterMap");
                                // payWithWeChat also dismisses the channel popup before the
                                // success toast appears.
                                payWithWeChat(payInfo);
                                Toast.makeText(activity, "订单创建成功",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, "订单创建失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "订单创建失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call,
                    IOException e) {}
        });
    }

    /**
     * Sends the same form as the WeChat path, but with type "1". Here resultCode is read from the
     * top-level object rather than from data.
     */
    private void createAlipayOrder() {
        httpClient = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("userId", (String) SPUtils.get(activity,
                        PrefKeys.USER_ID, "-1"))
                .add("adviserId", adviserId)
                .add("totalFee", payAmount + "").add("type", "1").build();
        Request payOrderRequest = new Request.Builder().url(
                ApiConfig.BASE_URL + "/api/fsppay/addOrderInfo")
                .post(body).build();
        httpClient.newCall(payOrderRequest).enqueue(new Callback() {
            @Override
            public void onResponse(Call call,
                    Response response) throws IOException {
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String payReusltCode = jsonObject
                                    .getString("resultCode");

                            if (payReusltCode != null
                                    && payReusltCode.equals("00000")) {

                                JSONObject payInfo = jsonObject
                                        .optJSONObject("data");
                                String payStr = payInfo
                                        .optString("payInfo");
                                String type = payInfo
                                        .optString("type");
                                // data.type decides which SDK is used. "1" sends data.payInfo to
                                // Alipay as an order string; any other value treats the top-level
                                // payInfo object as WeChat parameters.
                                if ("1".equals(type)) {
                                    payWithAlipay(payStr);
                                } else {
                                    payInfo = jsonObject
                                            .optJSONObject("payInfo");
                                    payWithWeChat(payInfo);
                                }

                                Toast.makeText(activity, "订单创建成功",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, "订单创建失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "订单创建失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call,
                    IOException e) {}
        });
    }

    /**
     * Dismisses the channel popup and dims the window to 0.7 behind the success popup. It is
     * called from payHandler on status 9000 and needs payMethodPopup to be non-null.
     */
    public void onPaySuccess() {
        payMethodPopup.dismiss();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        PayokPopWin paySuccessPopup = new PayokPopWin(
                RewardCounselorActivity.this);
        paySuccessPopup.showAtLocation(rewardButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                0);
    }

    /**
     * Copies the server's appid, partnerid, prepayid, noncestr, timestamp, package and sign into a
     * pay request. It registers the app id and also saves it under the preference key "appid". The
     * method does not wait for or read the payment outcome; it dismisses the popup right after
     * sending.
     */
    private void payWithWeChat(JSONObject payInfo) {
        wxApi = WXAPIFactory.createWXAPI(RewardCounselorActivity.this,
                payInfo.optString("appid"));
        wxApi.registerApp(payInfo.optString("appid"));
        SPUtils.put(RewardCounselorActivity.this,
                "appid", payInfo.optString("appid"));
        PayReq req = new PayReq();
        req.appId = payInfo.optString("appid");
        req.partnerId = payInfo.optString("partnerid");
        req.prepayId = payInfo.optString("prepayid");
        req.nonceStr = payInfo.optString("noncestr");
        req.timeStamp = payInfo.optString("timestamp");
        req.packageValue = payInfo.optString("package");
        req.sign = payInfo.optString("sign");
        req.extData = "app data";
        Log.e("api", req.toString());
        wxApi.sendReq(req);
        payMethodPopup.dismiss();
        T.showMessage(RewardCounselorActivity.this, "调用微信支付中...");
    }

    /**
     * PayTask.pay is synchronous and waits for the user to finish the Alipay flow, so it runs on a
     * new thread. The raw result string goes back to the main thread as a message whose what is
     * statusCode.
     */
    private void payWithAlipay(String payStr) {
        final String orderInfo = payStr;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(
                        RewardCounselorActivity.this);
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = statusCode;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Built during activity construction on the main thread, so handleMessage runs where toasts
     * and popups are allowed. PayResult parses the raw string, and only its status decides what
     * the user sees.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case statusCode: {
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    onPaySuccess();
                } else {
                    // "8000"代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(RewardCounselorActivity.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(RewardCounselorActivity.this, "支付失败", Toast.LENGTH_SHORT)
                                .show();

                    }
                }
                break;
            }
            default:
                break;
            }
        };
    };

    /**
     * Runs after findViews. It splits the banner height into four bands: a height of 400 gives
     * perHeight 100 and offsets {20, 100, 200, 300}. Integer division drops the remainder, so 403
     * also gives 100, and the first row is pinned at 20 px rather than 0.
     */
    private void initData() {
        adviserId = getIntent().getStringExtra("adviserId");
        danmuLayoutHeight = ImageUtils.getViewHeight(danmuLayout);
        int perHeight = danmuLayoutHeight / 4;
        rowOffsets = new int[] { 20, 1 * perHeight,
                2 * perHeight, 3 * perHeight };

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // Read before showDanmu, because every start position and duration depends on it.
        screenWidth = wm.getDefaultDisplay().getWidth();
        showDanmu();
    }

    /**
     * Adds ten items, each to a random row, and starts an endless linear slide from the right of
     * the screen to just past the left edge. Each row keeps a list of its earlier items; their
     * summed widths push a new item further right, so items in the same row queue instead of
     * starting together.
     */
    private void showDanmu() {
        List<TextView> TextViewList1 = new ArrayList<TextView>();
        List<TextView> TextViewList2 = new ArrayList<TextView>();
        List<TextView> TextViewList3 = new ArrayList<TextView>();
        List<TextView> TextViewList4 = new ArrayList<TextView>();

        for (int i = 0; i < 10; i++) {
            // Adds an extra 100 to 399 px before the item's start point.
            int randomGap = random.nextInt(300) + 100;
            TextView textView = (TextView) LayoutInflater.from(activity).inflate(
                    R.layout.layout_reward_biaozhi_tv, null)
                    .findViewById(R.id.reward_biaoqian_tv);
            if (i == 3) {
                textView.setText("我是弹幕afffd" + i);
            } else {
                textView.setText("我是弹幕" + i);
            }

            danmuLayout.addView(textView);


             int distance = 0;
             int randomRow = random.nextInt(rowOffsets.length);// 随机选择弹幕所在的行
            int runTime = 0;
            if (0 == randomRow) {
                for (int j = 0; j < TextViewList1.size(); j++) {
                    distance += ImageUtils.getViewWidth(TextViewList1.get(j));
                }
                // Row 0 runs at about 70 px per second. On a 1080 px screen with earlier row items
                // 200 and 150 px wide, distance is 350 and runTime is (350 + 1080) / 70 * 1000,
                // truncated to 20428 ms. Rows 1 to 3 use 120, 90 and 140 instead.
                runTime = (int) (((double) (distance + screenWidth) / (double) 70) * 1000);
                TextViewList1.add(textView);
            } else if (1 == randomRow) {
                for (int j = 0; j < TextViewList2.size(); j++) {
                    distance += ImageUtils.getViewWidth(TextViewList2.get(j));
                }
                // The duration leaves out randomGap and the item's own width, so the real travel
                // is slightly longer than the distance used for timing.
                runTime = (int) (((double) (distance + screenWidth) / (double) 120) * 1000);
                TextViewList2.add(textView);
            } else if (2 == randomRow) {
                for (int j = 0; j < TextViewList3.size(); j++) {
                    distance += ImageUtils.getViewWidth(TextViewList3.get(j));
                }
                runTime = (int) (((double) (distance + screenWidth) / (double) 90) * 1000);
                TextViewList3.add(textView);
            } else {
                for (int j = 0; j < TextViewList4.size(); j++) {
                    distance += ImageUtils.getViewWidth(TextViewList4.get(j));
                }
                runTime = (int) (((double) (distance + screenWidth) / (double) 140) * 1000);
                TextViewList4.add(textView);
            }

            // Sets the vertical row. The horizontal motion comes only from the animation below.
            ImageUtils.setTopMargin(textView, rowOffsets[randomRow]);

            // Offsets are relative to the item's laid-out position. With distance 350 and a gap of
            // 250, the item starts 1080 + 350 + 250 = 1680 px to the right and ends at minus its
            // own width, just off the left edge; Y stays 0.
            TranslateAnimation mAnimation = new TranslateAnimation(screenWidth + distance + randomGap,
                    -ImageUtils.getViewWidth(textView), 0, 0);
            mAnimation.setDuration(runTime);
            // Each lap restarts from the same start offset. No listener removes the views, so all
            // ten keep cycling while the screen is shown.
            mAnimation.setRepeatCount(Animation.INFINITE);
            mAnimation.setInterpolator(new LinearInterpolator());
            textView.startAnimation(mAnimation);
        }
    }

    /**
     * No-op hooks; this screen does nothing when a load starts or finishes.
     */
    public void onLoadStart() {}

    public void onLoadFinish() {}

    /**
     * The order matters: views are found, then listeners are bound, then initData reads
     * danmuLayout and starts the animations.
     */
    protected void initLayout() {
        findViews();
        bindClickListeners();
        initData();

    }

    /**
     * Base-class hook through which all of this screen's setup is started.
     */
    @Override
    public void HY_initLayoutParams() {
        initLayout();
    }

    /**
     * Left empty, because click wiring is already done in initLayout.
     */
    @Override
    public void HY_initWidgetAction() {
    }

    @Override
    protected void HY_init() {
    }

}
