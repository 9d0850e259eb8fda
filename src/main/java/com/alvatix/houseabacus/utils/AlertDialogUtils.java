package com.alvatix.houseabacus.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示框
 */
public class AlertDialogUtils {

	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}
	}
}
