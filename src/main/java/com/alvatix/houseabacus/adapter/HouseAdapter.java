/*
 * Fills one item_my_house row per MyHouseInfo with the house name, region and business names, area
 * in square metres, price and creation time. kind only changes the price label.
 */
package com.alvatix.houseabacus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.MyHouseInfo;

import java.util.List;

/**
 * Rows of the houses a user released. kind 1 is the sale page (售价), any other the rent page (租金).
 * The constructor only stores its arguments, so it may run before the activity is created.
 */
public class HouseAdapter extends BaseAdapter {

	private Context context;
	private List<MyHouseInfo> houses;
	/**
	 * 1 labels prices 售价; every other value, 0 included, labels them 租金.
	 */
	private int kind;

	public HouseAdapter(Context context, List<MyHouseInfo> houses, int kind) {
		this.context = context;
		this.houses = houses;
		this.kind = kind;
	}

	@Override
	public int getCount() {
		return houses.size();
	}

	@Override
	public Object getItem(int position) {
		return houses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_my_house, null);
		}
		// A recycled row keeps its old views, so all five fields are set on every call to avoid
		// showing a previous house's values.
		MyHouseInfo house = houses.get(position);
		((TextView) convertView.findViewById(R.id.tv_house)).setText(house.getHouse());
		((TextView) convertView.findViewById(R.id.tv_region)).setText(house.getRegionName() + " " + house.getBusinessName());
		((TextView) convertView.findViewById(R.id.tv_area)).setText(house.getArea() + "㎡");
		((TextView) convertView.findViewById(R.id.tv_price)).setText((kind == 1 ? "售价 " : "租金 ") + house.getPrice());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(house.getCreateTime());
		return convertView;
	}
}
