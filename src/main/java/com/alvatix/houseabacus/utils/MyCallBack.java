/*
 * Serves as a base xUtils callback that reads the status field of each successful JSON response
 * and shows a toast for the error codes. Subclasses override onSuccess, call super first and then
 * act on status 0.
 */
package com.alvatix.houseabacus.utils;

import com.alvatix.houseabacus.base.IApplication;

import org.json.JSONObject;
import org.xutils.common.Callback;

public class MyCallBack<ResultType> implements Callback.CommonCallback<ResultType> {
		@Override
		public void onSuccess(ResultType result) {
			// optString turns a numeric status into text first, so both -11 and "-11" parse to
			// -11.
			int status = Integer.parseInt(((JSONObject) result).optString("status"));
			switch(status){
			case 0:
				
				break;
			case -11:
				T.showMessage(IApplication.getInstance(), "系统异常!");
				break;
			default:
				T.showMessage(IApplication.getInstance(), "未知错误!");
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			Exception e =(Exception) ex;
			e.printStackTrace();
			// Every failure gets the same long toast, after its stack trace is logged.
			T.showMessageLong(IApplication.getInstance(), "网络错误,请稍后再试!");
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {

		}

		@Override
		public void onFinished() {

		}
	}
