/*
 * Shows one reserved house and its appointment: HY_init reads the house id from the launching
 * Intent, binds the widgets, sets up the map and click listeners, then asks the presenter (built
 * with this activity as its view) for the data. The IMyAppointmentView callbacks fill the screen:
 * showBanner starts the image gallery and keeps the image array, showList fills the detail list,
 * showArea writes house, transport, nearby and description text and then places the map marker,
 * and showAppointmentInfo writes the date, time and remark. Tapping a banner image opens the image
 * viewer at that index, and tapping the marker opens MapHouseActivity and closes this screen.
 * onDestroy releases the marker icon and the map view.
 */
package com.alvatix.houseabacus.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.View.IMyAppointmentView;
import com.alvatix.houseabacus.adapter.LiftAdapter;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.AppointmentInfo;
import com.alvatix.houseabacus.bean.Area;
import com.alvatix.houseabacus.bean.DetailInfo;
import com.alvatix.houseabacus.bean.HouseInfo;
import com.alvatix.houseabacus.common.MyListView1;
import com.alvatix.houseabacus.common.MyPagerGalleryView;
import com.alvatix.houseabacus.home.house.MapHouseActivity;
import com.alvatix.houseabacus.photoImage.ViewPagerActivity;
import com.alvatix.houseabacus.presenter.impl.MyAppointmentPresenter;
import com.alvatix.houseabacus.utils.T;
import com.alvatix.houseabacus.utils.Tools;

import java.util.List;

/**
 * 我的预约页面
 *
 */
public class MyAppointmentActivity extends HY_BaseEasyActivity implements IMyAppointmentView {

    /**
     * House id taken from the "reserva_house_id" extra and passed unchanged to the presenter; it
     * is null if the extra is absent.
     */
    private String id;
    /**
     * Banner image array kept by showBanner; the banner click listener reads it, so a tap only has
     * images to pass once showBanner has run.
     */
    private String[] img;


    private LinearLayout back;
    private TextView title;
    private TextView price;
    private TextView address;
    private TextView houseArea;
    private LinearLayout.LayoutParams params;
    private TextView date;
    private TextView time;
    private TextView remark;
    private LinearLayout rootLayout;
    private MyListView1 listview;
    private MyPagerGalleryView gallery;
    private LinearLayout ovalLayout1;
    private TextureMapView mapView;
    private BaiduMap mBaiduMap;
    private BitmapDescriptor mIconMaker;
    /**
     * Coordinates kept as strings from showArea and parsed to doubles in addInfosOverlay.
     */
    private String latitude;
    private String longitude;
    private TextView mapAddress;
    private TextView translate_bus;
    private TextView translate_subway;
    private TextView translate_train;
    private TextView bank_count;
    private TextView shop_count;
    private TextView food_count;
    private TextView bigshop_count;
    private TextView description;
    private LinearLayout call;


    /**
     * Created when the field is initialised, with this activity as the view it reports back to.
     */
    MyAppointmentPresenter myAppointmentPresenter = new MyAppointmentPresenter(this);

    /**
     * Sets the fields the base activity reads: the activity reference and the layout resource to
     * inflate.
     */
    public MyAppointmentActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_my_appointment;
    }

    @Override
    public void HY_initWidgetAction() {

    }

    @Override
    public void HY_initLayoutParams() {

    }

    @Override
    protected void HY_init() {

        id = getIntent().getStringExtra("reserva_house_id");

        //初始化控件
        back = (LinearLayout) findViewById(R.id.back);
        rootLayout = (LinearLayout) findViewById(R.id.qweqweqweqwe);
        gallery = (MyPagerGalleryView) findViewById(R.id.adgallery);
        ovalLayout1 = (LinearLayout) findViewById(R.id.ovalLayout1);
        title = (TextView) findViewById(R.id.title);
        price = (TextView) findViewById(R.id.price);
        address = (TextView) findViewById(R.id.address);
        houseArea = (TextView) findViewById(R.id.area);
        date = (TextView) findViewById(R.id.date);
        time = (TextView) findViewById(R.id.time);
        remark = (TextView) findViewById(R.id.remark);
        listview = (MyListView1) findViewById(R.id.appointment_detail_list);

        //地图控件初始化
        mapView = (TextureMapView) findViewById(R.id.mapView);
        // The map starts at zoom 14 with normal tiles; addInfosOverlay later only recentres it, so
        // that zoom level is kept.
        mBaiduMap = mapView.getMap();
        mapView.showZoomControls(false);//隐藏缩放控件
        //缩放地图到合适级别
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapAddress = (TextView) findViewById(R.id.tv_title9);
        translate_bus = (TextView) findViewById(R.id.translate_bus);
        translate_subway = (TextView) findViewById(R.id.translate_subway);
        translate_train = (TextView) findViewById(R.id.translate_train);
        bank_count = (TextView) findViewById(R.id.bank_count);
        shop_count = (TextView) findViewById(R.id.shop_count);
        food_count = (TextView) findViewById(R.id.food_count);
        bigshop_count = (TextView) findViewById(R.id.bigshop_count);
        description = (TextView) findViewById(R.id.tv_title13);

        call = (LinearLayout) findViewById(R.id.ll_call);

        // Must come after all findViewById calls, because the listeners are attached to back,
        // gallery and call, which would still be null before this point.
        initEvent();

        //进入页面发出请求,获取服务器数据
        myAppointmentPresenter.getMyAppointmentData(id);
    }

    /**
     * 设置事件监听
     */
    private void initEvent() {

        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * banner点击事件
         */
        gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {


            @Override
            public void onItemClick(int curIndex) {
                Intent intent = new Intent(MyAppointmentActivity.this, ViewPagerActivity.class);
                // The index of the tapped image is passed as "tag", so the viewer opens on that
                // image rather than the first.
                intent.putExtra("tag", curIndex);
                // The array is converted to a single string with Tools.converToString before it
                // goes into the Intent.
                intent.putExtra("imgs", Tools.converToString(img));
                startActivity(intent);
                // Passing 0 for both animations switches off the activity transition.
                overridePendingTransition(0, 0);
            }
        });

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.callPhone(activity, "4000000000");
            }
        });
    }


    /**
     * 显示Thost
     *
     * @param message
     */
    @Override
    public void showTost(String message) {
        T.showMessage(this, message);
    }

    /**
     * 显示 ProgressDialog
     */
    @Override
    public void showProgress() {
        showProgressDialog();
    }


    /**
     * ProgressDialog消失
     */
    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * 显示banner条
     */
    @Override
    public void showBanner(String[] img) {

        // The banner is sized from the display width with a 2:1 ratio; for example, a width of
        // 1080 gives a height of 1080 / 2 = 540. The integer division drops any remainder.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = width / 2;
        //设置banner条长宽
        params = new LinearLayout.LayoutParams(width, height);

        gallery.setLayoutParams(params);
        //初始化全局对象gallery,启动自动播放
        gallery.start(getApplicationContext(), null, img, 3000, ovalLayout1, R.drawable.dot_focused, R.drawable.dot_normal);
        //获取banner条图片
        this.img = img;

    }

    /**
     * 获取我的预约的详情列表
     *
     * @param
     */
    @Override
    public void showList(List<DetailInfo> detailInfos) {

        // Each call builds a new adapter, so the list shows only the entries from the latest call.
        LiftAdapter adapter = new LiftAdapter(MyAppointmentActivity.this, detailInfos);
        //将adapter加到listview中
        listview.setAdapter(adapter);
    }

    /**
     * 获取我的预约户型的信息
     *
     * @param
     */
    @Override
    public void showArea(Area area, List<HouseInfo> houseInfos) {

                title.setText(area.getTitle());//设置房子标题
                price.setText(area.getPrice());//设置价格
                address.setText(area.getAddress());//获取房子地址
                // Only the first HouseInfo supplies the area, so the list must hold at least one
                // entry; List.get(0) throws IndexOutOfBoundsException on an empty list.
                houseArea.setText(houseInfos.get(0).getArea());//获取房子面积
                mapAddress.setText(area.getAddress());

                //交通信息设置
                translate_bus.setText(area.getBus());
                // Every transport and nearby field follows the same rule: a null or empty value is
                // shown as an empty string, and any other value is shown as given.
                if (area.getBus() != null && !"".equals(area.getBus())) {
                    translate_bus.setText(area.getBus());
                } else {
                    translate_bus.setText("");
                }
                if (area.getSubway() != null && !"".equals(area.getSubway())) {
                    translate_subway.setText(area.getSubway());
                } else {
                    translate_subway.setText("");
                }
                if (area.getHub() != null && !"".equals(area.getHub())) {
                    translate_train.setText(area.getHub());
                } else {
                    translate_train.setText("");
                }

                //周边信息设置
                if (area.getBank() != null && !"".equals(area.getBank())) {
                    bank_count.setText(area.getBank());
                } else {
                    bank_count.setText("");
                }
                if (area.getConvenience() != null && !"".equals(area.getConvenience())) {
                    shop_count.setText(area.getConvenience());
                } else {
                    shop_count.setText("");
                }
                if (area.getCatering() != null && !"".equals(area.getCatering())) {
                    food_count.setText(area.getCatering());
                } else {
                    food_count.setText("");
                }
                if (area.getSupermarket() != null && !"".equals(area.getSupermarket())) {
                    bigshop_count.setText(area.getSupermarket());
                } else {
                    bigshop_count.setText("");
                }

                //描述信息设置
                if (area.getFeature() != null && !"".equals(area.getFeature())) {
                    description.setText(area.getFeature());
                } else {
                    // Unlike the other fields, an empty or missing feature text is shown as "暂无"
                    // rather than left blank.
                    description.setText("暂无");
                }

                //根据地址在地图中显示位置
                latitude = area.getLatitude();
                longitude = area.getLongitude();

                // Must run after latitude and longitude are assigned above, because
                // addInfosOverlay parses those fields.
                addInfosOverlay();

    }

    @Override
    public void showAppointmentInfo(AppointmentInfo appointmentInfo) {
        // Date, time and remark are copied as given, with no empty-value fallback.
        date.setText(appointmentInfo.getDate());
        time.setText(appointmentInfo.getTime());
        remark.setText(appointmentInfo.getRemark());

    }

    /**
     * 在地图中显示位置
     */
    public void addInfosOverlay() {
        // Clearing first removes any earlier marker, so repeated calls leave just one. Both
        // coordinate strings must parse as doubles: Double.parseDouble throws NullPointerException
        // for null and NumberFormatException for non-numeric text.
        mBaiduMap.clear();
        // 构建Marker图标
        mIconMaker = BitmapDescriptorFactory
                .fromResource(R.drawable.ditudingwei);
        // 定义Maker坐标点
        LatLng point = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(mIconMaker)
                .zIndex(5);
        // 在地图上添加Marker，并显示
        Marker marker1 = (Marker) mBaiduMap.addOverlay(option);
        // Moves the map centre onto the marker while keeping the current zoom level.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
        mBaiduMap.setMapStatus(msu);

        //在地图上添加marker点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            /**
             * maker 的点击事件
             */
            @Override
            public boolean onMarkerClick(Marker marker) {
                //如果点击的时候,则进入到我们自己的类中
                Intent intent = new Intent(getBaseContext(), MapHouseActivity.class);
                startActivity(intent);
                // Closing this screen after starting MapHouseActivity means going back from there
                // does not return here.
                finish();
                // Returning true marks the marker click as handled.
                return true;
            }
        });
    }

    //销毁百度地图
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The icon exists only once addInfosOverlay has run, so it may still be null here.
        if (mIconMaker != null)
            mIconMaker.recycle();

        // mapView is null if HY_init never bound it, so the map is only destroyed when it was
        // created.
        if (mapView != null)
            mapView.onDestroy();
    }
}
