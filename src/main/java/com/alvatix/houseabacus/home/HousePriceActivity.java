/*
 * Shows a fixed list of six total-price ranges and lets the user highlight one. HY_init fills
 * areaModels with the labels, binds ChooseMianJiAdapter to the list, and routes item clicks to
 * setSelect, which only moves the highlight. The complete button then closes the screen without
 * setting a result or passing the chosen label anywhere.
 */
package com.alvatix.houseabacus.home;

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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * @description: 总价范围界面
 */
public class HousePriceActivity extends HY_BaseEasyActivity {
    @ViewInject(R.id.list_mianji)
    ListView list_mianji;

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    ChooseMianJiAdapter aAdapter;

    {
        activity = this;
        HY_R_layout_id = R.layout.activity_house_type;
    }

    /**
     * The adapter is given this same list object, so the order in which labels are added fixes
     * each row's position.
     */
    ArrayList<String> areaModels = new ArrayList<String>();

    String mianji = "";
    String areaid = "";

    public HousePriceActivity() {
    }

    @Override
    public void HY_initWidgetAction() {

    }

    @Override
    public void HY_initLayoutParams() {

    }


    @Override
    protected void HY_init() {
        tv_title.setText("总价范围");
        // Labels are added in display order: position 0 is the first label and position 5 is the
        // last.
        areaModels.add("50万元以下");
        areaModels.add("50-100万元");
        areaModels.add("100-200万元");
        areaModels.add("200-300万元");
        areaModels.add("300-400万元");
        areaModels.add("400-500万元");
        aAdapter = new ChooseMianJiAdapter(activity, areaModels);
        list_mianji.setAdapter(aAdapter);
        aAdapter.notifyDataSetChanged();
        list_mianji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice lives only in the adapter's selectpoisition; no other code in this
                // class reads it.
                aAdapter.setSelect(position);
            }
        });
    }

    @OnClick({R.id.tv_complete})
    public void CompleteClick(View view) {

        // The switch has a single case, matching the one id in the annotation, so a click here
        // finishes the screen with no result set.
        switch (view.getId()) {
            case R.id.tv_complete:


                finish();
                break;
        }
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated; recycled
     * rows get their Holder back from the view tag.
     */
    public class Holder {
        RelativeLayout it_lay_click;
        TextView item_tv_mianji;
        ImageView it_img_choose;

    }

    public class ChooseMianJiAdapter extends BaseAdapter {
        ArrayList<String> dataList = new ArrayList<String>();
        private Context context;
        /**
         * A value of -1 means no row is highlighted, because list positions start at 0.
         */
        int selectpoisition = -1;

        public ChooseMianJiAdapter(Context context, ArrayList<String> dataList) {
            this.context = context;
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            if (dataList == null) {
                return 0;
            } else {
                Log.i("TAG", "getCount()" + dataList.size());
                return dataList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the label at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelect(int position) {
            selectpoisition = position;
            notifyDataSetChanged();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {

                holder = new Holder();
                convertView = View.inflate(context,
                        R.layout.item_house_type, null);
                holder.it_lay_click = (RelativeLayout) convertView.findViewById(R.id.it_lay_click);
                holder.item_tv_mianji = (TextView) convertView.findViewById(R.id.item_tv_mianji);
                holder.it_img_choose = (ImageView) convertView.findViewById(R.id.it_img_choose);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }


            holder.item_tv_mianji.setText(dataList.get(position));
            // Example: after tapping row 1, position 1 shows the check image with green text,
            // while positions 0 and 2 to 5 are gray with the image hidden; resetting the
            // non-selected rows clears styling left on recycled views.
            if (selectpoisition == position) {
                holder.it_img_choose.setVisibility(View.VISIBLE);
                holder.item_tv_mianji.setTextColor(getResources().getColor(R.color.greencolor));
            } else {
                holder.it_img_choose.setVisibility(View.INVISIBLE);
                holder.item_tv_mianji.setTextColor(getResources().getColor(R.color.TextColorGray));
            }

            return convertView;
        }
    }

}
