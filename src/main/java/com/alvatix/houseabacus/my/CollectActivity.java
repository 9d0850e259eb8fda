/*
 * Shows the user's saved house listings as a paged, pull-to-refresh list with two tabs, data_type
 * "2" (rent) and "3" (sale), kept in map. onCreate requests page 1 and attaches a CouponAdapter to
 * the shared collectDatas list. A header pull and a tab click clear the list and reload from page
 * 1; a footer pull moves to the next page up to maxPage. getCollectData appends each successful
 * page, switches between the list and the empty view, and rolls the page counter back on failure.
 * The two popup builders make dialogs whose buttons act on the from field.
 */
package com.alvatix.houseabacus.my;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.adapter.CouponAdapter;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.ListInfo;
import com.alvatix.houseabacus.common.PullToRefreshView;
import com.alvatix.houseabacus.common.PullToRefreshView.OnFooterRefreshListener;
import com.alvatix.houseabacus.common.PullToRefreshView.OnHeaderRefreshListener;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.login.LoginActivity;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectActivity extends HY_BaseEasyActivity {
	public CollectActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_collect;
	}
	@ViewInject(R.id.ll_rent) RelativeLayout ll_rent;
	@ViewInject(R.id.ll_sale) RelativeLayout ll_sale;
	@ViewInject(R.id.line_rent) View line_rent;
	@ViewInject(R.id.line_sale) View line_sale;
	@ViewInject(R.id.tv_rent) TextView tv_rent;
	@ViewInject(R.id.tv_sale) TextView tv_sale;
	@ViewInject(R.id.empty_view)LinearLayout emptyView;
	
	
	
	private PullToRefreshView pulltorefresh;
	/**
	 * 1-based number of the page last asked for. A footer pull raises it before the request, and a
	 * failed request lowers it again so the next pull retries the same page.
	 */
	private int page;//当前的页数
	/**
	 * Page count from the last successful reply. It stays 0 until then, so a footer pull before
	 * any success only shows the last-page message.
	 */
	private int maxPage;// 最大页数
	CouponAdapter mAdapter;
	@ViewInject(R.id.listview)
	ListView listview;
	private LinearLayout collect_rent_sale;
	ArrayList<String> dateList = new ArrayList<String>();
	/**
	 * All rows loaded so far for the current tab; the adapter is re-initialized with this same
	 * list after each change.
	 */
	List<ListInfo> collectDatas=new ArrayList<ListInfo>();
	List<ListInfo> temp=new ArrayList<ListInfo>();
	

	
	public static boolean HY_request_login = false;
	
	
	private PopupWindow checkPopup;
	private PopupWindow clearPopup;
	/**
	 * Chooses what the popup buttons do: "yuyue", "collect" and "compare" select the branches
	 * below, and the update popup's confirm button resets it to "look".
	 */
	String from="";
	@Override
	public void onResume() {
		super.onResume();
		
	}
	@Override
	protected void  HY_init() {
		collect_rent_sale = (LinearLayout) findViewById(R.id.collect_rent_sale);
		
		
		
		
		pulltorefresh=(PullToRefreshView) findViewById(R.id.collect_pulltorefresh);
		pulltorefresh.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Clearing first makes page 1 rebuild the list instead of being appended after the
				// rows already shown.
				page = 1;
				collectDatas.clear();
				mAdapter.initData(collectDatas);
				getCollectData(page,map.get("data_type"));
			}
		});

		pulltorefresh.setOnFooterRefreshListener(new OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Example: with maxPage 3 and page 3, a pull makes page 4, so no request is sent
				// and both indicators stop. page keeps rising on later pulls until a header
				// refresh or tab click sets it back to 1.
				page++;
				if (page > maxPage) {
					T.showMessage(CollectActivity.this, "已经是最后一页了");
					if (pulltorefresh != null) {
						pulltorefresh.onHeaderRefreshComplete();
						pulltorefresh.onFooterRefreshComplete();
					}

				} else {
					getCollectData(page,map.get("data_type"));
				}
			}
		});
		
	}
	@Override
	public void  HY_initWidgetAction() {

	}

	@Override
	public void  HY_initLayoutParams() {
	}
	/**
	 * Holds the active tab's type under "data_type"; the refresh listeners read it so a pull
	 * reloads the tab that is selected.
	 */
	Map<String, String> map=new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page=1;
		map.put("data_type", "2");
		getCollectData(page,map.get("data_type"));
		
		// The reply is handled in a later callback, after mAdapter has been set here.
		mAdapter = new CouponAdapter(CollectActivity.this, collectDatas,false);
		listview.setAdapter(mAdapter);
	}
	/**
	 * Posts page as pageNum with a fixed pageSize of 10. user_id comes from the stored "id" value,
	 * or "-1" when none is stored.
	 */
	public void getCollectData(int page,String data_type) {
		
		showProgressDialog();
		AsyncHttpClient aClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("op", "getHouseCollectList");
		params.put("user_id", SPUtils.get(this, "id", "-1"));
		params.put("data_type", data_type);
		params.put("pageNum", page);
		params.put("pageSize", "10");

		aClient.post(AppConfig.URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				// Both indicators are stopped, whichever pull started the request.
				if (pulltorefresh != null) {
					pulltorefresh.onHeaderRefreshComplete();
					pulltorefresh.onFooterRefreshComplete();
				}

				String data = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(data);
					String status = jsonObject.getString("status");
					switch (Integer.parseInt(status)) {
					

					case 0:// 成功

						// Refreshed on every successful reply, so the footer limit follows the
						// server's current page count.
						maxPage = Integer.parseInt(jsonObject
								.getString("maxPage"));
						Gson gson = new Gson();
						Type type = new TypeToken<List<ListInfo>>() {
						}.getType();
						temp = gson.fromJson(jsonObject.getString("data"), type);
						// Rows are appended, not replaced. Paging depends on header refreshes and
						// tab clicks clearing the list first.
						collectDatas.addAll(temp);
						mAdapter.initData(collectDatas);
						// The empty view shows only when no rows have built up over all pages, so
						// an empty later page leaves earlier rows visible.
						if (collectDatas.size()==0 || collectDatas==null) {
							listview.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						}else{
							listview.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
						}
						
						break;
					default:
						T.showMessage(CollectActivity.this, "请求数据失败");
						// Any non-zero status rolls the counter back. For example, a failed
						// request for page 3 returns page to 2, so the next footer pull asks for
						// page 3 again.
						CollectActivity.this.page--;
						if (collectDatas.size()==0 || collectDatas==null) {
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
					// A malformed reply also rolls back the page; list visibility is left as it
					// was.
					CollectActivity.this.page--;
				}

				dismissProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (pulltorefresh != null) {
					pulltorefresh.onHeaderRefreshComplete();
					pulltorefresh.onFooterRefreshComplete();
				}
				if (collectDatas.size()==0) {
					listview.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}else{
					listview.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}
				
				T.showMessage(CollectActivity.this, "服务器繁忙！");
				CollectActivity.this.page--;
				dismissProgressDialog();
			}
		});
	}
	/**
	 * Both tabs are first reset to the gray, unselected style. Then the clicked tab is
	 * highlighted, and its type is reloaded from page 1 into a cleared list.
	 */
	@OnClick({R.id.ll_rent,R.id.ll_sale})
	public void onorderClick(View v){
		tv_rent.setTextColor(getResources().getColor(R.color.TextColorGray));
		line_rent.setBackgroundColor(getResources().getColor(R.color.white));
		tv_sale.setTextColor(getResources().getColor(R.color.TextColorGray));
		line_sale.setBackgroundColor(getResources().getColor(R.color.white));
		switch (v.getId()) {
		case R.id.ll_rent:
			tv_rent.setTextColor(getResources().getColor(R.color.greencolor));
			line_rent.setBackgroundColor(getResources().getColor(R.color.greencolor));
			map.put("data_type", "2");
			page=1;
			collectDatas.clear();
			mAdapter.initData(collectDatas);
			getCollectData(page,map.get("data_type"));
			break;
			
		case R.id.ll_sale:
			map.put("data_type", "3");
			tv_sale.setTextColor(getResources().getColor(R.color.greencolor));
			line_sale.setBackgroundColor(getResources().getColor(R.color.greencolor));
			collectDatas.clear();
			mAdapter.initData(collectDatas);
			page=1;
			getCollectData(page,map.get("data_type"));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a full-screen, focusable popup with one confirm button and the first text hidden. It
	 * is not shown here; the update popup shows it after building it.
	 */
	private void initPopWCheck(String content,final String id) {
		View menuView = LayoutInflater.from(this).inflate(
				R.layout.popw_check_single, null);
		checkPopup = new PopupWindow(menuView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		checkPopup.setBackgroundDrawable(new BitmapDrawable());
		checkPopup.setFocusable(true);

		TextView text = (TextView) menuView.findViewById(R.id.text);
		TextView text2 = (TextView) menuView.findViewById(R.id.text2);
		text.setVisibility(View.INVISIBLE);
		text2.setText(content);
		TextView sureBtn = (TextView) menuView.findViewById(R.id.update);
		sureBtn.setText("确定");
		sureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The "yuyue" and "collect" checks are independent, and each path dismisses the
				// popup. "yuyue" opens login with fromOther=true plus id when it is not null;
				// "collect" opens login with no extras.
				if (from.equals("yuyue")) {
					Intent intent=new Intent();
					intent.putExtra("fromOther", true);
					if (id!=null) {
						intent.putExtra("id", id);
					}
					intent.setClass(CollectActivity.this, LoginActivity.class);
					startActivity(intent);
					checkPopup.dismiss();
				} else {
					checkPopup.dismiss();
				}
				if (from.equals("collect")) {
					Intent intent = new Intent();
					intent.setClass(CollectActivity.this, LoginActivity.class);
					startActivity(intent);
					checkPopup.dismiss();
				} else {
					checkPopup.dismiss();
				}
			}
		});
	}
	
	/**
	 * Builds a two-button popup around text with its title hidden. The my_dialog_ok2 button is
	 * labeled cancel and only closes the popup, while my_dialog_cancel2 is labeled confirm and
	 * carries the action.
	 */
	private void initPopUpdate(String text) {

		View menuView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.popw_clear, null);
		clearPopup = new PopupWindow(menuView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		clearPopup.setBackgroundDrawable(new BitmapDrawable());
		clearPopup.setFocusable(true);

		TextView title = (TextView) menuView.findViewById(R.id.my_dialog_title2);
		title.setText("你好！");
		title.setVisibility(View.GONE);
		TextView message = (TextView) menuView.findViewById(R.id.my_dialog_message2);
		message.setText(text);
		TextView sureBtn = (TextView) menuView.findViewById(R.id.my_dialog_ok2);
		sureBtn.setText("取消");
		sureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearPopup.dismiss();
			}
		});
		TextView cancelBtn = (TextView) menuView.findViewById(R.id.my_dialog_cancel2);
		cancelBtn.setText("确定");
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// "yuyue" swaps this popup for the success popup centered on screen. "compare"
				// opens MainTab2 on tab "1" and finishes activity. Anything else only closes the
				// popup. from then becomes "look" in every case.
				if (from.equals("yuyue")) {
					clearPopup.dismiss();
					//预约信息成功界面
					initPopWCheck("君主已成功获得天机，神算子正火速与您联系。", null);
					checkPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
					
				} else if (from.equals("compare")) {
					Intent intent = new Intent();
					intent.setClass(
							getApplicationContext(),
							MainTab2.class);
					intent.putExtra("CurrentTab", "1");
					startActivity(intent);
					activity.finish();
				}else{
					clearPopup.dismiss();
				}
				from = "look";
			}
		});
	}
}
