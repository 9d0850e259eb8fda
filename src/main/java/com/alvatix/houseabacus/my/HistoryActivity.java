/*
 * Shows the user's house browsing history as a paged list with a rent tab and a sale tab, fetched
 * from the server with a POST. onCreate, each tab click and pull-down refresh reset page to 1 and
 * call getHistoryList with the data_type kept in map. Pull-up advances page until it passes
 * maxPage, which each successful response overwrites. The response handler parses the JSON, then
 * replaces or appends rows in hisData, which the adapter shares by reference, and switches between
 * the list and the empty view. A failed request steps page back by one, so the next pull-up asks
 * for the same page again.
 */
package com.alvatix.houseabacus.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.HistoryHouse;
import com.alvatix.houseabacus.common.PullToRefreshView;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.alvatix.houseabacus.utils.ViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class HistoryActivity extends HY_BaseEasyActivity {

	private static final Uri URI_HISTORY = Uri.parse(AppConfig.URL);
	public static boolean HY_request_login = false;
	private PullToRefreshView pulltorefresh;
	@ViewInject(R.id.ll_title)
	LinearLayout ll_title;

	// 出租
	@ViewInject(R.id.tv_rent)
	TextView tv_rent;
	@ViewInject(R.id.line_rent)
	View line_rent;
	@ViewInject(R.id.ll_rent)
	RelativeLayout ll_rent;
	// 出售
	@ViewInject(R.id.tv_sale)
	TextView tv_sale;
	@ViewInject(R.id.line_sale)
	View line_sale;
	@ViewInject(R.id.ll_sale)
	RelativeLayout ll_sale;

	@ViewInject(R.id.empty_view)
	LinearLayout emptyView;

	@ViewInject(R.id.listview)
	ListView listview;
	HistoryAdapter mAdapter;
	/**
	 * Holds the current tab's data_type under the key "data_type". Every request reads it from
	 * here, so a tab switch must update it before calling getHistoryList.
	 */
	Map<String, String> map = new HashMap<String, String>();
	String data_type = "2";
	/**
	 * Rows shown in the list. The adapter is given this same list object, so clearing or appending
	 * here changes what the adapter counts.
	 */
	ArrayList<HistoryHouse> hisData = new ArrayList<HistoryHouse>();
	/**
	 * The last page parsed from a response, which is then appended to hisData.
	 */
	List<HistoryHouse> temp = new ArrayList<HistoryHouse>();
	/**
	 * One-based number of the last requested page.
	 */
	int page;
	String result;

	/**
	 * Total page count from the last successful response. It stays 0 until a response arrives, so
	 * a pull-up before then always reports the last page.
	 */
	private int maxPage;

	/**
	 * Sets the inherited activity and layout id fields before onCreate runs.
	 */
	public HistoryActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_history;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first load asks for page 1 of the rent tab ("2") with clearing on.
		page =1;
		map.put("data_type", "2");
		getHistoryList(page, map.get("data_type"),true);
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
	protected void HY_init() {

		// Shows a placeholder while loading and caches in memory and on disk. RGB_565 uses two
		// bytes per pixel instead of four for ARGB_8888, and a corner radius of 0 leaves images
		// unrounded.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default2_img)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		mAdapter = new HistoryAdapter(getApplicationContext(), hisData, options);
		listview.setAdapter(mAdapter);
		
		pulltorefresh=(PullToRefreshView) findViewById(R.id.history_pulltorefresh);
		pulltorefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Restarts from page 1. Clearing and notifying first empties the list at once
				// instead of waiting for the response.
				page=1;
				hisData.clear();
				mAdapter.notifyDataSetChanged();
				getHistoryList(page, map.get("data_type"),true);
			}
		});
		pulltorefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// page is advanced before the check. For example, with maxPage 3 and page 3, page
				// becomes 4, no request is sent, and both indicators are completed here because no
				// response will arrive to end them.
				page++;
				if (page>maxPage) {
					T.showMessage(HistoryActivity.this, "已经是最后一页了");
					if (pulltorefresh !=null) {
						pulltorefresh.onHeaderRefreshComplete();
						pulltorefresh.onFooterRefreshComplete();
						
					}
				}else{
					getHistoryList(page, map.get("data_type"),false);
				}
			}
		});
		
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	/**
	 * Posts one page request, with a fixed page size of 10. isNeedClear true replaces hisData with
	 * the new page, and false appends to it.
	 */
	void getHistoryList(int page, String data_type, final boolean isNeedClear) {
		showProgressDialog();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("op", "getHistoryList");
		// Uses the stored user id, or "-1" when none is stored. The coordinates fall back to fixed
		// defaults when nothing is stored.
		params.put("user_id", SPUtils.get(this, "id", "-1"));
		params.put("data_type", data_type);
		params.put("pageNum", page);
		params.put("pageSize", 10);
		params.put("jingdu", SPUtils.get(HistoryActivity.this, "longitude", "120.5683"));
		params.put("weidu", SPUtils.get(HistoryActivity.this, "latitude", "30.8961"));
		asyncHttpClient.post(AppConfig.URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(final int statusCode,
							final Header[] headers, final byte[] bytes) {
// Ends both refresh indicators before parsing, so they stop even if parsing throws.
if (pulltorefresh !=null) {
						
						pulltorefresh.onHeaderRefreshComplete();
						pulltorefresh.onFooterRefreshComplete();
					}							
						String result = new String(bytes);
						System.out.println(">>>historyresult" + result);
						Log.i("test", "result:"+result);
						try { 
							JSONObject jsonObject = new JSONObject(result);
							// status and maxPage are read as strings and parsed. A missing key or
							// a non-numeric value throws into the catch below, which rolls page
							// back.
							int resCode = Integer.parseInt(jsonObject.getString("status"));
						    maxPage = Integer.parseInt(jsonObject.getString("maxPage"));
							switch (resCode) {
							case 0:
								Gson gson = new Gson();
								// The anonymous TypeToken subclass keeps the generic
								// List<HistoryHouse> type for Gson, which type erasure would
								// otherwise lose.
								Type type = new TypeToken<List<HistoryHouse>>() {
								}.getType();
								temp =  gson.fromJson(jsonObject.getString("data"),
										type);
								System.out.println(">>>seze"+temp.size());
								// True for page-1 loads. This clears again in case rows were added
								// after the caller cleared.
								if (isNeedClear) {
									hisData.clear();
								}
								hisData.addAll(temp);
								// Shows the empty view instead of the list when no rows remain
								// after the merge.
								if (hisData.size() == 0) {
									listview.setVisibility(View.GONE);
									emptyView.setVisibility(View.VISIBLE);
								} else {
									listview.setVisibility(View.VISIBLE);
									emptyView.setVisibility(View.GONE);
								}
								System.out.println(">>>hisdta"+hisData.size());
								if (hisData.size() > 0) {
								 Log.v("test", "-------"+hisData.get(0).getAddress());
								 Log.v("test", "---hisData----"+hisData.get(0).getPrice());
								}
								// Points the adapter back at hisData itself, then refreshes it.
								mAdapter.initData(hisData);
								mAdapter.notifyDataSetChanged();
								
								break;
							default:
								T.showMessage(HistoryActivity.this, "请求数据失败");
								// Any nonzero status rolls page back so the same page can be
								// requested again.
								HistoryActivity.this.page--;
								if (hisData.size() == 0) {
									listview.setVisibility(View.GONE);
									emptyView.setVisibility(View.VISIBLE);
								} else {
									listview.setVisibility(View.VISIBLE);
									emptyView.setVisibility(View.GONE);
								}
								
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							HistoryActivity.this.page--;
						}
						// Reached after a success, a nonzero status and a caught exception alike,
						// so the dialog always closes once the response is handled.
						dismissProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						dismissProgressDialog();
						T.showMessage(HistoryActivity.this, "服务器繁忙!");
						// A transport failure also rolls page back, ends the indicators and picks
						// the list or empty view from the rows already held.
						HistoryActivity.this.page--;
					if (pulltorefresh !=null) {
							
							pulltorefresh.onHeaderRefreshComplete();
							pulltorefresh.onFooterRefreshComplete();
						}							
					if (hisData.size() == 0) {
						listview.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					} else {
						listview.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
					}
					}
				});
	}

	/**
	 * First resets both tabs to gray text with white underlines, then highlights the tapped one.
	 * Rent reloads with data_type "2" and sale with "3", each from page 1 with clearing.
	 */
	@OnClick({ R.id.ll_rent, R.id.ll_sale, })
	public void onorderClick(View v) {
		tv_rent.setTextColor(getResources().getColor(R.color.TextColorGray));
		line_rent.setBackgroundColor(getResources().getColor(R.color.white));
		tv_sale.setTextColor(getResources().getColor(R.color.TextColorGray));
		line_sale.setBackgroundColor(getResources().getColor(R.color.white));
		switch (v.getId()) {
		case R.id.ll_rent:
			tv_rent.setTextColor(getResources().getColor(R.color.greencolor));
			line_rent.setBackgroundColor(getResources().getColor(
					R.color.greencolor));
			map.put("data_type", "2");
			page = 1;
			hisData.clear();
			mAdapter.notifyDataSetChanged();
			getHistoryList(page, map.get("data_type"),true);
			break;
		case R.id.ll_sale:
			tv_sale.setTextColor(getResources().getColor(R.color.greencolor));
			line_sale.setBackgroundColor(getResources().getColor(
					R.color.greencolor));
			page = 1;
			map.put("data_type", "3");
			hisData.clear();
			mAdapter.notifyDataSetChanged();
			getHistoryList(page, map.get("data_type"),true);
			break;
		default:
			break;
		}
	}

	/**
	 * Binds HistoryHouse rows to item_introduce views. It counts rows from whatever list it
	 * currently holds.
	 */
	class HistoryAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater listContainer;
		private List<HistoryHouse> hisData;

		DisplayImageOptions options;
		private ImageLoader imageLoader;

		public HistoryAdapter(Context cnt, List<HistoryHouse> dateList,
				DisplayImageOptions options) {
			context = cnt;
			listContainer = LayoutInflater.from(context);
			hisData = dateList;
			this.options = options;
			imageLoader = ImageLoader.getInstance();
		}

		/**
		 * Swaps in a non-null list and refreshes the view.
		 */
		public void initData(List<HistoryHouse> hisData) {
			
			if (hisData == null) {
				hisData = new ArrayList<HistoryHouse>();
			} else {
				this.hisData = hisData;
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return hisData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 自定义视图
			ViewHolder holder=null;
			// A new row is inflated and its subviews are cached in a ViewHolder stored as the
			// view's tag. Recycled rows take the holder back and skip the findViewById lookups.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_introduce,null);
				
				holder.houseName=(TextView)convertView.findViewById(R.id.tv_houseName);
				holder.houseAddress=(TextView)convertView.findViewById(R.id.tv_address);
				holder.housePrice=(TextView)convertView.findViewById(R.id.my_price);
				holder.ll_image=(ImageView)convertView.findViewById(R.id.ll_image);
				
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
		
			holder.houseAddress.setText(hisData.get(position).getAddress());
			holder.houseName.setText(hisData.get(position).getTitle());
			holder.housePrice.setText(hisData.get(position).getPrice());
			// Loads the row's image path into the ImageView asynchronously with the shared
			// options, so the placeholder shows until it arrives.
			imageLoader.displayImage(hisData.get(position).getPath(), holder.ll_image, options);

		
			return convertView;
		}
	}
}
