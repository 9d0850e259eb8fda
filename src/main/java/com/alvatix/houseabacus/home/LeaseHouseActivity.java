/*
 * Collects a rental request form and submits it through LeaseHousePresenter, which reads the form
 * back through the ILeaseHouseView getters. House type and district are chosen in
 * HouseTypeActivity and HouseAreaActivity, which are started for results with request codes 0 and
 * 1; the business-circle pick goes through the presenter. onActivityResult writes each picked name
 * into its TextView and the picked id into map under "0", "1" or "2". That map is passed to the
 * presenter both on submit and when choosing a business circle.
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

/**
 * 租房
 */
public class LeaseHouseActivity extends HY_BaseEasyActivity implements ILeaseHouseView{
	public static boolean HY_request_login = false;
	private EditText userName;
	private EditText telPhone;
	private TextView houseType;
	private TextView houseArea;
	private TextView houseCircle;
	private EditText fangyuan;
	private EditText fangwu_mianji;
	private EditText housePrice;
	private EditText remark;
	private TextView confirm;
	/**
	 * Created during field initialization with this view, so it exists before HY_init wires the
	 * submit button.
	 */
	private LeaseHousePresenter leaseHousePresenter = new LeaseHousePresenter(this);
	/**
	 * Picked ids by slot: "0" is the house type, "1" the district and "2" the business circle.
	 */
	Map<String, String> map = new HashMap<String, String>();
	

	public LeaseHouseActivity(){
		activity = this;
		HY_R_layout_id = R.layout.activity_lease;
	}
	
	
	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}

	@Override
	protected void HY_init() {
		// Seeds every slot with an empty string, so all three keys exist even if the user never
		// picks anything.
		initMapValue();
		userName = (EditText) findViewById(R.id.bridename1);
		telPhone = (EditText) findViewById(R.id.bridename2);
		houseType = (TextView) findViewById(R.id.bridename3);
		houseArea = (TextView) findViewById(R.id.bridename4);
		houseCircle = (TextView) findViewById(R.id.bridename5);
		fangyuan = (EditText) findViewById(R.id.bridename6);
		fangwu_mianji = (EditText) findViewById(R.id.bridename7);
		housePrice = (EditText) findViewById(R.id.bridename);
		remark = (EditText) findViewById(R.id.edt_memo);
		confirm = (TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The presenter gets "2" and the id map, and reads the typed and picked text
				// through this view's getters.
				leaseHousePresenter.submit(getBaseContext(),"2",map);
				
			}
		});
	}
	
	private void initMapValue(){
		map.put("0", "");
		map.put("1", "");
		map.put("2", "");
	}
	
	@OnClick(R.id.ll_house_type)
	public void ll_house_typeClick(View view){
		 Intent intent = new Intent();
    	   intent.setClass(getApplicationContext(),HouseTypeActivity.class);
    	   startActivityForResult(intent, 0);
	}
	
	@OnClick(R.id.ll_house_area)
	public void ll_house_areaClick(View view){
		
		 Intent intent = new Intent();
    	   intent.setClass(getApplicationContext(),HouseAreaActivity.class);
    	   startActivityForResult(intent, 1);
	}
	
	@OnClick(R.id.ll_house_quan)
	public void ll_house_quanClick(View view){
		// The presenter receives the map, so it can see the district id stored under "1" once a
		// district has been picked.
		leaseHousePresenter.chooseBusiness(getBaseContext(), map, activity);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a cancelled pick (system back) also arrives as result code 0, without data
		if( 0 == resultCode & 0 == requestCode && data != null){
			String result= data.getStringExtra("Resutlt");
			String id = data.getStringExtra("id");
			// A picker returns the literal "null" when nothing was chosen, so the label and the
			// map keep their previous values.
			if(! result.equals("null") ){
				houseType.setText(result);
				map.put("0", id);
			}
		}
		// Each branch needs both codes to match, so one picker's result cannot fill another
		// picker's field.
		if( 1 == resultCode & 1 == requestCode){
			String result= data.getStringExtra("Resutlt");
			String id = data.getStringExtra("id");
			if(!  result.equals("null") ){
				houseArea.setText(result);
				map.put("1", id);
			}
		}
		// Code 2 is the result code HouseTradeActivity finishes with.
		if( 2 == resultCode & 2 == requestCode){
			String result=data.getStringExtra("Resutlt");
			String id = data.getStringExtra("id");
			if(! result.equals("null") ){
				houseCircle.setText(result);
				map.put("2", id);
			}
		}
	}

	/**
	 * These getters return each field's current text at the moment the presenter calls them, and
	 * that includes the picker labels.
	 */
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
		MyUtils.showDialog(this,"亲 ~ 您的需求已提交成功！稍后会有工作人员与您联系！");
	}


}
