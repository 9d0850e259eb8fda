/*
 * Backs a single-choice list of plain strings. Each row shows one string, and the row at the
 * stored selected position gets a visible check image and green text, while every other row is
 * grey with the image hidden. Callers replace the data with initData and move the highlight with
 * setSelect, and both redraw the list through notifyDataSetChanged. Rows are recycled, with their
 * child views cached in a Holder stored in each view's tag.
 */
package com.alvatix.houseabacus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvatix.houseabacus.R;

import java.util.ArrayList;

public class AreaAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater listContainer;
	/**
	 * The constructor overwrites this default with whatever list it is given, including null,
	 * which getCount treats as zero rows.
	 */
	ArrayList<String> dateList = new ArrayList<String>();
	/**
	 * -1 matches no row, so nothing is highlighted until setSelect is called.
	 */
	int selectpoisition = -1;

	public AreaAdapter(Context cnt, ArrayList<String> dateList) {
		context = cnt;
		listContainer = LayoutInflater.from(context);
		this.dateList = dateList;
	}

	/**
	 * A null list is replaced by an empty one.
	 */
	public void initData(ArrayList<String> dateList) {
		if (dateList == null) {
			this.dateList = new ArrayList<String>();
			this.notifyDataSetChanged();
		} else {
			this.dateList = dateList;
			this.notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		int i;
		if (dateList == null) {
			i = 0;
		} else {
			Log.i("TAG", "getCount()" + dateList.size());
			i = dateList.size();
		}
		return i;

	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself rather than the string, so callers wanting the text must
		// index the list.
		return position;
	}

	public void setSelect(int position) {
		selectpoisition = position;
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("ResourceAsColor")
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
			// Reusing the tagged holder avoids repeating the findViewById lookups on recycled
			// rows.
			holder = (Holder) convertView.getTag();
		}

		holder.item_tv_mianji.setText(dateList.get(position));
		// Every bind sets both visibility and colour, so a recycled view never keeps the highlight
		// of the row it showed before.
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
