/*
 * Shows the details of one property listing. HY_init binds the views and reads the listing id and
 * search filters, from intent extras or, when the intent carries a data URI, from that URI's query
 * parameters; getData then requests the listing from AppConfig.URL. On a status of 0 the response
 * is parsed with Gson into the area record, the detail rows for LiftAdapter, the related listings
 * for CouponAdapter and the slide images. Message 0 then makes the handler fill the gallery, text
 * fields and map. getData also runs from onResume, so the page reloads each time it returns to the
 * foreground.
 */
package com.alvatix.houseabacus.home.house;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.adapter.CouponAdapter;
import com.alvatix.houseabacus.adapter.LiftAdapter;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.Area;
import com.alvatix.houseabacus.bean.DetailInfo;
import com.alvatix.houseabacus.bean.ListInfo;
import com.alvatix.houseabacus.bean.SlideInfo;
import com.alvatix.houseabacus.common.MyListView1;
import com.alvatix.houseabacus.common.MyPagerGalleryView;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.photoImage.ViewPagerActivity;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.alvatix.houseabacus.utils.Tools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseDetailsActivity extends HY_BaseEasyActivity {
	public static boolean HY_request_login = false;

	private GoogleApiClient client;

	private GoogleApiClient client2;

	private TextView seeAll;

	private LinearLayout showLayout;

	private MyPagerGalleryView gallery;

	private CouponAdapter mAdapter;

	// 位置
	private TextView address;

	/**
	 * Listing type code, read from extras or the URI; it picks the page title and is sent with
	 * every request.
	 */
	String type;

	/**
	 * Listing id, read from the houseId extra or from the area_id query parameter.
	 */
	private String area_id;

	private String data_type;

	// 图片位置
	String[] img;

	String[] img2;

	// 交通
	private TextView translate_bus, translate_subway, translate_train;

	private TextView translate_bus_route, translate_subway_route,
			translate_plane;

	// 周边
	private TextView bank_name, shop_name, food_name, bigshop_names, bank_count,
			shop_count, food_count, bigshop_count;

	private TextView description;

	private BaiduMap mBaiduMap;

	private BitmapDescriptor mIconMaker;

	// 纬度
	private String latitude;

	private MyListView1 house_detail_lv;

	private MyListView1 house_detail_lift;

	// 经度
	private String longitude;

	@ViewInject(R.id.mapView)
	private TextureMapView mMapView;

	@ViewInject(R.id.ll_details)
	LinearLayout ll_details;
	private TextView title_under_slide, price_under_slide, title1_under_slide,
			title2_under_slide, title3_under_slide, title4_under_slide;

	private ImageView tomap;

	private View view_jiange;

	private TextView favorable_price;

	@ViewInject(R.id.tv_title1)
	TextView tv_title;
	/**
	 * Search filters read in HY_init and forwarded both to the server and to MoreHouseActivity.
	 */
	private String demandAreaId;
	private String priceId;
	private String tradeId;
	private String sortId;
	private String housetype;

	private WindowManager wm;

	/**
	 * Gives the base class this activity and the layout resource it shows.
	 */
	public HouseDetailsActivity() {
		super();
		activity = this;
		HY_R_layout_id = R.layout.activity_house_details;

	}

	@Override
	public void HY_initWidgetAction() {

	}

	private LiftAdapter liftAdapter;

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {

		// mMapView comes from the ViewInject annotation, not from findViewById like most views
		// here.
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);
		title_under_slide = (TextView) findViewById(R.id.tv_title2);
		price_under_slide = (TextView) findViewById(R.id.tv_price);
		title1_under_slide = (TextView) findViewById(R.id.tv_title4);
		title2_under_slide = (TextView) findViewById(R.id.tv_title5);
		title3_under_slide = (TextView) findViewById(R.id.tv_title6);
		title4_under_slide = (TextView) findViewById(R.id.tv_title7);
		showLayout = (LinearLayout) findViewById(R.id.show_layout);

		tomap = (ImageView) findViewById(R.id.tomap);
		// Opens MapHouseActivity and finishes this page, just as a tap on the map marker does.
		tomap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(),
						MapHouseActivity.class);
				startActivity(intent);
				finish();
			}
		});

		address = (TextView) findViewById(R.id.tv_title9);

		house_detail_lv = (MyListView1) findViewById(R.id.house_detail_lv);
		house_detail_lift = (MyListView1) findViewById(R.id.house_detail_lift);

		// Both adapters start on the empty field lists; getData later replaces their contents
		// through initData.
		mAdapter = new CouponAdapter(activity, listInfos, false);

		house_detail_lv.setAdapter(mAdapter);

		liftAdapter = new LiftAdapter(this, detailInfos);
		house_detail_lift.setAdapter(liftAdapter);

		// 交通
		translate_bus = (TextView) findViewById(R.id.translate_bus);
		translate_subway = (TextView) findViewById(R.id.translate_subway);
		translate_train = (TextView) findViewById(R.id.translate_train);

		// 周边
		bank_count = (TextView) findViewById(R.id.bank_count);
		shop_count = (TextView) findViewById(R.id.shop_count);
		food_count = (TextView) findViewById(R.id.food_count);
		bigshop_count = (TextView) findViewById(R.id.bigshop_count);

		description = (TextView) findViewById(R.id.tv_title13);
		seeAll = (TextView) findViewById(R.id.tv_more);

		view_jiange = findViewById(R.id.view_jiange);

		// With a data URI the filters arrive under different names (area, price, business,
		// orderby) and the id under area_id; otherwise they come from extras, where the id is
		// under houseId.
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri == null) {
			type = getIntent().getExtras().getString("Type");
			area_id = getIntent().getStringExtra("houseId");
			data_type = getIntent().getStringExtra("data_type");
			demandAreaId = getIntent().getExtras().getString("demandAreaId");
			priceId = getIntent().getExtras().getString("priceId");
			tradeId = getIntent().getExtras().getString("tradeId");
			sortId = getIntent().getExtras().getString("sortId");
		} else {
			type = uri.getQueryParameter("type");
			area_id = uri.getQueryParameter("area_id");
			data_type = uri.getQueryParameter("data_type");
			demandAreaId = uri.getQueryParameter("area");
			priceId = uri.getQueryParameter("price");
			tradeId = uri.getQueryParameter("business");
			sortId = uri.getQueryParameter("orderby");
		}

		// The type code only picks the title text; a code other than 2, 3, 7 or 5 leaves tv_title
		// unchanged.
		if (type.equals("2")) {
			tv_title.setText("写字楼");
		} else if (type.equals("3")) {
			tv_title.setText("酒店式公寓");
		} else if (type.equals("7")) {
			tv_title.setText("产业园");
		} else if (type.equals("5")) {
			tv_title.setText("底商");
		}
		// getData runs before the gallery and favorable_price are bound below; both are only
		// touched from the handler after the response arrives.
		getData();

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();

		// The gallery's height is half the screen width: a 1080-pixel-wide display gives a 1080 x
		// 540 gallery.
		params = new LinearLayout.LayoutParams(width, width / 2);
		gallery = (MyPagerGalleryView) findViewById(R.id.adgallery);
		gallery.setLayoutParams(params);
		ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout1);

		favorable_price = (TextView) findViewById(R.id.favorable_price);

	}

	private LinearLayout ovalLayout;

	private LinearLayout.LayoutParams params;

	ImageLoader imageLoader;

	Area area;

	/**
	 * These start empty so the adapters built in HY_init have lists; the success callback replaces
	 * them with the parsed lists.
	 */
	List<DetailInfo> detailInfos = new ArrayList<>();

	List<ListInfo> listInfos = new ArrayList<>();

	List<SlideInfo> slideInfos = new ArrayList<>();

	public String from = "";

	Map<String, String> map = new HashMap<>();

	// 数据获取
	private void getData() {
		showProgressDialog();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "getAreaHouse");
		params.add("area_id", area_id);
		params.add("type", type);
		params.add("data_type", data_type);
		params.add("pageNum", "1");
		params.add("pageSize", "10");
		// user_id is the stored preference id, or -1 when none is stored.
		params.add("user_id", ((String) (SPUtils.get(this, "id", "-1"))));

		// The filters read in HY_init are forwarded unchanged alongside the listing id.
		params.add("area", demandAreaId);
		params.add("price", priceId);
		params.add("business", tradeId);
		params.add("orderby", sortId);

		Log.e("uri", params.toString());
		asyncHttpClient.get(AppConfig.URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String result = new String(responseBody);
						System.out.println(">>>楼盘详情页:" + result);
						try {
							JSONObject json = new JSONObject(result);
							// status arrives as a string and is parsed here. 0 means success; any
							// other value only shows a failure toast and leaves the views as they
							// are.
							int status = Integer
									.parseInt(json.getString("status"));
							switch (status) {
							case 0:
								Gson gson = new Gson();

								Type areaType = new TypeToken<Area>() {
								}.getType();
								area = gson.fromJson(json.getString("area"),
										areaType);

								Type detailType = new TypeToken<List<DetailInfo>>() {
								}.getType();
								// The detail rows go to liftAdapter right away, while the slides
								// are stored for the handler.
								detailInfos = gson.fromJson(
										json.getString("detail"), detailType);
								liftAdapter.initData(detailInfos);

								Type listType = new TypeToken<List<ListInfo>>() {
								}.getType();
								listInfos = gson.fromJson(
										json.getString("list"), listType);

								// 最多显示前三条
								if(listInfos.size() > 3){
									List<ListInfo> firstThree = new ArrayList<>();
								
									for (int i = 0; i < 3; i++) {
										firstThree.add(listInfos.get(i));
									}
									mAdapter.initData(firstThree);
								}else if(listInfos.size() > 0 & listInfos.size() <= 3){
									house_detail_lv.setVisibility(View.VISIBLE);
								    seeAll.setVisibility(View.GONE);
									mAdapter.initData(listInfos);
								}else if(listInfos.size() == 0){
									house_detail_lv.setVisibility(View.GONE);
									seeAll.setVisibility(View.GONE);
									view_jiange.setVisibility(View.GONE);
								}
								

								Type slideType = new TypeToken<List<SlideInfo>>() {
								}.getType();
								slideInfos = gson.fromJson(
										json.getString("slide"), slideType);
								// Message 0 hands the parsed area and slides to the handler, which
								// fills the rest of the page.
								handler.sendEmptyMessage(0);

								break;

							default:
								T.showMessage(HouseDetailsActivity.this,
										"请求数据失败");

								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dismissProgressDialog();

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// On a network or HTTP failure a busy message is shown and the dialog
						// closes; the page keeps whatever it showed before.
						T.showMessage(getBaseContext(), "服务器繁忙！");
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Only message 0 is handled. It expects area and slideInfos to have been set by getData's
	 * success callback.
	 */
	Handler handler = new Handler() {
		String path = "";

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:

				// 图片展示
				img = new String[slideInfos.size()];
				// img keeps the slide paths in order, so a gallery index matches the image index
				// passed to ViewPagerActivity.
				for (int i = 0; i < slideInfos.size(); i++) {
					img[i] = slideInfos.get(i).getPath();
				}
				gallery.start(getApplicationContext(), null, img, 3000,
						ovalLayout, R.drawable.dot_focused,
						R.drawable.dot_normal);
				gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {

					@Override
					public void onItemClick(int curIndex) {
						Intent intent = new Intent(HouseDetailsActivity.this,
								ViewPagerActivity.class);
						// The viewer gets the clicked index as tag and all the paths, joined by
						// Tools.converToString, as imgs. overridePendingTransition(0, 0) turns off
						// the switch animation.
						intent.putExtra("tag", curIndex);
						intent.putExtra("imgs", Tools.converToString(img));
						startActivity(intent);
						HouseDetailsActivity.this.overridePendingTransition(
								0, 0);
					}
				});

				// 轮盘下的内容

				// 折扣价格
				if (!"".equals(area.getActionId())) {
					Log.i("zp", "handleMessage: xiangqing--- "
							+ area.getActionPrice());
					favorable_price.setVisibility(View.VISIBLE);
					favorable_price.setText("一键看房" + area.getActionPrice());
				} else {
					favorable_price.setVisibility(View.GONE);
				}

				// 标题
				title_under_slide.setText(area.getTitle());

				// 价格
				price_under_slide.setText(area.getPrice());

				// 地址
				title1_under_slide.setText(area.getAddress());

				// 标签
				if (("".equals(area.getShowOne()))
						& ("".equals(area.getShowTwo()))
						& ("".equals(area.getShowTh()))) {
					showLayout.setVisibility(View.GONE);
				}
				if ("".equals(area.getShowOne())) {
					title2_under_slide.setVisibility(View.GONE);
				} else {
					title2_under_slide.setVisibility(View.VISIBLE);
					title2_under_slide.setText(area.getShowOne());
				}
				if ("".equals(area.getShowTwo())) {
					title3_under_slide.setVisibility(View.GONE);
				} else {
					title3_under_slide.setVisibility(View.VISIBLE);
					title3_under_slide.setText(area.getShowTwo());
				}

				if ("".equals(area.getShowTh())) {
					title4_under_slide.setVisibility(View.GONE);
				} else {
					title4_under_slide.setVisibility(View.VISIBLE);
					title4_under_slide.setText(area.getShowTh());
				}
				address.setText(area.getAddress());

				// 交通

				translate_bus.setText(area.getBus());

				// 公交
				if (area.getBus() != null && !area.getBus().equals("")) {

					translate_bus.setText(area.getBus());
				} else {
					translate_bus.setText("");
				}
				// 地铁
				if (area.getSubway() != null && !area.getSubway().equals("")) {
					translate_subway.setText(area.getSubway());
				} else {
					translate_subway.setText("");
				}
				// 火车
				if (area.getHub() != null && !area.getHub().equals("")) {
					translate_train.setText(area.getHub());
				} else {
					translate_train.setText("");
				}

				// 周边
				// 银行
				if (area.getBank() != null && !area.getBank().equals("")) {
					bank_count.setText(area.getBank());
				} else {
					bank_count.setText("");
				}
				// 便利店
				if (area.getConvenience() != null
						&& !area.getConvenience().equals("")) {
					shop_count.setText(area.getConvenience());
				} else {
					shop_count.setText("");
				}
				// 餐饮
				if (area.getCatering() != null && !area.getCatering().equals("")) {
					food_count.setText(area.getCatering());
				} else {
					food_count.setText("");
				}
				// 超市
				if (area.getSupermarket() != null
						&& !area.getSupermarket().equals("")) {
					bigshop_count.setText(area.getSupermarket());
				} else {
					bigshop_count.setText("");
				}

				// 特色描述
				if (area.getFeature() == null || area.getFeature().equals("")) {

					description.setText("暂无");
				} else {
					description.setText(area.getFeature());
				}
				// The coordinates are kept as strings and are only parsed in addInfosOverlay.
				latitude = area.getLatitude();
				longitude = area.getLongitude();

				// 地图默认比例
				MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
				mBaiduMap.setMapStatus(msu);
				// 地图类型
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
				addInfosOverlay();
				break;

			}

		};
	};

	public void addInfosOverlay() {
		// Clearing earlier overlays means a reload from onResume still leaves a single marker.
		// Both coordinates must be numeric strings, because Double.parseDouble throws on null or
		// on text it cannot parse.
		mBaiduMap.clear();
		mIconMaker = BitmapDescriptorFactory
				.fromResource(R.drawable.ditudingwei);
		LatLng latLng = new LatLng(Double.parseDouble(latitude),
				Double.parseDouble(longitude));
		OverlayOptions options = new MarkerOptions().position(latLng)
				.icon(mIconMaker).zIndex(5);
		Marker marker = (Marker) mBaiduMap.addOverlay(options);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.setMapStatus(msu);
		// Returning true marks the tap as handled after MapHouseActivity is opened and this page
		// is finished.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				Intent intent = new Intent(getBaseContext(),
						MapHouseActivity.class);
				startActivity(intent);
				finish();
				return true;
			}
		});
	}

	/**
	 * Forwards type, the listing id and the filters to MoreHouseActivity. housetype goes under the
	 * lower-case key type, which is separate from the Type key that carries type.
	 */
	@OnClick(R.id.tv_more)
	public void tv_moreClick(View v) {
		// 找多家的事件
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MoreHouseActivity.class);
		intent.putExtra("Type", type);
		intent.putExtra("area_id", area_id);
		intent.putExtra("data_type", data_type);
		intent.putExtra("demandAreaId", demandAreaId);
		intent.putExtra("priceId", priceId);
		intent.putExtra("tradeId", tradeId);
		intent.putExtra("sortId", sortId);
		intent.putExtra("type", housetype);

		startActivity(intent);
	}

	@OnClick(R.id.ll_call)
	public void ll_callClick(View v) {
		// Dials the fixed number through Tools.callPhone.
		Tools.callPhone(activity, "4000000000");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both checks matter: mIconMaker is only set once a response has been drawn on the map,
		// and the map view is destroyed after the base class teardown.
		if (mIconMaker != null) {
			mIconMaker.recycle();
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}

	@Override
	public void onResume() {
		// Fetches the listing again each time the activity resumes, so returning from another
		// screen refreshes every section.
		super.onResume();
		getData();
	}

}
