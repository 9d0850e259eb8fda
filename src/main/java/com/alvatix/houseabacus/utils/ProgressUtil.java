/*
 * Holds one CustomDialog at a time as a progress indicator. Showing stops any dialog already held
 * and starts a new one, and dismissing stops the held dialog but keeps the reference, which the
 * next show replaces.
 */
package com.alvatix.houseabacus.utils;

import android.app.Activity;

import com.alvatix.houseabacus.common.CustomDialog;

/**
 * 自定义进度条
 */
public class ProgressUtil extends Activity{
	private CustomDialog mCustomDialog;

	/**
	 * 关闭进度条
	 */
	public void dismissProgressDialog() {
		if (mCustomDialog != null) {
			mCustomDialog.onStop();
		}
	}

	/**
	 * 显示圆形进度条
	 */
	public void showProgressDialog() {
		if (mCustomDialog == null) {
			mCustomDialog = new CustomDialog(this);
			mCustomDialog.onStart();
		} else {
			mCustomDialog.onStop();
			mCustomDialog = null;
			mCustomDialog = new CustomDialog(this);
			mCustomDialog.onStart();
		}
	}
	
}
