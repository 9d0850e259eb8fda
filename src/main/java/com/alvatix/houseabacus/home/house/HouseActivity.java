/*
 * Shows a paged list of house listings for one property kind and lets the user narrow it by rent
 * or sale, region and business circle, size range, price range and sort order. Every filter lives
 * in the shared map. Each change resets page to 1, clears houseActivityInfos and calls
 * getAdvertisement when the launching intent carried a nonzero "class" extra, or getListViewData
 * otherwise. Both fetches pass their answer to getDataSuccess or getDataFail, which append the
 * page, update maxPage and switch between the list and the empty view. Dropdown contents arrive
 * through the ITabView callbacks driven by TabPresenter, and the two inner adapters serve the
 * two-level region and business-circle lists.
 */
package com.alvatix.houseabacus.home.house;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.View.ITabView;
import com.alvatix.houseabacus.adapter.AreaAdapter;
import com.alvatix.houseabacus.adapter.HouseListAdapter;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.HouseActivityInfo;
import com.alvatix.houseabacus.bean.HouseDemandArea;
import com.alvatix.houseabacus.bean.HouseTrade;
import com.alvatix.houseabacus.bean.HouseType;
import com.alvatix.houseabacus.bean.Region;
import com.alvatix.houseabacus.common.PullToRefreshView;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.presenter.impl.TabPresenter;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseActivity extends HY_BaseEasyActivity implements
		ITabView {

	private static final String TAG = "zp";

	@ViewInject(R.id.tv_sale)
	TextView tv_sale;
	@ViewInject(R.id.tv_rent)
	TextView tv_rent;

	public static boolean HY_request_login = false;
	@ViewInject(R.id.listview)
	ListView listview;

	@ViewInject(R.id.list_area)
	ListView list_area;

	@ViewInject(R.id.line_sale)
	View line_sale;
	@ViewInject(R.id.line_rent)
	View line_rent;

	@ViewInject(R.id.ll_others)
	View ll_others;

	private LinearLayout rent_sale;

	@ViewInject(R.id.area)
	LinearLayout area;
	@ViewInject(R.id.list)
	ListView list;
	@ViewInject(R.id.childlist)
	ListView childList;
	@ViewInject(R.id.chiose_condition)
	LinearLayout choise_condition;

	@ViewInject(R.id.ll_sale)
	RelativeLayout ll_sale;

	@ViewInject(R.id.ll_rent)
	RelativeLayout ll_rent;

	@ViewInject(R.id.house_rent_sale_choice)
	LinearLayout rent_sale_choice;

	View header;

	int touchSlop = 10;

	@ViewInject(R.id.tv_title)
	TextView tv_title;

	@ViewInject(R.id.tv_area)
	TextView tv_area;
	@ViewInject(R.id.img_area)
	ImageView img_area;

	@ViewInject(R.id.tv_sort)
	TextView tv_sort;
	@ViewInject(R.id.img_sort)
	ImageView img_sort;

	@ViewInject(R.id.tv_price)
	TextView tv_price;
	@ViewInject(R.id.img_price)
	ImageView img_price;

	@ViewInject(R.id.tv_size)
	TextView tv_size;
	@ViewInject(R.id.img_size)
	ImageView img_size;

	/**
	 * Current filter state shared by every request: region, demandAreaId, priceId, tradeId,
	 * sortId, data_type, price_zu_shou and typeId. It also holds class, which records which
	 * dropdown list_area currently shows.
	 */
	Map<String, String> map = new HashMap<String, String>();

	List<Region> regions = new ArrayList<Region>();
	List<HouseTrade> houseTrades = new ArrayList<>();
	List<HouseDemandArea> houseDemandAreas = new ArrayList<>();
	List<HouseDemandArea> houseDemandprice = new ArrayList<>();

	private TabPresenter tabPresenter = new TabPresenter(this);

	/**
	 * Rows of list_area, shared by the size, price and sort dropdowns; the dropdown opened last
	 * owns its contents.
	 */
	ArrayList<String> dropdownItems = new ArrayList<String>();

	/**
	 * Every row loaded so far, across pages; the list adapter and the detail-tap handler both
	 * index it by position.
	 */
	List<HouseActivityInfo> houseActivityInfos = new ArrayList<HouseActivityInfo>();

	List<HouseActivityInfo> temp = new ArrayList<>();

	/**
	 * Open or closed state of each filter, so a second tap on the same filter closes it.
	 */
	boolean areaShown = false;
	boolean sizeShown = false;
	boolean priceShown = false;
	boolean sortShown = false;
	boolean PareClick = false;
	int select = 0;

	// 一级条目的集合
	ArrayList<String> dataList = new ArrayList<String>();
	// 二级条目的集合

	ArrayList<String> tempList = new ArrayList<String>();
	/**
	 * Names of the current region's business circles, in the same order as houseTrades.
	 */
	ArrayList<String> subList = new ArrayList<String>();

	// 一级列表适配器

	BusinessLocation_Adapter adapter;
	// 二级列表适配器
	BusinessLocationChlid_Adapter childAdapter;

	/**
	 * Row views for BusinessLocationChlid_Adapter: the label, the check image and the row layout.
	 */
	public class Holder {
		TextView item_tv_mianji;
		ImageView it_img_choose;
		RelativeLayout it_lay_click;
	}

	AreaAdapter areaAdapter;

	String type = "";

	/**
	 * Stores this activity and the activity_house layout id in inherited fields; view setup
	 * happens later, in onCreate and HY_init.
	 */
	public HouseActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_house;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Handles taps in the single dropdown shared by size, price and sort. Each branch stores
		// the chosen id in map, resets paging and refetches, and then the dropdown is hidden.
		// Example: after the size lookup, tapping row 1 stores houseDemandAreas.get(1).getId() as
		// demandAreaId and reloads page 1.
		list_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				areaAdapter.setSelect(position);

				// "class" is set to mianji, jiage or paixu when the matching dropdown is filled.
				// It must be set before any row here is tapped, and position indexes the list that
				// filled dropdownItems, in the same order.
				if (map.get("class").equals("mianji")) {
					sizeShown = false;
					map.put("demandAreaId", houseDemandAreas.get(position)
							.getId());
					page = 1;
					houseActivityInfos.clear();
					if (adType != 0) {
						getAdvertisement(page);
					} else {
						getListViewData(page);
					}

				}
				if (map.get("class").equals("jiage")) {
					priceShown = false;
					map.put("priceId", houseDemandprice.get(position).getId());

					page = 1;
					houseActivityInfos.clear();
					if (adType != 0) {
						getAdvertisement(page);
					} else {
						getListViewData(page);
					}

				}
				if (map.get("class").equals("paixu")) {
					sortShown = false;
					// Sort has two fixed rows, built in onClick: row 0 gives sortId "p", and any
					// other row gives "s".
					if (position == 0) {
						map.put("sortId", "p");

						page = 1;
						houseActivityInfos.clear();
						if (adType != 0) {
							getAdvertisement(page);
						} else {
							getListViewData(page);
						}

					} else {
						map.put("sortId", "s");

						page = 1;
						houseActivityInfos.clear();
						if (adType != 0) {
							getAdvertisement(page);
						} else {
							getListViewData(page);
						}
					}

				}
				list_area.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Current page number, starting at 1; it is reset to 1 on every filter change and on
	 * pull-down.
	 */
	private int page;

	private PullToRefreshView pulltorefresh; // 下拉刷新和上拉加载

	/**
	 * Last page number reported by the server. getDataSuccess sets it, and the footer compares
	 * page with it before loading more.
	 */
	private double maxPage;

	private int adType;

	@ViewInject(R.id.lin_bar)
	private LinearLayout lin_bar;

	@ViewInject(R.id.empty_view)
	LinearLayout emptyView;

	@Override
	protected void HY_init() {
		// The int extra "class" picks the fetch path for the whole screen. 0 or absent uses
		// getListViewData; any other value uses getAdvertisement and is sent there as type. The
		// value 4 also hides lin_bar.
		adType = getIntent().getIntExtra("class", 0);
		if (4 == adType) {
			lin_bar.setVisibility(View.GONE);
		}

		Log.i(TAG, "onCreate type123: " + adType);

		// Created before any dropdown opens so that list_area's listener has an adapter to call
		// setSelect on; onClick replaces it on each tap.
		areaAdapter = new AreaAdapter(activity, dropdownItems);

		// initview must run before the first fetch because it puts typeId into map, which
		// getListViewData sends.
		initview();

		// Seeds every filter with an empty value so the first request sends no narrowing.
		// data_type and price_zu_shou start at "2", the same values the rent tab sets in
		// onorderClick.
		map.put("region", "");
		map.put("demandAreaId", "");
		map.put("priceId", "");
		map.put("tradeId", "");
		map.put("sortId", "");
		map.put("data_type", "2");
		map.put("price_zu_shou", "2");

		page = 1;
		if (adType != 0) {
			getAdvertisement(page);
		} else {
			getListViewData(page);
		}

		pulltorefresh = (PullToRefreshView) findViewById(R.id.pulltorefresh);
		pulltorefresh.setGone(true);
		pulltorefresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						isReLoad = true;
						page = 1;
						houseActivityInfos.clear();
						if (adType != 0) {
							getAdvertisement(page);
						} else {
							getListViewData(page);
						}

					}
				});
		pulltorefresh
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						isReLoad = false;

						// page is advanced before the bound check. Example: with maxPage 3 and
						// page 3, page becomes 4, and since 4 > 3 the last-page message shows and
						// both refresh indicators stop without a request.
						page++;
						int currentpage = page;
						Log.i(TAG, "onFooterRefresh: currentpage++"
								+ currentpage);
						if (currentpage > maxPage) {
							Log.i(TAG, ">>>currentpage:" + currentpage
									+ "  maxpage:" + maxPage);
							T.showMessage(HouseActivity.this, "已经是最后一页了");
							if (pulltorefresh != null) {
								pulltorefresh.onHeaderRefreshComplete();
								pulltorefresh.onFooterRefreshComplete();
							}
						} else {
							if (adType != 0) {
								Log.i(TAG, "请求数据进入的是getAdvertisement方法");
								getAdvertisement(page);
							} else {
								Log.i(TAG, "请求数据进入的是getListViewData方法");
								getListViewData(page);
							}

						}
					}
				});
		list_area.setVisibility(View.GONE);
		area.setVisibility(View.GONE);

		// Opens the detail screen for the tapped listing, passing the current filters. position
		// indexes houseActivityInfos directly, which holds while listview has no header views.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				intent.setClass(HouseActivity.this.getBaseContext(),
						HouseDetailsActivity.class);
				intent.putExtra("Type", houseActivityInfos.get(position)
						.getHouse_type());
				intent.putExtra("houseId", houseActivityInfos.get(position)
						.getId());

				intent.putExtra("demandAreaId", map.get("demandAreaId"));
				intent.putExtra("priceId", map.get("priceId"));
				intent.putExtra("tradeId", map.get("tradeId"));
				intent.putExtra("sortId", map.get("sortId"));
				intent.putExtra("data_type", houseActivityInfos.get(position)
						.getData_type());
				startActivity(intent);
			}

		});
		// 二级商圈的点击事件
		childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("test", "are2:" + position + ";arg3:" + id);

				areaShown = false;

				childAdapter.setSelect(position);
				// Row 0 is the "不限" entry that BusinessLocationChlid_Adapter prepends, so it
				// clears tradeId; row n maps to houseTrades.get(n - 1). Example: tapping row 2
				// sends the id of houseTrades[1]. The region picked in the first-level list is
				// already in map, and this tap is what reloads the house list for it.
				if (position == 0) {

					map.put("tradeId", "");

				} else {
					map.put("tradeId", houseTrades.get(position - 1).getId());

				}
				 page = 1;
					houseActivityInfos.clear();
					if (adType != 0) {
						getAdvertisement(page);
					} else {
						getListViewData(page);
					}
				area.setVisibility(View.GONE);
				ll_others.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * Set true by pull-down and false by the footer; filter changes leave it unchanged.
	 * getDataSuccess scrolls to the top only when it is true.
	 */
	private boolean isReLoad = true;

	/**
	 * POSTs the advert list request for one page of 10. It sends adType as type and the map
	 * filters under the server's names: tradeId as buisnessId, demandAreaId as areaId, priceId as
	 * price and sortId as orderby. data_type goes under the key datatype here, unlike in
	 * getListViewData. Location and city come from SPUtils, with the literal values given here as
	 * defaults.
	 */
	private void getAdvertisement(int page) {
		AsyncHttpClient ahc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("op", "getAdvertisement");
		params.put("type", adType);
		params.put("datatype", map.get("data_type"));
		params.put("pageNum", page);
		params.put("pageSize", 10);
		params.put("jingdu", (String) SPUtils.get(this, "longitude", "121.2554"));
		params.put("weidu", (String) SPUtils.get(this, "latitude", "30.1564"));
		params.put("buisnessId", map.get("tradeId"));

		params.put("areaId", map.get("demandAreaId"));
		params.put("price", map.get("priceId"));

		params.put("orderby", map.get("sortId"));
		params.put("region", map.get("region"));

		params.add("city", (String) SPUtils.get(this, "cityId", "3501"));
		Log.i(TAG, "getAdvertisement: params" + params.toString());
		ahc.post(AppConfig.URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				getDataSuccess(responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				getDataFail();
			}
		});

	}

	/**
	 * Handles the raw body from either fetch. The refresh indicators are stopped first, and the
	 * progress dialog is dismissed after the try, so both still happen when parsing throws a
	 * JSONException. status and maxPage are read before the switch, so maxPage is updated for
	 * every status.
	 */
	private void getDataSuccess(byte[] responseBody) {
		if (pulltorefresh != null) {
			pulltorefresh.onHeaderRefreshComplete();
			pulltorefresh.onFooterRefreshComplete();
		}
		String str = new String(responseBody);
		try {
			JSONObject object = new JSONObject(str);
			int status = Integer.parseInt(object.getString("status"));
			this.maxPage = Integer.parseInt(object.getString("maxPage"));

			switch (status) {
			case -11:
				T.showMessage(HouseActivity.this, "请求数据失败");
				break;
			case 0:
				Gson gson = new Gson();
				Type type = new TypeToken<List<HouseActivityInfo>>() {
				}.getType();
				// temp holds only this page. It is appended to houseActivityInfos, which callers
				// clear before asking for page 1, so later pages accumulate below earlier ones.
				temp = gson.fromJson(object.getString("data"), type);

				houseActivityInfos.addAll(temp);

				// The adapter is created once over houseActivityInfos; later responses hand it the
				// same list through initData.
				if (mAdapter == null) {
					mAdapter = new HouseListAdapter(this, houseActivityInfos);
					listview.setAdapter(mAdapter);
				} else {
					mAdapter.initData(houseActivityInfos);
				}

				if (isReLoad) {
					listview.setSelection(0);
				}

				// A status of 0 with an empty accumulated list shows emptyView in place of the
				// list.
				if(houseActivityInfos.size()==0){
					listview.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}else{
					listview.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}
				break;
			// Any status other than 0 or -11 also reports failure, but rows already loaded stay
			// visible.
			default:
				T.showMessage(HouseActivity.this, "请求数据失败");
				if(houseActivityInfos.size()==0){
					listview.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}else{
					listview.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		dismissProgressDialog();
	}

	/**
	 * Handles a transport failure from either fetch. It stops both refresh indicators and shows
	 * the list or emptyView depending on whether any rows are already held.
	 */
	private void getDataFail() {
		T.showMessage(HouseActivity.this, "服务器繁忙！");
		if (pulltorefresh != null) {
			pulltorefresh.onHeaderRefreshComplete();
			pulltorefresh.onFooterRefreshComplete();
		}
		// A page after the first that failed is asked for again on the next pull.
		if (page > 1) {
			page--;
		}

		if(houseActivityInfos.size()==0){
			listview.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			listview.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		dismissProgressDialog();
	}

	HouseListAdapter mAdapter;

	private void getListViewData(int page) {
		// Only this path shows the progress dialog, but both fetch paths dismiss it in
		// getDataSuccess or getDataFail.
		showProgressDialog();
		// GETs one page of ten listings using the map filters, sending the typeId set by initview
		// as type.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "getHouselist");
		params.add("pageNum", String.valueOf(page));
		params.add("pageSize", "10");
		params.add("city", (String) SPUtils.get(this, "cityId", "3501"));
		params.add("jingdu", (String) SPUtils.get(this, "longitude", "121.2554"));
		params.add("weidu", (String) SPUtils.get(this, "latitude", "30.1564"));
		params.add("type", map.get("typeId"));
		params.add("data_type", map.get("data_type"));
		params.add("buisnessId", map.get("tradeId"));
		params.add("areaId", map.get("demandAreaId"));
		params.add("price", map.get("priceId"));
		params.add("orderby", map.get("sortId"));
		params.add("region", map.get("region"));
		// When the activity was opened from a Uri, its query values are added as well.
		// RequestParams.add keeps every value given for a key, so such a request carries both the
		// map value and the Uri value for type, data_type, buisnessId, areaId, price, orderby and
		// region.
		Intent intent = getIntent();
		if (intent != null) {
			Uri data = intent.getData();
			if (data != null) {
				type = data.getQueryParameter("type");
				params.add("type", data.getQueryParameter("type"));
				params.add("data_type", data.getQueryParameter("data_type"));
				params.add("buisnessId", data.getQueryParameter("buisnessId"));
				params.add("areaId", data.getQueryParameter("areaId"));
				params.add("price", data.getQueryParameter("price"));
				params.add("orderby", data.getQueryParameter("orderby"));
				params.add("region", data.getQueryParameter("region"));
			}
		}
		client.get(AppConfig.URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				getDataSuccess(responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				getDataFail();
			}
		});
	}

	/**
	 * Reads the property kind from the Uri query parameter "type", or from the "Type" string extra
	 * when there is no Uri. It then sets the title and the typeId that house and dropdown requests
	 * send. For a kind not listed here no typeId is put, so map.get("typeId") returns null.
	 */
	public void initview() {
		Intent intent = getIntent();
		if (intent != null) {
			Uri data = intent.getData();
			if (data != null) {
				type = data.getQueryParameter("type");// 截取路径的参数（即type后面的参数）
			} else {
				type = getIntent().getExtras().getString("Type");
			}
		}

		if (type.equals("xiezilou")) {
			tv_title.setText("写字楼");
			map.put("typeId", "2");
		} else if (type.equals("jiudian")) {
			tv_title.setText("酒店式公寓");
			map.put("typeId", "3");
		} else if (type.equals("chanyeyuan")) {
			tv_title.setText("产业园");
			map.put("typeId", "7");
		} else if (type.equals("dishang")) {
			tv_title.setText("底商");
			map.put("typeId", "5");
		} else if ("homepage_three".equals(type)) {
			tv_title.setText(getIntent().getStringExtra("content"));
			map.put("typeId", "2");

		}
	}

	@OnClick({ R.id.ll_rent, R.id.ll_sale })
	public void onorderClick(View v) {
		// Greys both tabs and all four filter labels first, so only the tab chosen below ends up
		// green.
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
		tv_sort.setTextColor(Color.parseColor("#9B9B9B"));
		img_sort.setImageResource(R.drawable.shaixuan_icon_sanjiaohui);
		// data_type and price_zu_shou both become "2" for rent or "3" for sale. The price dropdown
		// sends price_zu_shou, so its ranges follow the tab. Filters already chosen stay in map,
		// and every dropdown closes with its shown flag reset.
		switch (v.getId()) {
		case R.id.ll_rent:
			map.put("data_type", "2");
			map.put("price_zu_shou", "2");

			page = 1;
			houseActivityInfos.clear();
			if (adType != 0) {
				getAdvertisement(page);
			} else {
				getListViewData(page);
			}

			areaShown = false;
			sizeShown = false;
			priceShown = false;
			sortShown = false;
			list_area.setVisibility(View.GONE);
			area.setVisibility(View.GONE);

			tv_rent.setTextColor(getResources()
					.getColor(R.color.greencolor));
			line_rent.setBackgroundColor(getResources().getColor(
					R.color.greencolor));
			break;

		case R.id.ll_sale:
			map.put("data_type", "3");
			map.put("price_zu_shou", "3");

			page = 1;
			houseActivityInfos.clear();
			if (adType != 0) {
				getAdvertisement(page);
			} else {
				getListViewData(page);
			}

			areaShown = false;
			sizeShown = false;
			priceShown = false;
			sortShown = false;
			list_area.setVisibility(View.GONE);
			area.setVisibility(View.GONE);

			tv_sale.setTextColor(getResources()
					.getColor(R.color.greencolor));
			line_sale.setBackgroundColor(getResources().getColor(
					R.color.greencolor));
			break;
		default:
			break;
		}
	}

	/**
	 * The switch below acts on ll_area, ll_size, ll_price and ll_sort; a tap on chiose_condition
	 * runs only the lines before it.
	 */
	@OnClick({ R.id.ll_area, R.id.ll_price, R.id.chiose_condition, R.id.ll_size,
			R.id.ll_sort })
	public void onClick(View v) {
		// Greys all four filter labels so that only the tapped filter is highlighted below.
		tv_area.setTextColor(Color.parseColor("#9B9B9B"));
		img_area.setImageResource(R.drawable.shaixuan_icon_sanjiaohui);
		tv_size.setTextColor(Color.parseColor("#9B9B9B"));
		img_size.setImageResource(R.drawable.shaixuan_icon_sanjiaohui);
		tv_price.setTextColor(Color.parseColor("#9B9B9B"));
		img_price.setImageResource(R.drawable.shaixuan_icon_sanjiaohui);
		tv_sort.setTextColor(Color.parseColor("#9B9B9B"));
		img_sort.setImageResource(R.drawable.shaixuan_icon_sanjiaohui);
		// A fresh AreaAdapter over the shared dropdownItems is installed on every tap. showHouseArea
		// and showHousePrice then call initData on whichever instance is current when they run.
		areaAdapter = new AreaAdapter(activity, dropdownItems);
		list_area.setAdapter(areaAdapter);
		switch (v.getId()) {
		case R.id.ll_area:
			dataList.clear();
			// getRegion answers through showRegion, which fills dataList and refreshes adapter.
			tabPresenter.getRegion();
			tv_area.setTextColor(Color.parseColor("#27afc9"));
			img_area.setImageResource(R.drawable.sousuo_icon_xiajiantou);
			list_area.setVisibility(View.GONE);
			sizeShown = false;
			priceShown = false;
			sortShown = false;

			// New adapters on each open reset both selections to -1.
			adapter = new BusinessLocation_Adapter();
			childAdapter = new BusinessLocationChlid_Adapter();
			list.setAdapter(adapter);
			childList.setAdapter(childAdapter);

			// Opening one panel or dropdown resets the shown flags of the others so their next tap
			// opens them again.
			if (areaShown) {
				area.setVisibility(View.GONE);
				areaShown = false;
			} else {
				area.setVisibility(View.VISIBLE);
				areaShown = true;
			}
			break;
		case R.id.ll_size:
			// Clear and redraw now so old ranges disappear before the range lookup answers.
			// showHouseArea appends to dropdownItems and relies on it being empty here.
			dropdownItems.clear();
			areaAdapter.notifyDataSetChanged();
			// The lookup answers through showHouseArea, which fills dropdownItems and sets class
			// to mianji.
			tabPresenter.getHouseArea(map.get("typeId"));

			tv_size.setTextColor(Color.parseColor("#27afc9"));
			img_size.setImageResource(R.drawable.sousuo_icon_xiajiantou);
			area.setVisibility(View.GONE);
			areaShown = false;
			priceShown = false;
			sortShown = false;
			if (sizeShown) {
				list_area.setVisibility(View.GONE);
				sizeShown = false;
			} else {
				list_area.setVisibility(View.VISIBLE);
				sizeShown = true;
			}
			break;

		case R.id.ll_price:

			dropdownItems.clear();
			areaAdapter.notifyDataSetChanged();
			// The range lookup is keyed by property kind and by rent or sale. It answers through
			// showHousePrice, which sets class to jiage.
			tabPresenter.getHousePrice(map.get("typeId"),
					map.get("price_zu_shou"));

			tv_price.setTextColor(Color.parseColor("#27afc9"));
			img_price.setImageResource(R.drawable.sousuo_icon_xiajiantou);
			sizeShown = false;
			areaShown = false;
			sortShown = false;
			area.setVisibility(View.GONE);
			if (priceShown) {
				list_area.setVisibility(View.GONE);
				priceShown = false;
			} else {
				list_area.setVisibility(View.VISIBLE);
				priceShown = true;
			}

			break;
		case R.id.ll_sort:
			tv_sort.setTextColor(Color.parseColor("#27afc9"));
			img_sort.setImageResource(R.drawable.sousuo_icon_xiajiantou);
			sizeShown = false;
			priceShown = false;
			areaShown = false;
			area.setVisibility(View.GONE);
			// Sort rows are fixed, so the list is filled at once and class is set here rather than
			// in a callback. The row order must match the p and s choice in list_area's listener.
			dropdownItems.clear();
			dropdownItems.add("价格排序");
			dropdownItems.add("距离排序");

			areaAdapter.initData(dropdownItems);

			map.put("class", "paixu");
			if (sortShown) {
				list_area.setVisibility(View.GONE);
				sortShown = false;
			} else {
				list_area.setVisibility(View.VISIBLE);
				sortShown = true;
			}
		default:
			break;
		}
	}

	@Override
	public void showHouseType(List<HouseType> houseTypes) {

	}

	@Override
	public void showRegion(List<Region> regionList) {
		// regions takes the presenter's list, and dataList is rebuilt from its names in the same
		// order. This way first-level row n maps back to regions.get(n) in
		// BusinessLocation_Adapter's click handler.
		regions.clear();
		regions = regionList;
		dataList.clear();
		for (int j = 0; j < regions.size(); j++) {
			dataList.add(regions.get(j).getName());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showHouseArea(List<HouseDemandArea> houseDemandAreas) {
		// The field is replaced by the given list, and its intervals are appended to dropdownItems
		// in order, so list_area row n selects this.houseDemandAreas.get(n).
		this.houseDemandAreas.clear();
		this.houseDemandAreas = houseDemandAreas;// 面积区间

		for (int n = 0; n < this.houseDemandAreas.size(); n++) {
			dropdownItems.add(this.houseDemandAreas.get(n).getInterval());
		}
		areaAdapter.initData(dropdownItems);
		map.put("class", "mianji");

	}

	private DisplayImageOptions options;

	@Override
	public void showHousePrice(List<HouseDemandArea> houseDemandPriceList) {
		// Same pattern as showHouseArea: list_area row n selects houseDemandprice.get(n).
		houseDemandprice.clear();
		houseDemandprice = houseDemandPriceList;

		for (int x = 0; x < houseDemandprice.size(); x++) {
			dropdownItems.add(houseDemandprice.get(x).getInterval());
		}
		areaAdapter.initData(dropdownItems);
		map.put("class", "jiage");

	}

	@Override
	public void showBusinessCircle(List<HouseTrade> houseTrades) {

	}

	/**
	 * Second-level list of business circles, read from subList, with a "不限" row prepended at
	 * position 0. getCount is subList.size() + 1, or 0 when subList is empty, so no lone "不限" row
	 * shows. Example: three circles give four rows.
	 */
	@SuppressLint("ResourceAsColor")
	class BusinessLocationChlid_Adapter extends BaseAdapter {
		int selectedRow = -1;

		@Override
		public int getCount() {
			if (subList.size() != 0) {
				return subList.size() + 1;
			} else {
				return 0;
			}

		}

		/**
		 * Stores the tapped row and redraws, so only that row shows the check image and green
		 * text.
		 */
		public void setSelect(int selectedPosition) {
			selectedRow = selectedPosition;
			notifyDataSetChanged();
		}

		/**
		 * getItem and getItemId both return the position; the click handler uses position to index
		 * houseTrades instead.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ViewHolder", "InflateParams", "ResourceAsColor" })
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {

				holder = new Holder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_house_type, null);
				holder.it_lay_click = (RelativeLayout) convertView
						.findViewById(R.id.it_lay_click);
				holder.item_tv_mianji = (TextView) convertView
						.findViewById(R.id.item_tv_mianji);
				holder.it_img_choose = (ImageView) convertView
						.findViewById(R.id.it_img_choose);
				convertView.setTag(holder);

			} else {
				holder = (Holder) convertView.getTag();
			}
			// Row n above 0 shows subList.get(n - 1), keeping the one-row offset that the click
			// handler also applies.
			if (position == 0) {
				holder.item_tv_mianji.setText("不限");
			} else {
				holder.item_tv_mianji.setText(subList.get(position - 1));
			}
			// selectedRow is compared with the raw row position, and row 0 is "不限".
			if (selectedRow == position) {
				holder.it_img_choose.setVisibility(View.VISIBLE);
				holder.item_tv_mianji
						.setTextColor(getResources().getColor(R.color.greencolor));
			} else {
				holder.it_img_choose.setVisibility(View.INVISIBLE);
				holder.item_tv_mianji
						.setTextColor(getResources().getColor(R.color.TextColorGray));
			}
			return convertView;
		}
	}

	// 商圈一级列表适配器
	class BusinessLocation_Adapter extends BaseAdapter {
		/**
		 * Starts at -1, so no region is highlighted until one is tapped.
		 */
		int selectedRow = -1;

		@Override
		public int getCount() {
			// The row count follows dataList, which showRegion fills with region names.
			return dataList.size();
		}

		public void setSelect(int selectedPosition) {
			selectedRow = selectedPosition;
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

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Uses its own nested Holder, which adds the text field that the outer Holder lacks.
			Holder holder = null;
			if (convertView == null) {

				holder = new Holder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_classify, null);
				holder.it_lay_click = (RelativeLayout) convertView
						.findViewById(R.id.it_lay_click);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);

			} else {
				holder = (BusinessLocation_Adapter.Holder) convertView.getTag();
			}
			holder.text.setText(dataList.get(position));

			if (selectedRow == position) {
				holder.it_lay_click.setBackgroundColor(getResources()
						.getColor(R.color.greencolor));
				holder.text.setTextColor(getResources().getColor(R.color.white));
			} else {
				holder.it_lay_click.setBackgroundColor(Color
						.parseColor("#eeeeee"));
				holder.text.setTextColor(getResources()
						.getColor(R.color.TextColorGray));
			}

			// A new click listener is bound on every getView call, so a recycled row always acts
			// for its current position. The tap highlights the region and stores its id as the
			// region filter, but it does not reload houses. Instead it fetches that region's
			// business circles, with parentId set to the region id.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.setSelect(position);
					map.put("region", regions.get(position).getId());

					AsyncHttpClient ahc = new AsyncHttpClient();
					RequestParams params = new RequestParams();
					params.add("op", "getBusinessCircle");
					params.add("parentId", regions.get(position).getId());
					ahc.get(AppConfig.URL, params,
							new AsyncHttpResponseHandler() {

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									String str = new String(responseBody);
									try {
										JSONObject object = new JSONObject(str);
										int status = Integer.parseInt(object
												.getString("status"));
										switch (status) {
										case 0:
											Gson gson = new Gson();
											Type type = new TypeToken<List<HouseTrade>>() {
											}.getType();
											// houseTrades is replaced by the response, and subList
											// is rebuilt from its names in the same order. The
											// child list relies on that order when mapping row n
											// to houseTrades.get(n - 1).
											houseTrades = gson.fromJson(
													object.getString("data"),
													type);
											subList.clear();
											// Inside this handler notifyDataSetChanged resolves to
											// BusinessLocation_Adapter, so it redraws the
											// first-level list; the loop below redraws the child
											// list.
											notifyDataSetChanged();

											for (int m = 0; m < houseTrades
													.size(); m++) {
												subList.add(houseTrades.get(m)
														.getName());
												childAdapter
														.notifyDataSetChanged();
											}
											break;
										// Any nonzero status empties subList, so the child list
										// shows no rows at all.
										default:
											T.showMessage(HouseActivity.this,
													"未发现商圈");
											subList.clear();
											childAdapter.notifyDataSetChanged();
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									T.showMessage(HouseActivity.this, "服务器繁忙！");
								}
							});
					// Runs as soon as the request is queued, before any answer, and redraws the
					// child list with whatever subList holds at that moment.
					childAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		public class Holder {
			ImageView it_img_choose;
			RelativeLayout it_lay_click;
			TextView text;
		}

	}
}
