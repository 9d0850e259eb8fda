/*
 * Shows one rentable house: its intent extras give the house and area ids, it fetches the house
 * detail from the server, and it fills a photo banner and text rows, hiding rows whose data is
 * empty. Tapping the offer row opens a popup where the user picks Alipay or WeChat Pay and
 * confirms; the coupon row goes straight to WeChat Pay. Both paths create an order on the server,
 * and the reply is handed to the chosen payment SDK. The fee fields and the image list are filled
 * by the detail callback, and the click handlers, payment code and banner lifecycle methods all
 * read that shared state.
 */
package com.alvatix.houseabacus.home.house;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.google.gson.Gson;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.Detail2;
import com.alvatix.houseabacus.bean.PayResult;
import com.alvatix.houseabacus.bean.WeixinPayResult;
import com.alvatix.houseabacus.common.BannerImageHolder;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.config.PrefKeys;
import com.alvatix.houseabacus.customView.PayPopWin;
import com.alvatix.houseabacus.http.HttpCallback;
import com.alvatix.houseabacus.utils.CommonUtils;
import com.alvatix.houseabacus.utils.HttpUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.alvatix.houseabacus.utils.MyUtils;
import com.alvatix.houseabacus.utils.Tools;
import com.alvatix.houseabacus.webview.FreeRentActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailSecondActivity extends HY_BaseEasyActivity {

    /**
     * Rebuilt each time the offer row is tapped; payTypeClickListener calls into it, so it is only
     * touched after that popup exists.
     */
    PayPopWin payPopup;
    private TextView appointmentText;

    private IWXAPI wxApi;

    private TextView houseNameText;
    private TextView price1Text;
    private TextView price2Text;
    private TextView areaText;
    private TextView wuyeText;
    private TextView zhuangxiuText;
    private TextView remarkText;
    private TextView youhuiDescribeText;
    private TextView kongzhiStatusText;
    private TextView gongweiText;
    private TextView serialNumberText;
    private TextView titleText;

    private RelativeLayout priceLayout;
    private RelativeLayout areaLayout;
    private RelativeLayout wuyeLayout;
    private RelativeLayout zhuangxiuLayout;
    private RelativeLayout kongzhiStatusLayout;
    private RelativeLayout huiLayout;
    private RelativeLayout quanLayout;
    private RelativeLayout gongweiLayout;

    private View priceView;
    private View areaView;
    private View wuyeView;
    private View zhuangxiuView;
    private View gongweiView;
    private View underFireView;

    private ImageView callImage;
    private ConvenientBanner banner;

    /**
     * Read from the launching intent in init and sent both to the detail request and to the
     * payment order.
     */
    private String houseId;
    private String areaId;
    /**
     * The next three fields are set only by the detail response, so the free-rent and pay clicks
     * do nothing until the load has succeeded.
     */
    private String freeRentUrl;
    private String freeRent;
    private String detailUrl;
    private String freeRentMoney;

    /**
     * Starts empty so onResume, which can run before the detail arrives, sees fewer than two
     * images and leaves the banner still.
     */
    List<String> imageUrls = new ArrayList<>();

    {
        // Runs while the instance is built, giving the inherited fields this activity and its
        // layout before any base-class setup reads them.
        activity = this;
        HY_R_layout_id = R.layout.activity_new_detail_second;
    }

    public void onRightClick() {

    }

    public void onLeftClick() {

    }

    @Override
    public void HY_initLayoutParams() {

    }

    @Override
    public void HY_initWidgetAction() {

    }

    @Override
    protected void HY_init() {
        // The base class calls this hook; all of the screen's own setup goes through init.
        init();
    }

    /**
     * Binds every view field and attaches the shared click listener to the offer, coupon,
     * free-rent and call views. It must run before loadDetail, whose callback writes into these
     * views.
     */
    private void initViews() {

        banner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        huiLayout = (RelativeLayout) findViewById(R.id.rl_hui);
        huiLayout.setOnClickListener(clickListener);
        quanLayout = (RelativeLayout) findViewById(R.id.rl_quan);
        quanLayout.setOnClickListener(clickListener);
        quanLayout = (RelativeLayout) findViewById(R.id.rl_quan);
        findViewById(R.id.rl_freeRent).setOnClickListener(clickListener);
        callImage = (ImageView) findViewById(R.id.iv_call);
        callImage.setOnClickListener(clickListener);
        price1Text = (TextView) findViewById(R.id.price1);
        appointmentText = (TextView) findViewById(R.id.yuyue);
        remarkText = (TextView) findViewById(R.id.remark);
        underFireView = findViewById(R.id.view_under_fire);
        serialNumberText = (TextView) findViewById(R.id.tv_sierial_number);
        priceLayout = (RelativeLayout) findViewById(R.id.ll_price);
        price2Text = (TextView) findViewById(R.id.price2);
        priceView = findViewById(R.id.view_price);
        areaLayout = (RelativeLayout) findViewById(R.id.ll_area);
        areaText = (TextView) findViewById(R.id.area);
        areaView = findViewById(R.id.view_area);
        gongweiText = (TextView) findViewById(R.id.tv_gongwei);
        gongweiView = findViewById(R.id.view_gongwei);
        gongweiLayout = (RelativeLayout) findViewById(R.id.rl_gongwei);
        wuyeLayout = (RelativeLayout) findViewById(R.id.ll_wuye);
        wuyeText = (TextView) findViewById(R.id.wuye);
        wuyeView = findViewById(R.id.view_wuye);
        zhuangxiuLayout = (RelativeLayout) findViewById(R.id.ll_zhuangxiu);
        zhuangxiuText = (TextView) findViewById(R.id.zhuangxiu);
        zhuangxiuView = findViewById(R.id.view_zhuangxiu);
        kongzhiStatusLayout = (RelativeLayout) findViewById(R.id.rl_kongzhi_status);
        kongzhiStatusText = (TextView) findViewById(R.id.kongzhi_status);
        youhuiDescribeText = (TextView) findViewById(R.id.tv_youhui_describe);
        titleText = (TextView) findViewById(R.id.tv_title1);
        houseNameText = (TextView) findViewById(R.id.tv_house_name);

    }

    /**
     * One listener serves several views, telling them apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_freeRent:
                    // freeRentUrl stays null until the detail response arrives, so a tap before
                    // that is ignored.
                    if (!TextUtils.isEmpty(freeRentUrl)) {
                        Intent intent = new Intent(DetailSecondActivity.this, FreeRentActivity.class);
                        intent.putExtra("freeRentUrl", freeRentUrl);
                        startActivity(intent);
                    }
                    break;
                case R.id.iv_call:
                    Tools.callPhone(DetailSecondActivity.this, "4000000000");
                    break;
                case R.id.rl_hui:

                    // freeRentMoney doubles as a readiness flag: no popup is shown until the
                    // detail response has supplied a fee.
                    if (!TextUtils.isEmpty(freeRentMoney)) {
                        payPopup = new PayPopWin(DetailSecondActivity.this,
                                payTypeClickListener, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // payType is an activity field, so a method chosen in an earlier
                                // popup still applies to a new one; while it is 0 (nothing picked
                                // yet) confirming does nothing.
                                switch (payType) {
                                    case 1:
                                        requestPayOrder(1);
                                        break;
                                    case 2:
                                        requestPayOrder(2);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

                        payPopup.showAtLocation(huiLayout,
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                case R.id.rl_quan:
                    // The coupon row skips the method choice and always orders with type 2, the
                    // WeChat path.
                    if (!TextUtils.isEmpty(freeRentMoney)) {
                        requestPayOrder(2);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 0 until a method is picked, then 1 for Alipay or 2 for WeChat, the same codes
     * requestPayOrder sends and switches on.
     */
    private int payType;
    /**
     * Records the chosen method and moves the popup's check mark to the tapped row.
     */
    View.OnClickListener payTypeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.rel_alipay:
                    payPopup.setCheckBox(PayPopWin.ALIPAY);
                    payType = 1;
                    break;
                case R.id.rel_weixin:
                    payType = 2;
                    payPopup.setCheckBox(PayPopWin.WEIXIN);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates an order on the server for the current house, then passes the raw response to alipay
     * or weixinPay according to type. Failures are silently ignored.
     */
    private void requestPayOrder(final int type) {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The final type parameter is captured here, so the reply is routed by the method
                // chosen when the request was sent.
                switch (type) {
                    case 1:
                        alipay(result);
                        break;
                    case 2:
                        weixinPay(result);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String result) {
            }
        };
        Map<String, String> params = new HashMap<>();
        // A user who is not logged in is sent as "-1", the same default the appointment check
        // tests for.
        params.put("userId", (String) SPUtils.get(this, PrefKeys.USER_ID, "-1"));
        params.put("houseId", houseId);
        params.put("totalFee", "0.01");
        params.put("type", String.valueOf(type));
        params.put("title", "");
        params.put("desc", "");
        HttpUtils.request(addRentOrderUrl, params, callback, this);
    }

    private String addRentOrderUrl = ApiConfig.BASE_URL
            + "/fsp/api/fsppay/addRentOrderInfo";

    /**
     * Reads data.payInfo from the order response and passes it to the Alipay PayTask on a new
     * thread; the result string comes back through payHandler.
     */
    private void alipay(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject dataJson = jsonObject.optJSONObject("data");
            // optJSONObject returns null when "data" is missing, so the next call would throw a
            // NullPointerException, which the JSONException catch does not handle.
            final String payInfo = dataJson.optString("payInfo");

            // The Alipay SDK call blocks, so it runs off the main thread
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(DetailSecondActivity.this);
                    String resultString = alipay.pay(payInfo, true);

                    // The what value is set but payHandler never checks it; every message is
                    // treated as a pay result.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = resultString;
                    payHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created during instance setup on the main thread, so handleMessage runs there and may touch
     * the UI, unlike the pay thread.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Parses the SDK result string and shows its memo to the user as a toast.
            PayResult payResult = new PayResult((String) msg.obj);
            payResult.getMemo();
            T.showMessage(DetailSecondActivity.this, payResult.getMemo());
        }
    };

    /**
     * Reads the intent extras before anything else because initViews' listeners and loadDetail
     * both use houseId and areaId.
     */
    protected void init() {


        detailUrl = ApiConfig.BASE_URL + "/fsp/api/houseApi/detail";
        houseId = getIntent().getStringExtra("houseId");
        areaId = getIntent().getStringExtra("areaId");

        initViews();
        setupAppointmentClick();
        loadDetail();
    }

    /**
     * Requests the detail for houseId and fills the screen in the callback; a reply that is not
     * valid JSON ends the callback early, leaving the views empty.
     */
    private void loadDetail() {

        HttpCallback callback = new HttpCallback() {

            @Override
            public void onFailure(String result) {
            }

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Gson maps the "data" object into Detail2, while rentDate, freeRent and
                // freeRentUrl are read from the top level of the same response.
                Detail2 detail = new Gson().fromJson(jsonObject.optString("data"),
                        Detail2.class);
                titleText.setText(detail.getAreaName());
                serialNumberText.setText("编号:" + houseId + "00");
                houseNameText.setText(detail.getAreaName());
                youhuiDescribeText.setText(detail.getFreeRentBuyTitle());
                price1Text.setText(detail.getPrice());
                price2Text.setText(detail.getPrice());
                // areaToDisplay holds the bare number, used both for the workstation estimate and
                // for rebuilding the area label.
                String areaToDisplay = "";
                String area = detail.getArea();
                // Strip the unit suffix to get the bare number
                if ((area.indexOf("㎡") != -1) && area.indexOf(".㎡") == -1) {
                    areaToDisplay = area.substring(0, area.length() - 1);
                } else if ((area.indexOf("m²") != -1) || area.indexOf(".㎡") != -1) {
                    areaToDisplay = area.substring(0, area.length() - 2);
                } else {
                    areaToDisplay = area;
                }
                // When the area is not numeric after stripping, both the workstation row and its
                // divider are hidden.
                if (CommonUtils.isNumeric(areaToDisplay)) {
                    // Estimate 4 to 8 square meters per workstation
                    int up = (int) Math.rint(Double.parseDouble(areaToDisplay) / 4.0);
                    // Math.rint rounds halves to the even neighbour: 120㎡ gives 15 to 30 seats,
                    // and 90㎡ gives 90/8=11.25, so 11, and 90/4=22.5, so 22.
                    int down = (int) Math.rint(Double.parseDouble(areaToDisplay) / 8.0);
                    StringBuilder sb = new StringBuilder();
                    sb.append("可容纳").append(down).append("~").append(up).append("个工位");
                    gongweiLayout.setVisibility(View.VISIBLE);
                    gongweiText.setText(sb);
                    gongweiView.setVisibility(View.VISIBLE);
                } else {
                    gongweiLayout.setVisibility(View.GONE);
                    gongweiView.setVisibility(View.GONE);
                }
                // A number with no unit gets "㎡" appended; a value that already had a unit is
                // shown unchanged.
                if (area.indexOf("m²") == -1 && area.indexOf("㎡") == -1) {
                    areaText.setText(areaToDisplay + "㎡");
                } else {
                    areaText.setText(area);
                }
                String rentDate = jsonObject.optString("rentDate");

                freeRent = jsonObject.optString("freeRent");
                freeRentUrl = jsonObject.optString("freeRentUrl");
                freeRentMoney = detail.getFreeRentMoney();
                if (TextUtils.isEmpty(freeRent)) {
                }
                // rentDate is parsed as epoch milliseconds; a value that is not numeric would
                // throw NumberFormatException inside the callback.
                if (!TextUtils.isEmpty(rentDate)) {
                    kongzhiStatusLayout.setVisibility(View.VISIBLE);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                    String d = format.format(new Long(rentDate));
                    // Takes the date part before the space and drops its first five characters,
                    // the four-digit year and its marker, leaving month and day.
                    String date = d.split(" ")[0].substring(5);
                    Log.i("DetailSecond", "rentDate:" + rentDate + "d:" + d + "日期:" + date);
                    kongzhiStatusText.setText(date + "后可租");
                } else {
                    kongzhiStatusLayout.setVisibility(View.GONE);
                    zhuangxiuView.setVisibility(View.GONE);
                }
                // Only an exact empty string hides these rows; a null from Detail2 takes the
                // display branch.
                if ("".equals(detail.getFeature())) {
                    remarkText.setVisibility(View.GONE);
                } else {
                    remarkText.setVisibility(View.VISIBLE);
                    remarkText.setText(detail.getFeature());
                }
                if (!"".equals(detail.getEstate())) {
                    wuyeText.setText(detail.getEstate());
                } else {
                    wuyeLayout.setVisibility(View.GONE);
                    wuyeView.setVisibility(View.GONE);
                }
                if (!"".equals(detail.getDecorationType())) {
                    zhuangxiuText.setText(detail.getDecorationType());
                } else {
                    zhuangxiuLayout.setVisibility(View.GONE);
                    zhuangxiuView.setVisibility(View.GONE);
                }

                // When the detail has no image list, the single path image is used, so the banner
                // always gets at least one entry.
                imageUrls = detail.getImg();
                if (imageUrls == null || imageUrls.size() <= 0) {
                    imageUrls = new ArrayList<>();
                    imageUrls.add(detail.getPath());
                }
                // The suffix is appended to every URL before it reaches the banner; imageUrls
                // itself keeps the plain URLs.
                List<String> bannerUrls = new ArrayList<>();
                for (int i = 0; i < imageUrls.size(); i++) {
                    bannerUrls.add(imageUrls.get(i) + "!roomdetailbanner");
                }
                banner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new BannerImageHolder();
                    }
                }, bannerUrls).setPageIndicator(new int[]{R.drawable.banner_point_normal, R.drawable.banner_point_selected}).setPageIndicatorAlign
                        (ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

                // Auto-scrolling every 3000 ms only starts with two or more images; a single image
                // stays still.
                if (imageUrls != null && imageUrls.size() > 1) {
                    banner.startTurning(3000);
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        HttpUtils.request(detailUrl, params, callback, this);

    }

    /**
     * Stops auto-scrolling while the screen is hidden; onResume restarts it under the same
     * two-image rule.
     */
    @Override
    public void onPause() {
        super.onPause();
        banner.stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (imageUrls != null && imageUrls.size() > 1) {
            banner.startTurning(3000);
        }
    }

    /**
     * Opening AppointmentActivity needs a stored user id; without one a login prompt popup is
     * shown for this house instead.
     */
    private void setupAppointmentClick() {
        appointmentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "-1" is the default returned when no user id has been saved, which this screen
                // treats as logged out.
                if (SPUtils.get(DetailSecondActivity.this, PrefKeys.USER_ID, "-1").equals("-1")) {
                    MyUtils.initPopWCheck(DetailSecondActivity.this, "yuyue",
                            "君主大人，您未登录，还不能预约哦！马上去登录", houseId);
                } else {
                    // Passes the house id as "id" together with areaId and an empty yh_type.
                    Intent intent = new Intent(new Intent(
                            DetailSecondActivity.this,
                            AppointmentActivity.class));
                    intent.putExtra("id", houseId);
                    intent.putExtra("areaId", areaId);
                    intent.putExtra("yh_type", "");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds a WeChat PayReq from data.orderData.parameterMap in the order response and sends it
     * to the WeChat app, then shows a "calling WeChat Pay" toast.
     */
    private void weixinPay(String result) {
        wxApi = WXAPIFactory.createWXAPI(this, null);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            JSONObject dataJson = jsonObject.optJSONObject("data");


            // optString turns the parameterMap object back into JSON text, which Gson then maps
            // into WeixinPayResult.
            WeixinPayResult payResult = new Gson()
                    .fromJson(dataJson.optJSONObject("orderData").optString("parameterMap"),
                            WeixinPayResult.class);
            String appid = payResult.getAppid();
            wxApi.registerApp(appid);
            PayReq req = new PayReq();
            req.appId = payResult.getAppid();
            req.partnerId = payResult.getPartnerid();
            req.prepayId = payResult.getPrepayid();
            req.nonceStr = payResult.getNoncestr();
            req.timeStamp = payResult.getTimestamp();
            // The package value is read straight from the same parameterMap object rather than
            // from the Gson result.
            req.packageValue = dataJson.optJSONObject("orderData").optJSONObject("parameterMap").optString
                    ("package");
            req.sign = payResult.getSign();

            req.extData = "app data";
            Log.e("api", req.toString());
            wxApi.sendReq(req);
            T.showMessage(this, "调用微信支付中...");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
