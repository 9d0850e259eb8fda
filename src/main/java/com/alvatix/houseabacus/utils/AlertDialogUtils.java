/*
 * An AlertDialog.Builder whose three button setters fall back to the take-photo, pick-from-album
 * and cancel labels. They map to the positive, neutral and negative slots. Each setter returns
 * this, so calls chain with the inherited builder methods.
 */
package com.alvatix.houseabacus.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 提示框
 */
public class AlertDialogUtils {

	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		/** 拍照; an empty text keeps that word. */
		public Builder setFirstButton(String text, DialogInterface.OnClickListener listener) {
			// TextUtils.isEmpty treats null and a zero-length text the same way, so either one
			// keeps the default label.
			setPositiveButton(TextUtils.isEmpty(text) ? "拍照" : text, listener);
			return this;
		}

		/** 从相册选择; an empty text keeps that word. */
		public Builder setSecondButton(String text, DialogInterface.OnClickListener listener) {
			setNeutralButton(TextUtils.isEmpty(text) ? "从相册选择" : text, listener);
			return this;
		}

		/** 取消; an empty text keeps that word. */
		public Builder setCancelButton(String text, DialogInterface.OnClickListener listener) {
			setNegativeButton(TextUtils.isEmpty(text) ? "取消" : text, listener);
			return this;
		}
	}
}
