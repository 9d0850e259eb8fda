/*
 * Binds a list of HouseActivityInfo entries to info_introduce_item rows showing title, address,
 * the ext1 field, price and image. An extra price view is shown only for entries that have an
 * action id. initData swaps in a new list and redraws, and getView reuses row views through a
 * tagged holder.
 */
package com.alvatix.houseabacus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.HouseActivityInfo;
import com.alvatix.houseabacus.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class HouseListAdapter extends BaseAdapter {

	private Activity context;
	private LayoutInflater listContainer;
	List<HouseActivityInfo> dataList = new ArrayList<HouseActivityInfo>();

	public HouseListAdapter(Activity cnt, List<HouseActivityInfo> dataList) {
		this.context = cnt;
		this.listContainer = LayoutInflater.from(context);
		this.dataList = dataList;
	}

	/**
	 * A null list leaves the current list and the display unchanged, because only the parameter is
	 * reassigned.
	 */
	public void initData(List<HouseActivityInfo> dataList) {
		if (dataList == null) {
			dataList = new ArrayList<HouseActivityInfo>();
		} else {
			this.dataList = dataList;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	/**
	 * Unlike getItemId, this returns the data object itself.
	 */
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView listItemView;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.info_introduce_item, null);
			listItemView = new ListItemView();
			// 楼盘名称 地址 距离地铁距离 最低价格
			listItemView.item_title = (TextView) convertView
					.findViewById(R.id.item_title);
			listItemView.item_iv = (ImageView) convertView
					.findViewById(R.id.item_image);
			listItemView.item_adress = (TextView) convertView
					.findViewById(R.id.item_adress);
			listItemView.item_distance = (TextView) convertView
					.findViewById(R.id.item_distance);
			listItemView.item_price = (TextView) convertView
					.findViewById(R.id.item_price);
			listItemView.favorable_price = (TextView) convertView
					.findViewById(R.id.favorable_price);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// With an empty list getCount is 0, so this guard only matters if getView is called
		// outside the normal count.
		if (dataList.size() > 0) {
			listItemView.item_title.setText(dataList.get(position).getTitle());
			listItemView.item_adress.setText(dataList.get(position).getAddress());
			listItemView.item_distance.setText(dataList.get(position).getExt1());
			listItemView.item_price.setText(dataList.get(position).getPrice());
			// The "!houselist" suffix is appended to every path before it is passed to
			// MyUtils.displayImage.
			MyUtils.displayImage(dataList.get(position).getPath()+"!houselist",
					listItemView.item_iv);
			// 活动价格
			if (!"".equals(dataList.get(position).getAction_id())) {
				listItemView.favorable_price.setVisibility(View.VISIBLE);
				listItemView.favorable_price.setText(dataList.get(position)
						.getAction_price());
			} else {
				listItemView.favorable_price.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ListItemView { 
		private TextView item_title;
		private ImageView item_iv;
		private TextView item_adress;
		private TextView item_distance;
		private TextView item_price;
		private TextView favorable_price;
		private RelativeLayout favorable_layout;
	}
}
