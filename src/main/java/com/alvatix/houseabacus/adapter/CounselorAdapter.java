/*
 * Feeds a list of CounselorInfo to a ListView. Each entry becomes one item_choice_counselor row
 * showing its nick, level and signature, and setData swaps the list and refreshes the view.
 */
package com.alvatix.houseabacus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.CounselorInfo;

import java.util.List;

/**
 * 经纪人列表: 每行昵称、等级和签名
 */
public class CounselorAdapter extends BaseAdapter {

	private Context context;
	private List<CounselorInfo> counselors;

	public CounselorAdapter(Context context, List<CounselorInfo> counselors) {
		this.context = context;
		this.counselors = counselors;
	}

	public void setData(List<CounselorInfo> counselors) {
		this.counselors = counselors;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built or refreshed before any data
		// arrives.
		return counselors == null ? 0 : counselors.size();
	}

	@Override
	public Object getItem(int position) {
		return counselors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; otherwise the old row's
			// three TextViews are overwritten in place.
			convertView = View.inflate(context, R.layout.item_choice_counselor, null);
		}
		CounselorInfo counselor = counselors.get(position);
		((TextView) convertView.findViewById(R.id.tv_counselor_nick)).setText(counselor.getNick());
		((TextView) convertView.findViewById(R.id.tv_counselor_level)).setText("等级 " + counselor.getLevel());
		((TextView) convertView.findViewById(R.id.tv_counselor_signature)).setText(counselor.getSignature());
		return convertView;
	}
}
