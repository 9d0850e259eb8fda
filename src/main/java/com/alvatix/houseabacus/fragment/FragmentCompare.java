/*
 * Shows the user's list of houses queued for comparison and starts a side-by-side comparison of
 * them. getCompareData posts a getCompareList request once from init during view creation and
 * again on every resume. It replaces compareDatas with the parsed entries and passes them to the
 * CouponAdapter. The empty placeholder ll_nothing and the list swap visibility from that list's
 * size, either after a load or when the adapter calls hide through IShowAndHIde. The compare
 * button reads the same field, so it acts on the most recently loaded entries.
 */
package com.alvatix.houseabacus.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvatix.houseabacus.MyInterface.IShowAndHIde;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.adapter.CouponAdapter;
import com.alvatix.houseabacus.base.BaseFragment;
import com.alvatix.houseabacus.bean.ListInfo;
import com.alvatix.houseabacus.bean.user.UserInfo;
import com.alvatix.houseabacus.common.MyListView1;
import com.alvatix.houseabacus.compare.CompareActivity;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.utils.MyUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCompare extends BaseFragment implements IShowAndHIde{
	private View view;
	String from = "";
	UserInfo mUserInfo;
	/**
	 * Starts empty so the size check in onCreateView sees zero before any load and shows the
	 * placeholder.
	 */
	List<ListInfo> compareDatas = new ArrayList<ListInfo>();
	Map<String, String> map = new HashMap<>();
	private MyListView1 compare_lv;
	private CouponAdapter adapter;
	private LinearLayout compareFather;
	@ViewInject(R.id.ll_nothing)LinearLayout ll_nothing;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MobclickAgent.openActivityDurationTrack(false);
		view = inflater.inflate(R.layout.fragment_compare, null);
		// 适配沉浸式状态栏
		if (Build.VERSION.SDK_INT < 19) {
			compareFather = (LinearLayout) view
					.findViewById(R.id.compare_father);
			compareFather.setPadding(0, 0, 0, 0);
		}

		// Injection fills ll_nothing and wires the OnClick handlers, so it has to run before
		// ll_nothing is used just below.
		ViewUtils.inject(this, view);
		compare_lv = (MyListView1) view.findViewById(R.id.compare_lv);
		if(compareDatas.size() == 0){
			ll_nothing.setVisibility(View.VISIBLE);
			compare_lv.setVisibility(View.GONE);
		}else{
			ll_nothing.setVisibility(View.GONE);
			compare_lv.setVisibility(View.VISIBLE);
		}
		// init sets the adapter on compare_lv, so compare_lv must already be looked up.
		init();
		mUserInfo = SPUtils.getBean(getActivity(), "user",
				UserInfo.class);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Together with the call in init, the first display of the fragment sends two requests.
		getCompareData();
		// 友盟 页面切入切出
		MobclickAgent.onPageStart("FragmentCompare");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentCompare");
	}

	public void init() {
		// Passes this fragment as the IShowAndHIde callback so the adapter can switch between
		// placeholder and list.
		adapter = new CouponAdapter(getActivity(), compareDatas, true,this);
		compare_lv.setAdapter(adapter);
		getCompareData();
	}

	/**
	 * 获取比较列表
	 */
	private void getCompareData() {
		showProgressDialog();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("op", "getCompareList");
		// Sends "-1" when no user id has been stored.
		params.put("user_id", SPUtils.get(getActivity(), "id", "-1"));
		params.put("pageNum", 1);
		// Asks only for the first page of two entries, matching the compare button's need for
		// exactly two.
		params.put("pageSize", 2);
		asyncHttpClient.post(AppConfig.URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String result = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// The status arrives as a string and is parsed to an int; only 0 is
							// treated as success.
							int status = Integer.parseInt(jsonObject
									.getString("status"));
							switch (status) {
							case 0:
								// The field is reassigned rather than filled in place, so the new
								// list reaches the adapter through initData and the compare button
								// sees it too.
								compareDatas = MyUtils.getListByClass(
										jsonObject.optJSONArray("data"),
										ListInfo.class);
								adapter.initData(compareDatas);
								
								if(compareDatas.size() == 0){
									ll_nothing.setVisibility(View.VISIBLE);
									compare_lv.setVisibility(View.GONE);
								}else{
									ll_nothing.setVisibility(View.GONE);
									compare_lv.setVisibility(View.VISIBLE);
								}
								break;
							default:
								T.showMessage(getActivity(), "请求数据失败");
								break;

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Placed after the catch so the dialog also closes when the response is
						// not valid JSON.
						dismissProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						T.showMessage(getActivity(), "服务器繁忙！");
						dismissProgressDialog();

					}
				});
	}

	@OnClick(R.id.tv_add)
	public void tv_addClick(View v) {
	}

	/**
	 * 进入比较
	 */
	@OnClick(R.id.tv_compare)
	public void tv_compareClick(View v) {
		// For example, two entries with equal house types start CompareActivity with that type and
		// both ids; differing types, or any count other than two, only show a message.
		if(compareDatas.size() == 2){
			if(compareDatas.get(0).getHouse_type().equals(compareDatas.get(1).getHouse_type())){
				Intent intent = new Intent();
				intent.putExtra("house_type", compareDatas.get(0).getHouse_type());
				intent.putExtra("house_id_1", compareDatas.get(0).getId());
				intent.putExtra("house_id_2", compareDatas.get(1).getId());
				intent.setClass(getActivity(),CompareActivity.class );
				startActivity(intent);
			}else{
				T.showMessage(getActivity(), "房源类型不同，无法比较");
			}
		}else{
			T.showMessage(getActivity(), "比房数少于2个");
		}
	}

	@Override
	public void hide(boolean isHide) {
		// true shows the placeholder and hides the list; false does the reverse.
		if(isHide){
			ll_nothing.setVisibility(View.VISIBLE);
			compare_lv.setVisibility(View.GONE);
		}else{
			ll_nothing.setVisibility(View.GONE);
			compare_lv.setVisibility(View.VISIBLE);
		}
	}
}
