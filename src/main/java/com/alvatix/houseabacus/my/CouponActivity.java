/*
 * Shows a list of coupon rows through a nested adapter that inflates item_coupon for each entry.
 * HY_init puts two empty strings in dateList, so the list shows exactly two identical rows. The
 * adapter's count follows the list's size, and the entries' contents are never read.
 */
package com.alvatix.houseabacus.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class CouponActivity extends HY_BaseEasyActivity {
	public CouponActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_coupon;
	}

	public static boolean HY_request_login = false;
	CouponAdapter mAdapter;

	@ViewInject(R.id.listview)
	ListView listview;

	ArrayList<String> dateList = new ArrayList<String>();

	@Override
	protected void  HY_init() {
		dateList.add("");
		dateList.add("");

		// The inflater is built from the application context.
		mAdapter = new CouponAdapter(getApplicationContext(), dateList);
		listview.setAdapter(mAdapter);
	}

	@Override
	public void  HY_initWidgetAction() {

	}

	@Override
	public void  HY_initLayoutParams() {
	}

	class CouponAdapter extends BaseAdapter {

		/**
		 * Replaced by the constructor's argument, so the adapter shares the activity's list and
		 * sees later additions to it.
		 */
		ArrayList<String> dateList = new ArrayList<String>();

		public CouponAdapter(Context cnt, ArrayList<String> dateList) {
			context = cnt;
			listContainer = LayoutInflater.from(context);
			this.dateList = dateList;
		}

		private Context context;// 运行上下文
		private LayoutInflater listContainer;// 视图容器

		@Override
		public int getCount() {
			return dateList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than an entry, so getItem(1) yields 1.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView;
			// Recycled rows keep their holder in the view tag, so only new rows are inflated.
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.item_coupon, null);

				listItemView = new ListItemView();

				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			return convertView;
		}

		class ListItemView {
			public TextView tv_city;

		}

	}
}
