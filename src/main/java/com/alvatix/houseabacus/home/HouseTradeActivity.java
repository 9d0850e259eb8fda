/*
 * Lets the user pick one business circle from a list the server returns for the district id passed
 * in the launching intent, and hands the pick back to the caller as a result. HY_init fetches the
 * list in the background, binds it to the inner adapter and records each tapped row in the value
 * map. The submit click and the back button both finish with result code 2 and the extras
 * "Resutlt" and "id". When nothing was picked, both extras carry the literal string "null", which
 * the caller treats as no choice.
 */
package com.alvatix.houseabacus.home;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.alvatix.houseabacus.bean.HouseTrade;
import com.alvatix.houseabacus.config.AppConfig;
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

public class HouseTradeActivity extends HY_BaseEasyActivity {
	
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	
	@ViewInject(R.id.list_mianji)
	ListView list_mianji;
		
	private LinearLayout housetype_back;
	
	ChooseMianJiAdapter aAdapter;

	/**
	 * Backing list for both the adapter and the tap handler; the success callback replaces it with
	 * the parsed list, so both read the same rows by position.
	 */
	List<HouseTrade> houseTrades=new ArrayList<HouseTrade>();
	
	/**
	 * Holds the last tapped row's name under "selected" and its id under "selectedId"; each later
	 * tap overwrites both entries.
	 */
	Map<String, String> value = new HashMap<String, String>();

	 String mianji="";
	 String areaid="";
	public HouseTradeActivity() {
		activity=this;
		HY_R_layout_id=R.layout.activity_house_type;
	}

	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	@Override
	protected void HY_init() {
		housetype_back = (LinearLayout) findViewById(R.id.house_type_back);
		// The back button returns the same "null" pair as a submit with no pick, so the caller
		// leaves its field unchanged.
		housetype_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HouseTradeActivity.this,RentHouseActivity.class);
				intent.putExtra("Resutlt", "null");
				intent.putExtra("id","null");
				setResult(2, intent);
				finish();
			}
		});
		Intent intent=getIntent();
		String areaId=intent.getStringExtra("areaId");
		System.out.println(">>>区ID："+areaId);
		showProgressDialog();
		AsyncHttpClient httpClient=new AsyncHttpClient();
		RequestParams params=new RequestParams();	
		params.add("op", "getBusinessCircle");
		params.add("parentId", areaId);
		System.out.println(">>>"+AppConfig.URL+"?"+params.toString());
		// The request runs in the background; the progress dialog opened above is closed in both
		// callbacks, and on success only after parsing.
		httpClient.get(AppConfig.URL, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result=new String(responseBody);
				System.out.println(">>>shangquan"+result);
				try {
					JSONObject jsonObject=new JSONObject(result);
					// Status 0 means "data" holds the circle list; any other status only shows a
					// message and leaves the current list on screen.
					int status=Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
						Gson gson=new Gson();
						Type type=new TypeToken<List<HouseTrade>>(){}.getType();
						// houseTrades is reassigned and the same list is passed to initData, which
						// keeps the tap handler's positions aligned with the rows shown.
						houseTrades=gson.fromJson(jsonObject.getString("data"), type);
						System.out.println(">>>hotcity+"+houseTrades.size());
						aAdapter.initData(houseTrades);
						aAdapter.notifyDataSetChanged();
						
						break;
					default:
						T.showMessage(HouseTradeActivity.this, "未发现商圈");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissProgressDialog();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				T.showMessage(HouseTradeActivity.this, "服务器繁忙");
				dismissProgressDialog();
			}
		});
		tv_title.setText("商圈");
		
	 // The adapter starts on the empty list and is given the parsed list when the response
	 // arrives.
	 aAdapter = new ChooseMianJiAdapter(activity, houseTrades);
	 list_mianji.setAdapter(aAdapter);
	 aAdapter.notifyDataSetChanged();
		
		list_mianji.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: tapping row 2 highlights it and stores row 2's name and id, and a
				// submit then returns those two values.
				aAdapter.setSelect(position);
				value.put("selected",
						houseTrades.get(position).getName());
				value.put("selectedId",
						houseTrades.get(position).getId());
			}

		});
	}
	
	

	@OnClick(R.id.tv_submit)
	public void CompleteClick(View view) {
		String result;
		String id;
		// The tap handler always puts both keys together, so they are either both present or both
		// absent; the non-short-circuit & evaluates both checks either way.
		if (value.containsKey("selected")
				& value.containsKey("selectedId")) {
			result = value.get("selected");
			id= value.get("selectedId");
			
		} else {
			result = "null";
			id = "null";
			
			
		}
		Intent intent = new Intent(this, RentHouseActivity.class);
		intent.putExtra("Resutlt", result);
		intent.putExtra("id", id);

		// The lease screen fills its business-circle field only when both the result code and the
		// request code are 2.
		setResult(2, intent);
		finish();
	}
	
	/**
	 * View holder stored in each row's tag, so a recycled row skips the findViewById lookups.
	 */
	public class Holder {
		RelativeLayout it_lay_click;
		TextView item_tv_mianji;
		ImageView it_img_choose;
		
	}
	
	public class ChooseMianJiAdapter extends BaseAdapter{
		private Context context;
		/**
		 * Index of the highlighted row; -1 matches no position, so nothing is highlighted until
		 * the first tap.
		 */
		int selectpoisition=-1;
		List<HouseTrade> dataList=new ArrayList<HouseTrade>();
		
		public ChooseMianJiAdapter(Context context, List<HouseTrade> houseTrades) {
			this.context = context;
			this.dataList = houseTrades;
		}

		/**
		 * Replaces the shown list and redraws; a null argument leaves the current list in place.
		 */
		public void initData(List<HouseTrade> dataList) {
			if (dataList == null) {
				dataList = new ArrayList<HouseTrade>();
			} else {
				this.dataList = dataList;
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			if (dataList == null) {
				return 0;
			} else {
				Log.i("TAG", "getCount()" + dataList.size());
				return dataList.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		public void setSelect(int position){
			selectpoisition=position;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context,R.layout.item_house_type, null);
				holder.it_lay_click=(RelativeLayout)convertView.findViewById(R.id.it_lay_click);
				holder.item_tv_mianji=(TextView)convertView.findViewById(R.id.item_tv_mianji);
				holder.it_img_choose=(ImageView)convertView.findViewById(R.id.it_img_choose);
				convertView.setTag(holder);
			}else{
				holder=(Holder)convertView.getTag();
			}	
			holder.item_tv_mianji.setText(dataList.get(position).getName());
			// Rows are recycled, so both branches set the icon and text colour; otherwise a reused
			// row could keep another position's highlight.
			if(selectpoisition==position){
				holder.it_img_choose.setVisibility(View.VISIBLE);
				holder.item_tv_mianji.setTextColor(getResources().getColor(R.color.greencolor));
			}else{
				holder.it_img_choose.setVisibility(View.INVISIBLE);
				holder.item_tv_mianji.setTextColor(getResources().getColor(R.color.TextColorGray));
			}
			
			return convertView;
		}
	}

}
