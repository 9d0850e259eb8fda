/*
 * Shows one record looked up by keyuanId and lets the user place or withdraw a bid on it. initView
 * takes the id from a URI query parameter or an intent extra, binds the views, and loadDetail
 * fetches the record, which fillDetail renders, including the bid button's state. toBid calls
 * submitBid or cancelBid depending on detail's isToubiao flag. Each successful call updates the
 * button, an "isBid" preference and the flag, so the next tap does the opposite. All three
 * requests send the stored user id, which is "-1" when none is stored.
 */
package com.alvatix.houseabacus.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.PassengerSourceDetail;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.config.PrefKeys;
import com.alvatix.houseabacus.http.HttpCallback;
import com.alvatix.houseabacus.utils.HttpUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPassengerSourceActivity extends HY_BaseEasyActivity {
    private TextView titleView;
    private TextView releaseTimeView;
    private TextView scanCountView;
    private TextView houseTypeView;
    private TextView infoView;
    private TextView areaView;
    private TextView priceView;
    private TextView timeView;
    private TextView addressView, otherIntroView;
    private TextView labelView;
    private LinearLayout labelOutLayout;
    private TextView bidButton;
    /**
     * Stays null if the intent has neither a URI with this parameter nor the "keYuanId" extra; it
     * is then put into every request as it is.
     */
    private String keyuanId;
    private String detailUrl = ApiConfig.BASE_URL +"/fsp/api/wantSaleApi/getKeyuan";
    private String bidUrl = ApiConfig.BASE_URL +"/fsp/api/wantSaleApi/addToubiao";
    private String cancelBidUrl = ApiConfig.BASE_URL +"/fsp/api/wantSaleApi/deleteToubiao";
    /**
     * Null until loadDetail parses a status-0 response; toBid returns early while it is null.
     */
    private PassengerSourceDetail detail;


    {
        activity = this;
        HY_R_layout_id = R.layout.activity_find_passenger_source;
    }

    @Override
    public void HY_initLayoutParams() {
        // initView runs from this hook and starts the detail request straight away.
        initView();
    }

    @Override
    public void HY_initWidgetAction() {
        setListeners();
    }

    @Override
    protected void HY_init() {
        initData();
    }

    public void setListeners() {

    }

    public void initData() {

    }

    protected void initView() {
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.relativeLayout);
        Intent intent = getIntent();
        if (intent!= null){
            // When the intent carries a URI, the id comes only from its keyuanId query parameter,
            // and the extras and background colour are not read.
            Uri uri = intent.getData();
            if (uri!= null){
                if (uri.getQueryParameter("keyuanId")!= null){
                    keyuanId = uri.getQueryParameter("keyuanId");
                }
            }else {
                keyuanId = intent.getStringExtra("keYuanId");
                // Only the extras path checks yh_type; the value "enterprise" recolours the layout
                // background.
                if ("enterprise".equals(intent.getStringExtra("yh_type"))){
                    layout.setBackgroundColor(0xffe5766f);
                }

            }
        }
        bindViews();
        // bindViews has to run before loadDetail, because fillDetail writes into those views when
        // the response arrives.
        loadDetail();
    }

    /**
     * 向服务器提交投标请求
     */
    void submitBid(){
        HttpCallback doBidCallback = new HttpCallback() {
            @Override
            public void onFailure(String error) {
                T.showMessage(getBaseContext(),"服务器连接失败");
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject data = obj.getJSONObject("data");
                    // The status is read as a string and parsed; for any status other than 0, the
                    // server's msg is shown as the toast.
                    int status = Integer.parseInt(data.getString("status"));
                    String msg = data.getString("msg");
                    switch (status){
                        case 0:
                            // Writes the "isBid" preference as true; nothing in this class reads
                            // it back.
                            SPUtils.put(FindPassengerSourceActivity.this,"isBid",true);
                            bidButton.setBackgroundColor(Color.parseColor("#2d9bb2"));
                            bidButton.setText("我要撤标");
                            // Setting the flag to 1 makes the next toBid call cancelBid instead of
                            // submitting again.
                            detail.setIsToubiao(1);
                            T.showMessage(FindPassengerSourceActivity.this, "投标成功");
                            break;
                        default:
                            T.showMessage(FindPassengerSourceActivity.this, msg);
                            break;
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed is only logged; the button and flag stay as
                    // they were and no toast appears.
                    e.printStackTrace();
                }
            }
        };
        Map<String,String> params = new HashMap<>();
        // The user id comes from preferences, with "-1" sent when none is stored.
        params.put("userId", (String) SPUtils.get(this, PrefKeys.USER_ID, "-1") );
        params.put("keyuanId",keyuanId);
        HttpUtils.request(bidUrl,params,doBidCallback,activity);
    }

    void cancelBid(){
        // The failure callback is empty, so a network failure during cancellation shows nothing to
        // the user.
        HttpCallback cancelBidCallback = new HttpCallback() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject data = obj.optJSONObject("data");
                    // getInt also accepts a numeric string, so the same "0" that submitBid parses
                    // works here too.
                    int status = data.getInt("status");
                    switch (status){
                        case 0:
                            T.showMessage(FindPassengerSourceActivity.this, "您已成功撤标");
                            SPUtils.put(FindPassengerSourceActivity.this,"isBid",false);
                            bidButton.setBackgroundColor(Color.parseColor("#e5766f"));
                            bidButton.setText("我要投标");
                            // Resetting the flag to 0 routes the next toBid tap back to submitBid.
                            detail.setIsToubiao(0);
                            break;
                        default:
                            T.showMessage(getBaseContext(),"请求数据失败");

                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        Map<String,String> params = new HashMap<>();
        params.put("userId", (String) SPUtils.get(this, PrefKeys.USER_ID, "-1") );
        params.put("keyuanId",keyuanId);
        HttpUtils.request(cancelBidUrl,params,cancelBidCallback,activity);
    }

    public void toBid(View view){
        // Until detail has loaded a tap does nothing. The flag changes only inside the async
        // callbacks, so the two checks never both fire on one tap; a flag other than 0 or 1 does
        // nothing.
        if(detail == null){
            return;
        }
        if(detail.getIsToubiao() == 0){
            submitBid();
        }
        if(detail.getIsToubiao() == 1){
            cancelBid();
        }

    }

    /**
     * 向后台请求客源详情
     */
    private void loadDetail(){
        // The dialog is dismissed in onFailure and after the try/catch in onSuccess, so both the
        // normal and the JSON-error paths close it.
        showProgressDialog();
        HttpCallback gaiatLoadDataCallback = new HttpCallback() {
            @Override
            public void onFailure(String error) {
                dismissProgressDialog();
                T.showMessage(getBaseContext(),"服务器连接失败");
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject data =obj.getJSONObject("data");
                    switch (Integer.parseInt(data.getString("status"))) {
                        case 0 :{
                            Gson gson = new Gson();
                            Type type = new TypeToken<PassengerSourceDetail>() {
                            }.getType();
                            // The record sits as a JSON string in a nested "data" field;
                            // fillDetail runs only when Gson yields an object.
                            detail =gson.fromJson(data.getString("data"),type);
                            if(detail != null){
                                fillDetail();
                            }
                            break;
                        }
                        default:
                            T.showMessage(getBaseContext(),"请求数据失败");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgressDialog();
            }
        };
        Map<String,String> map = new HashMap<>();
        map.put("keyuanId",keyuanId);
        map.put("userId",(String) SPUtils.get(this, PrefKeys.USER_ID, "-1") );
        HttpUtils.request(detailUrl,map,gaiatLoadDataCallback,activity);
    }

    /**
     * 将从服务器获取的信息赋值到控件上
     */
    private void fillDetail(){
        titleView.setText(detail.getTitle());
        releaseTimeView.setText(detail.getCreateTime());
        // String concatenation turns the value into text whatever its numeric type; passing an int
        // straight to setText would be read as a resource id.
        scanCountView.setText(""+detail.getVisitNum());
        // Only codes "7" and "8" get their own labels; "2", null and any other code all show the
        // same label.
        String type = detail.getHouseType();
        if("2".equals(type)){
            houseTypeView.setText( "写字楼");
        }else if("7".equals(type)){
            houseTypeView.setText( "产业园");
        }else if("8".equals(type)){
            houseTypeView.setText( "众创空间");
        }else {
            houseTypeView.setText("写字楼");
        }
        areaView.setText(detail.getAreaScale());
        priceView.setText(detail.getPriceScale());
        timeView.setText( detail.getTimeLen());
        // City and region are joined with no separator, and a null part shows up as the text
        // "null".
        addressView.setText(detail.getCityName()+detail.getRegionName());
        otherIntroView.setText( detail.getRemark());
        labelView.setText(""+detail.getToubiaoNum());
        // With wantStatus "0" the button is clickable and its label follows the flag, and a flag
        // other than 0 or 1 keeps the layout's text. "1" and "2" disable it with grey and
        // different labels. Any other value disables it and leaves text and colour unchanged.
        if("0".equals(detail.getWantStatus())){
            bidButton.setClickable(true);
            if(detail.getIsToubiao() == 1){
                bidButton.setText("我要撤标");
                bidButton.setBackgroundColor(Color.parseColor("#2d9bb2"));
            }else if(detail.getIsToubiao() == 0){
                bidButton.setText("我要投标");
                bidButton.setBackgroundColor(Color.parseColor("#e5766f"));
            }
        }else if("1".equals(detail.getWantStatus())){
            bidButton.setClickable(false);
            bidButton.setText("已结束");
            bidButton.setBackgroundColor(Color.parseColor("#c9caca"));
        }else if("2".equals(detail.getWantStatus())){
            bidButton.setClickable(false);
            bidButton.setText("已完成");
            bidButton.setBackgroundColor(Color.parseColor("#c9caca"));
        }else {
            bidButton.setClickable(false);
        }
    }
    /**
     * 绑定控件
     */
    private void bindViews(){
        // Looks up every view fillDetail writes to; it must run before any response is rendered.
        titleView = (TextView)findViewById(R.id.request_title);
        releaseTimeView = (TextView)findViewById(R.id.release_time_content);
        scanCountView = (TextView)findViewById(R.id.scan_count);
        houseTypeView = (TextView)findViewById(R.id.house_type);
        infoView = (TextView)findViewById(R.id.info);
        areaView = (TextView)findViewById(R.id.area);
        priceView = (TextView)findViewById(R.id.price);
        timeView = (TextView)findViewById(R.id.time);
        addressView = (TextView)findViewById(R.id.address);
        otherIntroView = (TextView)findViewById(R.id.other_introduce);
        labelView = (TextView)findViewById(R.id.label);
        labelOutLayout = (LinearLayout)findViewById(R.id.label_out);
        bidButton = (TextView)findViewById(R.id.bid);
    }
}
