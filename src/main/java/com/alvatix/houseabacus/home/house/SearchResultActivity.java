package com.alvatix.houseabacus.home.house;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.adapter.HouseListAdapter;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.HouseActivityInfo;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends HY_BaseEasyActivity {

	private ListView listView;

	{
		activity = this;
		HY_R_layout_id = R.layout.activity_search_result;
	}

	@Override
	public void HY_initWidgetAction() {

	}
	
	/**
	 * Stays empty unless the reply has status 0, and in that case no adapter is set, so the list
	 * shows no rows.
	 */
	List<HouseActivityInfo> searchInfos = new ArrayList<>();

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		listView = (ListView) findViewById(R.id.search_listview);
		
		String result = getIntent().getStringExtra("result");
		Log.i("zp", "HY_init: ===" + result);
		
		try {
			JSONObject jsonObject = new JSONObject(result);

			// Any non-zero status falls to the default branch and shows nothing, without a
			// message.
			int status = Integer.parseInt(jsonObject.getString("status"));
			switch (status) {
			case 0:
				Gson gson = new Gson();
				Type type = new TypeToken<List<HouseActivityInfo>>() {
				}.getType();
				searchInfos = gson.fromJson(jsonObject.getString("list"), type);
				HouseListAdapter adapter = new HouseListAdapter(this, searchInfos);
				listView.setAdapter(adapter);
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			T.showMessage(this, "请求数据失败");
		}

		// The listener is set even when parsing failed; with no adapter there are no rows to
		// click.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), HouseDetailsActivity.class);
				// Only house types 2, 3, 5 and 7 are copied; any other value leaves the "Type"
				// extra null.
				String type = null;
				String house_type = searchInfos.get(position).getHouse_type();
				if (house_type.equals("2")) {
					type = "2";
				}else if (house_type.equals("3")) {
					type = "3";
				}else if (house_type.equals("5")) {
					type = "5";
				}else if (house_type.equals("7")) {
					type = "7";

				}
				intent.putExtra("Type", type);

				intent.putExtra("houseId", searchInfos.get(position).getId());
				// The filter extras are sent empty, because a search result carries no filter
				// choices.
				intent.putExtra("demandAreaId", "");
				intent.putExtra("priceId", "");
				intent.putExtra("tradeId", "");
				intent.putExtra("sortId", "");
				intent.putExtra("data_type", searchInfos.get(position).getData_type());

				startActivity(intent);

				// 获取上一次的搜索记录 并存储（用 - 分割）
				String search_record = (String) SPUtils.get(SearchResultActivity.this, "search_record", "1");
				// "1" is the default returned when no history exists, so the first tap stores
				// "1-title" and the marker stays as the first element of the history.
				if (search_record.equals("1")) {
					SPUtils.put(SearchResultActivity.this, "search_record",
							search_record + "-" + searchInfos.get(position).getTitle().toString());
				} else {
					// The new title is appended only if no stored element equals it: with history
					// "1-A", tapping B stores "1-A-B" and tapping A again leaves it unchanged.
					String[] records = search_record.split("-");
					boolean isNew = true;
					for (int i = 0; i < records.length; i++) {
						if (records[i].equals(searchInfos.get(position).getTitle().toString())) {
							isNew = false;
						}
					}
					System.out.println(">>>tag" + isNew);
					if (isNew) {
						SPUtils.put(SearchResultActivity.this, "search_record",
								search_record + "-" + searchInfos.get(position).getTitle());
					}
				}

			}
		});
	}
	

}
