/*
 * Sale-listing form that passes its data to a LeaseHousePresenter built with this activity. It
 * implements ILeaseHouseView: getters return the current text of each input, and callbacks show
 * progress, toasts and a success dialog. The house type and region pickers are opened here with
 * request codes 0 and 1. Business-circle selection is handed to the presenter. Returned ids go
 * into map keys "0" to "2", and the confirm button submits that map with data type "3".
 */
package com.alvatix.houseabacus.home;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.View.ILeaseHouseView;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.presenter.impl.LeaseHousePresenter;
import com.alvatix.houseabacus.utils.MyUtils;
import com.alvatix.houseabacus.utils.T;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/***
 * 售房
 */
public class SaleHouseActivity extends HY_BaseEasyActivity implements ILeaseHouseView{
	
	
	public static boolean HY_request_login = false;
	/**
	 * Built in a field initializer with this view, before HY_init binds the widgets. The getters
	 * would find null fields if called before HY_init runs.
	 */
	private LeaseHousePresenter  leaseHousePresenter =new LeaseHousePresenter(this);
	/**
	 *选择类型
	 **/
	private TextView  houseType,houseArea,houseCircle,confirm;
	private EditText fangyuan,fangwu_mianji,housePrice,userName,telPhone,remark;


	
	public SaleHouseActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_sale;
	}
		
	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		userName =(EditText) findViewById(R.id.bridename1);
		telPhone =(EditText) findViewById(R.id.bridename2);
		houseType =(TextView) findViewById(R.id.bridename3);
		houseArea=(TextView)findViewById(R.id.bridename4);
		houseCircle =(TextView)findViewById(R.id.bridename5);
		fangyuan =(EditText)findViewById(R.id.bridename6);
		fangwu_mianji =(EditText)findViewById(R.id.bridename7);
		housePrice=(EditText)findViewById(R.id.bridename);
		remark=(EditText)findViewById(R.id.edt_memo);
		confirm=(TextView)findViewById(R.id.confirm);
		
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Passes the base context, the fixed type "3" and the map of chosen ids. Keys for
				// fields never picked are absent rather than empty.
				leaseHousePresenter.submit(getBaseContext(), "3", map);
			}
		});
	}

	/**
	 *出售类型
	 */
	@OnClick(R.id.ll_house_type)
	public void ll_house_typeClick(View v){
		Intent intent = new Intent();
	      intent.setClass(getApplicationContext(), HouseTypeActivity.class);
	      startActivityForResult(intent, 0);
	}
	/**
	 *选择区域
	 **/
	
	@OnClick(R.id.ll_house_area)
	public void ll_house_areaClick(View v){

		Intent intent = new Intent();
	      intent.setClass(getApplicationContext(), HouseAreaActivity.class);

	      startActivityForResult(intent, 1);
	}
	
	/**
	 *选择商圈
	 */
	@OnClick(R.id.ll_house_quan)
	public void ll_house_quanClick(View v){
		// Gets the map and this activity so the region id under key "1" is visible to the
		// presenter. Any code 2 result stores its id under key "2" below.
		leaseHousePresenter.chooseBusiness(getBaseContext(), map, activity);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}

		// A branch runs only when the result code equals its request code. The "Resutlt" extra
		// holding the literal string "null" leaves that field unchanged.
		if (0 == resultCode & 0 == requestCode) {
			String result = data.getStringExtra("Resutlt");
			String id = data.getStringExtra("id");
			
		
			if (!result.equals("null")) {
				System.out.println(">>>result:" + result);
				System.out.println(">>>result2:" + id);
				houseType.setText(result);
				
				map.put("0", id);
			}
			
		}
		if (1 == resultCode & 1 == requestCode) {
			String result = data.getStringExtra("Resutlt");
			String id = data.getStringExtra("id");
			
		
			if (!result.equals("null")) {
				System.out.println(">>>result:" + result);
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
				houseCircle.setText(result);
		         
				map.put("2",id);
			}
		}
		
	}
	/**
	 * This map starts empty and is not seeded, so map.get returns null for any field not yet
	 * chosen.
	 */
	Map<String, String> map =new HashMap<String, String>();

	@Override
	public String getName() {
		return userName.getText().toString();
	}

	@Override
	public String getPhoneNumber() {
		return telPhone.getText().toString();
	}

	@Override
	public String getHouseType() {
		// Returns the displayed label. The matching id is kept separately in map under key "0".
		return houseType.getText().toString();
	}

	@Override
	public String getRegion() {
		return houseArea.getText().toString();
	}

	@Override
	public String getBusiness() {
		return houseCircle.getText().toString();
	}

	@Override
	public String getHouseName() {
		return fangyuan.getText().toString();
	}

	@Override
	public String getHouseArea() {
		return fangwu_mianji.getText().toString();
	}

	@Override
	public String getHousePrice() {
		return housePrice.getText().toString();
	}

	@Override
	public String getRemark() {
		return remark.getText().toString();
	}

	@Override
	public void showToast(String str) {
		T.showMessage(this, str);
	}
	
	@Override
	public void showProgress() {
		showProgressDialog();
		
	}

	@Override
	public void dismissProgress() {
		dismissProgressDialog();
	}

	@Override
	public void jumpActivity() {
		
	}

	@Override
	public void showSuccessDialog() {
		// Shows the same confirmation text as the rental screen shows after a status 0 reply.
		MyUtils.showDialog(this, "亲 ~ 您的需求已提交成功！稍后会有工作人员与您联系！");
	}

	@Override
	public void HY_initWidgetAction() {
		
	}

}
