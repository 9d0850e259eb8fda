/*
 * Backs a single-choice list of Region objects, showing each one's name. The item at the selected
 * position shows the check image and green text, while all others hide the image and use grey.
 * initData swaps in a new list and setSelect moves the highlight, and each triggers a redraw.
 * Recycled rows keep their view lookups in a Holder stored in the view's tag.
 */
package com.alvatix.houseabacus.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.Region;

import java.util.ArrayList;
import java.util.List;

public class ChooseMianJiAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor replaces this with its argument. A null list gives zero rows in getCount,
	 * while initData substitutes an empty list for null.
	 */
	List<Region> dataList = new ArrayList<Region>();
	/**
	 * -1 leaves every row unhighlighted until setSelect is called.
	 */
	int selectpoisition = -1;

	public ChooseMianJiAdapter(Context contex, List<Region> dataList) {
		this.context = contex;
		this.dataList = dataList;
	}

	/**
	 * A null list becomes empty.
	 */
	public void initData(List<Region> dataList) {
		if (dataList == null) {
			this.dataList = new ArrayList<Region>();
			this.notifyDataSetChanged();
		} else {
			this.dataList = dataList;
			this.notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		int i;
		if (dataList == null) {
			i = 0;
		} else {
			Log.i("TAG", "getCount()" + dataList.size());
			i = dataList.size();
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Region, so callers index dataList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelect(int position) {
		selectpoisition = position;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_house_type, null);
			holder.it_lay_click = (RelativeLayout) convertView
					.findViewById(R.id.it_lay_click);
			holder.item_tv_mianji = (TextView) convertView
					.findViewById(R.id.item_tv_mianji);
			holder.it_img_choose = (ImageView) convertView
					.findViewById(R.id.it_img_choose);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// getName is called on each bind, so every entry in the list must be non-null.
		holder.item_tv_mianji.setText(dataList.get(position).getName());
		// Both branches reset visibility and colour, so recycled views carry no stale highlight
		// from an earlier row.
		if (selectpoisition == position) {
			holder.it_img_choose.setVisibility(View.VISIBLE);
			holder.item_tv_mianji.setTextColor(context.getResources().getColor(
					R.color.greencolor));
		} else {
			holder.it_img_choose.setVisibility(View.INVISIBLE);
			holder.item_tv_mianji.setTextColor(context.getResources().getColor(
					R.color.TextColorGray));
		}
		return convertView;
	}

	public class Holder {
		RelativeLayout it_lay_click;
		TextView item_tv_mianji;
		ImageView it_img_choose;
	}
}
