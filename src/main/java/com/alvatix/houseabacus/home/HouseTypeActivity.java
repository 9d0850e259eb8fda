/*
 * Lets the user pick a house type from the list the server returns and hands the choice back to
 * the lease screen. HY_init binds the inner adapter to an empty list, then fetches the types in
 * the background and swaps them in. Each row tap records the type name and the type code in the
 * value map. The submit click and the back button both finish with result code 0 and the extras
 * "Resutlt" and "id", which hold the literal string "null" when nothing was chosen.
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
import com.alvatix.houseabacus.bean.HouseType;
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

/**
 * 选择户型
 */
public class HouseTypeActivity extends HY_BaseEasyActivity {

	private LinearLayout housetype_back;
	ChooseMianJiAdapter aAdapter;
	
	@ViewInject(R.id.list_mianji)
	ListView list_mianji;

	ArrayList<String> areaModels = new ArrayList<String>();
	
	/**
	 * Holds the last tapped row's type name under "selected" and its type code under "selectedId".
	 */
	Map<String, String> value = new HashMap<String, String>();

	 String mianji;
	 /**
	  * Shared by the adapter and the tap handler; the success callback replaces it with the parsed
	  * list.
	  */
	 List<HouseType> houseTypes=new ArrayList<HouseType>();
	 String areaid;
	public HouseTypeActivity() {
		mianji="";
		areaid="";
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
		
		// The adapter is created before the request is sent, so it already exists when the
		// response callback calls initData.
		aAdapter=new ChooseMianJiAdapter(activity, houseTypes);
		list_mianji.setAdapter(aAdapter);
		aAdapter.notifyDataSetChanged();		
		housetype_back = (LinearLayout) findViewById(R.id.house_type_back);
		housetype_back.setOnClickListener(new View.OnClickListener() {
			
									
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent(HouseTypeActivity.this,RentHouseActivity.class);
				intent.putExtra("Resutlt", "null");
				intent.putExtra("id","null");
				// The lease screen matches result code 0 against request code 0; the "null" extras
				// make it leave the house-type field unchanged.
				setResult(0, intent);
				finish();
				
			}
		});		
		AsyncHttpClient httpClient=new AsyncHttpClient();
		RequestParams params=new RequestParams();	
		params.add("op", "getHouseType");
		// This request shows no progress dialog, and its callbacks run only after HY_init has
		// finished wiring the list.
		httpClient.get(AppConfig.URL, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result=new String(responseBody);
				System.out.println(">>>housetype"+result);
				try {
					JSONObject jsonObject=new JSONObject(result);
					int status=Integer.parseInt(jsonObject.getString("status"));
					// Status 0 carries the type list in "data"; -11 and every other status only
					// show a message and keep the current list.
					switch (status) {
					case 0:
						Gson gson=new Gson();
						Type type=new TypeToken<List<HouseType>>(){}.getType();
						// Passing this same list to initData keeps the tap handler's positions
						// matching the rows shown.
						houseTypes=gson.fromJson(jsonObject.getString("data"), type);
						System.out.println(">>>housetypes+"+houseTypes.size());
						aAdapter.initData(houseTypes);
						aAdapter.notifyDataSetChanged();
						
						break;
						
					case -11:
						T.showMessage(HouseTypeActivity.this, "系统异常");
						break;
					default:
						T.showMessage(HouseTypeActivity.this, "未知错误");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				T.showMessage(HouseTypeActivity.this, "服务器繁忙");
			}
		});

		list_mianji.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: tapping row 1 highlights it and stores that row's typename and type; a
				// later tap on another row overwrites both entries.
				aAdapter.setSelect(position);
				value.put("selected",
						houseTypes.get(position).getTypename());
				value.put("selectedId",
						houseTypes.get(position).getType());
				
			}

		});
		
	
	}
	
	@OnClick(R.id.tv_submit)
	public void CompleteClick(View view) {
		String result;
		String id;
		// The two keys are always written together, so this check only separates a submit after a
		// tap from a submit with no tap.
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

		// Finishing hands control back to the lease screen's onActivityResult with result code 0.
		setResult(0, intent);
		finish();
	}
	
	public class Holder {
		RelativeLayout it_lay_click;
		TextView item_tv_mianji;
		ImageView it_img_choose;
		
	}
	
	public class ChooseMianJiAdapter extends BaseAdapter{
		private Context context;
		/**
		 * -1 matches no position, so no row is highlighted before the first tap.
		 */
		int selectpoisition=-1;
		List<HouseType> dataList=new ArrayList<HouseType>();;
		
		public ChooseMianJiAdapter(Context context, List<HouseType> houseTypes) {
			this.context = context;
			this.dataList = houseTypes;
		}

		/**
		 * A null list is ignored, and the adapter keeps its current rows.
		 */
		public void initData(List<HouseType> dataList) {
			if (dataList == null) {
				dataList = new ArrayList<HouseType>();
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
			return position;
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
			holder.item_tv_mianji.setText(dataList.get(position).getTypename());
			// Recycled rows are reset in both branches, so only the selected position shows the
			// icon and the green text.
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
