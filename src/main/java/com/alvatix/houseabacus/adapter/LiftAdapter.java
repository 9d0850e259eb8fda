/*
 * Shows a building's detail items as title/content rows. Each row's two TextViews are cached in a
 * Holder stored as the view tag, so recycled rows skip findViewById.
 */
package com.alvatix.houseabacus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.DetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘详情列表: 每行一项名称和内容
 */
public class LiftAdapter extends BaseAdapter {

	private Context context;
	private List<DetailInfo> dateList;

	public LiftAdapter(Context context, List<DetailInfo> dateList) {
		this.context = context;
		this.dateList = dateList;
	}

	public void initData(List<DetailInfo> dateList) {
		// Unlike the constructor, initData turns null into an empty list, so dateList is not null
		// after this call.
		this.dateList = dateList == null ? new ArrayList<DetailInfo>() : dateList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The null guard is needed because the constructor stores its argument unchanged.
		return dateList == null ? 0 : dateList.size();
	}

	@Override
	public Object getItem(int position) {
		return dateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_lift, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_lift_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_lift_content);
			convertView.setTag(holder);
		} else {
			// The tag is set only in the inflate branch, so every row this adapter recycles
			// already carries a Holder.
			holder = (Holder) convertView.getTag();
		}
		holder.tv_title.setText(dateList.get(position).getTitle());
		holder.tv_content.setText(dateList.get(position).getContent());
		return convertView;
	}

	class Holder {
		TextView tv_title;
		TextView tv_content;
	}
}
