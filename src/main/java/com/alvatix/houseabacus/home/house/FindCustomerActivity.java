/*
 * Lists customer-demand records page by page and filters them through three tabs: area, size and
 * sort. The tab handler shows a dropdown, and the lists behind it are filled by the LoadingView
 * callbacks (onRegionsLoaded, onAreasLoaded) or by an inline business-circle request. Each filter
 * choice writes into filterParams and then reloads from page 1. loadCustomers sends filterParams
 * and orderBy to the list endpoint with this activity as the HttpCallback. onSuccess appends the
 * parsed page to customers, and onFailure steps pageNum back. The size and sort tabs share one
 * ListView, and the "class" entry in filterParams tells its click handler which mode it is in.
 */
package com.alvatix.houseabacus.home.house;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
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
import com.alvatix.houseabacus.http.HttpCallback;
import com.alvatix.houseabacus.view.LoadingView;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.CustomerInfo;
import com.alvatix.houseabacus.bean.HouseActivityInfo;
import com.alvatix.houseabacus.bean.HouseDemandArea;
import com.alvatix.houseabacus.bean.HouseTrade;
import com.alvatix.houseabacus.bean.Region;
import com.alvatix.houseabacus.adapter.AreaAdapter;
import com.alvatix.houseabacus.adapter.CustomerAdapter;
import com.alvatix.houseabacus.common.PullToRefreshView;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.config.PrefKeys;
import com.alvatix.houseabacus.data.loader.FilterDataLoader;
import com.alvatix.houseabacus.home.FindPassengerSourceActivity;
import com.alvatix.houseabacus.utils.HttpUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.x;

public class FindCustomerActivity extends HY_BaseEasyActivity implements HttpCallback, LoadingView {

	/**
	 * Page requested most recently; onFailure steps it back so a failed later page can be retried.
	 */
	private int pageNum = 1;
	/**
	 * Sent as "orderby"; empty until a sort row is picked, then "p" or "s".
	 */
	private String orderBy = "";
	private boolean areaShown;
	private boolean classifyShown;
	private boolean sizeShown;
	private boolean sortShown;
	/**
	 * Taken from each successful response; stays 0 until the first one arrives, and the footer
	 * pull compares against it.
	 */
	private int maxPage;


    ArrayList<String> regionNames = new ArrayList<>();
    ArrayList<String> intervalItems = new ArrayList<>();
	ArrayList<String> sortItems = new ArrayList<>();
	ArrayList<String> tradeNames = new ArrayList<>();

    ArrayList<CustomerInfo> customers = new ArrayList<>();
    List<Region> regions = new ArrayList<>();
    List<HouseTrade>trades = new ArrayList<>();
    List<HouseDemandArea> demandAreas = new ArrayList<>();
	List<HouseDemandArea>priceAreas = new ArrayList<>();
    List<HouseActivityInfo>activities = new ArrayList<>();
    List<CustomerInfo>loadedCustomers = new ArrayList<>();
    /**
     * Holds the region, trade, area and price filter values plus a "class" mode key; initView
     * seeds the four filters with empty strings so loadCustomers never sends null for them.
     */
    Map<String, String>filterParams = new HashMap<>();
	ArrayList<String> tempItems = new ArrayList<>();

	TextView areaTab;
    TextView sizeTab;
	TextView sortTab;
	ListView customerListView;
    PullToRefreshView refreshView;
	ListView sizeListView;
	ListView tradeListView;
	ListView regionListView;
	LinearLayout dropdownLayout;
	LinearLayout emptyView;

	RegionAdapter regionAdapter;
	TradeAdapter tradeAdapter;
	AreaAdapter sortAdapter;
    CustomerAdapter customerAdapter;
	AreaAdapter intervalAdapter;
	private FilterDataLoader filterLoader = new FilterDataLoader(this);
	/**
	 * Row holder shared by RegionAdapter and TradeAdapter; each adapter fills only the fields its
	 * row layout has.
	 */
	public class ViewHolder{
		TextView classText;
		TextView itemText;
		RelativeLayout clickLayout;
		ImageView checkIcon;
	}

	private String keyuanUrl = ApiConfig.BASE_URL + "/fsp/api/wantSaleApi/getKeyuanList";
	private String businessCircleUrl = ApiConfig.BASE_URL + "/fsp/api/businessApi/getBusinessCircle";
    public FindCustomerActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_find_customer;
    }

	@Override
	public void HY_initLayoutParams() {
		// Binds the @Event handler screen to the three tab layouts; initView then finds its views
		// by hand.
		x.view().inject(this);
		initView();
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	protected void HY_init() {
	}

    @Event(value = {R.id.ll_area,R.id.ll_size,R.id.ll_sort})
    private void screen(View v){
        //全部改为灰色文字
        areaTab.setTextColor(Color.parseColor("#9B9B9B"));
        sizeTab.setTextColor(Color.parseColor("#9B9B9B"));
        sortTab.setTextColor(Color.parseColor("#9B9B9B"));
		// Both adapters are rebuilt on every tap and wrap the shared item lists, so later changes
		// to intervalItems or sortItems show through them.
		intervalAdapter = new AreaAdapter(FindCustomerActivity.this, intervalItems);
		sortAdapter = new AreaAdapter(FindCustomerActivity.this, sortItems);
		sizeListView.setAdapter(intervalAdapter);

        switch (v.getId()){
            // Area tab: the other panels' flags are cleared, the region list is emptied and
            // reloaded, and a second tap on an open panel closes it.
            case R.id.ll_area:
                sizeShown = false;
                classifyShown = false;
                sortShown = false;
                sizeListView.setVisibility(View.GONE);
                regionAdapter = new RegionAdapter();
				tradeAdapter = new TradeAdapter();
				regionNames.clear();
                regionListView.setAdapter(regionAdapter);
				filterLoader.loadRegions(activity);
                tradeListView.setAdapter(tradeAdapter);

				if (areaShown){
					areaShown = false;
					dropdownLayout.setVisibility(View.GONE);
					areaTab.setTextColor(Color.parseColor("#9B9B9B"));
				}else {
					areaShown = true;
					dropdownLayout.setVisibility(View.VISIBLE);
					areaTab.setTextColor(Color.parseColor("#27afc9"));
				}

                break;
            case R.id.ll_size:
				// Size tab: sets mode "mianji", empties the interval list and asks for demand
				// areas; onAreasLoaded refills it.
				areaShown = false;
				classifyShown = false;
				sortShown = false;
				filterParams.put("class", "mianji");
				dropdownLayout.setVisibility(View.GONE);
				intervalItems.clear();
				intervalAdapter.notifyDataSetChanged();
				filterLoader.loadDemandAreas("2", activity);

				if (sizeShown){
					sizeShown = false;
					sizeListView.setVisibility(View.GONE);
					sizeTab.setTextColor(Color.parseColor("#9B9B9B"));
				}else {
					sizeShown = true;
					sizeListView.setVisibility(View.VISIBLE);
					sizeTab.setTextColor(Color.parseColor("#27afc9"));
				}

                break;
            case R.id.ll_sort:
				// Sort tab: reuses sizeListView with sortAdapter, so the sort options replace the
				// size options in the same list.
				areaShown = false;
				sizeShown = false;
				classifyShown = false;
				filterParams.put("class", "paixv");
				dropdownLayout.setVisibility(View.GONE);
				sortItems.clear();
				// The only sort option, so its position 0 maps to orderBy "p" in the item click
				// handler.
				sortItems.add("价格排序");
				sizeListView.setAdapter(sortAdapter);

				if (sortShown){
					sortShown = false;
					sizeListView.setVisibility(View.GONE);
					sortTab.setTextColor(Color.parseColor("#9B9B9B"));
				}else {
					sortShown = true;
					sizeListView.setVisibility(View.VISIBLE);
					sortTab.setTextColor(Color.parseColor("#27afc9"));
				}



                break;
        }
    }


	protected void initView() {
		// Seeded so the first request carries empty filters; "class" is not seeded and is first
		// set by screen before sizeListView is shown.
		filterParams.put("region", "");
		filterParams.put("tradeId", "");
		filterParams.put("demandAreaId", "");
		filterParams.put("priceId", "");
		areaTab = (TextView) findViewById(R.id.tv_area);
		sizeTab = (TextView) findViewById(R.id.tv_size);
		sortTab = (TextView) findViewById(R.id.tv_sort);
		customerListView = (ListView) findViewById(R.id.listview);
		sizeListView = (ListView) findViewById(R.id.list_area);
		regionListView = (ListView) findViewById(R.id.lv_list);
		tradeListView = (ListView) findViewById(R.id.lv_childlist);
		dropdownLayout = (LinearLayout)findViewById(R.id.ll_list);
		emptyView = (LinearLayout)findViewById(R.id.empty_view);
		customerAdapter = new CustomerAdapter(this, customers);
        refreshView = (PullToRefreshView) findViewById(R.id.pulltorefresh);
		// onSuccess appends to customers, so every reload below resets pageNum to 1 and clears
		// the list first.
		loadCustomers(pageNum);
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
				// Header pull discards loaded rows and starts again from page 1.
				pageNum = 1;
				customers.clear();
				loadCustomers(pageNum);
            }
        });

        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
				// The page is advanced before the check. With maxPage 3 and pageNum 3, it becomes
				// 4, which exceeds 3, so a message appears instead of a request.
				pageNum ++;
				if (pageNum > maxPage){
					T.showMessage(FindCustomerActivity.this, "已经是最后一页了");
					if (refreshView!=null){
						refreshView.onFooterRefreshComplete();
					}
				}else {
					loadCustomers(pageNum);
				}
            }
        });
        customerListView.setAdapter(customerAdapter);
        customerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FindCustomerActivity.this, FindPassengerSourceActivity.class);
                // Positions match customers because customerAdapter wraps that same list.
                intent.putExtra("keYuanId", customers.get(position).getId());
                startActivity(intent);
            }
        });

		sizeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Size mode: the tapped row's index selects the same index in demandAreas, because
				// onAreasLoaded built intervalItems in that order.
				if (filterParams.get("class").equals("mianji")){
					sizeShown = false;
					sizeTab.setTextColor(Color.parseColor("#9B9B9B"));
					filterParams.put("demandAreaId", demandAreas.get(position).getId());
				}
				// Sort mode: the row position picks the orderBy code; a mode of "jiage" matches
				// neither branch and reloads with the filters unchanged.
				if (filterParams.get("class").equals("paixv")){
					sortShown = false;
					sizeListView.setVisibility(View.GONE);
					sortTab.setTextColor(Color.parseColor("#9B9B9B"));
					switch (position){
						case 0:
							orderBy = "p";
							break;
						case 1:
							orderBy = "s";
							break;
					}
				}
				// Any change here restarts paging, because onSuccess appends.
				pageNum = 1;
				customers.clear();
				loadCustomers(pageNum);
				sizeListView.setVisibility(View.GONE);
			}
		});

		//商圈选择
		tradeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dropdownLayout.setVisibility(View.GONE);
				areaTab.setTextColor(Color.parseColor("#9B9B9B"));
				areaShown = false;
				tradeAdapter.setSelectedPosition(position);
				// Row 0 is the "不限" row TradeAdapter adds, so it clears the trade filter and row n
				// maps to trades[n-1]. For example, row 3 selects trades.get(2). Picking a trade
				// also clears the region filter.
				if (position == 0) {
					filterParams.put("tradeId", "");
				} else {
					filterParams.put("tradeId", trades.get(position - 1).getId());
					filterParams.put("region", "");
				}
				pageNum = 1;
				customers.clear();
				loadCustomers(pageNum);
			}
		});
	}

	void loadCustomers(int page){
        Map<String, String> params = new HashMap<>();
        // Ten rows per page; the user id falls back to "-1" when none is stored.
        params.put("pageNum", page + "");
        params.put("pageSize","10");
        params.put("userId", (String) SPUtils.get(FindCustomerActivity.this, PrefKeys.USER_ID, "-1"));
		params.put("regionId", filterParams.get("region"));
		params.put("businessId", filterParams.get("tradeId"));
		params.put("area", filterParams.get("demandAreaId"));
		params.put("price", filterParams.get("priceId"));
		params.put("orderby", orderBy);
		// Longitude and latitude come from preferences, with fixed fallbacks when nothing is
		// stored.
		params.put("jidu", (String) SPUtils.get(FindCustomerActivity.this, "longitude", "121.2554"));
		params.put("weidu", (String) SPUtils.get(FindCustomerActivity.this, "latitude", "30.1564"));
		// The activity is the callback, so the reply lands in onSuccess or onFailure below.
		HttpUtils.request(keyuanUrl, params, this, activity);

	}

	@Override
	public void onSuccess(String s) {
		// Both indicators are completed because the same reply may end either a header or a footer
		// pull.
		if (refreshView != null){
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
		}
		try {
			// The payload is nested: an outer object holds "data", which carries status, maxPage
			// and the list as a JSON string. A missing "data" gives null, and the resulting
			// exception is caught below.
			JSONObject data = new JSONObject(s).optJSONObject("data");
			int status = Integer.parseInt(data.getString("status"));
			// maxPage is read before status is checked, so a non-zero status still updates it when
			// the field is present.
			maxPage = Integer.parseInt(data.getString("maxPage"));
			switch (status){
				case 0:
					Gson gson = new Gson();
					Type listType = new TypeToken<List<CustomerInfo>>(){}.getType();
					loadedCustomers = gson.fromJson(data.getString("data"), listType);
					// Appended, not replaced: callers clear customers before asking for page 1.
					customers.addAll(loadedCustomers);
					customerAdapter.notifyDataSetChanged();
					// The empty view appears only when nothing at all has been loaded, not when a
					// later page is empty.
					if (customers.size() == 0) {
						customerListView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					}else {
						customerListView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
					}
					break;
				case -11:
					T.showMessage(this, "我的网络访问错了!!");
					break;
				default:
					T.showMessage(FindCustomerActivity.this, "请求数据失败");
					if (refreshView != null){
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (refreshView != null){
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterRefreshComplete();
			}
		}
	}

	@Override
	public void onRegionsLoaded(List<Region> regionList) {
		// clear() runs on the previous list before the field is pointed at regionList.
		regions.clear();
		regions = regionList;
		// Names are rebuilt in list order, so a row index in regionAdapter is also an index into
		// regions for the click handler.
		regionNames.clear();
		for(int i=0;i<regions.size();i++){
			regionNames.add(regions.get(i).getName());
		}
		regionAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String s) {
		if (refreshView != null){
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
		}
		// A page after the first that failed is asked for again on the next pull.
		if (pageNum > 1) {
			pageNum--;
		}
		// Same empty-state rule as onSuccess, so rows that are already loaded stay visible after a
		// failed page.
		if (customers.size() == 0) {
			customerListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else {
			customerListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAreasLoaded(List<HouseDemandArea> areaList) {
		demandAreas.clear();
		demandAreas = areaList;
		// Items are appended; screen empties intervalItems before the request, so the list holds
		// only this response.
		for (int i=0;i<demandAreas.size();i++){
			intervalItems.add(demandAreas.get(i).getInterval());
		}
		intervalAdapter.initData(intervalItems);
		// Restates the size mode so that row taps read demandAreas.
		filterParams.put("class", "mianji");
	}

	@Override
	public void onPricesLoaded(List<HouseDemandArea> priceList) {
		priceAreas.clear();
		priceAreas = priceList;
		for (int i=0;i<priceAreas.size();i++){
			// Appends to the same intervalItems as the demand areas; the "jiage" mode makes the
			// size click handler ignore the row.
			intervalItems.add(priceAreas.get(i).getInterval());
		}
		intervalAdapter.initData(intervalItems);
		filterParams.put("class", "jiage");
	}

	/**
	 * Left column of the area dropdown; selectedPosition -1 means no row is highlighted.
	 */
	public class RegionAdapter extends BaseAdapter{
		int selectedPosition = -1;
		public void setSelectedPosition(int position){
			selectedPosition = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return regionNames.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({"ViewHolder", "InflateParams"})
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),R.layout.item_classify, null);
				holder.clickLayout =(RelativeLayout) convertView.findViewById(R.id.it_lay_click);
				holder.classText = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.classText.setText(regionNames.get(position));

			if (selectedPosition == position){
				holder.clickLayout.setBackgroundColor(getResources().getColor(R.color.greencolor));
				holder.classText.setTextColor(getResources().getColor(R.color.white));
			}else {
				holder.clickLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
				holder.classText.setTextColor(getResources().getColor(R.color.TextColorGray));
			}

			// The listener is reset on every bind so a recycled row uses its current position.
			// Choosing a region only sets the filter and loads its trades; customers reload once a
			// trade row is picked.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					regionAdapter.setSelectedPosition(position);
					filterParams.put("region", regions.get(position).getId());
					HttpCallback callback = new HttpCallback() {
						@Override
						public void onSuccess(String s) {
							try {
								JSONObject data = new JSONObject(s).optJSONObject("data");
								int status = Integer.parseInt(data.getString("status"));
								switch (status){
									case 0:
										Gson gson = new Gson();
										Type listType = new TypeToken<List<HouseTrade>>(){}.getType();
										// The trades list is replaced, and tradeNames is rebuilt
										// in the same order so TradeAdapter row n+1 matches
										// trades[n].
										trades = gson.fromJson(data.getString("data"), listType);

										tradeNames.clear();
										// Unqualified, this refreshes RegionAdapter (the enclosing
										// adapter), not tradeAdapter.
										notifyDataSetChanged();
										for (int i=0;i<trades.size();i++){
											tradeNames.add(trades.get(i).getName());
											tradeAdapter.notifyDataSetChanged();
										}
										break;

									// Any non-zero status empties the trade column, which also
									// hides its "不限" row.
									default:
										T.showMessage(FindCustomerActivity.this, "未发现商圈");
										tradeNames.clear();
										tradeAdapter.notifyDataSetChanged();
										break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String s) {
							T.showMessage(FindCustomerActivity.this, "服务器繁忙！");
						}
					};

					Map<String, String> params = new HashMap<>();
					params.put("parentId", regions.get(position).getId());
					// A separate callback is used so this reply never reaches the activity's own
					// onSuccess.
					HttpUtils.request(businessCircleUrl, params, callback, activity);

					tradeAdapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}

	}

	@SuppressLint("ResourceAsColor")
	public class TradeAdapter extends BaseAdapter{
		int selectedPosition = -1;
		public void setSelectedPosition(int position){
			selectedPosition = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			//第一行为“不限”
			if (tradeNames.size() != 0) {
				return tradeNames.size() + 1;
			}else {
				return 0;
			}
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(), R.layout.item_house_type, null);
				holder.clickLayout = (RelativeLayout)convertView.findViewById(R.id.it_lay_click);
				holder.itemText = (TextView)convertView.findViewById(R.id.item_tv_mianji);
				holder.checkIcon = (ImageView)convertView.findViewById(R.id.it_img_choose);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			if(position == 0) {
				holder.itemText.setText("不限");
			}else {
				// Shifted by one because of the leading "不限" row.
				holder.itemText.setText(tradeNames.get(position - 1));
			}

			// The selection is shown with a check icon and coloured text rather than a background
			// colour.
			if (selectedPosition == position){
				holder.checkIcon.setVisibility(View.VISIBLE);
				holder.itemText.setTextColor(getResources().getColor(R.color.greencolor));
			}else {
				holder.checkIcon.setVisibility(View.INVISIBLE);
				holder.itemText.setTextColor(getResources().getColor(R.color.TextColorGray));
			}
			return convertView;
		}

	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}


}
