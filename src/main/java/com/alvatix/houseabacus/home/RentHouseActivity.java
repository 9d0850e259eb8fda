/*
 * Collects a rental request and sends it to the server. Each pick button opens a picker screen for
 * a result, using request codes 0 to 4. onActivityResult shows the returned label and stores the
 * returned id in the shared map under the key that matches the request code. send() reads those
 * ids and the remark into one GET request. Some picks depend on others: the business circle needs
 * a region first, and demand area and price need a house type first. A separate popup offers to
 * dial customer service.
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

public class RentHouseActivity extends HY_BaseEasyActivity{
	public static boolean HY_request_login = false;
	/**
	 *选择类型
	 **/
	private TextView houseType,houseArea,houseTrade,houseSQM,housePrice,confirm;
	private EditText remark_et;
	
	private PopupWindow callPopup;
	/**
	 * Sets the inherited activity and HY_R_layout_id fields in the constructor, so both are in
	 * place before any lifecycle method runs.
	 */
	public RentHouseActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_rent;
	}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		// Must run before any click or send. Without these seeds, map.get returns null, and
		// "".equals(null) is false, so the dependency checks below would pass with nothing chosen.
		initMapValue();
		houseType=(TextView)findViewById(R.id.bridename);
		houseArea=(TextView)findViewById(R.id.bridename1);
		houseTrade=(TextView)findViewById(R.id.bridename2);
		houseSQM=(TextView)findViewById(R.id.bridename3);
		housePrice=(TextView)findViewById(R.id.bridename4);
		remark_et=(EditText)findViewById(R.id.edt_memo);
		confirm=(TextView)findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	/**
	 * 初始化Map数值
	 */
	private void initMapValue() {
		// Keys "0" to "4" match request codes 0 to 4. An empty string means the field is not
		// chosen yet, and it is sent empty if the user never picks it.
		map.put("0", "");
		map.put("1", "");
		map.put("2", "");
		map.put("3", "");
		map.put("4", "");
	}
	/**
	 * 发送信息
	 * op=buyORrent&username=用户名&data_type=2&house_type=房源类别id&region_id=区域id&business_id=商圈id&area=面积&price=租金&remark=需求描述
	 */
	private void send() {

		// Both callbacks dismiss this dialog. In onSuccess, a JSONException is caught without
		// returning, so the dismiss still runs.
		showProgressDialog();
		AsyncHttpClient client =new AsyncHttpClient();
		RequestParams  params =new RequestParams();
		params.add("op", "buyORrent");
		// The username parameter is the stored "id" preference, or "-1" when nothing has been
		// saved.
		params.add("username", (String) SPUtils.get(this, "id", "-1"));
		params.add("house_type",map.get("0"));
		params.add("region_id",map.get("1"));
		params.add("business_id", map.get("2"));
		params.add("area", map.get("3"));
		params.add("price", map.get("4"));

		// data_type is fixed at 2 on this screen, while the sale screen passes 3 to its presenter.
		params.add("data_type", "2");
		params.add("remark",remark_et.getText().toString());
		client.get(AppConfig.URL, params,new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] binaryData) {
				String data = new String(binaryData);
				int status;
				try {
					// The status field arrives as a JSON string and is parsed to an int. 0 shows
					// the success dialog, and any other value, for example 1, shows the failure
					// toast.
					status = Integer.parseInt(new JSONObject(data).getString("status"));
					switch (status) {
					case 0:
						MyUtils.showDialog(RentHouseActivity.this, "亲 ~ 您的需求已提交成功！稍后会有工作人员与您联系！");
						break;
					default:
						T.showMessage(RentHouseActivity.this, "请求数据失败");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissProgressDialog();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] binaryData, Throwable error) {
				// AsyncHttpClient routes connection errors and non-2xx responses here, so the user
				// sees a busy-server message and no success dialog.
				T.showMessage(RentHouseActivity.this, "服务器繁忙");
				dismissProgressDialog();
			}
		});
	}
		
	/**
	 *出租类型
	 */
	@OnClick(R.id.ll_house_type)
	public void ll_house_typeClick(View v){
		Intent intent = new Intent();
	      intent.setClass(getApplicationContext(), HouseTypeActivity.class);
	      // Request code 0 routes the result to the house type branch, which fills key "0".
	      startActivityForResult(intent, 0);
	}
	/**
	 *租房区域
	 **/
	
	@OnClick(R.id.ll_house_area)
	public void ll_house_areaClick(View v){

		Intent intent = new Intent();
	      intent.setClass(getApplicationContext(), HouseAreaActivity.class);

	      startActivityForResult(intent, 1);
	}
	
	/**
	 *租房商圈
	 */
	@OnClick(R.id.ll_house_quan)
	public void ll_house_quanClick(View v){
		
		Intent intent = new Intent();
	      intent.setClass(getApplicationContext(), HouseTradeActivity.class);
	      // The business circle list is fetched for a region, so the region id in key "1" must be
	      // chosen first. Otherwise only a toast appears and no picker opens.
	      if(!"".equals(map.get("1"))){
		      String areaId=map.get("1");
			  intent.putExtra("areaId", areaId);
		      startActivityForResult(intent, 2);
		}else{
			T.showMessage(this, "请先选择区域");
		}
	}
	
	/***
	 * 需求面积
	 */
	@OnClick(R.id.ll_demand)
	public void ll_demandClick(View v){
		
		Intent intent =new Intent();
		intent.setClass(getApplicationContext(),  HouseDemandAreaActivity.class);
		// The demand-area picker receives the house type id, so a type must be picked before area
		// options can open.
		if (!"".equals(map.get("0"))) {
			String houseTypeId = map.get("0");
			  intent.putExtra("houseType", houseTypeId);
			startActivityForResult(intent, 3);
		}else {
			T.showMessage(this, "请先选择房源类型");
		}
			
	}
	/**
	 * 期望租金
	 */
	@OnClick(R.id.ll_price)
	public void ll_priceClick(View v){
		Intent intent =new Intent();
		intent.setClass(getApplicationContext(),  HouseScopeActivity.class);
		if (!"".equals(map.get("0"))) {
			String houseTypeId = map.get("0");
			  intent.putExtra("houseType", houseTypeId);
			  // The price picker gets the house type id plus a fixed price_type of "2".
			  intent.putExtra("price_type", "2");
			startActivityForResult(intent, 4);
		}else {
			T.showMessage(this, "请先选择房源类型");
		}
	}
	/**
	 *联系客服
	 */
	@OnClick(R.id.ll_call)
	public void ll_callClick(View v){
		
		// The dialog shows the dashed form of the number, but the confirm button dials the
		// digits-only form in initCallPopup. Change both together.
		initCallPopup("400-1234-567");
		// Gravity.CENTER with zero offsets places the full-screen popup at the centre of the
		// window that holds v.
		callPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	/**
	 * 弹出拨打电话框
	 * 
	 * @param number
	 */
	private void initCallPopup(final String number) {
		// A new popup is built on every click and replaces the previous callPopup.
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.popw_clear, null);
		callPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// A background drawable together with setFocusable(true) lets the popup receive key
		// events, so the back key can close it.
		callPopup.setBackgroundDrawable(new BitmapDrawable());
		callPopup.setFocusable(true);
		TextView title = (TextView) view.findViewById(R.id.my_dialog_title2);
		title.setText("拨打电话");
		TextView message = (TextView) view
				.findViewById(R.id.my_dialog_message2);
		message.setText(number);
		// The view with id my_dialog_ok2 acts as cancel and my_dialog_cancel2 acts as dial. Their
		// labels are set here to match those roles, so swapping the ids would swap the behaviour.
		TextView cancelBtn = (TextView) view.findViewById(R.id.my_dialog_ok2);
		cancelBtn.setText("取消");
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				callPopup.dismiss();
			}
		});
		TextView callBtn = (TextView) view.findViewById(R.id.my_dialog_cancel2);
		callBtn.setText("确定");
		callBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Tools.callPhone(activity, "4001234567");
				callPopup.dismiss();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A picker that finishes without setting result data, such as when back is pressed,
		// arrives with null data, and all fields stay as they were.
		if (data == null) {
			return;
		}
		System.out.println("返回信息：<<"+data.toString());

		// Each branch needs the result code to equal its request code. For example, result code 0
		// returned for request 1 updates nothing.
		if (0 == resultCode & 0 == requestCode) {
			// The picker must put its label under the exact key "Resutlt", spelled as it is read
			// here.
			String result = data.getStringExtra("Resutlt");
			String id = data.getStringExtra("id");
			
		
			// The literal string "null" means no choice was made, so the label and the stored id
			// are left unchanged.
			if (!result.equals("null")) {
				System.out.println(">>>result:" + result);
				System.out.println(">>>result2:" + id);
				houseType.setText(result);
				
				// send() submits the stored id, not the label shown in the TextView.
				map.put("0", id);
			}
			
		}
		if (1 == resultCode & 1 == requestCode) {
			String result = data.getStringExtra("Resutlt");
			String id = data.getStringExtra("id");
			
		
			if (!result.equals("null")) {
				System.out.println(">>>区result:" + result);
				System.out.println(">>>result2:" + id);
				houseArea.setText(result);
			
				map.put("1",id);
			}
			
		}
		
		
		if (2 == resultCode & 2 == requestCode) {
			String result = data.getStringExtra("Resutlt");
			String id = data.getStringExtra("id");
			
		
			if (!result.equals("null")) {
				System.out.println(">>>result:" + result);
				System.out.println(">>>result2:" + id);
				houseTrade.setText(result);
		
				map.put("2",id);
			}
			
		
			
		}
		if (3 == resultCode & 3 == requestCode) {
			String result = data.getStringExtra("Resutlt");
			String id = data.getStringExtra("id");
			
		
			if (!result.equals("null")) {
				System.out.println(">>>result:" + result);
				System.out.println(">>>result2:" + id);
				houseSQM.setText(result);
		
				map.put("3",id);
			}
			
		
			
		}
		if (4 == resultCode & 4 == requestCode) {
			String result = data.getStringExtra("Resutlt");
			String id = data.getStringExtra("id");
			
		
			if (!result.equals("null")) {
				housePrice.setText(result);
				map.put("4",id);
			}
			
		
			
		}
		
	}
	/**
	 * The field initializer runs before the constructor body, so the map exists before HY_init
	 * seeds it. The pickers, onActivityResult and send all share this one map.
	 */
	Map<String, String> map =new HashMap<String, String>();
	
	
	@Override
	public void HY_initWidgetAction() {
		
	}

}
