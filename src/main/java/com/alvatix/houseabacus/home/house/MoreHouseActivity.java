/*
 * Shows a paged list of listings fetched from AppConfig.URL with op getHouseSaleList, filtered by
 * values the launching Intent carries. HY_init wires the pull-to-refresh view and makes the first
 * getData call. A header pull resets to page 1 and empties the list. A footer pull moves to the
 * next page unless it would pass maxPage, which the last response set. getData's callbacks append
 * each parsed page to listInfos, which the adapter shares, and always stop both refresh
 * indicators.
 */
package com.alvatix.houseabacus.home.house;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.adapter.CouponAdapter;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.ListInfo;
import com.alvatix.houseabacus.common.PullToRefreshView;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreHouseActivity extends HY_BaseEasyActivity {
	public static boolean HY_request_login = false;

	{
		// Runs at construction, before any lifecycle callback, so the base class has this activity
		// and its layout id ready when its setup runs.
		activity = this;
		HY_R_layout_id = R.layout.activity_more_house;
	}

	@Override
	public void HY_initWidgetAction() {
	}

	@Override
	public void HY_initLayoutParams() {
	}

	/**
	 * Filter values are read again from the Intent on every getData call, so every page uses the
	 * same filters.
	 */
	private String houseType, area_id, data_type, demandAreaId,priceId,tradeId,sortId,type;

	@ViewInject(R.id.tv_title)
	TextView tv_title;

	private PullToRefreshView pullToRefresh;//下拉刷新

	@Override
	protected void HY_init() {
		pullToRefresh = (PullToRefreshView) findViewById(R.id.morehouse_pulltorefresh);
		pullToRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Clearing the list and notifying the adapter before the request removes the old
				// rows, so the reply for page 1 is appended to an empty list instead of after
				// them.
				pageNum = 1;
				listInfos.clear();
				mAdapter.notifyDataSetChanged();
				getData(pageNum);
			}
		});
		pullToRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page number is advanced before the check: on page 3 with maxPage 3 it
				// becomes 4, no request is sent, and the indicators are closed here because no
				// callback will close them.
				pageNum++;
				if (pageNum > maxPage) {
					T.showMessage(MoreHouseActivity.this, "已经是最后一页了");
					if (pullToRefresh != null) {
						pullToRefresh.onHeaderRefreshComplete();
						pullToRefresh.onFooterRefreshComplete();
					}
				} else {
					getData(pageNum);
				}
			}
		});

		// Only codes 2, 3, 5 and 7 set a title; any other code leaves whatever text the layout
		// gives tv_title.
		houseType = getIntent().getExtras().getString("Type");
		if (houseType.equals("2")) {
			tv_title.setText("写字楼");
		} else if (houseType.equals("3")) {
			tv_title.setText("酒店式公寓");
		} else if (houseType.equals("7")) {
			tv_title.setText("产业园");
		} else if (houseType.equals("5")) {
			tv_title.setText("底商");
		}

		pageNum = 1;
		
		// The adapter gets the same listInfos instance that later replies append to.
		mAdapter = new CouponAdapter(this, listInfos, false);
		listview.setAdapter(mAdapter);
		getData(pageNum);
	}

	@ViewInject(R.id.listview)
	ListView listview;

	List<ListInfo> listInfos = new ArrayList<ListInfo>();
	CouponAdapter mAdapter;
	int pageNum;


	/**
	 * Holds only the most recently parsed page; the full list is in listInfos.
	 */
	List<ListInfo> temp = new ArrayList<ListInfo>();
	/**
	 * Stays 0 until the first reply arrives, so a footer pull before then moves to page 2, which
	 * is greater than 0 and shows the last-page message.
	 */
	private int maxPage;

	private void getData(int pageNum) {
		area_id=getIntent().getStringExtra("area_id");//一级菜单area_id
		data_type=getIntent().getStringExtra("data_type");
		demandAreaId=getIntent().getExtras().getString("demandAreaId");//区域id
		priceId=getIntent().getExtras().getString("priceId");//价格
		tradeId=getIntent().getExtras().getString("tradeId");//3级（商圈）
		sortId=getIntent().getExtras().getString("sortId");//排序
		type=getIntent().getExtras().getString("type");//2级
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "getHouseSaleList");
		params.add("area_id", area_id);//1级
		params.add("type",type);//2级
		params.add("data_type", data_type);
		params.add("pageNum", pageNum + "");
		params.add("pageSize", "10");// 个数
		// The user id saved in SPUtils under "id", or "-1" when none is stored.
		params.add("user_id", (String) SPUtils.get(activity, "id", "-1"));
		params.add("area", demandAreaId);
		params.add("price", priceId);
		params.add("business", tradeId);
		params.add("orderby", sortId);
		asyncHttpClient.get(AppConfig.URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				// Both indicators are stopped because the same callback serves header and footer
				// pulls.
				if (pullToRefresh != null) {
					pullToRefresh.onHeaderRefreshComplete();
					pullToRefresh.onFooterRefreshComplete();
				}
				String result = new String(bytes);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = Integer.parseInt(jsonObject.getString("status"));
					// maxPage is updated before the status is checked, so a reply with a non-zero
					// status still changes the paging limit; a missing key throws JSONException
					// and ends in the catch below.
					maxPage = Integer.parseInt(jsonObject.getString("maxPage"));
					switch (status) {
					case 0:
						Gson gson = new Gson();
						Type listType = new TypeToken<List<ListInfo>>() {
						}.getType();
						temp = gson.fromJson(jsonObject.getString("list"), listType);
						// Appending keeps the earlier pages, so a footer pull grows the list and a
						// header pull, having cleared it, starts it over.
						listInfos.addAll(temp);
						mAdapter.initData(listInfos);
						break;

					default:
						T.showMessage(MoreHouseActivity.this, "请求数据失败");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					T.showMessage(MoreHouseActivity.this, "请求数据失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				T.showMessage(MoreHouseActivity.this, "服务器繁忙！");
				if (pullToRefresh != null) {
					pullToRefresh.onHeaderRefreshComplete();
					pullToRefresh.onFooterRefreshComplete();
				}
				// A page after the first that failed is asked for again on the next pull.
				if (pageNum > 1) {
					MoreHouseActivity.this.pageNum--;
				}
			}
		});
	}

}
