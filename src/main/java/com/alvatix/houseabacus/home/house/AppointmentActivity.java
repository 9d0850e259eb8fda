/*
 * Books a visit slot for a house and, when the house has a promotion, takes payment through Alipay
 * or WeChat Pay before confirming. onCreate binds the views, fills in a default date and hour slot
 * from the device clock, then asks the server for the house's action id. That id, kept in
 * action_id, decides whether submit opens the payment popup or posts the booking straight away.
 * saveData sends the chosen date, slot, remark and pay type, and its reply either shows the
 * success popup or hands the returned payInfo to gotoAlipay or gotoWeixinPay. The Alipay result
 * comes back from a worker thread through mHandler, which shows the success popup only for status
 * "9000".
 */
package com.alvatix.houseabacus.home.house;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.PayResult;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.customView.PayPopWin;
import com.alvatix.houseabacus.tools.Tool;
import com.alvatix.houseabacus.utils.DateTimePicker;
import com.alvatix.houseabacus.utils.MyCallBack;
import com.alvatix.houseabacus.utils.MyUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能描述：预约
 */
public class AppointmentActivity extends Activity implements View.OnClickListener {

    private ImageView mImgBack;
    private TextView mTvTitle,tv_content,mTvYear,mTvMonth,mTvDay,mTvStartTime,mTvEndTime,tv_gz;
    private EditText mEtRemark;
    private LinearLayout mLLayTime,mLLayDate,lin_tiaokuan;
    private Button mTvSubmit;//预约
    /**
     * Set by getData's reply: null until then, and empty when the house has no promotion. Both
     * onClick's submit case and saveData's reply test it to choose between paying first and
     * booking directly.
     */
    private String action_id;
    private CheckBox checkbox;
    /**
     * Mirrors the terms checkbox; while false, a submit tap on a house with a promotion does
     * nothing.
     */
    private boolean isCanClick=false;

    private NumberPicker numberPicker;
    private AlertDialog pickerAlertDialog;

    /**
     * Sixteen one-hour labels where index i starts at hour i+6, so the picker index for hour h is
     * h-6; for example, hour 14 gives index 8, "14:00-15:00".
     */
    private String[] times = {"06:00-07:00", "07:00-08:00", "08:00-09:00", "09:00-10:00", "10:00-11:00","11:00-12:00","12:00-13:00",
            "13:00-14:00","14:00-15:00","15:00-16:00","16:00-17:00","17:00-18:00","18:00-19:00","19:00-20:00","20:00-21:00","21:00-22:00"};
    /**
     * Keyed by slot start hour, 6 through 21; each value holds the start and end text that
     * initData writes into the two time views.
     */
    private Map<Integer,String[]> timeMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chose);
        // Views must be bound first, because initData writes into them and getData's callback
        // touches tv_gz, lin_tiaokuan, mEtRemark and mTvSubmit.
        assignViews();
        initData();
        getData();
    }

    /**
     * Holds the rule page's urlStr and webTitle for the tv_gz click; it is only built when the
     * server returns a non-empty action id.
     */
    private JSONObject jsonObject;
    public void getData() {
        final RequestParams params = MyUtils.getRequestParams("getHouseActionId");
        Intent intent = getIntent();
        // A deep-link launch carries the house id as the URI query parameter "house_id", a normal
        // launch as the "id" extra; saveData repeats this lookup so both requests name the same
        // house.
        if (intent != null) {
            Uri data = intent.getData();
            if (data == null) {
                params.addBodyParameter("id", getIntent().getStringExtra("id"));
            } else {
                params.addBodyParameter("id", data.getQueryParameter("house_id"));
            }
        }
        x.http().post(params, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                String status = object.optString("status");
                // Any status other than "0" leaves action_id null and the view untouched, so
                // submit then behaves like the no-promotion case and calls saveData with an empty
                // pay type.
                if ("0".equals(status)){
                    action_id=object.optJSONObject("data").optString("actionId");
                    if (action_id!=null&&!"".equals(action_id)){
                        String content=object.optJSONObject("action").optString("content");
                        String webTitle=object.optJSONObject("action").optString("title");
                        jsonObject=new JSONObject();
                        try {
                            jsonObject.put("urlStr",content);
                            jsonObject.put("webTitle",webTitle);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mEtRemark.setText("存1元最高享");
                        tv_gz.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {//到规则
                                Tool.marryCodeToJump(AppointmentActivity.this,
                                        1101, jsonObject);
                            }
                        });
                    }else {//没有优惠活动--隐藏这块
                        // Without a promotion the terms row is hidden and the button gets the
                        // background the checkbox gives when ticked, since this path never checks
                        // isCanClick.
                        lin_tiaokuan.setVisibility(View.GONE);
                        mTvSubmit.setBackgroundResource(R.drawable.my_selector);
                    }
                }
            }
        });
    }

    public void initTimeMap(){
        timeMap = new HashMap<>();
        timeMap.put(6,new String[]{"06:00","07:00"});
        timeMap.put(7,new String[]{"07:00","08:00"});
        timeMap.put(8,new String[]{"08:00","09:00"});
        timeMap.put(9,new String[]{"09:00","10:00"});
        timeMap.put(10,new String[]{"10:00","11:00"});
        timeMap.put(11,new String[]{"11:00","12:00"});
        timeMap.put(12,new String[]{"12:00","13:00"});
        timeMap.put(13,new String[]{"13:00","14:00"});
        timeMap.put(14,new String[]{"14:00","15:00"});
        timeMap.put(15,new String[]{"15:00","16:00"});
        timeMap.put(16,new String[]{"16:00","17:00"});
        timeMap.put(17,new String[]{"17:00","18:00"});
        timeMap.put(18,new String[]{"18:00","19:00"});
        timeMap.put(19,new String[]{"19:00","20:00"});
        timeMap.put(20,new String[]{"20:00","21:00"});
        timeMap.put(21,new String[]{"21:00","22:00"});
    }

    public void initData() {
        initTimeMap();

        Date currentDate = new Date();//获取当前时间
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(currentDate);
        mTvYear .setText(""+calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the +1; values under 10 get a leading zero, so month
        // index 2 is shown as "03", keeping the date saveData builds in year-MM-dd form.
        mTvMonth .setText(calendar.get(Calendar.MONTH)+1<10?"0"+(calendar.get(Calendar.MONTH)+1):""+(calendar.get(Calendar.MONTH)+1));
        mTvDay .setText(calendar.get(Calendar.DAY_OF_MONTH)<10?"0"+calendar.get(Calendar.DAY_OF_MONTH):""+calendar.get(Calendar.DAY_OF_MONTH));

        // HOUR_OF_DAY runs 0 to 23, so the branches below split the day: up to hour 6, today's
        // 06:00-07:00; 22 or later, tomorrow's 06:00-07:00; otherwise the slot starting at the
        // current hour.
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

        if(currentHour<=6||currentHour==24){
            mTvStartTime.setText(timeMap.get(6)[0]);
            mTvEndTime.setText(timeMap.get(6)[1]);
        }

        // Adding one day lets Calendar roll month and year over, so on the last day of a month the
        // day becomes 01 and the month advances; the date views are rewritten from the advanced
        // calendar.
        if(currentHour>=22){
            calendar.add(Calendar.DAY_OF_MONTH,1);
            mTvYear .setText(""+calendar.get(Calendar.YEAR));
            mTvMonth .setText(calendar.get(Calendar.MONTH)+1<10?"0"+(calendar.get(Calendar.MONTH)+1):""+(calendar.get(Calendar.MONTH)+1));
            mTvDay .setText(calendar.get(Calendar.DAY_OF_MONTH)<10?"0"+calendar.get(Calendar.DAY_OF_MONTH):""+calendar.get(Calendar.DAY_OF_MONTH));
            mTvStartTime.setText(timeMap.get(6)[0]);
            mTvEndTime.setText(timeMap.get(6)[1]);
        }

        // For hour 14 this writes "14:00" and "15:00", the same slot the time picker preselects at
        // index 14-6.
        if(currentHour>6&&currentHour<22){
            mTvStartTime.setText(timeMap.get(currentHour)[0]);
            mTvEndTime.setText(timeMap.get(currentHour)[1]);
        }

    }


    private void assignViews() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgBack.setOnClickListener(this);
        tv_gz = (TextView) findViewById(R.id.tv_gz);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        mTvSubmit = (Button) findViewById(R.id.tv_submit);
        mTvSubmit.setOnClickListener(this);

        mTvYear = (TextView) findViewById(R.id.tv_year);
        mTvMonth = (TextView) findViewById(R.id.tv_month);
        mTvDay = (TextView) findViewById(R.id.tv_day);

        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);



        mEtRemark = (EditText) findViewById(R.id.et_remark);
        mLLayDate = (LinearLayout) findViewById(R.id.LLay_date);
        mLLayTime = (LinearLayout) findViewById(R.id.LLay_time);
        lin_tiaokuan = (LinearLayout) findViewById(R.id.lin_tiaokuan);
        mLLayDate.setOnClickListener(this);
        mLLayTime.setOnClickListener(this);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        // Ticking the terms box is what unlocks the payment popup on submit; the two background
        // drawables only signal that state.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCanClick=true;
                    mTvSubmit.setBackgroundResource(R.drawable.my_selector);
                } else {
                    isCanClick=false;
                    mTvSubmit.setBackgroundResource(R.drawable.my_shape2);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.LLay_date:
                // The picker is given the three date views, which saveData later reads as the
                // booking date.
                DateTimePicker dateTimePicker = new DateTimePicker(this);
                dateTimePicker.DateTimeDialog(mTvYear,mTvMonth,mTvDay);
                break;
            case R.id.LLay_time:

                // A fresh layout and picker are inflated on every tap; numberPicker and
                // pickerAlertDialog are fields so the confirm button's listener can read the value
                // and close this dialog.
                LinearLayout pickerlayout = (LinearLayout)getLayoutInflater().inflate(R.layout.stringpicker, null);

                numberPicker = (NumberPicker)pickerlayout.findViewById(R.id.stringpicker);
                Button button = (Button) pickerlayout.findViewById(R.id.button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = numberPicker.getValue();
                        // Splitting on "-" yields start and end text, e.g. index 8 gives "14:00"
                        // and "15:00"; the labels contain no other hyphen.
                        String[] time = times[index].split("-");
                        mTvStartTime .setText(time[0]);
                        mTvEndTime .setText(time[1]);
                        pickerAlertDialog.dismiss();
                    }
                });
                Calendar calendar = Calendar.getInstance();

                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                numberPicker.setDisplayedValues(times);
                numberPicker.setMinValue(0);
                numberPicker.setMaxValue(times.length - 1);

                // Preselection mirrors initData's hour rules, except that at 22 or later it only
                // picks 06:00-07:00 and leaves the date as it is.
                if(currentHour<=6||currentHour==24){
                    numberPicker.setValue(0);
                }

                if(currentHour>=22){
                    numberPicker.setValue(0);
                }

                if(currentHour>6&&currentHour<22){
                    numberPicker.setValue(currentHour-6);
                }

                pickerAlertDialog = new AlertDialog.Builder(this)
                        .setView(pickerlayout).show();
                break;
            case R.id.tv_submit://预约提交
                    // With a promotion, payment is chosen first and only after the terms box is
                    // ticked; without one, the booking is posted at once with an empty pay type.
                    if (action_id!=null&&!"".equals(action_id)){
                        if (isCanClick){
                            // The window is dimmed to 0.7 while the popup is open;
                            // showPaySuccessDialog sets it back to 1.
                            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
                            lp.alpha = 0.7f;
                            this.getWindow().setAttributes(lp);
                            payPopWin = new PayPopWin(AppointmentActivity.this, payTypeClickListener, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The popup's confirm button maps the chosen method to the pay
                                    // type saveData sends, "1" for Alipay and "2" for WeChat; with
                                    // nothing chosen it only shows a prompt.
                                    if (payPopWin.getType()==PayPopWin.ALIPAY){//支付宝
                                        saveData("1");
                                    }else if (payPopWin.getType()==PayPopWin.WEIXIN){
                                        saveData("2");//微信
                                    }else {
                                        T.showMessage(AppointmentActivity.this,"请选择支付方式!");
                                    }
                                }
                            });
                            payPopWin.showAtLocation(mTvSubmit, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }else {
                        saveData("");
                    }
                break;
            default:
                break;
        }
    }

    private void saveData(final String type) {
        AsyncHttpClient client = new AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("op", "getEngagetime");
        // Falls back to "-1" when no user id has been saved.
        params.put("user_id", SPUtils.get(this, "id", "-1"));
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data == null) {
                params.put("house_id", getIntent().getStringExtra("id"));
            } else {
                params.put("house_id", data.getQueryParameter("house_id"));
            }
        }
        // Built from the displayed text, so it is whatever the date views hold at submit time, in
        // year-MM-dd form when set by initData.
        String date = mTvYear.getText().toString().trim()+"-"+mTvMonth.getText().toString().trim()+"-"
                +mTvDay.getText().toString().trim();
        params.put("date", date);
        params.put("paytype", type);//预约方式(1支付宝2微信支付-用户选择方式)
        // Sent as "start-end", e.g. "14:00-15:00", matching the labels in times.
        String time = mTvStartTime.getText().toString().trim()+"-"+mTvEndTime.getText().toString().trim();
        params.put("time", time);
        params.put("remark", mEtRemark.getText().toString().trim());

        client.post(AppConfig.URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String s = new String(bytes);
                JSONObject response = null;
                try {
                    response = new JSONObject(s);
                    // Only status 0 counts as success and any other number shows the failure
                    // toast; a JSONException is printed and nothing is shown to the user.
                    int statuscode = Integer.parseInt(response.getString("status"));
                    switch (statuscode) {
                        case 0:
                            // The reply's own "type" field, not the popup choice, selects the
                            // payment SDK: "1" goes to Alipay with payInfo as a string, anything
                            // else to WeChat with payInfo read as an object.
                            if (action_id!=null&&!"".equals(action_id)){//优惠活动不为空-走微信/支付宝支付
                                if ("1".equals(response.getString("type"))) {//支付宝
                                    String payinfo = response.optString("payInfo");
                                    gotoAlipay(payinfo);
                                }else {//微信
                                    Log.e("payInfo",response.optString("payInfo"));
                                    gotoWeixinPay(response.optJSONObject("payInfo"));
                                }
                            }else{
                                // A booking without payment ends with the same confirmation popup
                                // that a successful Alipay payment shows.
                                MyUtils.initPopWCheck(AppointmentActivity.this,"","君主已成功获得天机，神算子正火速与您联系。",null);
                            }
                            break;
                        default:
                            Toast.makeText(AppointmentActivity.this, "预约失败", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(AppointmentActivity.this, "预约失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Created afresh on each submit tap that passes the terms check; the listeners below and the
     * payment completion code use whichever instance was created last.
     */
    PayPopWin payPopWin;
    /**
     * Handles taps on the two method rows by marking the choice inside the popup; the popup's
     * confirm listener in onClick reads it back through getType.
     */
    private View.OnClickListener payTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_alipay://支付宝
                    payPopWin.setCheckBox(PayPopWin.ALIPAY);
                    break;
                case R.id.rel_weixin://微信
                    payPopWin.setCheckBox(PayPopWin.WEIXIN);
                    break;
            }
        }
    };

    /**
     * Tags the Alipay result message so mHandler can tell it apart.
     */
    private final int SDK_PAY_FLAG = 1;
    private void gotoAlipay(final String payInfo){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread, and
                // the result string is passed to mHandler to reach the main thread, where views
                // and toasts can be touched.
                PayTask alipay = new PayTask(AppointmentActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, the main thread, and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // "9000" is the only status treated as paid; "8000" shows a pending message
                    // and any other status a failure toast, and neither of those closes the popup.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showPaySuccessDialog();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(AppointmentActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AppointmentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
            }
        }

        ;
    };
    private IWXAPI api;

    /**
     * Only reached through the payment popup, so payPopWin is already set here. The appid is
     * also saved under "appid" in SPUtils.
     */
    private void gotoWeixinPay(JSONObject payInfo){
        // The WeChat API is created and registered with the appid from this reply before the
        // request is sent; each PayReq field is copied from a payInfo key, and optString gives
        // empty text for any missing key.
        api = WXAPIFactory.createWXAPI(this, payInfo.optString("appid"));
        api.registerApp(payInfo.optString("appid"));
        SPUtils.put(this,"appid",payInfo.optString("appid"));
        PayReq req = new PayReq();
        req.appId = payInfo.optString("appid");
        req.partnerId = payInfo.optString("partnerId");
        req.prepayId = payInfo.optString("prepayId");
        req.nonceStr = payInfo.optString("nonceStr");
        req.timeStamp = payInfo.optString("timeStamp");
        req.packageValue = payInfo.optString("package");
        req.sign = payInfo.optString("sign");
        req.extData = "app data"; // optional
        Log.e("api", req.toString());
        api.sendReq(req);
        // The popup is closed as soon as the request is handed to WeChat; no WeChat result
        // handling exists in this activity.
        payPopWin.dismiss();
        T.showMessage(this,"调用微信支付中...");
    }

    DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        }
    };

    /**
     * Closes the payment popup, undoes the 0.7 dimming and shows the same confirmation message as
     * a booking without payment.
     */
    public void showPaySuccessDialog() {
        payPopWin.dismiss();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 1f;
        this.getWindow().setAttributes(lp);
        MyUtils.initPopWCheck(AppointmentActivity.this,"","君主已成功获得天机，神算子正火速与您联系。",null);
    }

}
