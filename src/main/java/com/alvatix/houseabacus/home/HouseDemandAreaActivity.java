/*
 * Shows a single-choice list of area ranges fetched from the server for the house type in the
 * launching intent, and hands the chosen range back to the caller with result code 3. HY_init
 * wires the back button, starts the request in send(), and binds ChooseMianJiAdapter to the list.
 * The success callback later swaps the parsed HouseDemandArea list into both the houseDemandAreas
 * field and the adapter. Item clicks store the row's interval and id in the value map and move the
 * adapter's highlight, and the complete button reads that map when building the result intent.
 */
package com.alvatix.houseabacus.home;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.HouseDemandArea;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.utils.T;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 需求面积界面
 */
public class HouseDemandAreaActivity extends HY_BaseEasyActivity {
    @ViewInject(R.id.list_mianji)
    ListView list_mianji;

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    /**
     * Created in HY_init and refreshed by send's success callback through initData.
     */
    ChooseMianJiAdapter aAdapter;

    private LinearLayout housetype_back;

    {
        activity = this;
        HY_R_layout_id = R.layout.activity_house_type;
    }

    ArrayList<String> areaModels = new ArrayList<String>();
    /**
     * Replaced as a whole by the parsed server list on success and passed to the adapter, so the
     * click listener's positions index the same list the adapter renders.
     */
    List<HouseDemandArea> houseDemandAreas = new ArrayList<>();
    /**
     * Holds the current choice under the keys "selected" (the interval text) and "selectedId"; it
     * stays empty until a row is tapped.
     */
    Map<String,String> value = new HashMap<>();

    private String type_zu;

    String mianji = "";
    String areaid = "";

    public HouseDemandAreaActivity() {
    }

    @Override
    public void HY_initWidgetAction() {

    }

    @Override
    public void HY_initLayoutParams() {

    }

    /**
     * Requests the area ranges with op getHouseArea, the houseType extra as type, and a fixed
     * data_type of 1; the progress dialog shown here is dismissed by whichever callback runs.
     */
    private void send() {
        String houseType = getIntent().getStringExtra("houseType");

        showProgressDialog();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("op", "getHouseArea");
        params.add("type", houseType);
        params.add("data_type", "1");
        System.out.println(">>>"+AppConfig.URL + "?" + params.toString());
        client.get(AppConfig.URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                System.out.println(">>>需求面积" + str);

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // Only a status of 0 fills the list; any other value shows a generic error
                    // toast and leaves the current rows as they were.
                    int code = Integer.parseInt(jsonObject.getString("status"));
                    switch (code) {
                        case 0:
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<HouseDemandArea>>() {
                            }.getType();
                            // The data field is parsed as a JSON array of HouseDemandArea;
                            // reassigning the field keeps later clicks pointed at this new list.
                            houseDemandAreas = gson.fromJson(jsonObject.getString("data"), type);
                            System.out.println(">>>houseDemandAreas+" + houseDemandAreas.size());
                            aAdapter.initData(houseDemandAreas);
                            aAdapter.notifyDataSetChanged();
                            break;
                        default:
                            T.showMessage(HouseDemandAreaActivity.this, "未知错误");
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try block so the dialog also closes when the body is not valid
                // JSON.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showMessage(HouseDemandAreaActivity.this, "服务器繁忙");
                dismissProgressDialog();
            }
        });

    }

    @Override
    protected void HY_init() {
        // Back discards any choice by returning code 3 with the literal string "null" in both
        // extras, the same values CompleteClick sends when nothing was picked.
        housetype_back = (LinearLayout) findViewById(R.id.house_type_back);
        housetype_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseDemandAreaActivity.this, RentHouseActivity.class);
                intent.putExtra("Resutlt", "null");
                intent.putExtra("id", "null");
                HouseDemandAreaActivity.this.setResult(3, intent);
                finish();
            }
        });
        // The request runs asynchronously, and its rows reach the list through aAdapter, which is
        // created just below.
        send();
        tv_title.setText("需求面积");
        aAdapter = new ChooseMianJiAdapter(this, houseDemandAreas);
        list_mianji.setAdapter(aAdapter);
        aAdapter.notifyDataSetChanged();
        list_mianji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping the third row sets the highlight to position 2 and records that
                // element's interval and id in value.
                aAdapter.setSelect(position);
                value.put("selected",houseDemandAreas.get(position).getInterval());
                value.put("selectedId",houseDemandAreas.get(position).getId());
            }
        });
    }


    @OnClick({R.id.tv_complete})
    public void CompleteClick(View view) {
        // The string "null" marks "no selection", so the caller receives the same extras as from
        // the back button.
        String selected = "null";
        String selectedId = "null";
        // The click listener always writes both keys together, so either both are present or
        // neither is.
        if (value.containsKey("selected")&value.containsKey("selectedId")){
            selected = value.get("selected");
            selectedId = value.get("selectedId");
        }

        Intent intent = new Intent(this, RentHouseActivity.class);
        intent.putExtra("Resutlt", selected);
        intent.putExtra("id", selectedId );
        this.setResult(3, intent);
        finish();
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
        List<HouseDemandArea> dataList = new ArrayList<>();
        private Context context;
        /**
         * A value of -1 means no row is highlighted, because list positions start at 0.
         */
        int selectpoisition = -1;

        public ChooseMianJiAdapter(Context context, List<HouseDemandArea> dataList) {
            this.context = context;
            this.dataList = dataList;
        }

        /**
         * Swaps in a new backing list and redraws; a null argument returns early and keeps the
         * current list.
         */
        public void initData(List<HouseDemandArea> dataList){
            if (dataList==null){
                dataList = new ArrayList<>();
                return;
            }
            this.dataList = dataList;
            this.notifyDataSetChanged();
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
            // Returns the position itself, not the HouseDemandArea stored at that position.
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

            holder.item_tv_mianji.setText(dataList.get(position).getInterval());
            // Only the row whose position equals selectpoisition shows the check image in green;
            // every other row is reset to hidden and gray, which matters because a recycled view
            // keeps the styling of the row it last showed.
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
