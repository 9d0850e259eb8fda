/*
 * Lets the user pick a city from an open-city list fetched from the server and returns the choice
 * through setResult with code 0. HY_init shows the cached location city, binds an adapter to an
 * empty list and requests op getOpenCity. On status 0 it parses the data array with Gson and swaps
 * the new list into both the activity field and the adapter. Tapping a row returns that row's name
 * and lowercased id, while the on-screen back control returns the string "null" for both. The
 * hardware back key is swallowed, so the screen can only be left through one of those two paths.
 */
package com.alvatix.houseabacus.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.HotCity;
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

public class CityActivity extends HY_BaseEasyActivity {

	/** 是否强制登录 */
	public static boolean HY_request_login = false;
	private TextView nowCity;
	public CityActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_city;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 返回方法
		chosecity_back = (LinearLayout) findViewById(R.id.chose_city_back);
		// Result code 0 with "null" extras tells the caller that no city was chosen.
		chosecity_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("cityName", "null");
				intent.putExtra("cityId", "null");
				setResult(0, intent);
				finish();
			}
		});
	}
	
	@ViewInject(R.id.listview)
    ListView listview;
	CityAdapter mAdapter;
	@Override
	protected void HY_init() {
		nowCity = (TextView) findViewById(R.id.nowcity);
		// Shows the cached location city name, or the built-in default when none is stored.
		String nowCityStr = (String) SPUtils.get(this, "locationCityName", "杭州");
		nowCity.setText(nowCityStr);
		
		// The adapter starts on the same empty list the field holds; a successful response later
		// replaces both.
		mAdapter = new CityAdapter(getBaseContext(), hotCities);
		listview.setAdapter(mAdapter);
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "getOpenCity");
		showProgressDialog();
		client.get(AppConfig.URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				String result = new String(bytes);	
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:// 获取数据成功
						Gson g = new Gson();
						Type type = new TypeToken<List<HotCity>>(){}.getType();
						// The field is reassigned as well as the adapter's list, so the positions
						// used in onItemClick index the same list the adapter draws.
						hotCities = g.fromJson(jsonObject.getString("data"), type);
						mAdapter.initData(hotCities);
						break;
					default:
						T.showMessage(CityActivity.this, "请求数据失败");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissProgressDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				T.showMessage(CityActivity.this, "服务器繁忙");
				dismissProgressDialog();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String cityName = hotCities.get(position).getName().toString();
				// The id is lowercased before it is returned, while the name is sent unchanged.
				String cityId = hotCities.get(position).getId().toLowerCase();
					Intent intent = new Intent();
					intent.putExtra("cityName", cityName);
					intent.putExtra("cityId", cityId);
					setResult(0, intent);
					finish();
			}
		});
	}

	List<HotCity> hotCities = new ArrayList<HotCity>();
	
	private LinearLayout chosecity_back;

	@Override
	public void HY_initWidgetAction() {
	}
	

	/**
	 * 重写手机回退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so pressing it neither finishes the screen nor
		// sets a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Inflates one text row per HotCity and reads every row from its own list field, which
	 * initData replaces.
	 */
	class CityAdapter extends BaseAdapter{
		
		private Context context;//运行上下文
		private LayoutInflater listContainer;//视图容器
		List<HotCity> hotCities = new ArrayList<HotCity>();
		
		public CityAdapter(Context cnt, List<HotCity> dateList) {
			this.context = cnt;			
			listContainer = LayoutInflater.from(context);	//创建视图容器并设置上下文
			this.hotCities = dateList;
		}
		
		
		/**
		 * A non-null list replaces the adapter's list and triggers a redraw through
		 * notifyDataSetChanged.
		 */
		public void initData(List<HotCity> hotCities){
			if (hotCities == null) {
				hotCities = new ArrayList<HotCity>();
			}else {
				this.hotCities = hotCities;
				notifyDataSetChanged();
			}
		}
		
		
		@Override
		public int getCount() {
			return hotCities.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the city name, not the HotCity object.
			return hotCities.get(position).getName();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListItemView  listItemView = null;
			// Rows are recycled. A row is inflated only when convertView is null, and its
			// ListItemView holder is stored as the tag so later reuses skip findViewById.
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.item_city, null);
				listItemView = new ListItemView();
				//获取控件对象
				listItemView.tv_city = ( TextView)convertView.findViewById(R.id.tv_city);
								
				//设置控件集到convertView
				convertView.setTag(listItemView);
			} else
			{
				listItemView = (ListItemView)convertView.getTag();
			}
			listItemView.tv_city.setText(hotCities.get(position).getName());
			return convertView;
		}
		
		class ListItemView {
			public TextView tv_city;
		}
		
	}
	@Override
	public void HY_initLayoutParams() {
		
	}
}
