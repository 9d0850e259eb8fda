/*
 * Sex picker that lists "男" and "女". A tap highlights the row, saves that value under
 * ShareConfig.USER_SEX and finishes at once, with no result intent. The caller reads the saved
 * value in its onActivityResult. The inner adapter draws the rows and marks the selected one.
 */
package com.alvatix.houseabacus.find;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.config.ShareConfig;
import com.alvatix.houseabacus.utils.SPUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class SexActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.tv_complete)
	TextView tv_sure;

	@ViewInject(R.id.list_mianji)
	ListView list_mianji;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	/**
	 * Order matters: onItemClick maps position 0 to "男" and 1 to "女".
	 */
	ArrayList<String> areaModels = new ArrayList<String>();
	ChooseMianJiAdapter aAdapter;

	@Override
	protected void HY_init() {
		// The confirm button is hidden because a choice takes effect as soon as a row is tapped.
		tv_sure.setVisibility(View.GONE);
		tv_title.setText("选择性别");
		areaModels.add("男");
		areaModels.add("女");
		aAdapter = new ChooseMianJiAdapter(activity, areaModels);

		list_mianji.setAdapter(aAdapter);
		aAdapter.notifyDataSetChanged();

		list_mianji.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Highlights the row just before finish, so the highlight shows only briefly.
				aAdapter.setSelect(position);

				switch (position) {
				case 0:
					SPUtils.put(SexActivity.this, ShareConfig.USER_SEX, "男");

					break;
				case 1:
					SPUtils.put(SexActivity.this, ShareConfig.USER_SEX, "女");
					break;
				default:
					break;
				}
				finish();
			}
		});
	}

	@Override
	@OnClick(R.id.ll_back)
	public void back(View view) {
		finish();
	}

	/**
	 * Sets the activity reference and layout resource that the base class is given.
	 */
	public SexActivity() {
		this.activity = this;
		HY_R_layout_id = R.layout.activity_house_type;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	/**
	 * Highlights at most one row; selectpoisition of -1 means no row is selected.
	 */
	public class ChooseMianJiAdapter extends BaseAdapter {
		private Context context;
		ArrayList<String> dataList = new ArrayList<String>();
		int selectpoisition = -1;

		public ChooseMianJiAdapter(Context context, ArrayList<String> dataList) {
			this.context = context;
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so no rows are drawn.
			if (dataList == null) {
				return 0;
			} else {
				Log.i("TAG", "getCount()" + +dataList.size());
				return dataList.size();
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the label string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelect(int poisition) {
			this.selectpoisition = poisition;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Inflates and caches the child views only for a new row; recycled rows reuse the
			// Holder stored in their tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context,
						R.layout.item_house_type, null);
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
			holder.item_tv_mianji.setText(dataList.get(position));

			// Both branches set visibility and colour, so a recycled row never keeps a previous
			// row's highlight.
			if (selectpoisition == position) {
				holder.it_img_choose.setVisibility(View.VISIBLE);
				holder.item_tv_mianji.setTextColor(getResources().getColor(
						R.color.greencolor));
			} else {
				holder.it_img_choose.setVisibility(View.INVISIBLE);
				holder.item_tv_mianji.setTextColor(getResources().getColor(
						R.color.TextColorGray));
			}

			return convertView;
		}

	}

	/**
	 * Child views cached per row; it_lay_click is looked up but only stored.
	 */
	public class Holder {
		RelativeLayout it_lay_click;
		TextView item_tv_mianji;
		ImageView it_img_choose;
	}

}
