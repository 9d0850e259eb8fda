/*
 * Binds a list of RecyclerViewInfo records to rows of the recyclerview_item layout.
 * onCreateViewHolder inflates a row, and ViewHolder looks up its five views once. onBindViewHolder
 * fills those views from the record at the position, splits the price text around a unit marker,
 * and attaches a click handler. Clicks go to the listener set through
 * setRRecyclerViewItemClickListener, which receives the holder's layout position at click time.
 * initData swaps in a new list and redraws every row.
 */
package com.alvatix.houseabacus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.RecyclerViewInfo;
import com.alvatix.houseabacus.utils.MyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

	/**
	 * Backing list, read by position on every bind and by getItemCount. The constructor reads its
	 * size, so it must be non-null there.
	 */
	List<RecyclerViewInfo> datas;
	Context context;
	DisplayImageOptions options;

	public MyRecyclerViewAdapter(List<RecyclerViewInfo> datas, Context context) {
		this.datas = datas;
		System.out.println("---datas.size" + this.datas.size());
		this.context = context;
	}

	/**
	 * Replaces the backing list and refreshes all rows. A null argument leaves the current list
	 * and the view unchanged.
	 */
	public void initData(List<RecyclerViewInfo> datas) {
		if (datas == null) {
			datas = new ArrayList<RecyclerViewInfo>();
		} else {
			this.datas = datas;
			notifyDataSetChanged();
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.recyclerview_item, null);
		return new ViewHolder(view);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView danwei;
        private final TextView title;
		public ImageView recyclelerview_img;
		public TextView recyclerview_tv1;
		public TextView recyclerview_tv2;

		public ViewHolder(View itemView) {
            super(itemView);
			title = (TextView) itemView.findViewById(R.id.recycleview_item_img_tv);
			recyclelerview_img = (ImageView) itemView
					.findViewById(R.id.recyclerview_item_imageview);
			recyclerview_tv1 = (TextView) itemView
					.findViewById(R.id.recyclerview_item_tv1);
			recyclerview_tv2 = (TextView) itemView
					.findViewById(R.id.recyclerview_item_tv2);
			danwei = (TextView) itemView.findViewById(R.id.danwei);
		}
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// A fixed suffix is appended to the record's path before the image is loaded into the
		// row's image view.
		MyUtils.displayImage(datas.get(position).getPath() + "!fangshang1.0",
                holder.recyclelerview_img);
		// A null price, address or title skips the set call, so the recycled view keeps the text
		// from the row it last showed.
		if (datas.get(position).getPrice() != null) {
			// Text containing 面积 is shown whole in tv1 and empties the unit view.
			if (datas.get(position).getPrice().contains("面积")) {
				holder.recyclerview_tv1.setText(datas.get(position).getPrice());
				holder.danwei.setText("");
			} else if (datas.get(position).getPrice().contains("万")) {
				// The limit -1 keeps a trailing empty part, so split[1] exists even when 万 ends
				// the text: "120万" gives ["120", ""], so tv1 shows 120 and the unit view shows 万.
				String[] split = datas.get(position).getPrice().split("万", -1);
				holder.recyclerview_tv1.setText(split[0]);
				holder.danwei.setText("万" + split[1]);
			} else if (datas.get(position).getPrice().contains("元")) {
				// The same split for 元: "3000元/月" gives ["3000", "/月"], so tv1 shows 3000 and the
				// unit view shows 元/月.
				String[] split = datas.get(position).getPrice().split("元", -1);
				holder.recyclerview_tv1.setText(split[0]);
				holder.danwei.setText("元" + split[1]);
			} else {
				// With no marker, the whole text goes to the unit view and tv1 is cleared.
				holder.recyclerview_tv1.setText("");
				holder.danwei.setText(datas.get(position).getPrice());
			}
		}
		if(datas.get(position).getAddress()!=null){
			holder.recyclerview_tv2.setText(datas.get(position).getAddress());
		}
        if(datas.get(position).getTitle() != null){
            holder.title.setText(datas.get(position).getTitle());
        }

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time, not captured at bind time, so it stays right
				// after items shift without a rebind.
				int position = holder.getLayoutPosition();
				if (listener != null) {
					listener.onMyRecyclerViewItemClick(v, position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	/**
	 * Null until set; clicks are ignored while it is null.
	 */
	OnMyRecyclerViewItemClickListener listener;

	// 定义暴露点击事件的回调函数
	public interface OnMyRecyclerViewItemClickListener {
		public void onMyRecyclerViewItemClick(View view, int position);
	}

	public void setRRecyclerViewItemClickListener(
			OnMyRecyclerViewItemClickListener listener) {
		this.listener = listener;
	}
}
