/*
 * Shows a destination from intent extras on a Baidu map, with a marker and an info window, and
 * hands off driving directions to an installed map app. initView reads "latitude", "longitude" and
 * "houseName", centres the map, adds the marker and window, and starts a LocationClient whose
 * listener keeps currentLatitude and currentLongitude up to date. Tapping the route image or the
 * info window opens a chooser; each navigation option builds a URI from the current and
 * destination coordinates and starts the matching package only if it is installed, and otherwise
 * shows a toast. onDestroy unregisters and stops the location client after the map view has
 * followed the activity lifecycle.
 */
package com.alvatix.houseabacus.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.utils.AlertDialogUtils;

public class MapToShowPositionActivity extends HY_BaseEasyActivity{
    private BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(
            R.drawable.ditudingwei);
    private MapView mapView;
    private BaiduMap baiduMap;
    public LocationClient locationClient = null;
    /**
     * The inner-class listener writes straight into this activity's current-position fields.
     */
    public BDLocationListener locationListener = new LocationListener(); // 定位监听器
    private ImageView routePlanImage;
    /**
     * Kept as the raw extra strings and parsed wherever they are used; a missing extra makes
     * Double.parseDouble throw NullPointerException and non-numeric text makes it throw
     * NumberFormatException, already in initView.
     */
    private String destLatitude, destLongitude;
    /**
     * Both are 0.0 until the first location fix, so directions requested before then use 0,0 as
     * the starting point.
     */
    private double currentLatitude,currentLongitude;
    private MarkerOptions markerOptions;
    private Marker marker;
    private TextView titleView;
    private Intent navIntent;
    /**
     * Starts true because initView shows the info window right away; the marker click listener
     * flips it.
     */
    boolean infoWindowShown = true;
    {
        activity = this;
        HY_R_layout_id = R.layout.activity_map_to_show_position;
    }

    @Override
    public void HY_initLayoutParams() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Assumes initView ran, since locationClient and mapView are only set there; stopping the
        // client ends the periodic updates.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView needs the activity's pause and resume forwarded to it.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    protected void initView() {
        Intent intent = getIntent();
        destLatitude = intent.getStringExtra("latitude");
        destLongitude = intent.getStringExtra("longitude");
        String houseName = intent.getStringExtra("houseName");
        titleView = (TextView)findViewById(R.id.tv_title);
        mapView = (MapView) findViewById(R.id.my_mapview);
        mapView.showZoomControls(false);
        if (houseName!=null){
            titleView.setText(houseName);
        }

        routePlanImage = (ImageView)findViewById(R.id.route_plan_img);
        routePlanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMapChooser();
            }
        });
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // The listener is registered before start so the first fix is delivered to it.
        locationClient = new LocationClient(activity);
        locationClient.registerLocationListener(locationListener);
        configureLocationClient(); // 配置定位SDK参数
        locationClient.start(); // 开启定位

        // The map opens centred on the destination at zoom level 14.
        LatLng destination = new LatLng(Double.parseDouble(destLatitude),Double.parseDouble(destLongitude));
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(destination).zoom(14.0f).build());
        baiduMap.setMapStatus(update);

        markerOptions = new MarkerOptions().position(destination).icon(markerIcon).zIndex(14);
        // The stored marker is not used by the click listener, which receives the clicked marker
        // as its parameter.
        marker = (Marker)(baiduMap.addOverlay(markerOptions));

        // Tapping the window view opens the same chooser as the route image.
        View view = LayoutInflater.from(this).inflate(R.layout.infowindow_layout, null);
        view.setBackgroundResource(R.drawable.infowindow_bg);
        TextView textView = (TextView) view.findViewById(R.id.infowindow_text);
        textView.setTextSize(20);
        textView.setText(houseName);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapChooser();
            }
        });
        LatLng location = new LatLng(Double.parseDouble(destLatitude),Double.parseDouble(destLongitude));
        // The last argument is the window's vertical offset from the point, which lifts it above
        // the marker.
        final InfoWindow infoWindow = new InfoWindow(view, location, -60);
        baiduMap.showInfoWindow(infoWindow);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Each marker tap toggles the window; returning true marks the click as handled.
                if(infoWindowShown){
                    baiduMap.hideInfoWindow();
                    infoWindowShown = false;
                }else if(!infoWindowShown){
                    baiduMap.showInfoWindow(infoWindow);
                    infoWindowShown = true;
                }
                return true;
            }
        });
    }

    /**
     * 展示地图供选择
     */
    private void showMapChooser(){
        // Three buttons: one per navigation app, plus a plain dismiss.
        AlertDialogUtils.Builder builder = new AlertDialogUtils.Builder(this);
        builder.setTitle("选择地图");
        builder.setPositiveButton("百度地图",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                openBaiduMap();
                dialogInterface.dismiss();
            }
        } );
        builder.setNeutralButton("高德地图", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                openAmap();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    // 通过包管理器判断应用是否已安装
    private boolean isAppInstalled(String packageName){
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // becomes false here.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开高德地图
     */
    private void openAmap(){
        //slat 当前位置的纬度；slon 当前位置的经度； sname 起点名称
        //dlat 终点纬度坐标
        //dlon 终点经度坐标
        //dname 终点名称
        //坐标减去固定偏移，由百度坐标粗略换算
        String uriString = "androidamap://route?sourceApplication="+"房算盘"+"&slat="+(currentLatitude-0.006)+"&slon="+(currentLongitude-0.0065)+"&sname=我的位置"+"&dlat="+(Double.parseDouble(destLatitude)-0.006)+"&dlon="+(Double.parseDouble(destLongitude)-0.0065)+"&dname="+"终点"+"&dev=0&t=2";

        // The same offsets are applied to origin and destination; a destination latitude of "39.9"
        // becomes 39.894, and an origin still at 0.0 becomes -0.006. The destination name is fixed
        // text; houseName is not used.
        Intent intent = new Intent("android.intent.action.VIEW",android.net.Uri.parse(uriString));

        intent.setPackage("com.autonavi.minimap");

        // Checking before startActivity matters because the intent is limited to one package and
        // would fail to resolve if it is missing.
        if(isAppInstalled("com.autonavi.minimap")){
            startActivity(intent);
        }else{
            Toast.makeText(activity, "高德地图尚未安装", Toast.LENGTH_SHORT).show();
        }

    }

    private void openBaiduMap(){
        navIntent = new Intent();
        // The coordinates go in unconverted, as the bd09ll values the client returns, and the
        // destination is the raw extra text.
        String navUrl = "baidumap://map/direction?origin=latlng:"+currentLatitude+","+currentLongitude+"|name:"+"我的当前位置" +
                "&destination=" + destLatitude + "," + destLongitude + "&mode=driving";
        navIntent.setData(Uri.parse(navUrl));
        navIntent.setPackage("com.baidu.BaiduMap");
        if(isAppInstalled("com.baidu.BaiduMap")){
            startActivity(navIntent);
        }else {
            Toast.makeText(activity, "百度地图尚未安装", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 配置定位SDK参数
     */
    private void configureLocationClient() {
        LocationClientOption option = new LocationClientOption();

        // 高精度定位模式
        option.setLocationMode(LocationClientOption. LocationMode.Hight_Accuracy);

        option.setCoorType("bd09ll");//设置返回值的坐标类型：百度经纬度坐标

        // Updates keep arriving every 1000 ms, so the current position stays fresh until onDestroy
        // stops the client.
        option.setScanSpan(1000);

        //设置发起定位请求的间隔，单位ms

        option.setIsNeedAddress(true);

        //设置需要地址信息

        option.setOpenGps(true);

        //设置使用gps

        option.setLocationNotify(true);

        //设置当gps有效时按照1S1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true);

        //设置需要位置语义化结果

        option.setIsNeedLocationPoiList(true);

        //设置需要POI结果

        option.setIgnoreKillProcess(false);

        //设置是否在stop的时候杀死定位进程

        option.SetIgnoreCacheException(false);

        option.setEnableSimulateGps(false);

        //设置是否需要过滤GPS仿真结果

        locationClient.setLocOption(option); // 设置定位参数
    }

    /**
     * 实现定位监听
     * */
    public class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored; each non-null fix overwrites both fields, which are read only
            // when a navigation URI is built.
            if (location != null) {

                currentLatitude = location.getLatitude(); // 获取纬度信息
                currentLongitude = location.getLongitude(); // 获取经度信息

            }
        }
    }
}
