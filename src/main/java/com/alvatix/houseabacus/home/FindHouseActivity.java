/*
 * Serves as the entry screen that routes to the rent and buy request forms and offers a direct
 * call button. Before either form opens, it sends the user to LoginActivity whenever the stored
 * user id is "-1", which is also the default when no id is stored.
 */
package com.alvatix.houseabacus.home;

import android.content.Intent;
import android.view.View;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.login.LoginActivity;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.Tools;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class FindHouseActivity extends HY_BaseEasyActivity {
	
	/** 是否强制登录 */
	public static boolean HY_request_login = false;


	public FindHouseActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_find_house;
	}

	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	protected void HY_init() {
		
	}
	
	//租房，未登录时先登录
	@OnClick(R.id.ll_rent)
	public void ll_rentClick(View v) {
		Intent intent = new Intent();
		// SPUtils returns the "-1" default when no id was ever saved, so both a missing id and a
		// stored "-1" count as logged out.
		if ("-1".equals(SPUtils.get(this, "id", "-1"))){
			intent.setClass(getBaseContext(), LoginActivity.class);
			startActivity(intent);
		}else {
			intent.setClass(getApplicationContext(), RentHouseActivity.class);
			startActivity(intent);
		}
	}
	
	@OnClick(R.id.ll_buy)
	public void ll_buyClick(View v) {
		Intent intent = new Intent();
		if ("-1".equals(SPUtils.get(this, "id", "-1"))){
			intent.setClass(getBaseContext(), LoginActivity.class);
		}else {
			intent.setClass(getApplicationContext(), BuyHouseActivity.class);
		}
		// Both branches share this single startActivity call once the target class has been
		// chosen.
		startActivity(intent);
	}
	@OnClick(R.id.ll_call)
	public void ll_callClick(View v) {
		Tools.callPhone(activity, "4000000000");
	}
	@Override
	public void HY_initLayoutParams() {
		
	}
}
