/*
 * Shows the regions of the stored city as a single-choice list and returns the chosen one to the
 * caller with result code 1. getList posts op getRegion with the city name from SPUtils. On status
 * 0 it parses the data array into regions and hands that list to the adapter. Tapping a row only
 * marks it and records its name and id in value. The completion button then returns them in the
 * Resutlt and id extras, or the string "null" for both if no row was tapped, which is also what
 * the back control returns.
 */
package com.alvatix.houseabacus.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.adapter.ChooseMianJiAdapter;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.Region;
import com.alvatix.houseabacus.config.AppConfig;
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

//区域选择
public class HouseAreaActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.list_mianji)
	ListView list_mianji;
	ChooseMianJiAdapter aAdapter;
	private LinearLayout housetype_back;
	List<Region> regions = new ArrayList<Region>();
	/**
	 * Holds the last tapped region under selected and selectedId; each later tap overwrites both.
	 */
	Map<String, String> value = new HashMap<String, String>();
	public HouseAreaActivity() {
		activity = this;
		// Reuses the activity_house_type layout; HY_init sets its title text for this screen.
		HY_R_layout_id = R.layout.activity_house_type;
	}
	
	
	@Override
	public void HY_initWidgetAction() {
	}

	@ViewInject(R.id.tv_title)
	TextView tv_title;
	String mianji = "";
	String areaid = "";
	@Override
	protected void HY_init() {
		// 返回方法
		housetype_back = (LinearLayout) findViewById(R.id.house_type_back);
		housetype_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 1 matches the request code BuyHouseActivity uses for this picker,
				// and the "null" label makes that screen keep its previous choice.
				Intent intent = new Intent(HouseAreaActivity.this, RentHouseActivity.class);
				intent.putExtra("Resutlt", "null");
				intent.putExtra("id", "null");
				setResult(1, intent);
				finish();
			}
		});
		// The response handler reads aAdapter, which is only assigned a few lines below this
		// request.
		getList();
		tv_title.setText("区域");
		aAdapter = new ChooseMianJiAdapter(activity, regions);
		list_mianji.setAdapter(aAdapter);
		aAdapter.notifyDataSetChanged();
		list_mianji.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				aAdapter.setSelect(position);
				// Reads from the activity's regions field, which the response replaced, so
				// position lines up with the list handed to the adapter.
				value.put("selected",regions.get(position).getName());
				value.put("selectedId",regions.get(position).getId());
			}
		});
		
	}
	
	private void getList() {
		showProgressDialog();
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("op", "getRegion");
		// Uses the built-in default city name when none is stored.
		String cityName = (String) SPUtils.get(this, "cityName", "杭州");
		System.out.println("cityName"+cityName);
		params.put("parentName", cityName);
		client.post(AppConfig.URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

				String result = new String(bytes);

				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:// 获取数据成功
						Gson g = new Gson();
						Type type = new TypeToken<List<Region>>() {
						}.getType();
						regions = g.fromJson(jsonObject.getString("data"),type);
						aAdapter.initData(regions);
						aAdapter.notifyDataSetChanged();
						break;
					default:
						T.showMessage(HouseAreaActivity.this, "请求数据失败");
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes,Throwable throwable) {
				T.showMessage(HouseAreaActivity.this, "服务器繁忙！");
				dismissProgressDialog();
			}
		});
	
	}

	

	@OnClick(R.id.completion)
	public void CompleteClick(View v) {
		String result;
		String id;
		// Both keys are always put together on a tap, so they are either both present or both
		// absent.
		if (value.containsKey("selected") & value.containsKey("selectedId")){			
			result = value.get("selected");
			id = value.get("selectedId");
		}else {
			result = "null";
			id = "null";
		}
		Intent intent = new Intent(this, RentHouseActivity.class);
		intent.putExtra("Resutlt", result);
		intent.putExtra("id", id);
		setResult(1, intent);
		finish();
	
	}
	@Override
	public void HY_initLayoutParams() {
		
	}
	
}
