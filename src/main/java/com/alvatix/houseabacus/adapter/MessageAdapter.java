/*
 * Lists MessageCenter entries as item_message rows showing the sender, content, publish date and a
 * read mark. setData replaces the list and refreshes the view.
 */
package com.alvatix.houseabacus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.MessageCenter;

import java.util.List;

/**
 * 消息中心: 每行发送人, 内容, 时间和是否已读
 */
public class MessageAdapter extends BaseAdapter {

	private Context context;
	private List<MessageCenter> list;

	public MessageAdapter(Context context, List<MessageCenter> list) {
		this.context = context;
		this.list = list;
	}

	public void setData(List<MessageCenter> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list means zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_message, null);
		}
		MessageCenter message = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_nickname)).setText(message.getNickName());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(message.getContent());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(message.getPublishDate());
		TextView read = (TextView) convertView.findViewById(R.id.tv_read);
		// Only the exact string "0" counts as unread; null, "1" or any other value is shown as 已读.
		boolean unread = "0".equals(message.getRead_status());
		read.setText(unread ? "未读" : "已读");
		// Both the text and the colour are set on every bind, because a recycled row may still
		// carry the other state's look; the colours are opaque ARGB ints.
		read.setTextColor(unread ? 0xFFE5766F : 0xFF999999);
		return convertView;
	}
}
