/*
 * Binds WalletDetail entries to item_wallet_detail rows showing the packet type name, given time,
 * money and whether it was paid out. The four TextViews are kept in a Holder tag so recycled rows
 * are rebound without lookups. setData replaces the list.
 */
package com.alvatix.houseabacus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.WalletDetail;

import java.util.List;

/**
 * 钱包明细列表: 每行一个红包 (类型、时间、金额、是否已提现)
 */
public class WalletDetailAdapter extends BaseAdapter {

	private Context context;
	private List<WalletDetail> details;

	public WalletDetailAdapter(Context context, List<WalletDetail> details) {
		this.context = context;
		this.details = details;
	}

	public void setData(List<WalletDetail> details) {
		this.details = details;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return details == null ? 0 : details.size();
	}

	@Override
	public Object getItem(int position) {
		return details.get(position);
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
			convertView = View.inflate(context, R.layout.item_wallet_detail, null);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		WalletDetail detail = details.get(position);
		holder.tv_type.setText(detail.getPacketsTypeName());
		holder.tv_time.setText(detail.getGivenTime());
		// Money is prefixed with the yuan sign as is, with no formatting or rounding; for example,
		// 12.5 shows as ¥12.5.
		holder.tv_money.setText("¥" + detail.getMoney());
		// Only isHandout 1 reads 已提现; 0 or any other value reads 未提现.
		holder.tv_state.setText(detail.getIsHandout() == 1 ? "已提现" : "未提现");
		return convertView;
	}

	class Holder {
		TextView tv_type;
		TextView tv_time;
		TextView tv_money;
		TextView tv_state;
	}
}
