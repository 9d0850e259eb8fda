/*
 * Opens a date dialog that starts from the numbers currently shown in three TextViews. It writes
 * the chosen year, month and day back into them.
 */
package com.alvatix.houseabacus.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * 选择日期, 写回年、月、日三个 TextView (月、日两位)
 */
public class DateTimePicker {

	private Activity activity;

	public DateTimePicker(Activity activity) {
		this.activity = activity;
	}

	public void DateTimeDialog(final TextView year, final TextView month, final TextView day) {
		// All three views must hold integer text before the dialog opens, since parseInt throws on
		// anything else. The month text is 1-based while the dialog counts months from 0, hence
		// the -1 on open and +1 on set.
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int y, int m, int d) {
				year.setText("" + y);
				// For example, m = 2 writes "03" and d = 9 writes "09".
				month.setText(m + 1 < 10 ? "0" + (m + 1) : "" + (m + 1));
				day.setText(d < 10 ? "0" + d : "" + d);
			}
		}, Integer.parseInt(year.getText().toString().trim()),
				Integer.parseInt(month.getText().toString().trim()) - 1,
				Integer.parseInt(day.getText().toString().trim())).show();
	}
}
