/*
 * Shows the service tab: it inflates its layout, zeroes the root's padding below KitKat, binds a
 * loan entry that opens FinanceActivity, and reports page start and end for analytics.
 */
package com.alvatix.houseabacus.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.find.FinanceActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

public class FragmentService extends Fragment {


	private LinearLayout serviceFather;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_service, null);

		/**
		 * 状体栏调整
		 */
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// Applies only below API 19; on newer versions the layout's own padding stays.
			serviceFather = (LinearLayout) view.findViewById(R.id.service_father);
			serviceFather.setPadding(0, 0, 0, 0);
		}
		// Binds the @OnClick handler below to its view.
		ViewUtils.inject(this, view);
		return view;
	}

	@OnClick(R.id.ll_loan)
	public void ll_loanClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), FinanceActivity.class);
			startActivity(intent);
	}


	/**
	 * Paired with onPageEnd in onPause, so each visible stretch counts as one page view.
	 */
	@Override public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentService"); //统计页面
	}

	@Override public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentService");
	}
}
