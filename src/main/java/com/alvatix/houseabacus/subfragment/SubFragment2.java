/*
 * Supplies a fragment whose view is a single centred, coloured TextView labelled with its own
 * name, built in code without a layout.
 */
package com.alvatix.houseabacus.subfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.houseabacus.utils.T;

public class SubFragment2 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs on each view creation, so the toast reappears whenever the fragment rebuilds its
		// view.
		T.showMessage(getActivity(), "SubFragment2==onCreateView");

		TextView tv = new TextView(getActivity());

		tv.setTextSize(25.0f);

		tv.setBackgroundColor(Color.parseColor("#FFA07A"));

		tv.setText("SubFragment2");

		tv.setGravity(Gravity.CENTER);

		// The returned TextView becomes the fragment's root, so the unused container only decides
		// where it is attached.
		return tv;
	}
}
