/*
 * Shows a location from the launching intent on a Baidu map and lets the user browse places nearby
 * by category. initView reads the coordinates and title from the intent, centres the map, adds the
 * location marker and moves the results panel off screen. Tapping a category clears the map and
 * sets searchType. It then runs either a 1000 m keyword search or a server hub request, and each
 * result becomes a list row with its distance and a map marker. Tapping a marker or row shows the
 * place name in an info window, and the close button slides the panel away and restores the
 * overview zoom.
 */
package com.alvatix.houseabacus.home.house;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.http.HttpCallback;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.HubInfo;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.config.PrefKeys;
import com.alvatix.houseabacus.utils.HttpUtils;
import com.alvatix.houseabacus.utils.SPUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼盘信息
 */
public class MapHouseDetails extends HY_BaseEasyActivity {
    {
        // Instance initializer; it runs before any constructor body, so activity and HY_R_layout_id are
        // already set when the activity is created.
        activity = this;
        HY_R_layout_id = R.layout.activity_house_map_info;
    }

    @Override
    public void HY_initLayoutParams() {
        // All screen setup, including parsing the coordinates, happens in initView. A missing or
        // non-numeric latitude or longtitude extra therefore fails here with an exception from
        // Double.parseDouble.
        initView();
    }

    @Override
    public void HY_initWidgetAction() {
    }

    @Override
    protected void HY_init() {
        initData();
    }

    public void initData() {

    }

    public void refreshData() {

    }

    public void addHouseMarker(){
        // Parses the intent's coordinate strings on every call. The marker is re-added after each
        // category tap because baiduMap.clear() removes all overlays, including this one.
        MarkerOptions markerOption = new MarkerOptions().position(new LatLng(Double.parseDouble(latitude),
                Double.parseDouble(longitude))).icon(BitmapDescriptorFactory.fromResource(R.drawable.site_in));
        baiduMap.addOverlay(markerOption);
    }

    public void addCategoryMarker(LatLng latLng,int type){
        // Icons are rebuilt for every marker, and their order in markerIcons is the type index
        // used throughout: 0 bus, 1 restaurant, 2 superMarket, 3 bank, 4 dimeStore, 5 hub, 6
        // grogshop, 7 subway. These match the searchType values set in categoryClickListener.
        BitmapDescriptor bus = BitmapDescriptorFactory.fromResource(R.drawable.tag_bus);
        BitmapDescriptor restaurant = BitmapDescriptorFactory.fromResource(R.drawable.tag_restaurant);
        BitmapDescriptor superMarket = BitmapDescriptorFactory.fromResource(R.drawable.tag_s_marke);
        BitmapDescriptor bank = BitmapDescriptorFactory.fromResource(R.drawable.tag_bank);
        BitmapDescriptor dimeStore = BitmapDescriptorFactory.fromResource(R.drawable.tag_dime_store);
        BitmapDescriptor hub = BitmapDescriptorFactory.fromResource(R.drawable.tag_hub);
        BitmapDescriptor grogshop = BitmapDescriptorFactory.fromResource(R.drawable.tag_grogshop);
        BitmapDescriptor subway = BitmapDescriptorFactory.fromResource(R.drawable.tag_subway);
        // Clearing first keeps the list at exactly eight entries so indexes stay aligned; a type
        // outside 0–7 throws IndexOutOfBoundsException at get.
        markerIcons.clear();
        markerIcons.add(bus); markerIcons.add(restaurant); markerIcons.add(superMarket); markerIcons.add(bank);
        markerIcons.add(dimeStore); markerIcons.add(hub); markerIcons.add(grogshop); markerIcons.add(subway);
        MarkerOptions markerOption = new MarkerOptions().position(latLng).icon(markerIcons.get(type));
        // Both listeners are set again for every marker added, and each call replaces the previous
        // one. Only one marker handler is active, and it reads searchType at tap time rather than
        // the type of this marker.
        baiduMap.setOnMapClickListener(mapClickListener);
        baiduMap.addOverlay(markerOption);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers carry no data here, so the tapped place is found by exact double
                // comparison of its position with each stored result. The location marker matches
                // nothing and opens no window.
                switch (searchType){
                    // 枢纽和地铁的标记都来自 hubs
                    case 5:
                    case 7:
                        // Hub and subway markers come from loadHubs, so their names are looked up
                        // in hubs rather than poiInfos.
                        if(hubs != null && hubs.size() > 0){
                            for(int i = 0; i < hubs.size(); i++){
                                if(marker.getPosition().latitude == hubs.get(i).getLatitude() && marker.getPosition().longitude == hubs.get(i).getLongitude()){
                                    View view = View.inflate(getApplicationContext(), R.layout.popup_background, null);
                                    popupText = (TextView) view.findViewById(R.id.text);
                                    popupText.setTextColor(Color.parseColor("#0f0f0f"));
                                    popupText.setText(hubs.get(i).getName());
                                    // Vertical offset -100 places the window relative to the
                                    // marker point; the POI branch below uses -70.
                                    InfoWindow mInfoWindow = new InfoWindow(view, new LatLng(hubs.get(i).getLatitude(),
                                            hubs.get(i).getLongitude()), -100);
                                    // TextUtils.isEmpty is true for null or empty names, so such
                                    // places get no window.
                                    if(!TextUtils.isEmpty(hubs.get(i).getName())){
                                        baiduMap.showInfoWindow(mInfoWindow);
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        if(poiInfos != null && poiInfos.size() > 0){
                            for(int i = 0; i < poiInfos.size(); i++){
                                if(marker.getPosition().latitude == poiInfos.get(i).location.latitude &&
                                        marker.getPosition().longitude == poiInfos.get(i).location.longitude){
                                    View view = View.inflate(getApplicationContext(), R.layout.popup_background, null);
                                    popupText = (TextView) view.findViewById(R.id.text);
                                    popupText.setTextColor(Color.parseColor("#0f0f0f"));
                                    popupText.setText(poiInfos.get(i).name);
                                    InfoWindow mInfoWindow = new InfoWindow(view, new LatLng(poiInfos.get(i).location.latitude,
                                            poiInfos.get(i).location.longitude),-70);
                                    if(!TextUtils.isEmpty(poiInfos.get(i).name)){
                                        baiduMap.showInfoWindow(mInfoWindow);
                                    }
                                }
                            }
                        }
                        break;
                }
                // Returning true marks the marker tap as handled by this listener.
                return true;
            }
        });
    }

    BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {

        @Override
        public void onMapClick(LatLng point) {
            // Tapping empty map closes any open name window; onMapPoiClick returns false, leaving
            // base-map POI taps unhandled here.
            baiduMap.hideInfoWindow();
        }

        @Override
        public boolean onMapPoiClick(MapPoi poi) {
            return false;
        }

    };

    public void centerMap(){
        // center is the origin of every nearby search and every distance label, so it must be set
        // before any category is used; initView calls this.
        center = new LatLng(Double.parseDouble(latitude),
                Double.parseDouble(longitude));
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(center)
                        .zoom(13).build());
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // The previous result list is emptied and replaced by this response's list. If
            // getAllPoi gives null or an empty list, nothing below runs and the count and rows
            // stay as they were.
            if(poiInfos != null){
                poiInfos.clear();
                poiInfos = result.getAllPoi();
            }else{
                poiInfos = result.getAllPoi();
            }
            if(poiInfos != null && poiInfos.size() > 0){
                // Each POI gets a row from item_view_circum showing its name, address and
                // straight-line distance from center. It also gets a click binding and a map
                // marker with the current searchType icon.
                showCount(poiInfos.size());
                for(int i = 0; i < poiInfos.size(); i++){
                    View view = View.inflate(MapHouseDetails.this, R.layout.item_view_circum, null);
                    stationText = (TextView) view.findViewById(R.id.tv_station);
                    distanceText = (TextView) view.findViewById(R.id.tv_distance);
                    busWayText = (TextView) view.findViewById(R.id.tv_bus_way);
                    stationText.setText(poiInfos.get(i).name);
                    busWayText.setText(poiInfos.get(i).address);
                    // DistanceUtil returns metres; Math.round turns 356.6 into 357, shown as
                    // "357m".
                    double distance = DistanceUtil.getDistance(center, poiInfos.get(i).location);
                    StringBuilder builder = new StringBuilder();
                    builder.append(Math.round(distance)).append("m");
                    distanceText.setText(builder);
                    bindItemClick(view, poiInfos.get(i).name, poiInfos.get(i).location);
                    listLayout.addView(view);
                    addCategoryMarker(poiInfos.get(i).location, searchType);
                }
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            if (poiDetailResult.error == SearchResult.ERRORNO.NO_ERROR) {
                poiDetailResult.getAddress();
            }
        }
    };

    /**
     * Builds the POI count label from searchType, e.g. type 1 with 12 results gives "餐厅共12家". Any
     * value outside 0–7 leaves the builder empty and blanks countText.
     */
    public void showCount(int length){
        StringBuilder builder = new StringBuilder();
        switch (searchType){
            case 0: builder.append("公交共").append(length).append("个站点");
                break;
            case 1: builder.append("餐厅共").append(length).append("家");
                break;
            case 2: builder.append("超市共").append(length).append("家");
                break;
            case 3: builder.append("银行共").append(length).append("家");
                break;
            case 4: builder.append("便利店共").append(length).append("家");
                break;
            case 5: builder.append("公交共").append(length).append("个站点");
                break;
            case 6: builder.append("酒店共").append(length).append("家");
                break;
            case 7: builder.append("地铁共").append(length).append("个站点");
                break;
        }
        countText.setText(builder);
    }

    /**
     * name and position are captured per row, so each row later centres on its own place.
     */
    public void bindItemClick(View view, final String name, final LatLng position){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap zooms to 19 on the place and shows its name; unlike marker taps, there
                // is no empty-name check before showing.
                MapStatus mapStatus = new MapStatus.Builder().target(position).zoom(19).build();
                View view = View.inflate(getApplicationContext(), R.layout.popup_background, null);
                popupText = (TextView) view.findViewById(R.id.text);
                popupText.setTextColor(Color.parseColor("#0f0f0f"));
                popupText.setText(name);
                InfoWindow mInfoWindow = new InfoWindow(view, position,-100);
                baiduMap.showInfoWindow(mInfoWindow);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
                baiduMap.setMapStatus(mapStatusUpdate);
            }
        });
    }

    private PoiSearch poiSearch;
    /**
     * Category index 0–7 of the active view, read by addCategoryMarker, showCount, the marker-tap
     * lookup and loadHubs. It must be set before a search or request starts.
     */
    private int searchType;
    /**
     * Position of the intent's location, set by centerMap.
     */
    private LatLng center;
    MapView mapView;
    BaiduMap baiduMap;
    RelativeLayout titleLayout;
    RelativeLayout backLayout;
    TextView titleText;
    LinearLayout chooseWayLayout;
    LinearLayout circumLayout;
    RelativeLayout closeLayout;
    LinearLayout listLayout;
    TextView countText;

    /**
     * These are reassigned for every inflated row or popup, so each holds only the most recent
     * one.
     */
    TextView stationText;
    TextView distanceText;
    TextView busWayText;
    TextView popupText;

    RelativeLayout busLayout;
    RelativeLayout subwayLayout;
    RelativeLayout bankLayout;
    RelativeLayout supermarketLayout;
    RelativeLayout restaurantLayout;
    RelativeLayout dimeStoreLayout;
    RelativeLayout grogshopLayout;
    RelativeLayout hubLayout;
    ArrayList<HubInfo> hubInfos = new ArrayList<>();
    List<LinearLayout> categoryLayouts = new ArrayList();
    List<BitmapDescriptor> markerIcons = new ArrayList<>();
    List<Map> mapList = new ArrayList<>();
    /**
     * Latest nearby-search results, replaced on each response; marker taps for types other than 5
     * and 7 search this list.
     */
    private List<PoiInfo> poiInfos;
    /**
     * Raw intent strings, parsed on each use by centerMap and addHouseMarker.
     */
    private String latitude = null;
    private String longitude = null;
    /**
     * Latest list parsed by loadHubs, searched by hub and subway marker taps.
     */
    private List<HubInfo> hubs;

    /**
     * Each lifecycle callback is forwarded to the MapView so the map pauses, resumes and is
     * destroyed with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    protected void initView() {
        Intent intent = getIntent();
        latitude = intent.getStringExtra("latitude");
        // The longitude extra key is spelled "longtitude". Callers must use exactly this key, or
        // longitude stays null and centerMap's parse throws.
        longitude = intent.getStringExtra("longtitude");
        // 获取地图控件引用
        mapView = (MapView) findViewById(R.id.bmapView);
        /**
         * 隐藏缩放控件
         * */
        mapView.showZoomControls(false);
        /**
         * 百度地图的操作
         * */
        baiduMap = mapView.getMap();
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(intent.getStringExtra("house_name"));
        circumLayout = (LinearLayout) findViewById(R.id.ll_circum);
        closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
        countText = (TextView) findViewById(R.id.tv_count_number);
        listLayout = (LinearLayout) findViewById(R.id.ll_list);
        chooseWayLayout = (LinearLayout) findViewById(R.id.view_choose_way);
        busLayout = (RelativeLayout) findViewById(R.id.rl_bus);
        restaurantLayout = (RelativeLayout) findViewById(R.id.rl_restaurant);
        subwayLayout = (RelativeLayout) findViewById(R.id.rl_subway);
        hubLayout = (RelativeLayout) findViewById(R.id.rl_hub);
        bankLayout = (RelativeLayout) findViewById(R.id.rl_bank);
        dimeStoreLayout = (RelativeLayout) findViewById(R.id.rl_dime_store);
        grogshopLayout = (RelativeLayout) findViewById(R.id.rl_grogshop);
        supermarketLayout = (RelativeLayout) findViewById(R.id.rl_s_market);
        busLayout.setOnClickListener(categoryClickListener);
        restaurantLayout.setOnClickListener(categoryClickListener);
        subwayLayout.setOnClickListener(categoryClickListener);
        hubLayout.setOnClickListener(categoryClickListener);
        bankLayout.setOnClickListener(categoryClickListener);
        dimeStoreLayout.setOnClickListener(categoryClickListener);
        grogshopLayout.setOnClickListener(categoryClickListener);
        supermarketLayout.setOnClickListener(categoryClickListener);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(backCloseListener);
        closeLayout.setOnClickListener(backCloseListener);
        // Needs latitude and longitude from above, and must set center before any search or
        // distance calculation.
        centerMap();
        // One PoiSearch serves all keyword categories, and its single listener handles every
        // response, using searchType to pick the label and icon.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
        // A zero-duration animation moves the results panel 1000 px down, out of view, until a
        // category is chosen.
        ObjectAnimator animator = ObjectAnimator.ofFloat(circumLayout, View.TRANSLATION_Y, 1000);
        animator.setDuration(0);
        animator.start();
        addHouseMarker();
    }

    /**
     * Requests hubs for the hub view (type 0) or subway view (type 1), filtered by the stored city
     * id. "3501" is passed as the SPUtils default.
     */
    void loadHubs(final int type){
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<HubInfo>>() {
                    }.getType();
                    // Expects a JSON object whose "hub" field holds the HubInfo array; getString
                    // returns it as text. If the field is missing, JSONException is thrown and the
                    // catch only logs it, so no count or rows appear.
                    hubs = gson.fromJson(jsonObject.getString("hub"), listType);
                    StringBuilder builder = new StringBuilder();
                    // The label follows the type argument, not searchType; any other type leaves
                    // it blank.
                    if (type == 0) {
                        builder.append("枢纽共").append(hubs.size()).append("个站点");
                    } else if (type == 1) {
                        builder.append("地铁共").append(hubs.size()).append("个站点");
                    }
                    countText.setText(builder);
                    for (int i = 0; i < hubs.size(); i++) {
                        LatLng position = new LatLng(hubs.get(i).getLatitude(), hubs.get(i).getLongitude());
                        // The icon uses searchType as it stands when the response arrives, so a
                        // category change during the request changes the icon.
                        addCategoryMarker(position, searchType);
                        View view = View.inflate(MapHouseDetails.this, R.layout.item_view_circum, null);
                        stationText = (TextView) view.findViewById(R.id.tv_station);
                        distanceText = (TextView) view.findViewById(R.id.tv_distance);
                        double distance = DistanceUtil.getDistance(center, position);
                        StringBuilder distanceBuilder = new StringBuilder();
                        distanceBuilder.append(Math.round(distance)).append("m");
                        distanceText.setText(distanceBuilder);
                        String name = hubs.get(i).getName();
                        stationText.setText(name);
                        // String.valueOf followed by parseDouble round-trips each coordinate
                        // exactly, so the row's position equals its marker's.
                        bindItemClick(view, name, new LatLng(Double.parseDouble(String.valueOf
                                (hubs.get(i).getLatitude())), Double.parseDouble(String.valueOf(hubs.get(i)
                                .getLongitude()))));
                        listLayout.addView(view);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String json) {

            }
        };
        Map map = new HashMap();
        map.put("cityId", (String)SPUtils.get(this, PrefKeys.CITY_ID, "3501"));
        map.put("type", String.valueOf(type));
        // The response is handled asynchronously in the callback above. Rows are appended to
        // listLayout, which is emptied only by the close button.
        HttpUtils.request(ApiConfig.BASE_URL + "/api/area/hubListByType", map, callback, this);
    }

    public void clearCategoryHighlight(){
        for(int i = 0; i < categoryLayouts.size(); i++){
            // A fully transparent background removes any highlight from each layout in
            // categoryLayouts.
            categoryLayouts.get(i).setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearCategoryHighlight();
            // Removes every overlay and any open info window, including the location marker, which
            // addHouseMarker below puts back.
            baiduMap.clear();
            switch (v.getId()){
                case R.id.rl_bus:
                    // searchType is set before the search starts because the asynchronous result
                    // handler reads it.
                    searchType = 0;
                    // Keyword search around center within a 1000 m radius; the hub and subway
                    // cases use loadHubs instead.
                    poiSearch.searchNearby((new PoiNearbySearchOption()).keyword("公交").location(center)
                            .radius(1000));
                    break;
                case R.id.rl_restaurant:
                    searchType = 1;
                    poiSearch.searchNearby((new PoiNearbySearchOption()).keyword("餐厅").location(center)
                            .radius(1000));
                    break;
                case R.id.rl_s_market:
                    searchType = 2;
                    poiSearch.searchNearby((new PoiNearbySearchOption()).keyword("超市").location(center)
                            .radius(1000));
                    break;
                case R.id.rl_bank:
                    searchType = 3;
                    poiSearch.searchNearby((new PoiNearbySearchOption()).keyword("银行").location(center)
                            .radius(1000));
                    break;
                case R.id.rl_dime_store:
                    searchType = 4;
                    poiSearch.searchNearby((new PoiNearbySearchOption()).keyword("便利店").location(center)
                            .radius(1000));
                    break;
                case R.id.rl_hub:
                    searchType = 5;
                    loadHubs(0);
                    break;
                case R.id.rl_grogshop:
                    searchType = 6;
                    poiSearch.searchNearby((new PoiNearbySearchOption()).keyword("酒店").location(center)
                            .radius(1000));
                    break;
                case R.id.rl_subway:
                    searchType = 7;
                    loadHubs(1);
                    break;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pixel margins of 150 at the top and 900 at the bottom leave room for the results
            // panel sliding in below the map.
            params.setMargins(0, 150, 0, 900);
            mapView.setLayoutParams(params);
            addHouseMarker();
            chooseWayLayout.setVisibility(View.GONE);
            // Zoom 17 without a target keeps the current map centre.
            MapStatus mapStatus = new MapStatus.Builder().zoom(17).build();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
            // Slides the panel from its 1000 px offset back to 0 over 300 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(circumLayout, View.TRANSLATION_Y, 0);
            animator.setDuration(300);
            animator.start();
        }
    };
    View.OnClickListener backCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rl_back:
                    MapHouseDetails.this.finish();
                    break;
                case R.id.rl_close:
                    // Reverses a category tap: the panel slides down 1000 px, rows are removed,
                    // zoom returns to 13, the map's bottom margin is reset and the chooser
                    // reappears. Markers stay on the map until the next category tap clears them.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 150, 0, 0);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(circumLayout, View.TRANSLATION_Y, 1000);
                    animator.setDuration(300);
                    animator.start();
                    listLayout.removeAllViews();
                    MapStatus mapStatus = new MapStatus.Builder().zoom(13).build();
                    MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
                    baiduMap.setMapStatus(update);
                    mapView.setLayoutParams(params);
                    chooseWayLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
