/*
 * Binds a list of ListInfo houses to item_collect rows and turns each row's controls into server
 * actions. getView fills in price, area, review text and cover image, and wires four listeners.
 * The image opens ViewPagerActivity. The collect icon and compare label post add or delete ops to
 * AppConfig.URL and flip the row's stored state on status 0. The look label opens
 * AppointmentActivity. A logged-out user, recognised by a USER_ID of "-1", gets the popCH popup
 * instead, and the shared from field tells each popup's confirm button which action raised it, so
 * it is set before initPopWCheck or initPopUpdate runs.
 */
package com.alvatix.houseabacus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.ListInfo;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.config.ShareConfig;
import com.alvatix.houseabacus.home.house.AppointmentActivity;
import com.alvatix.houseabacus.login.LoginActivity;
import com.alvatix.houseabacus.photoImage.ViewPagerActivity;
import com.alvatix.houseabacus.utils.MyUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.alvatix.houseabacus.utils.Tools;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DetialListAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private Context context;
	/**
	 * Held by reference, not copied. Handlers write collect and compare states back into these
	 * items, so a later rebind of the same row shows the updated state.
	 */
	List<ListInfo> dateList = new ArrayList<ListInfo>();
	private Activity activity;

	/**
	 * Both popups are rebuilt from a fresh layout each time initPopWCheck or initPopUpdate runs,
	 * so these always point at the most recently built window.
	 */
	private PopupWindow popCH, popCH2;
	/** 图片工具类 **/
	private ImageLoader imageLoader;
	/**
	 * The context feeds the inflater and the image-viewer intent. The activity is used for SPUtils
	 * lookups, toasts and starting the other screens.
	 */
	public DetialListAdapter(Context cnt, List<ListInfo> dateList,
							 Activity activity) {
		this.context = cnt;
		this.listContainer = LayoutInflater.from(context);
		this.dateList = dateList;
		this.activity = activity;
	}

	/**
	 * A null list leaves the current list and the display unchanged, because only the local
	 * parameter is reassigned. A non-null list replaces the field and triggers a redraw.
	 */
	public void initData(List<ListInfo> dateList) {
		if (dateList == null) {
			dateList = new ArrayList<ListInfo>();
		} else {
			this.dateList = dateList;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Holds only "house_id". It is written by the logged-in look handler and read by the
	 * getEngagement request in initPopUpdate.
	 */
	Map<String, String> map = new HashMap<String, String>();

	@Override
	public int getCount() {
		return dateList.size();
	}

	/**
	 * Returns the position itself rather than the ListInfo at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Listeners are set again on every call because a recycled row still carries the listeners of
	 * the row it last showed. Each listener captures the final position and listItemView, so it
	 * acts on this row's item.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView listItemView;
		// View-holder pattern: the child views are looked up once per inflated row and stored in
		// the tag, then reused when the row is recycled.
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
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.price.setText("¥ " + dateList.get(position).getPrice());
		listItemView.size.setText("面积 " + dateList.get(position).getArea());
		listItemView.dianping.setText(dateList.get(position).getReview());
		MyUtils.displayImage(dateList.get(position).getPath(),
				listItemView.imageView);
		listItemView.imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The viewer is always opened at the first image.
				int curIndex = 0;
				List<String> img = dateList.get(position).getImg();
				System.out.println(">> onClieck"+img); 
				// A null or empty image list makes the tap do nothing.
				if (img != null && img.size() > 0) {
					System.out.println(">>>img[0]"+img.get(0)); 
					System.out.println(">>>img1.size"+img.size()); 
					Intent intent = new Intent(context, ViewPagerActivity.class);
					intent.putExtra("tag", curIndex);
					intent.putExtra("imgs",
							Tools.converToString(img.toArray(new String[img
									.size()])));
					activity.startActivity(intent);
					activity.overridePendingTransition(0, 0);
				}
			}
		});
		// Only "Y" shows the pressed icon, and any other value, including the "" written after a
		// delete, shows the normal one. This line requires a non-null state.
		if (dateList.get(position).getCollect_state().equals("Y")) {
			listItemView.img_collect.setImageResource(R.drawable.xqing_shoucang_pressed);
		} else {
			listItemView.img_collect.setImageResource(R.drawable.xqing_shoucang_nor);
		}
		if(dateList.get(position).getCompare_state().equals("Y")){
			listItemView.img_compare.setText("取消比房");
		}else{
			listItemView.img_compare.setText("加入比房");
		}
		listItemView.img_collect
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// "-1" is the default SPUtils returns when no user id is stored, and it is
						// treated as logged out.
						if (SPUtils.get(activity,
								ShareConfig.USER_ID, "-1")
								.equals("-1")) {
							from = "collect";
							initPopWCheck("君主大人，您未登录，还不能收藏哦！马上去登录", null);
							popCH.showAtLocation(v, Gravity.CENTER, 0, 0);
						} else {
							// The icon is disabled while the request is in flight so repeated taps
							// cannot send duplicate add or delete calls. The success, error-status
							// and failure callbacks re-enable it.
							listItemView.img_collect.setClickable(false);
							// The constant comes first, so a null state is handled as not
							// collected and leads to an add request.
							if ("Y".equals(dateList.get(position).getCollect_state())) {
								AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
								RequestParams params = new RequestParams();
								params.put("op", "deleteHouseCollect");
								params.put("id", dateList.get(position).getId());
								// The request's user id is read from the "id" key, which is
								// separate from the ShareConfig.USER_ID key used for the login
								// check.
								params.put("userId", SPUtils.get(activity,
										"id", "-1"));
								System.out.println(">>>deleteHouseCollect");
								asyncHttpClient.post(AppConfig.URL, params,
										new AsyncHttpResponseHandler() {
											@Override
											public void onSuccess(
													int statusCode,
													Header[] headers,
													byte[] responseBody) {
												String result = new String(
														responseBody);
												try {
													JSONObject jsonObject = new JSONObject(
															result);
													int status = Integer
															.parseInt(jsonObject
																	.getString("status"));

													// Status 0 is success: the icon and the item's state
													// change together, so recycled rows rebuilt by
													// getView agree with what was shown. Any other
													// status leaves both untouched.
													switch (status) {
													case 0:
														listItemView.img_collect
																.setImageResource(R.drawable.xqing_shoucang_nor);
														dateList.get(position)
																.setCollect_state("");
														listItemView.img_collect
																.setClickable(true);
														T.showMessage(activity,
																"取消收藏成功");
														break;
													default:
														T.showMessage(activity,
																"请求数据失败");
														listItemView.img_collect
																.setClickable(true);
														break;
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}

											@Override
											public void onFailure(
													int statusCode,
													Header[] headers,
													byte[] responseBody,
													Throwable error) {
												T.showMessage(activity, "服务器繁忙！");
												listItemView.img_collect.setClickable(true);
											}
										});
							} else {
								System.out.println(">>>addHouseCollect");
								AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
								RequestParams params = new RequestParams();
								params.put("op", "addHouseCollect");
								params.put("id", dateList.get(position).getId());
								params.put("userId", SPUtils.get(activity,
										"id", "-1"));
								asyncHttpClient.post(AppConfig.URL, params,
										new AsyncHttpResponseHandler() {
											@Override
											public void onSuccess(
													int statusCode,
													Header[] headers,
													byte[] responseBody) {
												String result = new String(
														responseBody);
												try {
													JSONObject jsonObject = new JSONObject(
															result);
													int status = Integer
															.parseInt(jsonObject
																	.getString("status"));

													switch (status) {
													case 0:
														// The item is set to "Y" so that the next tap on
														// this row sends deleteHouseCollect.
														dateList.get(position)
																.setCollect_state("Y");
														listItemView.img_collect
																.setImageResource(R.drawable.xqing_shoucang_pressed);
														listItemView.img_collect
																.setClickable(true);
														T.showMessage(activity,
																"收藏成功");
														break;
													default:
														T.showMessage(activity,
																"请求数据失败");
														listItemView.img_collect
																.setClickable(true);
														break;
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}

											@Override
											public void onFailure(
													int statusCode,
													Header[] headers,
													byte[] responseBody,
													Throwable error) {
												T.showMessage(activity, "服务器繁忙！");
												listItemView.img_collect.setClickable(true);
											}
										});
							}
						}
					}
				});
		// Logged out, this shows the login popup with the house id. Logged in, it records the id
		// in map and opens the appointment screen.
		listItemView.img_look.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SPUtils.get(activity, ShareConfig.USER_ID, "-1")
						.equals("-1")) {
					from = "yuyue";
					// The id is passed into the popup so that its confirm button can forward it to
					// LoginActivity together with the fromOther flag.
					String id = dateList.get(position).getId() + "";
					initPopWCheck("君主大人，您未登录，还不能预约哦！马上去登录", id);
					popCH.showAtLocation(v, Gravity.CENTER, 0, 0);
				} else {
					map.put("house_id", dateList.get(position).getId());
					from = "yuyue";
					Intent intent = new Intent(new Intent(activity,
							AppointmentActivity.class));
					intent.putExtra("id", dateList.get(position).getId() + "");
					activity.startActivity(intent);
				}
			}
		});
		listItemView.img_compare
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (SPUtils.get(activity,
								ShareConfig.USER_ID, "-1")
								.equals("-1")) {
							// The compare action sets from to "collect", so its login popup takes
							// the same plain LoginActivity path as the collect button.
							from = "collect";
							initPopWCheck("君主大人，您未登录，还不能比房哦！马上去登录", null);
							popCH.showAtLocation(v, Gravity.CENTER, 0, 0);
						} else {
							listItemView.img_compare.setClickable(false);
							// A "Y" state sends deleteCompare and any other state sends
							// addCompare. On status 0 the label text and the item's state are
							// switched together, as for collecting.
							if("Y".equals(dateList.get(position).getCompare_state())){
								System.out.println(">>>isCompared1"+dateList.get(position).isCompared());
								AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
								RequestParams params = new RequestParams();
								params.put("op", "deleteCompare");
								params.put("user_id",
										SPUtils.get(activity, "id", "-1"));
								params.put("house_id", dateList.get(position).getId());
								asyncHttpClient.post(AppConfig.URL, params,
										new AsyncHttpResponseHandler() {
											@Override
											public void onSuccess(
													int statusCode,
													Header[] headers,
													byte[] responseBody) {
												String result = new String(
														responseBody);
												System.out.println(">>>deleteCompare"+result);
												try {
													JSONObject jsonObject = new JSONObject(
															result);
													int status = Integer
															.parseInt(jsonObject
																	.getString("status"));

													switch (status) {
													case 0:
														listItemView.img_compare.setText("加入比房");
														dateList.get(position).setCompare_state("");
														listItemView.img_compare.setClickable(true);
														T.showMessage(activity,
																"取消比房成功");
														break;
													default:
														T.showMessage(activity,
																"请求数据失败");
														listItemView.img_compare.setClickable(true);
														break;
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
											@Override
											public void onFailure(
													int statusCode,
													Header[] headers,
													byte[] responseBody,
													Throwable error) {
												T.showMessage(activity, "服务器繁忙！");
												listItemView.img_compare.setClickable(true);
											}
										});
							}else{
								System.out.println(">>>isCompared2"+dateList.get(position).isCompared());
								AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
								RequestParams params = new RequestParams();
								params.put("op", "addCompare");
								params.put("user_id",
										SPUtils.get(activity, "id", "-1"));
								params.put("house_id", dateList.get(position).getId());
								asyncHttpClient.post(AppConfig.URL, params,
										new AsyncHttpResponseHandler() {
											@Override
											public void onSuccess(
													int statusCode,
													Header[] headers,
													byte[] responseBody) {
												String result = new String(
														responseBody);
												System.out.println(">>>addCompare"+result);
												try {
													JSONObject jsonObject = new JSONObject(
															result);
													int status = Integer
															.parseInt(jsonObject
																	.getString("status"));

													switch (status) {
													case 0:
														listItemView.img_compare.setText("取消比房");
														dateList.get(position).setCompare_state("Y");
														listItemView.img_compare.setClickable(true);
														T.showMessage(activity,
																"加入比房成功");
														break;
													// Status -10 re-enables the label, sets from to
													// "compare" and shows popCH2. That popup's confirm
													// button then opens MainTab2 on tab "1".
													case -10:
														listItemView.img_compare.setClickable(true);
														from = "compare";
														initPopUpdate("\n比房数量已达到，是否立即去比房？\n");
														popCH2.showAtLocation(v, Gravity.CENTER, 0, 0);
														break;
													default:
														T.showMessage(activity,
																"请求数据失败");
														listItemView.img_compare.setClickable(true);
														break;
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
											@Override
											public void onFailure(
													int statusCode,
													Header[] headers,
													byte[] responseBody,
													Throwable error) {
												T.showMessage(activity, "服务器繁忙！");
												listItemView.img_compare.setClickable(true);
											}
										});
							}
						}
					}
				});
		return convertView;
	}
	/**
	 * Holder for one row's child views, kept in the row's tag.
	 */
	public class ListItemView { // 自定义控件集合
		TextView title;
		TextView dianping;
		TextView price;
		ImageView imageView;
		TextView size;
		public ImageView img_collect;
		public TextView img_compare;
		public TextView img_look;
	}

	/**
	 * Shared between getView's handlers and the popup buttons. Values set here are "collect",
	 * "yuyue", "compare" and "look". Any value other than the one a button checks for only
	 * dismisses the popup.
	 */
	private String from;

	/**
	 * Builds popCH as a full-screen focusable popup. The first text is hidden but keeps its space,
	 * and content goes in the second text. The caller shows the popup.
	 */
	private void initPopWCheck(String content, final String id) {
		View v = LayoutInflater.from(activity).inflate(
				R.layout.popw_check_single, null);
		popCH = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popCH.setBackgroundDrawable(new BitmapDrawable());
		popCH.setFocusable(true);
		TextView text = (TextView) v.findViewById(R.id.text);
		TextView text2 = (TextView) v.findViewById(R.id.text2);
		text.setVisibility(View.INVISIBLE);
		text2.setText(content);
		TextView sureBtn = (TextView) v.findViewById(R.id.update);
		sureBtn.setText("确定");
		sureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The two checks run one after the other. With "yuyue", LoginActivity is started
				// with fromOther and the id, then the window is dismissed twice. With "collect",
				// the first check only dismisses and the second starts LoginActivity without
				// extras.
				if (from.equals("yuyue")) {
					Intent intent = new Intent();
					intent.putExtra("fromOther", true);
					if (id != null)
						intent.putExtra("id", id);
					intent.setClass(activity, LoginActivity.class);
					activity.startActivity(intent);
					popCH.dismiss();
				} else {
					popCH.dismiss();
				}
				if (from.equals("collect")) {
					Intent intent = new Intent();
					intent.setClass(activity, LoginActivity.class);
					activity.startActivity(intent);
					popCH.dismiss();
				} else {
					popCH.dismiss();
				}
			}
		});
	}

	/**
	 * Builds popCH2, a two-button confirmation with its title hidden, and leaves showing it to the
	 * caller.
	 */
	private void initPopUpdate(String text) {
		View v = LayoutInflater.from(activity).inflate(
				R.layout.popw_clear, null);
		popCH2 = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		popCH2.setBackgroundDrawable(new BitmapDrawable());
		
		popCH2.setFocusable(true);
		
		TextView title = (TextView) v.findViewById(R.id.my_dialog_title2);

		title.setText("你好！");
		title.setVisibility(View.GONE);
		
		TextView message = (TextView) v.findViewById(R.id.my_dialog_message2);
		message.setText(text);
		
		// This view is labelled as cancel and only dismisses. The view found next is labelled as
		// confirm and runs the action for the current from.
		TextView sureBtn = (TextView) v.findViewById(R.id.my_dialog_ok2);
		sureBtn.setText("取消");
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popCH2.dismiss();
			}
		});

		TextView cancle = (TextView) v.findViewById(R.id.my_dialog_cancel2);
		cancle.setText("确定");
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With "yuyue", a getEngagement request is posted with the stored house id. On
				// status 0, popCH2 is closed and popCH is rebuilt to show the result, anchored at
				// the tapped button.
				if (from.equals("yuyue")) {
					AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
					RequestParams params = new RequestParams();
					params.put("op", "getEngagement");
					params.put("user_id", SPUtils.get(activity, "id", "-1"));
					params.put("house_id", map.get("house_id"));
					asyncHttpClient.post(AppConfig.URL, params, new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									String result = new String(responseBody);
									try {
										JSONObject jsonObject = new JSONObject(result);
										int status = Integer.parseInt(jsonObject
												.getString("status"));
										switch (status) {
										case 0:
											popCH2.dismiss();
											// The callback runs after from has already been set to
											// "look" below, so this popup's confirm button takes
											// only the dismiss branches.
											initPopWCheck("君主已成功获得天机，神算子正火速与您联系。", null); 
											popCH.showAtLocation(v, Gravity.CENTER, 0, 0);
											break;
										default:
											T.showMessage(activity, "请求数据失败");
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								@Override
								public void onFailure(int statusCode, Header[] headers,
										byte[] responseBody, Throwable error) {
									T.showMessage(activity, "服务器繁忙！");
								}
							});
				}else if (from.equals("compare")) {
					// Opens the main tabs on tab "1" and finishes the current activity. popCH2 is
					// not dismissed explicitly on this path.
					Intent intent = new Intent();
					intent.setClass(activity, MainTab2.class);
					intent.putExtra("CurrentTab", "1");
					activity.startActivity(intent);
					activity.finish();
				}else{
					popCH2.dismiss();
				}
				// Runs right after the branch, before any network response, so every later popup
				// starts from "look" unless a handler sets from again.
				from = "look";
			}
		});
	}
}
