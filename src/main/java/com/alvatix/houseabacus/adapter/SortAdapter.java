/*
 * Shows SortModel rows grouped by the first character of sortLetters, with the letter header
 * visible only on the first row of each group. updateListView swaps in a filtered list. The
 * grouping assumes the list is already ordered so that each letter's rows are contiguous.
 */
package com.alvatix.houseabacus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.SortModel;

import java.util.List;

/**
 * 按首字母分组的列表: 每组第一行上方显示字母
 */
public class SortAdapter extends BaseAdapter {

	private Context context;
	private List<SortModel> list;

	public SortAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	/** 过滤后刷新 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 首字母为 section 的第一行, 没有则 -1 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			// The char is widened to int for the comparison, so section is a character code: 'B'
			// (66) matches the first row whose letters start with B.
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_sort, null);
		}
		SortModel model = list.get(position);
		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		catalog.setText(model.getSortLetters());
		// Example: for rows A, A, B, positions 0 and 2 show their header and row 1 hides it.
		catalog.setVisibility(position == getPositionForSection(model.getSortLetters().charAt(0))
				? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.title)).setText(model.getTitle());
		return convertView;
	}
}
