/*
 * Small Android helpers: a connectivity check, opening the dialer with a number filled in, and
 * joining image addresses with commas for ViewPagerActivity to split.
 */
package com.alvatix.houseabacus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class Tools {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 拨号界面
	 */
	public static void callPhone(Activity activity, String tel) {
		// ACTION_DIAL only opens the dialer with the number filled in, so the call permission is
		// not needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		activity.startActivity(intent);
	}

	/**
	 * 图片地址拼成一个以逗号分隔的字符串, 由 ViewPagerActivity 拆开
	 */
	public static String converToString(String[] strs) {
		StringBuilder sb = new StringBuilder();
		// The separator goes before every entry but the first, so {"a","b"} gives "a,b" with no
		// trailing comma.
		for (int i = 0; i < strs.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(strs[i]);
		}
		return sb.toString();
	}
}
