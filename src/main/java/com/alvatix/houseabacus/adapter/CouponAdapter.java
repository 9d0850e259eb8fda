/*
 * Binds a list of house listings to rows showing price, area, an optional review and a photo, and
 * lets the user open the photos, book a visit, toggle a favourite or toggle the house in a
 * two-slot comparison. Each toggle first reads the stored user id and shows a login popup when it
 * is the "-1" default. Otherwise it disables the button, posts an op to AppConfig.URL, and on the
 * parsed status updates the ListInfo state and the row before re-enabling the button. In delete
 * mode, a house taken out of comparison also leaves the shared list, and an emptied list is hidden
 * through FragmentCompare or through the activity's own placeholder views.
 */
package com.alvatix.houseabacus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.ListInfo;
import com.alvatix.houseabacus.common.MyListView1;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.config.ShareConfig;
import com.alvatix.houseabacus.fragment.FragmentCompare;
import com.alvatix.houseabacus.home.house.AppointmentActivity;
import com.alvatix.houseabacus.photoImage.ViewPagerActivity;
import com.alvatix.houseabacus.utils.MyUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.alvatix.houseabacus.utils.Tools;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponAdapter extends BaseAdapter {
    /**
     * Backs getCount, getItem and every row; the constructors and initData store the caller's list
     * reference, so removals in delete mode change that caller's list too.
     */
    List<ListInfo> dateList = new ArrayList<>();
    private Activity context;
    private LayoutInflater listContainer;
	/**
	 * When true, a successful removal from comparison also removes the row from the list.
	 */
	private boolean isDelete;
	/**
	 * Both views are looked up in the hosting activity's layout, not in a row, and are used only
	 * when compare is null and the list becomes empty.
	 */
	private final MyListView1 compare_lv;
	private final LinearLayout ll_nothing;
	/**
	 * Set only by the four-argument constructor; when non-null, hide(true) is called instead of
	 * toggling the two views above.
	 */
	FragmentCompare compare = null;

	/**
	 * The activity's layout is searched here, so its content view has to be set before the adapter
	 * is built for the placeholder lookups to find anything.
	 */
	public CouponAdapter(Activity cnt, List<ListInfo> dateList,
			boolean isDelete) {
		this.context = cnt;
		this.listContainer = LayoutInflater.from(context);
		this.dateList = dateList;
		// Equivalent to assigning the flag directly.
		if (isDelete)
			this.isDelete = true;
		else
			this.isDelete = false;
		ll_nothing = (LinearLayout) cnt.findViewById(R.id.ll_nothing);
		compare_lv = (MyListView1) cnt.findViewById(R.id.compare_lv);
	}

	/**
	 * Same as the three-argument form but keeps the FragmentCompare, which then takes over the
	 * empty-list display.
	 */
	public CouponAdapter(Activity cnt, List<ListInfo> dateList,
			boolean isDelete, FragmentCompare compare) {
		this.context = cnt;
		this.listContainer = LayoutInflater.from(context);
		this.dateList = dateList;
		this.compare = compare;
		if (isDelete)
			this.isDelete = true;
		else
			this.isDelete = false;
		ll_nothing = (LinearLayout) cnt.findViewById(R.id.ll_nothing);
		compare_lv = (MyListView1) cnt.findViewById(R.id.compare_lv);
	}

    /**
     * Swaps in a new list and redraws the rows; a null argument only reassigns the parameter, so
     * the current list and display stay as they are.
     */
    public void initData(List<ListInfo> dateList) {
		if (dateList == null) {
			dateList = new ArrayList<ListInfo>();
		} else {
			this.dateList = dateList;
			notifyDataSetChanged();
		}
	}

    @Override
    public int getCount() {
        return dateList.size();
    }

	@Override
	public Object getItem(int position) {
		return dateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids shift when an item is removed in delete mode.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		// Inflates item_collect only when the list offers no recycled row; otherwise the holder
		// kept in the tag is reused, so each row's views are looked up once.
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.item_collect, null);
			listItemView = new ListItemView();
			listItemView.img_look = (TextView) convertView
					.findViewById(R.id.img_look);
			listItemView.img_compare = (TextView) convertView
					.findViewById(R.id.img_compare);
			listItemView.img_collect = (ImageView) convertView
					.findViewById(R.id.img_collect);
			listItemView.imageView = (ImageView) convertView
					.findViewById(R.id.img_bg);
			listItemView.price = (TextView) convertView
					.findViewById(R.id.title_price);
			listItemView.size = (TextView) convertView
					.findViewById(R.id.title_size);
			listItemView.dianping = (TextView) convertView
					.findViewById(R.id.dianping);
			listItemView.dianping_layout = (LinearLayout) convertView
					.findViewById(R.id.dianping_layout);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Everything below rebinds on every call, including fresh click listeners, because a
		// recycled row may have shown a different house.
		final ListInfo item = (ListInfo) getItem(position);
		listItemView.price.setText("¥ " + item.getPrice());
		listItemView.size.setText("面积 " + item.getArea());
		// A null or empty review hides the review area with INVISIBLE, which keeps its space in
		// the layout.
		if(item.getReview() == null || "".equals(item.getReview())){
			listItemView.dianping_layout.setVisibility(View.INVISIBLE);;
		}else{
			listItemView.dianping_layout.setVisibility(View.VISIBLE);
			listItemView.dianping.setText(item.getReview());
		}
		MyUtils.displayImage(item.getPath(),listItemView.imageView);
		
		
		listItemView.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the pager at the first image (tag 0) with the image list joined into one
				// string by Tools.converToString; a house with no images makes the tap do nothing.
				int tag = 0;
				List<String> img = item.getImg();
				if ((img != null) && (img.size() > 0)) {
					Intent intent = new Intent(context,
							ViewPagerActivity.class);
					intent.putExtra("tag", tag);
					String[] imgs = img.toArray(new String[img.size()]);
					intent.putExtra("imgs", Tools.converToString(imgs));
					context.startActivity(intent);
					context.overridePendingTransition(0, 0);
				}

			}
		});

		// Only the exact string "Y" counts as set; the handlers clear a state by writing an empty
		// string.
		if(item.getCollect_state().equals("Y")){
			listItemView.img_collect.setImageResource(R.drawable.xqing_shoucang_pressed);
		}else{
			listItemView.img_collect.setImageResource(R.drawable.xqing_shoucang_nor);
		}
		
		if(item.getCompare_state().equals("Y")){
			listItemView.img_compare.setText("取消比房");
		}else{
			listItemView.img_compare.setText("加入比房");
		}
		// The holder is captured as final so the async callbacks can reach this row's views.
		final ListItemView view = listItemView;
		listItemView.img_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A stored user id equal to the "-1" default means no login; the popup then gets
				// no house id.
				if (SPUtils.get(context, ShareConfig.USER_ID, "-1").equals("-1")) {//未登录
					MyUtils.initPopWCheck(context, "collect",
							"君主大人，您未登录，还不能收藏哦！马上去登录", null);
				} else {
					// Disabling the button keeps a second request from starting until a callback
					// re-enables it.
					view.img_collect.setClickable(false);
					// The current state picks the op: deleteHouseCollect when favourited,
					// otherwise addHouseCollect; both send the house id and the stored "id" value
					// as userId.
					if ("Y".equals(item.getCollect_state())) {
						AsyncHttpClient asyncHttpClient = new AsyncHttpClient();  
						RequestParams params = new RequestParams();  
						params.put("op", "deleteHouseCollect");
						params.put("id",item.getId());
						params.put("userId", SPUtils.get(context, "id", "-1"));
						asyncHttpClient.post(AppConfig.URL,  params, new AsyncHttpResponseHandler() {  
							public void onSuccess(int statusCode,Header[] headers,byte[] responseBody){
								String result = new String(responseBody);
									try {
										JSONObject jsonObject = new JSONObject(result);
										// status arrives as a string and is parsed to an int; 0 is
										// success, any other value shows a failure toast and
										// restores the button.
										int status = Integer.parseInt(jsonObject
												.getString("status"));
										switch (status) {
										case 0:
											view.img_collect.setImageResource(R.drawable.xqing_shoucang_nor);
											// Writing the state back to the shared ListInfo keeps
											// the icon correct when this row is rebound later.
											item.setCollect_state("");
											view.img_collect.setClickable(true);
											T.showMessage(context,"取消收藏成功");
											break;
										default:
											T.showMessage(context,"请求数据失败");
											view.img_collect.setClickable(true);
											break;
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
							}
							@Override  
							public void onFailure(int statusCode,Header[] header,byte[] resultStr,final Throwable error) {
								T.showMessage(context,"服务器繁忙！");
								view.img_collect.setClickable(true);
							}  
						}); 
					}else{
						AsyncHttpClient asyncHttpClient = new AsyncHttpClient();  
						RequestParams params = new RequestParams();  
						params.put("op", "addHouseCollect");
						params.put("id",item.getId());
						params.put("userId", SPUtils.get(
								context, "id", "-1"));
						asyncHttpClient.post(AppConfig.URL,  params, new AsyncHttpResponseHandler() {  
							public void onSuccess(int statusCode,Header[] headers,byte[] responseBody){
								String result = new String(responseBody);
									try {
										JSONObject jsonObject = new JSONObject(result);
										int status = Integer.parseInt(jsonObject
												.getString("status"));
										switch (status) {
										case 0:
											// The state is set before the icon so a later rebind
											// shows the filled icon too.
											item.setCollect_state("Y");
											view.img_collect.setImageResource(R.drawable.xqing_shoucang_pressed);
											view.img_collect.setClickable(true);
											T.showMessage(context,"收藏成功");
											break;
										default:
											T.showMessage(context,"请求数据失败");
											view.img_collect.setClickable(true);
											break;
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
							}
							@Override  
							public void onFailure(int statusCode,Header[] header,byte[] resultStr,final Throwable error) {
								T.showMessage(context,"服务器繁忙！");
								view.img_collect.setClickable(true);
							}  
						});
					}
					
				}
			}
		});
		listItemView.img_look.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//前往预约
				
				if (!SPUtils.get(context, ShareConfig.USER_ID, "-1").equals("-1")) {
					// With a stored login the house id goes to AppointmentActivity as a string
					// extra; without one the same id is handed to the login popup under the yuyue
					// key.
					Intent newin = new Intent(new Intent(
							context, AppointmentActivity.class));
					newin.putExtra("id", item.getId() + "");
					context.startActivity(newin);
				} else {
					String id = item.getId() + "";
					MyUtils.initPopWCheck(
							context, "yuyue",
							"君主大人，您未登录，还不能预约哦！马上去登录", id);
				}
			}
		});
		listItemView.img_compare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SPUtils.get(context, ShareConfig.USER_ID, "-1").equals("-1")) {//未登录
					MyUtils.initPopWCheck(context, "collect",
							"君主大人，您未登录，还不能预约哦！马上去登录", null);
					
				} else {//已登录
					// Comparison requests name their parameters user_id and house_id, unlike the
					// favourite requests.
					view.img_compare.setClickable(false);
					if("Y".equals(item.getCompare_state())){//取消比房
						AsyncHttpClient asyncHttpClient = new AsyncHttpClient();  
						RequestParams params = new RequestParams();  
						params.put("op", "deleteCompare");
						params.put("user_id",SPUtils.get(context, "id", "-1"));
						params.put("house_id",item.getId());
						asyncHttpClient.post(AppConfig.URL,  params, new AsyncHttpResponseHandler() {  
							public void onSuccess(int statusCode,Header[] headers,byte[] responseBody){
								String result = new String(responseBody);
									try {
										JSONObject jsonObject = new JSONObject(result);
										int status = Integer.parseInt(jsonObject
												.getString("status"));
										switch (status) {
										case 0:
											view.img_compare.setText("加入比房");
											item.setCompare_state("");
											view.img_compare.setClickable(true);
											T.showMessage(context,"取消比房成功");
											// In delete mode the cancelled house itself is removed,
											// as rows may have moved since this one was bound. The
											// list is then refreshed.
											if(isDelete){
												dateList.remove(item);
												// Passing the same list back through initData serves
												// only to trigger notifyDataSetChanged.
												initData(dateList);
												// Once the last house is gone, the fragment is told
												// to hide when present; otherwise the activity's
												// placeholder is shown and the list is removed from
												// layout.
												if(dateList.size() == 0){
													if (compare != null) {
														compare.hide(true);
													}else{
														ll_nothing.setVisibility(View.VISIBLE);
														compare_lv.setVisibility(View.GONE);
													}
												}
											}
											break;
										default:
											T.showMessage(context,"请求数据失败");
											view.img_compare.setClickable(true);
											break;
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
							}
							@Override  
							public void onFailure(int statusCode,Header[] header,byte[] resultStr,final Throwable error) {
								T.showMessage(context,"服务器繁忙！");
								view.img_compare.setClickable(true);
							}  
						}); 
					}
					else{//未加入比房
					AsyncHttpClient asyncHttpClient = new AsyncHttpClient();  
					RequestParams params = new RequestParams();  
					params.put("op", "addCompare");
					params.put("user_id",SPUtils.get(context, "id", "-1"));
					params.put("house_id",item.getId());
					asyncHttpClient.post(AppConfig.URL,  params, new AsyncHttpResponseHandler() {  
						public void onSuccess(int statusCode,Header[] headers,byte[] responseBody){
							String result = new String(responseBody);
							System.out.println(">>>addCompare"+result);
								try {
									JSONObject jsonObject = new JSONObject(result);
									int status = Integer.parseInt(jsonObject
											.getString("status"));
									switch (status) {
									case 0:
										view.img_compare.setText("取消比房");
										item.setCompare_state("Y");
										view.img_compare.setClickable(true);
										// count is compared as a string: "1" means one slot used
										// and one free, so a toast says one more can be added; "2"
										// means both slots are filled and offers to go compare;
										// any other value shows nothing beyond the label change.
										if("1".equals(jsonObject.optString("count"))){
											T.showMessage(context,"您已添加一套房源到比房\n      还有一套可以添加！");
										}else if("2".equals(jsonObject.optString("count"))){
											MyUtils.initPopUpdate(context,
													"compare", null,
													"\n比房数量已达到，是否立即去比房？\n");
										}
										break;
									// -10 means the house is already in the comparison and -20
									// that it is full; both restore the button without changing
									// state, and -20 offers the same prompt as a count of 2.
									case -10:
										view.img_compare.setClickable(true);
										T.showMessage(context,"请勿重复添加!");
										break;
									case -20:
										view.img_compare.setClickable(true);
										MyUtils.initPopUpdate(context,
												"compare", null,
												"\n比房数量已达到，是否立即去比房？\n");
										break;
									default:
										T.showMessage(context,"请求数据失败");
										view.img_compare.setClickable(true);
										break;
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
						}
						@Override  
						public void onFailure(int statusCode,Header[] header,byte[] resultStr,final Throwable error) {
							T.showMessage(context,"服务器繁忙！");
							view.img_compare.setClickable(true);
						}  
					});
					}
				}

			}
		});
		return convertView;
	}

	/**
	 * Holds one row's view references and lives in that row's tag, which lets getView skip the
	 * lookups when a row is recycled.
	 */
	public class ListItemView {
		public TextView img_look;
		public TextView img_compare;
		public ImageView img_collect;
		ImageView imageView;
		TextView price;
		TextView size;
		TextView dianping;
		LinearLayout dianping_layout;
		TextView title;
	}

}
