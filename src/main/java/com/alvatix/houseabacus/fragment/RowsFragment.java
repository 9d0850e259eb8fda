/*
 * Base for the list tabs: a subclass names the tab and calls row for each entry, and each call
 * stores a title and a ready Intent at the same index. onCreateView rebuilds both lists, shows the
 * titles in a ListView and starts the Intent at the tapped position.
 */
package com.alvatix.houseabacus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.houseabacus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * MainTab2 的一个标签页: 一列入口, 每行打开一个界面
 */
public abstract class RowsFragment extends Fragment {

	private final List<String> titles = new ArrayList<String>();
	private final List<Intent> intents = new ArrayList<Intent>();

	protected abstract String title();

	/** Calls row(...) once for each row, top to bottom. */
	protected abstract void addRows();

	/** A row that starts screen with the given String extras (key, value, ...). */
	protected void row(String title, Class<? extends Activity> screen, String... extras) {
		Intent intent = new Intent(getActivity(), screen);
		// Extras are read as key, value pairs; a trailing key without a value is dropped, so (a,
		// b, c) adds only a=b.
		for (int i = 0; i + 1 < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		titles.add(title);
		intents.add(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rows, container, false);
		// Cleared first because onCreateView may run again for the same fragment and addRows only
		// appends.
		titles.clear();
		intents.clear();
		addRows();
		((TextView) view.findViewById(R.id.tv_title)).setText(title());
		ListView list = (ListView) view.findViewById(R.id.list_rows);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_row, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				startActivity(intents.get(position));
			}
		});
		return view;
	}
}
