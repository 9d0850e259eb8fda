/*
 * Lists the houses returned by the server's getCompareList call and opens the comparison screen
 * for two of them. Each onResume requests the list using the user id stored under "id". The parsed
 * ListInfo items go into a CouponAdapter, and the screen switches between the list and an
 * empty-state view by item count. The compare button checks that exactly two items share a house
 * type, then passes their ids and type to CompareActivity as intent extras.
 */
package com.alvatix.houseabacus.compare;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.adapter.CouponAdapter;
import com.alvatix.houseabacus.bean.ListInfo;
import com.alvatix.houseabacus.bean.user.UserInfo;
import com.alvatix.houseabacus.common.MyListView1;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.utils.MyUtils;
import com.alvatix.houseabacus.utils.ProgressUtil;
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

/**
 * 比较选择房源页
 *
 */
public class JumpCompareActivity extends ProgressUtil {

	private View view;
	private MyListView1 compare_lv;
	@ViewInject(R.id.ll_nothing)
	LinearLayout ll_nothing;

	String from = "";
	private CouponAdapter adapter;
	List<ListInfo> compareDatas = new ArrayList<ListInfo>();
	Map<String, String> map = new HashMap<String, String>();
	UserInfo mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features are requested before setContentView, because requesting them after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jump_compare);
		ViewUtils.inject(this);
		compare_lv = (MyListView1) findViewById(R.id.compare_lv);

		// compareDatas is still the empty initial list here, so the empty-state view shows until a
		// response arrives.
		if (compareDatas.size() == 0) {
			ll_nothing.setVisibility(View.VISIBLE);
			compare_lv.setVisibility(View.GONE);
		} else {
			ll_nothing.setVisibility(View.GONE);
			compare_lv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		getCompareData();
		// init builds a new adapter over the current list and requests the data again. Both
		// responses are handled later on the main thread, after adapter has been set here.
		init();
		MobclickAgent.onPageStart("FragmentCompare"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("FragmentCompare"); // （仅有页面时）
	}

	public void init() {

		adapter = new CouponAdapter(this, compareDatas, true);
		compare_lv.setAdapter(adapter);
		getCompareData();
	}

	private void getCompareData() {

		showProgressDialog();

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("op", "getCompareList");
		// Falls back to "-1" when no user id is stored.
		params.put("user_id", SPUtils.get(this, "id", "-1"));
		params.put("pageNum", 1);
		// Asks for page 1 with a page size of 2, the count that the compare button requires.
		params.put("pageSize", 2);
		client.post(AppConfig.URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// status arrives as a string and is parsed to an int. Only 0 counts as
					// success.
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
						case 0:
							// Replaces the list object rather than filling it, so tv_compareClick
							// sees the new list, and the adapter receives it through initData.
							compareDatas = MyUtils.getListByClass(jsonObject.optJSONArray("data"), ListInfo.class);
							adapter.initData(compareDatas);
							if (compareDatas.size() == 0) {
								ll_nothing.setVisibility(View.VISIBLE);
								compare_lv.setVisibility(View.GONE);
							} else {
								ll_nothing.setVisibility(View.GONE);
								compare_lv.setVisibility(View.VISIBLE);
							}
							break;
						default:
							T.showMessage(JumpCompareActivity.this, "请求数据失败");
							break;
					}
				} catch (JSONException e) {
					// On a JSON error the previous list and views stay unchanged, and the dialog
					// is still dismissed below.
					e.printStackTrace();
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				T.showMessage(JumpCompareActivity.this, "\u670d\u52a1\u5668\u7e41\u5fd9\uff01");
				dismissProgressDialog();
			}
		});
	}

	@OnClick(R.id.tv_add)
	public void tv_addClick(View v) {

	}

	@OnClick(R.id.tv_compare)
	public void tv_compareClick(View v) {

		// Needs exactly two items with equal house types. For example, types "2" and "2" pass,
		// while a single item or types "2" and "3" show a message instead.
		if (compareDatas.size() == 2) {
			if (compareDatas.get(0).getHouse_type()
					.equals(compareDatas.get(1).getHouse_type())) {
				Intent myIntent = new Intent();
				// CompareActivity.getCompareAct reads these three extras under these exact keys.
				myIntent.putExtra("house_type", compareDatas.get(0).getHouse_type());          // 穿house_type 过去
				myIntent.putExtra("house_id_1", compareDatas.get(0).getId());
				myIntent.putExtra("house_id_2", compareDatas.get(1).getId());                   // 把house_id 询出来 传进去
				myIntent.setClass(JumpCompareActivity.this, CompareActivity.class);
				startActivity(myIntent);

			} else {
				T.showMessage(JumpCompareActivity.this, "房源类型不同，无法比较");
			}
		} else {
			T.showMessage(JumpCompareActivity.this, "比房数少于2个");
		}
	}

	public void back(View v) {
		this.finish();
	}

}
