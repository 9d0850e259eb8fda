/*
 * Renders customer demand rows without knowing the bean type. Each item is turned into a Gson JSON
 * tree and its fields are read by name, so any bean carrying title, cityName, regionName, timeLen,
 * toubiaoNum and isToubiao works. setData replaces the list and refreshes the view.
 */
package com.alvatix.houseabacus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Customer demand (客源) rows over CustomerInfo (FindCustomerActivity) or MyCustomer
 * (MyCustomersActivity); the rows read the field names both beans share.
 */
public class CustomerAdapter extends BaseAdapter {

	private Context context;
	private List<?> items;

	public CustomerAdapter(Context context, List<?> items) {
		this.context = context;
		this.items = items;
	}

	public void setData(List<?> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_customer, null);
		}
		// Going through a tree means a field the bean lacks, or leaves null (Gson omits nulls from
		// the tree by default), shows as an empty string instead of throwing.
		JsonObject o = new Gson().toJsonTree(items.get(position)).getAsJsonObject();
		((TextView) convertView.findViewById(R.id.tv_title)).setText(text(o, "title"));
		((TextView) convertView.findViewById(R.id.tv_address)).setText(text(o, "cityName") + text(o, "regionName"));
		((TextView) convertView.findViewById(R.id.tv_time)).setText(text(o, "timeLen"));
		((TextView) convertView.findViewById(R.id.tv_bid_count)).setText(text(o, "toubiaoNum") + "人投标");
		// isToubiao is "1" (or 1) once this user has bid on the demand.
		convertView.findViewById(R.id.tv_bid).setVisibility("1".equals(text(o, "isToubiao")) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Returns "" for an absent or JSON-null key, and a number comes back as its text. For example,
	 * toubiaoNum 3 gives "3", so the row reads 3人投标.
	 */
	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
