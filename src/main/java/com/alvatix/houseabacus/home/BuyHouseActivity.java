/*
 * Collects a buy-house request by sending the user through five picker screens and then submitting
 * the choices to the server. Each picker is started with a request code from 0 to 4. Its reply
 * arrives in onActivityResult, which shows the label in the matching TextView and stores the id in
 * map under the same number as a string key. send then reads those five slots, the remark and the
 * stored user id into one GET request with op buyORrent. The region must be picked before the
 * business-area picker can open, and the house type before the area and price pickers, because
 * those pickers are given the stored id.
 */
package com.alvatix.houseabacus.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.utils.MyUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.alvatix.houseabacus.utils.Tools;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyHouseActivity extends HY_BaseEasyActivity {

	/** 是否强制登录 */
	public static boolean HY_request_login = false;
	/**
	 * One label per picker. Each shows the text returned by the picker with the same slot number.
	 */
	private TextView houseType, houseArea, houseTrade, houseSQM, housePrice;
	private TextView confirm;
	private EditText remark_et;
	/**
	 * Holds the chosen id for each picker, keyed "0" to "4" to match the request codes. In send
	 * they become house_type, region_id, business_id, area and price.
	 */
	Map<String, String> map = new HashMap<String, String>();

	/**
	 * Assigns the inherited activity reference and layout id in the constructor, so both are set
	 * before any lifecycle callback runs.
	 */
	public BuyHouseActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_buy;
	}

	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	protected void HY_init() {
		// Runs first so the five keys already exist when a click handler compares a slot against
		// the empty string.
		initMapValue();
		houseType = (TextView) findViewById(R.id.bridename1);
		houseArea = (TextView) findViewById(R.id.bridename2);
		houseTrade = (TextView) findViewById(R.id.bridename3);
		houseSQM = (TextView) findViewById(R.id.bridename4);
		housePrice = (TextView) findViewById(R.id.bridename);
		remark_et = (EditText) findViewById(R.id.edt_memo);
		confirm = (TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	/**
	 * 初始化值
	 */
	private void initMapValue() {
		// An unset choice stays an empty string and is sent on as such.
		map.put("0", "");
		map.put("1", "");
		map.put("2", "");
		map.put("3", "");
		map.put("4", "");
	}
	/**
	 * 提交选择
	 */
	private void send(){
		// The dialog is closed in both handlers below. In the success path it is closed after the
		// catch, so a reply that is not valid JSON still takes the dialog down.
		showProgressDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "buyORrent");
		// Falls back to "-1" when no user id is stored, which is the same value FindHouseActivity
		// treats as logged out.
		params.add("username", (String) SPUtils.get(this, "id", "-1"));
		// Slots that were never chosen go out as empty strings. For example, with only a house
		// type picked, region_id, business_id, area and price are all sent empty.
		params.add("house_type", map.get("0"));
		params.add("region_id", map.get("1"));
		params.add("business_id", map.get("2"));
		params.add("area", map.get("3"));
		params.add("price", map.get("4"));
		params.add("data_type", "3");
		params.add("remark", remark_et.getText().toString());
		client.get(AppConfig.URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				String result = new String(bytes);	
				try {
					
					JSONObject jsonObject = new JSONObject(result);
					// Status 0 shows the success dialog; any other number shows the failure toast.
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:// 获取成功、
						MyUtils.showDialog(BuyHouseActivity.this, "亲 ~ 您的需求已提交成功！稍后会有工作人员与您联系！");
						break;
					default:
						T.showMessage(BuyHouseActivity.this, "请求数据失败");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissProgressDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				T.showMessage(BuyHouseActivity.this, "服务器繁忙！");
				dismissProgressDialog();
			}
		});
	}
	
	/**
	 * 购房需求房源类型
	 */
	@OnClick(R.id.ll_house_type)
	public void ll_house_typeClick(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), HouseTypeActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * 购房需求区域方法
	 */
	@OnClick(R.id.ll_house_area)
	public void ll_house_areaClick(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), HouseAreaActivity.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * 购房需求地铁商圈方法
	 */
	@OnClick(R.id.ll_house_quan)
	public void ll_house_quanClick(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), HouseTradeActivity.class);
		// Slot "1" is filled only by a reply to request code 1 from the region picker, so the
		// business-area picker stays locked until a region is chosen.
		if (!"".equals(map.get("1"))){
			String areaId = map.get("1");
			// The region id lets the business-area picker list only the areas of that region.
			intent.putExtra("areaId", areaId);
			startActivityForResult(intent, 2);
		}else {
			T.showMessage(BuyHouseActivity.this, "请先选择区域");
		}
	}

	/**
	 * 购房需求面积方法
	 */
	@OnClick(R.id.ll_house_demand_area)
	public void ll_demandClick(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), HouseDemandAreaActivity.class);
		// The area picker is given the house type id, so slot "0" must be set first. Otherwise
		// only a prompt is shown and no picker starts.
		if (!"".equals(map.get("0"))){
			String houseTypeId = map.get("0");
			intent.putExtra("houseType", houseTypeId);
			startActivityForResult(intent, 3);
		}else {
			T.showMessage(BuyHouseActivity.this, "请先房源类型");
		}
	}

	/**
	 * 购房意向价格方法
	 */
	@OnClick(R.id.ll_house_price)
	public void ll_priceClick(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), HouseScopeActivity.class);
		if (!"".equals(map.get("0"))){
			String houseTypeId = map.get("0");
			intent.putExtra("houseType", houseTypeId);
			// The house type id is passed along with a fixed price_type of "3", the same literal
			// that send uses for data_type.
			intent.putExtra("price_type","3");
			startActivityForResult(intent, 4);
		}else {
			T.showMessage(BuyHouseActivity.this, "请先房源类型");
		}
	}
	/**
	 * 返回动态选择数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each block needs both codes to match, because a picker replies with its own number as
		// the result code. For example, HouseAreaActivity calls setResult(1, ...) for request 1. A
		// label of "null" means the picker closed without a choice, so the slot and its label keep
		// their previous values.
		if (resultCode == 0 & requestCode == 0 && data != null) {
			String result = data.getStringExtra("Resutlt");
			String id = data.getStringExtra("id");
			if (!result.equals("null")) {
				System.out.println(">>>result:"+result);
				System.out.println(">>>result2:"+id);
				houseType.setText(result);
				map.put("0",id);
			}
		}

		if (1 == resultCode & 1 == requestCode) {
			String result = data.getStringExtra("Resutlt");
			String id = data.getStringExtra("id");

			if (!result.equals("null")) {
				System.out.println(">>>result:"+result);
				System.out.println(">>>result2:"+id);
				houseArea.setText(result);
				map.put("1",id);
			}
		}

		if (2 == resultCode & 2 == requestCode) {
			String result = data.getStringExtra("Resutlt");
			String id = data.getStringExtra("id");

			if (!result.equals("null")) {
				System.out.println(">>>result:"+result);
				System.out.println(">>>result2:"+id);
				houseTrade.setText(result);
				map.put("2",id);
			}
		}

		if (3 == resultCode & 3 == requestCode) {
			String result = data.getStringExtra("Resutlt");
			String id = data.getStringExtra("id");

			if (!result.equals("null")) {
				System.out.println(">>>result:"+result);
				System.out.println(">>>result2:"+id);
				houseSQM.setText(result);
				map.put("3",id);
			}
		}

		if (4 == resultCode & 4 == requestCode) {
			String result = data.getStringExtra("Resutlt");
			String id = data.getStringExtra("id");

			if (!result.equals("null")) {
				System.out.println(">>>result:"+result);
				System.out.println(">>>result2:"+id);
				housePrice.setText(result);
				map.put("4",id);
			}
		}
	}
	
	@OnClick(R.id.ll_call)
	public void ll_callClick(View v) {
		// A fresh popup is built and assigned to callPopup on every tap, so the call must come
		// before showAtLocation uses the field.
		initCallPopup("400-0000-000");
		callPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	
	private PopupWindow callPopup;
	private void initCallPopup(final String number) {
		View v = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.popw_clear, null);
		callPopup = new PopupWindow(v, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		// The background drawable and focus let the popup receive key and outside-touch events,
		// which allows it to be dismissed that way.
		callPopup.setBackgroundDrawable(new BitmapDrawable());
		callPopup.setFocusable(true);

		((TextView) v.findViewById(R.id.my_dialog_title2)).setText("拨打电话");

		TextView message = (TextView) v.findViewById(R.id.my_dialog_message2);
		message.setText(number);

		// The view with id my_dialog_ok2 serves as the cancel button and my_dialog_cancel2 as the
		// confirm button. Only the confirm button starts a call.
		TextView cancelBtn = (TextView) v.findViewById(R.id.my_dialog_ok2);
		cancelBtn.setText("取消");
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callPopup.dismiss();
			}
		});

		TextView callBtn = (TextView) v.findViewById(R.id.my_dialog_cancel2);
		callBtn.setText("确定");
		callBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tools.callPhone(activity, "4000000000");
				callPopup.dismiss();
			}
		});
	}

	@Override
	public void HY_initLayoutParams() {
		
	}
}
