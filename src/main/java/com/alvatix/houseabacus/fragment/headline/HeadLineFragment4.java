/*
 * Fills the encyclopedia headline tab with one fixed "none yet" message in the shared headline
 * TextView, with no data loaded.
 */
package com.alvatix.houseabacus.fragment.headline;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.houseabacus.R;

/**
 * 头条: 百科
 */
public class HeadLineFragment4 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast needs the layout root to be a TextView. Passing false leaves attaching the view
		// to the fragment manager, which adds what this returns.
		TextView view = (TextView) inflater.inflate(R.layout.fragment_head_line, container, false);
		view.setText("暂无百科头条");
		return view;
	}
}
