/*
 * Shows rental or sale listings on a Baidu map in three tiers chosen by zoom level: city summary
 * markers, region summary markers, and one marker per house. Filter choices from the rent/sale
 * tabs and from the type, size, price and sort dropdowns are kept as strings in the shared map,
 * which later requests to MapPresenter read. The presenter answers through the IMapView callbacks,
 * which clear the map and draw markers. The three Marker lists remember what is on screen, so each
 * zoom change can drop the tiers that no longer apply. Tapping a house marker matches its position
 * against the last house list and opens HouseDetailsActivity with the current filters.
 */
package com.alvatix.houseabacus.home.house;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.View.IMapView;
import com.alvatix.houseabacus.adapter.AreaAdapter;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.EveryMarkerInfo;
import com.alvatix.houseabacus.bean.HouseDemandArea;
import com.alvatix.houseabacus.bean.HouseTrade;
import com.alvatix.houseabacus.bean.HouseType;
import com.alvatix.houseabacus.bean.MarkerInfo;
import com.alvatix.houseabacus.bean.Region;
import com.alvatix.houseabacus.presenter.impl.MapPresenter;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapHouseActivity extends HY_BaseEasyActivity implements IMapView {
	public static boolean HY_request_login = false;
	/**
	 * Created with this view at construction; its results come back through the show callbacks
	 * further down.
	 */
	private MapPresenter mapPresenter = new MapPresenter(this);
	private GoogleApiClient client;

	@ViewInject(R.id.mapView)
	private TextureMapView mMapView;
	/**
	 * Taken from mMapView in HY_init; the marker and camera calls below need HY_init to have run
	 * first.
	 */
	private BaiduMap mBaiduMap;

	/**
	 * Set only in showHouseByGeohash and null until then; it feeds only the distance that
	 * onMapStatusChangeFinish logs.
	 */
	private LatLng lastOneLatLng;
	@ViewInject(R.id.tv_sale)
	TextView tv_sale;
	@ViewInject(R.id.tv_rent)
	TextView tv_rent;
    @ViewInject(R.id.line_rent)
	View line_rent;
    @ViewInject(R.id.line_sale)
	View line_sale;
	@ViewInject(R.id.ll_rent)
	RelativeLayout ll_rent;
    @ViewInject(R.id.ll_sale)
	RelativeLayout ll_sale;
	@ViewInject(R.id.listview)
	ListView listview;
	@ViewInject(R.id.list_area)
	ListView list_area;
	@ViewInject(R.id.list)
	ListView list;
	@ViewInject(R.id.childlist)
	ListView childList;
    @ViewInject(R.id.area)
	LinearLayout area;

    @ViewInject(R.id.tv_area)
	TextView tv_area;
   @ViewInject(R.id.tv_size)
	TextView tv_size;
   @ViewInject(R.id.tv_price)
	TextView tv_price;
   @ViewInject(R.id.tv_sort)
	TextView tv_sort;

   @ViewInject(R.id.img_area)
   ImageView img_area;
  @ViewInject(R.id.img_price)
  ImageView img_price;
  @ViewInject(R.id.img_size)
  ImageView img_size;
  @ViewInject(R.id.img_sort)
  ImageView img_sort;
  private LinearLayout map_rent_sale;
  private TextView markView;

  /**
   * Fixed coordinates used only to set lastOneLatLng in showHouseByGeohash; the map's starting
   * position is read from SPUtils instead.
   */
  final double latitude = 38.323602234309;
  final double longitude = 116.84686838707;
  /**
   * Filter state sent with requests: data_type and price_zu_shou are "2" for rent and "3" for
   * sale; house_type, demandAreaId, priceId and sortId hold the chosen ids; "class" names which
   * list the shared dropdown shows.
   */
  Map<String, String> map = new HashMap<>();
   /**
    * Replaced wholesale by showHouseType; a position in childList indexes this list.
    */
   List<HouseType> houseTypes = new ArrayList<HouseType>();
   /**
    * Replaced by showHouseArea; its intervals fill dropdownItems in order, so a dropdown position
    * indexes this list.
    */
   List<HouseDemandArea> houseDemandAreas = new ArrayList<HouseDemandArea>();
   /**
    * Replaced by showHousePrice and indexed by dropdown position in the same way as the size list.
    */
   List<HouseDemandArea> houseDemandprice = new ArrayList<HouseDemandArea>();
   /**
    * Last city-level reply, set in showByListCityId.
    */
   List<MarkerInfo>  cityMarkerInfos = new ArrayList<MarkerInfo>();
    List<MarkerInfo> regionMarkerInfos = new ArrayList<MarkerInfo>();
    /**
     * Last non-empty house-level reply, read by the marker click listener to find which house a
     * marker stands for.
     */
    List<EveryMarkerInfo>everyMarkerInfos = new ArrayList<EveryMarkerInfo>();
    /**
     * Markers currently drawn for each tier. An empty list is the signal onMapStatusChangeFinish
     * uses to decide whether to fetch that tier again.
     */
    List<Marker> cityMarkers = new ArrayList<Marker>();
    List<Marker> regionMarkers = new ArrayList<Marker>();
    List<Marker> everyMarkers = new ArrayList<Marker>();
    /**
     * Options for every house marker added by addInfosOverlay2, emptied in showHouseByGeohash
     * before each redraw.
     */
    List<OverlayOptions> overlayOptionses = new ArrayList<OverlayOptions>();

    /**
     * Hands the base activity this instance and the layout it should use.
     */
    public MapHouseActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_findbymap;
    }

    /**
	 * 删除指定列表里面的所有的Marker
	 */

	public void clearMarkList(List<Marker> list) {
		// Each Marker is removed from the map before the list forgets it; clearing the list alone
		// would leave the markers drawn. An empty list goes straight to clear.
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).remove();
			}
		}
		list.clear();
	}

	/**
	 * True for an empty list; used to tell whether a zoom tier still needs fetching.
	 */
	public boolean isEmptyMarkList(List<Marker> list) {
		return list.size() <= 0;
	}
    /**
     * Labels for the single dropdown list_area, shared by the size, price and sort filters; the
     * show callbacks append to it and onClick empties it.
     */
    ArrayList<String> dropdownItems = new ArrayList<String>();
	BusinessLocationChlid_Adapter childAdapter;
	AreaAdapter areaAdapter;
    /**
     * Open or closed state of each dropdown, toggled in onClick and reset when the rent/sale tab
     * changes.
     */
    boolean areaShown = false;
    boolean sizeShown = false;
    boolean priceShown = false;
    boolean sortShown=false;
    boolean PareClick = false;
  int select = 0;
    ArrayList<String> tempList = new ArrayList<String>();
    ArrayList<String> subList = new ArrayList<String>();

	/**
	 * The map view receives the activity's lifecycle calls, each one after super.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

        /**
         * Sets the default filter (rent, no type, size, price or sort), prepares the map at zoom
         * 17, asks for houses around the stored location, then wires up the marker, camera and
         * dropdown listeners.
         */
        @Override
        protected void HY_init() {

            // These defaults must be in place before the first request below, which reads them;
            // "class" is left unset.
            map.put("data_type","2");
            map.put("price_zu_shou", "2");
            map.put("house_type", "");
            map.put("demandAreaId", "");
            map.put("priceId","");
            map.put("sortId","");
            // mBaiduMap must be taken here, before any map call that follows.
            mBaiduMap = mMapView.getMap();

            // 不显示缩放控件
            mMapView.showZoomControls(false);
            // 设置缩放级别
            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
            // Zoom 17 is above 14, so the camera starts in the house tier, which the first request
            // fills.
            mBaiduMap.setMapStatus(msu);

            // 设置普通地图模式
            mBaiduMap.setMapType(
                    BaiduMap.MAP_TYPE_NORMAL);
            // When no location is stored, SPUtils returns the default strings given here. The
            // reply reaches showHouseByGeohash, which draws one marker per house.
            mapPresenter.getHouseByGeohash(
                    (String) SPUtils.get(MapHouseActivity.this.getBaseContext(), "latitude", "30.1564"),
                    (String) SPUtils.get(MapHouseActivity.this.getBaseContext(), "longitude", "121.2554"),
                    map.get("data_type"),map.get("demandAreaId"),map.get("priceId"),map.get("house_type"));
		// 给底图Marker点击后添加点击事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {

				// Positions are compared as text: String.valueOf of the double must equal the
				// stored string exactly, so 30.15 matches "30.15" but not "30.150".
				double longitude = marker.getPosition().longitude;
				double latitude = marker.getPosition().latitude;
				Log.i("zp", "进入点击事件");
                    // Every entry whose latitude and longitude both match opens the details screen
                    // with the current filters.
                    for (int i=0;i<everyMarkerInfos.size();i++){
                        if(String.valueOf(latitude).equals(
                                everyMarkerInfos.get(i).getLatitude())
                                && String.valueOf(longitude).equals(
                                everyMarkerInfos.get(i).getLongitude())){
                            Intent intent = new Intent(getBaseContext(), HouseDetailsActivity.class);
                            // Only house types 2, 3, 5 and 7 are passed on; any other value sends
                            // a null Type.
                            String type = null;
                            if ("2".equals(everyMarkerInfos.get(i).getHouse_type())) {
                                type = "2";
                            } else if ("3".equals(everyMarkerInfos.get(i).getHouse_type())) {
                                type = "3";
                            } else if ("5".equals(everyMarkerInfos.get(i).getHouse_type())) {
                                type = "5";
                            } else if ("7".equals(everyMarkerInfos.get(i).getHouse_type())) {
                                type = "7";
                            }
                            intent.putExtra("Type", type);
                            intent.putExtra("houseId",everyMarkerInfos.get(i).getId());
                            intent.putExtra("demandAreaId",map.get("demandAreaId"));
                            intent.putExtra("priceId",map.get("priceId"));
                            intent.putExtra("tradeId","");
                            intent.putExtra("sortId",map.get("sortId"));
                            intent.putExtra("data_type",map.get("data_type"));
                            startActivity(intent);
                        }
                    }


                // Returning true marks the click as handled.
                return true;
			}

		});
		/**
		 * 给地图状态改变时添加监听 1、根据地图级别的改变，显示城市覆盖物 2、根据地图级别的改变，显示区域覆盖物
		 * 3、当地图的缩放级别很大显示每个经纬度的覆盖物
		 */

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// Runs once the camera settles. Which tier loads depends only on zoom: below 9
				// city markers, above 10 up to 14 region markers, above 14 house markers. A zoom
				// from 9 to 10, such as 9.5, matches no branch and leaves the markers as they are.
				LatLng mCenterLatLng = mapStatus.target;
				double lat = mCenterLatLng.latitude;
				double lng = mCenterLatLng.longitude;
                // dis is only written to the log below.
                Double dis = DistanceUtil.getDistance(mCenterLatLng, lastOneLatLng);
                float zoom = mapStatus.zoom;
                if (zoom < 9.0) {
                    isFirst = true;
                    // City markers are fetched only while none are drawn; once they exist, zooming
                    // within this tier only drops the region and house markers. isLocate is
                    // cleared so a later house reply does not move the camera back to the stored
                    // location.
                    if (isEmptyMarkList(cityMarkers)) {
                        isLocate = false;
                        mapPresenter
                                .getByListCityId("getByCityId",map.get("data_type"),map.get("demandAreaId"),map.get("priceId"),map.get("house_type"));
                    }
                    else {
                        clearMarkList(regionMarkers);
                        clearMarkList(everyMarkers);
                    }
                }
                if(zoom<=14&&zoom>10){
                    isFirst = true;
                    // Region markers follow the same rule: fetch while none are drawn, otherwise
                    // drop the city and house markers.
                    if (isEmptyMarkList(regionMarkers)) {
                        mapPresenter
                                .getByListCityId("getByListCityId",map.get("data_type"),map.get("demandAreaId"),map.get("priceId"),map.get("house_type"));
                    }
                    else {
                        clearMarkList(cityMarkers);
                        clearMarkList(everyMarkers);
                    }
                }
                // The house tier has no empty check: every settle at this zoom requests houses
                // around the new centre, and a non-empty reply replaces the old house markers.
                if(zoom>14){
                    Log.v("text1", "dis:" + dis + "  ,zoom:" + mapStatus.zoom + "  isFrist:" + isFirst);
                    Log.v("text2",everyMarkerInfos.size()+"isFrist:"+isFirst);
                    mapPresenter
                            .getHouseByGeohash("" + lat, "" + lng,map.get("data_type"),map.get("demandAreaId"),map.get("priceId"),map.get("house_type"));
                }
            }


		});



        // Both dropdown panels start hidden; onClick toggles them.
        list_area.setVisibility(View.GONE);
        area.setVisibility(View.GONE);
        // Stores the picked size, price or sort choice in map. No request is sent here; later
        // requests read the new value.
        list_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //其他
           @Override
          public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
              areaAdapter.setSelect(position);
              // "class" records which list is showing, so position indexes that list. It is set only
              // once a size, price or sort list has been filled, and it has no value before that.
              if (map.get("class").equals("mianji")) {
                  map.put("demandAreaId",houseDemandAreas.get(position).getId());
              }
              if (map.get("class").equals("jiage")) {
                  map.put("priceId",houseDemandprice.get(position).getId());
              }
              if (map.get("class").equals("paixu")) {
                   // The sort list is built with price sort first and distance sort second, so
                   // position 0 maps to "p" and any other position to "s".
                   if(position==0){
                      map.put("sortId","p");
                   }else{
                       map.put("sortId","s");
                   }
              }
              list_area.setVisibility(View.GONE);
          }
         });
        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {   //获取房源类型
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Marks the row and stores that type's id, which the size and price filters need
                // before they will load.
                childAdapter.setSelect(position);
                System.out.println(">>>housetype"+houseTypes.get(position).getType());
                map.put("house_type",houseTypes.get(position).getType());
                // Closes the type panel after a pick.
                area.setVisibility(View.GONE);
            }
        });
    }


	/**
	 * Switches between rent and sale. The tabs and filter labels are first greyed, all dropdowns
	 * are closed and their flags reset, then the chosen tab is highlighted and data_type and
	 * price_zu_shou are set to "2" for rent or "3" for sale. No markers are reloaded here; the new
	 * value applies to later requests.
	 */
	@OnClick({R.id.ll_rent, R.id.ll_sale })
	public void onorderClick(View v) {

		tv_rent.setTextColor(getResources().getColor(R.color.TextColorGray));
        line_rent.setBackgroundColor(getResources().getColor(R.color.white));
        tv_sale.setTextColor(getResources().getColor(R.color.TextColorGray));
        line_sale.setBackgroundColor(getResources().getColor(R.color.white));
         tv_area.setTextColor(Color.parseColor("#9B9B9B"));
         img_area.setImageResource(R.drawable.shaixuan_icon_sanjiaohui);
         tv_size.setTextColor(Color.parseColor("#9B9B9B"));
         img_size.setImageResource(R.drawable.shaixuan_icon_sanjiaohui);
         tv_price.setTextColor(Color.parseColor("#9B9B9B"));
         img_price.setImageResource(R.drawable.shaixuan_icon_sanjiaohui);
        switch (v.getId()) {


		case R.id.ll_rent:
            areaShown = false;
            sizeShown = false;
            priceShown = false;
            sortShown = false;
            list_area.setVisibility(View.GONE);
              area.setVisibility(View.GONE);
            tv_rent.setTextColor(getResources().getColor(R.color.greencolor));
            line_rent.setBackgroundColor(getResources().getColor(R.color.greencolor));
            map.put("data_type","2");
            map.put("price_zu_shou", "2");
			break;

		case R.id.ll_sale:
            areaShown = false;
            sizeShown = false;
            priceShown = false;
            sortShown = false;
            list_area.setVisibility(View.GONE);
              area.setVisibility(View.GONE);

            tv_sale.setTextColor(getResources().getColor(R.color.greencolor));
            line_sale.setBackgroundColor(getResources().getColor(R.color.greencolor));
            map.put("data_type","3");
            map.put("price_zu_shou", "3");
			break;

		default:
			break;
		}
	}



  /**
   * Handles the four filter headers: each tap greys the type, size and price headers, highlights
   * the tapped one, closes the other panel, then toggles its own dropdown.
   */
  @OnClick({R.id.ll_area,R.id.ll_size,R.id.ll_price,R.id.ll_sort })
  public void onClick(View v) {
      tv_area.setTextColor(Color.parseColor("#9B9B9B"));
      img_area.setImageResource(R.drawable.shaixuan_icon_sanjiaohui);
      tv_size.setTextColor(Color.parseColor("#9B9B9B"));
      img_size.setImageResource(R.drawable.shaixuan_icon_sanjiaohui);
      tv_price.setTextColor(Color.parseColor("#9B9B9B"));
      img_price.setImageResource(R.drawable.shaixuan_icon_sanjiaohui);
      // The adapter is rebuilt on every filter tap over the shared dropdownItems, which the size,
      // price and sort branches empty and refill.
      areaAdapter =new AreaAdapter(activity,dropdownItems);
      list_area.setAdapter(areaAdapter);
      switch (v.getId()) {
          case R.id.ll_price:
              // Price ranges depend on the chosen house type and on rent versus sale, so without a
              // type only a prompt is shown; the dropdown still toggles and shows whatever
              // dropdownItems holds.
              if("".equals(map.get("house_type"))){
                  T.showMessage(MapHouseActivity.this, "请先选择房源");
              }else{
                  // The labels are emptied before the request, so the reply in showHousePrice
                  // appends to an empty list.
                  dropdownItems.clear();
                  areaAdapter.notifyDataSetChanged();
                  mapPresenter.getHousePrice(map.get("house_type"),map.get("price_zu_shou"));
              }
              tv_price.setTextColor(Color.parseColor("#27afc9"));
              img_price.setImageResource(R.drawable.sousuo_icon_xiajiantou);
              sizeShown = false;
              areaShown = false;
              sortShown = false;
              area.setVisibility(View.GONE);
              // Each shown flag toggles its own dropdown open and shut. Every branch resets the
              // other flags, so tapping a different filter always opens it on the first tap.
              if(priceShown){
                  list_area.setVisibility(View.GONE);
                  priceShown = false;
              }else {
                  list_area.setVisibility(View.VISIBLE);
                  priceShown = true;
          }
              break;
          case R.id.ll_area: //房源类型
              tv_area.setTextColor(Color.parseColor("#27afc9"));
              img_area.setImageResource(R.drawable.sousuo_icon_xiajiantou);
              list_area.setVisibility(View.GONE);
              sizeShown = false;
              priceShown = false;
              sortShown = false;
              // A fresh adapter over the current houseTypes means no row is marked as chosen when
              // the panel reopens. It must exist before getHouseType, whose reply calls
              // childAdapter.initData.
              childAdapter = new BusinessLocationChlid_Adapter(getBaseContext(), houseTypes);
              childList.setAdapter(childAdapter);

              if(areaShown){
                  area.setVisibility(View.GONE);
                  areaShown = false;
              }else {
                  area.setVisibility(View.VISIBLE);
                  areaShown = true;
              }

              // The types are requested again on every tap, including a tap that closes the panel.
              mapPresenter.getHouseType();
              break;

          case R.id.ll_size:
              // Sizes arrive in showHouseArea, with the same type check and emptying as the price
              // branch.
              if("".equals(map.get("house_type"))){
                  T.showMessage(MapHouseActivity.this, "请先选择房源");
              }else{
                  dropdownItems.clear();
                  areaAdapter.notifyDataSetChanged();
                  mapPresenter.getHouseArea(map.get("house_type"));
              }
              tv_size.setTextColor(Color.parseColor("#27afc9"));
              img_size.setImageResource(R.drawable.sousuo_icon_xiajiantou);
              area.setVisibility(View.GONE);
              areaShown = false;
              priceShown = false;
              sortShown = false;
              if(sizeShown){
                  list_area.setVisibility(View.GONE);
                  sizeShown = false;
              }else {
                  list_area.setVisibility(View.VISIBLE);
                  sizeShown = true;
              }
              break;
          case R.id.ll_sort:
              tv_sort.setTextColor(Color.parseColor("#27afc9"));
              img_sort.setImageResource(R.drawable.sousuo_icon_xiajiantou);
              sizeShown = false;
              priceShown = false;
              areaShown = false;
              area.setVisibility(View.GONE);
              // The sort list is local: two fixed labels and class set to "paixu", with no
              // request.
              map.put("class","paixu");
              dropdownItems.clear();
              dropdownItems.add("价格排序");
              dropdownItems.add("距离排序");
              areaAdapter.initData(dropdownItems);
              if(sortShown){
                  list_area.setVisibility(View.GONE);
                  sortShown = false;
              }else {
                  list_area.setVisibility(View.VISIBLE);
                  sortShown = true;
          }
              break;

		default:
			break;
          }
	}
	 /**
	 * 向地图添加Marker点
	 *
	 * @param infos
	 */
	public void addInfosOverlay(List<MarkerInfo> infos, int level, int listNumber) {

		// Draws one summary marker per entry, labelled with the count above the name on a new
		// TextView. level becomes the marker's zIndex, and listNumber picks the list that keeps
		// it: 1 for cityMarkers, 2 for regionMarkers; any other value draws the marker without
		// tracking it.
		for (int i = 0; i < infos.size(); i++) {
			System.out.println(">>>addInfosOverlay"+i);
			String city = infos.get(i).getName();
            String count = infos.get(i).getCount();
            String latitude = infos.get(i).getLatitude();
            String longitude = infos.get(i).getLongitude();
			System.out.println(">>>jingdu---" + longitude);


			System.out.println(">>>addInfosOverlay"+i);

			TextView textView = new TextView(MapHouseActivity.this);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundResource(R.drawable.dtzf_dipian);
			textView.setTextColor(getResources().getColor(
					android.R.color.white));
			System.out.println(">>>ll"+latitude);
			// A null or non-numeric coordinate makes parseDouble throw, which ends the loop and
			// leaves the markers already added on the map.
			LatLng latLng = new LatLng(Double.parseDouble(latitude),
					Double.parseDouble(longitude));
			textView.setText(count + "\n" + city);
			textView.setTextSize(15.0f);
			BitmapDescriptor mIconMaker = BitmapDescriptorFactory
					.fromView(textView);
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions overlayOptions = new MarkerOptions()
					.position(latLng).icon(mIconMaker).zIndex(level);

			// 在地图上添加Marker，并显示
			Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
            // On each pass the other two lists are cleared; after the first pass they are already
            // empty.
            if (listNumber == 1) {
                clearMarkList(regionMarkers);
                clearMarkList(everyMarkers);
				cityMarkers.add(marker);
            } else if (listNumber == 2) {
				regionMarkers.add(marker);
                clearMarkList(cityMarkers);
                clearMarkList(everyMarkers);
			}

		}
	}


    private boolean isLocate = true;
	  private boolean isCityClear = true;
    private boolean isRegionClear = true;
    private boolean isEveryCler = true;

  /**
   * Returns the same TextView on every call; callers set its text and size before turning it into
   * an icon.
   */
  public TextView getMarkView() {
        if (null == markView) {
            markView = new TextView(this);
              markView.setGravity(Gravity.CENTER);
            // The view is built once and reused for every marker after that.
            markView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
              markView.setBackgroundResource(R.drawable.map_tv_bg);
            markView.setTextColor(getResources().getColor(
                  android.R.color.white));
            markView.setPadding(15, 5, 15, 5);
        }
    return markView;
    }
      private boolean isFirst = true;
      /**
       * Redraws the house tier. When tag is true the camera first moves to the stored location and
       * isLocate is cleared, so only the first house reply after start recentres the map. The old
       * house markers go, and one marker per entry is added at zIndex level with its title above
       * its price.
       */
      public void addInfosOverlay2(List<EveryMarkerInfo> infos, int level, boolean tag, int listNumber) {
		if (tag) {
              LatLng latLng = new LatLng( Double.parseDouble("" + SPUtils.get(MapHouseActivity.this.getBaseContext(), "latitude", "30.1564")),
                    Double.parseDouble("" + SPUtils.get(MapHouseActivity.this.getBaseContext(), "longitude", "121.2554")));
              MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLng(latLng);
			mBaiduMap.setMapStatus(u);
              isLocate = false;
        }
        clearMarkList(everyMarkers);
		for (int i = 0; i < infos.size(); i++) {
			String title = infos.get(i).getTitle();
			String price = infos.get(i).getPrice();
            String latitude = infos.get(i).getLatitude();
            String longitude = infos.get(i).getLongitude();
              LatLng latLng = new LatLng(Double.parseDouble(latitude),
					Double.parseDouble(longitude));
              // Called so markView exists; the shared view takes each house's text, and the icon
              // is made from it before the next pass rewrites it.
              getMarkView();
              markView.setText(title + "\n" + price);
              markView.setTextSize(16.0f);
              BitmapDescriptor mIconMaker = BitmapDescriptorFactory
                      .fromView(markView);
            // 构建MarkerOption，用于在地图上添加Marker
            OverlayOptions overlayOptions = new MarkerOptions()
					.position(latLng).icon(mIconMaker).zIndex(level);
			overlayOptionses.add(overlayOptions);
			// 在地图上添加Marker，并显示
			Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
			everyMarkers.add(marker);
            }
            // City and region markers are removed after the house markers are in place, so this
            // tier replaces the others.
            clearMarkList(cityMarkers);
            clearMarkList(regionMarkers);

    	}

		@Override
    public void showHouseType(List<HouseType> houseTypes) {
        this.houseTypes = houseTypes;
        childAdapter.initData(houseTypes);
    }

	@Override
    public void showRegion(List<Region> regions) {

    	}
	@Override
    public void showHouseArea(List<HouseDemandArea> houseDemandAreas) {
		this.houseDemandAreas.clear();
    	   this.houseDemandAreas = houseDemandAreas;
    	   for (int n = 0; n < this.houseDemandAreas.size(); n++) {
              dropdownItems.add(this.houseDemandAreas.get(n).getInterval());
           }
    	   areaAdapter.initData(dropdownItems);
    	   map.put("class","mianji");
    }

	@Override
	public void showHousePrice(List<HouseDemandArea> _houseDemandPrices) {
		// The old list is emptied, then replaced by the new one. The labels go into dropdownItems,
		// which onClick has already emptied.
		houseDemandprice.clear();
		houseDemandprice = _houseDemandPrices;
		for (int x = 0; x < houseDemandprice.size(); x++) {
			dropdownItems.add(houseDemandprice.get(x).getInterval());
		}
		areaAdapter.initData(dropdownItems);
		map.put("class","jiage");
	}
	@Override
    public void showBusinessCircle(List<HouseTrade> houseTrades) {

    	}

	/**
	 * op tells the two tiers apart: "getByCityId" draws city markers at zIndex 9 into cityMarkers,
	 * and any other value draws region markers at zIndex 11 into regionMarkers. An empty reply
	 * leaves the map unchanged; otherwise every overlay is cleared from the map first.
	 */
	@Override
    public void showByListCityId(List<MarkerInfo> markerInfos, String op) {
    	   if("getByCityId".equals(op)){//城市标签

               cityMarkerInfos = markerInfos;
               if(cityMarkerInfos.size() != 0){
                   mBaiduMap.clear();
                   addInfosOverlay(markerInfos,9,1);
               }
    	    }else{//区域标签
               if(markerInfos.size() != 0){
                   mBaiduMap.clear();
                   addInfosOverlay(markerInfos,11,2);
               }

    	    }
    }
	@Override
    public void showHouseByGeohash(List<EveryMarkerInfo> everyMarkerInfo) {
    	   if(everyMarkerInfo.size() != 0){
               everyMarkerInfos = everyMarkerInfo;
               overlayOptionses.clear();
               mBaiduMap.clear();
               // lastOneLatLng comes from the two fixed fields, not from the reply, so the logged
               // distance is measured from that fixed point.
               lastOneLatLng = new LatLng(latitude, longitude);
               addInfosOverlay2(everyMarkerInfo, 17, isLocate, 3);
    	}
    }

    /**
     * Caches the three views of an item_house_type row so getView looks them up once per inflated
     * row.
     */
    public class Holder {
        RelativeLayout it_lay_click;
        TextView item_tv_mianji;
        ImageView it_img_choose;
    }


    @SuppressLint("ResourceAsColor")
    class BusinessLocationChlid_Adapter extends BaseAdapter {

        Context context;
        List<HouseType> dataList;

        public BusinessLocationChlid_Adapter(Context context,
                                             List<HouseType> dataList) {
            this.context = context;
            this.dataList = dataList;
        }

        /**
         * A null list only reassigns the parameter, so the adapter keeps its current data and is
         * not refreshed.
         */
        public void initData(List<HouseType> dataList) {
            if (dataList == null) {
                dataList = new ArrayList<HouseType>();
            } else {
                this.dataList = dataList;
                notifyDataSetChanged();
            }
        }
        @Override
        public int getCount() {
            return dataList.size();
        }

        /**
         * -1 means no row is chosen; setSelect redraws so only the new row shows the check.
         */
        int selectedRow = -1;
        public void setSelect(int position) {
            selectedRow = position;
            notifyDataSetChanged();
        }
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ViewHolder", "InflateParams", "ResourceAsColor"})
        @Override
        // 配置View item
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A row is inflated only when no recycled view is passed; a recycled row brings its
            // Holder in the tag.
            if (convertView == null) {
                holder = new Holder();

                convertView = View.inflate(getApplicationContext(), R.layout.item_house_type, null);
                holder.it_lay_click = (RelativeLayout) convertView.findViewById(R.id.it_lay_click);
                holder.item_tv_mianji = (TextView) convertView.findViewById(R.id.item_tv_mianji);
                holder.it_img_choose = (ImageView) convertView.findViewById(R.id.it_img_choose);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.item_tv_mianji.setText(dataList.get(position).getTypename());
            // INVISIBLE rather than GONE keeps the space for the check image, so the text does not
            // shift between rows.
            if (selectedRow == position) {
                holder.it_img_choose.setVisibility(View.VISIBLE);
            } else {
                holder.it_img_choose.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }
}
