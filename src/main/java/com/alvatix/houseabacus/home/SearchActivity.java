/*
 * Runs a house search screen. HY_init fetches hot-search tags with a GET request (op getHotseo)
 * and hands them to the handler, which adds them as tappable tags to the flow layout. onResume
 * rebuilds the recent-search list from the "search_record" preference. The popup opened from the
 * type selector writes the chosen type into map. The search button posts the keyword, the stored
 * coordinates and that type, then opens SearchResultActivity with the raw response when the
 * returned list is not empty. Tapping a tag or a history row only fills the edit text.
 */
package com.alvatix.houseabacus.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.HotSearch;
import com.alvatix.houseabacus.bean.SearchInfo;
import com.alvatix.houseabacus.common.FlowLayout;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.home.house.SearchResultActivity;
import com.alvatix.houseabacus.utils.SPUtils;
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

public class SearchActivity extends HY_BaseEasyActivity {
    @ViewInject(R.id.ed_content)
    EditText ed_content;
    @ViewInject(R.id.fl_recently)
    FlowLayout lay_recently;
    @ViewInject(R.id.listview)
    ListView listview;
    @ViewInject(R.id.layout)
    LinearLayout layout;
    @ViewInject(R.id.lay_search)
    LinearLayout lay_search;
    SearchAdapter mAdapter;
    @ViewInject(R.id.tv_search_type)
    TextView tv_search_type;
    PopupWindow typePopup;
    /**
     * Every saved search entry except the first split element, in reverse of the stored order;
     * onResume refills it and copies at most ten entries into recentHistory.
     */
    ArrayList<String> history = new ArrayList<>();
    ArrayList<String> searchlist = new ArrayList<>();
    LinearLayout everything, rent, sale, layout1;
    List<SearchInfo> searchInfos = new ArrayList<>();
    public static boolean HY_request_login = false;
    List<HotSearch> hotSearches = new ArrayList<>();
    /**
     * Holds the single key "data_type". The popup options write "", "2" or "3" into it and the
     * search request reads it; HY_init seeds it with "", so a search before any choice sends an
     * empty type.
     */
    Map<String, String> map = new HashMap<>();


    /**
     * Only sets inherited fields, the activity reference and the layout resource; no view is
     * touched here.
     */
    public SearchActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_search;
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置搜索结果最近搜索记录
        String search_record = (String) SPUtils.get(this, "search_record", "1");
        // "1" is the default returned when nothing has been saved, so history is only rebuilt once
        // a record exists; otherwise recentHistory keeps whatever it already holds.
        if (!search_record.equals("1")) {
            // Entries are separated by "-". For example "x-a-b" splits to ["x","a","b"], and the
            // loop below yields history ["b","a"].
            String[] split = search_record.split("-");
            history.clear();
            // Walks from the last element back to index 1, so the last stored entry comes first
            // and element 0 is never added.
            for (int i = split.length - 1; i >= 0 & i < split.length; i--) {
                if (i >= 1) {
                    history.add(split[i]);
                }
            }
            recentHistory.clear();
            // Caps the shown list at ten. With 14 history entries, only indexes 0 to 9 are copied,
            // which are the last ten stored entries in reverse order.
            if (history.size() >= 10) {
                for (int i = 0; i < 10; i++) {
                    recentHistory.add(history.get(i));
                }
            } else if (history.size() < 10) {
                recentHistory.addAll(history);
            }
        }


        // A new adapter is built on every resume and reads recentHistory directly, so later changes to
        // that list show up only after notifyDataSetChanged or the next resume.
        mAdapter = new SearchAdapter(getApplicationContext(), recentHistory);
        // The list is re-bound on every resume, so rows always reflect the history just read.
        listview.setAdapter(mAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into recentHistory because the adapter reads that
                // same list object.
                ed_content.setText(recentHistory.get(position));
                // Moves the cursor to the end of the inserted text instead of its start.
                ed_content.setSelection(ed_content.getText().length());
            }
        });

    }

    @Override
    protected void HY_init() {
        map.put("data_type", "");
        lay_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty field is rejected; text made of spaces still goes to the
                // server.
                if (ed_content.getText().toString().equals("")) {
                    T.showMessage(SearchActivity.this, "请先输入搜索内容");
                } else {
                    // Shown before the request. It is dismissed in both onSuccess and onFailure,
                    // so each path must keep its dismiss call.
                    showProgressDialog();
                    //创建异步请求对象
                    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
                    //创建请求参数对象
                    RequestParams params = new RequestParams();
                    params.put("op", "getHouseListByKeyWord");
                    // Coordinates come from preferences. When none have been saved, the fixed
                    // defaults given here are sent instead.
                    params.put("latitude",SPUtils.get(SearchActivity.this, "latitude", "30.1564"));
                    params.put("longitude",SPUtils.get(SearchActivity.this, "longitude", "121.2554"));
                    // Sends "" for no limit, "2" for rent or "3" for sale, as set by the popup
                    // options.
                    params.put("data_type", map.get("data_type"));
                    Log.i("zp", "类型：" + map.get("data_type"));
                    params.put("keyword", ed_content.getText().toString());


                    asyncHttpClient.post(AppConfig.URL, params,
                            new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    String result = new String(responseBody);
                                    Log.i("zp", "类型：" + result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // A status of 0 means success. Any other number only shows
                                        // a failure toast.
                                        int status = Integer.parseInt(jsonObject.getString("status"));
                                        switch (status) {
                                            case 0:
                                                Gson gson = new Gson();
                                                Type type = new TypeToken<List<SearchInfo>>() {
                                                }.getType();
                                                // The list is parsed here only to count results. The
                                                // whole raw response string goes into the intent as
                                                // "result", so SearchResultActivity works from the
                                                // unparsed JSON.
                                                searchInfos = gson.fromJson(jsonObject.getString("list"), type);
                                                if (searchInfos.size() > 0) {
                                                    Intent intent = new Intent(getBaseContext(), SearchResultActivity.class);
                                                    intent.putExtra("result", result);
                                                    startActivity(intent);
                                                } else if (searchInfos.size() == 0) {
                                                    T.showMessage(SearchActivity.this, "暂时没有关于搜索内容的房源");
                                                }
                                                break;
                                            default:
                                                T.showMessage(SearchActivity.this, "请求数据失败");
                                                break;
                                        }
                                    } catch (JSONException e) {
                                        // A malformed body only prints the stack trace. The dialog
                                        // is still dismissed because that call sits after the
                                        // catch.
                                        e.printStackTrace();
                                    }
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    T.showMessage(SearchActivity.this, "服务器繁忙！");
                                    dismissProgressDialog();
                                }
                            }
                    );
                }
            }
        });
        // The hot-tag request runs once per HY_init, independently of any search, and uses its own
        // client and progress dialog.
        showProgressDialog();
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.add("op", "getHotseo");
        asyncHttpClient.get(AppConfig.URL, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String result = new String(responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int status = Integer.parseInt(jsonObject.getString("status"));
                            switch (status) {
                                case 0:
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<List<HotSearch>>() {
                                    }.getType();
                                    // Hot tags are read from the "data" key, while search results
                                    // use "list".
                                    hotSearches = gson.fromJson(jsonObject.getString("data"), type);
                                    if (hotSearches.size() > 0) {
                                        // The tag views are built in handler.handleMessage. An
                                        // empty tag list sends no message, so the flow layout
                                        // stays as it was.
                                        handler.sendEmptyMessage(0);
                                    }
                                    break;
                                default:
                                    T.showMessage(SearchActivity.this, "请求数据失败");
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismissProgressDialog();

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        T.showMessage(SearchActivity.this, "服务器繁忙！");
                        dismissProgressDialog();
                    }
                }
        );
    }

    /**
     * The popup is created on the first tap and reused afterwards, so label colors set there
     * persist between openings.
     */
    @OnClick(R.id.layout)
    public void searchTypeClick(View view) {
        if (typePopup == null) {
            initTypePopup();
            typePopup.showAsDropDown(layout, 0, 0);
        } else {
            typePopup.showAsDropDown(layout, 0, 0);
        }
    }

    private void initTypePopup() {
        //设置contentView
        View view = LayoutInflater.from(this).inflate(R.layout.pop_search, null);
        // The popup covers the whole screen. Taps on its backdrop area are handled by layout1
        // below.
        typePopup = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        //使其聚集 要想监听菜单里控件的事件就必须要调用此方法
        typePopup.setFocusable(true);
        //设置允许在外点击消失
        typePopup.setOutsideTouchable(true);
        //解决背景失效问题
        typePopup.setBackgroundDrawable(new BitmapDrawable());
        // Tapping this area dismisses the popup without changing the search type.
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        everything = (LinearLayout) view.findViewById(R.id.everything);
        rent = (LinearLayout) view.findViewById(R.id.rent);
        sale = (LinearLayout) view.findViewById(R.id.sale);
        final TextView tv_sale = (TextView) view.findViewById(R.id.tv_sale);
        final TextView tv_rent = (TextView) view.findViewById(R.id.tv_rent);
        final TextView tv_every = (TextView) view.findViewById(R.id.tv_every);

        // Each option turns its own label green and the other two gray, updates the type label on
        // the main screen, stores its data_type code and closes the popup.
        everything.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_every.setTextColor(getResources().getColor(R.color.greencolor));
                tv_sale.setTextColor(getResources().getColor(R.color.TextColorGray));
                tv_rent.setTextColor(getResources().getColor(R.color.TextColorGray));
                tv_search_type.setText("不限");
                map.put("data_type", "");
                typePopup.dismiss();
            }
        });
        rent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_every.setTextColor(getResources().getColor(R.color.TextColorGray));
                tv_sale.setTextColor(getResources().getColor(R.color.TextColorGray));
                tv_rent.setTextColor(getResources().getColor(R.color.greencolor));
                tv_search_type.setText("租");
                // "2" is the code the search request sends for rentals.
                map.put("data_type", "2");
                typePopup.dismiss();
            }
        });
        sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_every.setTextColor(getResources().getColor(R.color.TextColorGray));
                tv_sale.setTextColor(getResources().getColor(R.color.greencolor));
                tv_rent.setTextColor(getResources().getColor(R.color.TextColorGray));
                tv_search_type.setText("售");
                // "3" is the code the search request sends for sales.
                map.put("data_type", "3");
                typePopup.dismiss();
            }
        });
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typePopup.dismiss();
            }
        });

    }

    @Override
    public void HY_initWidgetAction() {

    }

    @Override
    public void HY_initLayoutParams() {

    }

    /**
     * Renders a list of strings as one-line rows. It keeps the list it is given, so changes to
     * that list appear after notifyDataSetChanged.
     */
    class SearchAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater listContainer;
        List<String> dateList = new ArrayList<>();

        public SearchAdapter(Context cnt, List<String> dateList) {
            this.context = cnt;
            listContainer = LayoutInflater.from(this.context); //创建视图容器并设置上下文
            this.dateList = dateList;
        }

        //自定义控件集合
        class ListItemView {
            public TextView tv_city;
        }
        @Override
        public int getCount() {
            // Row count follows the backing list, which onResume keeps at ten or fewer.
            return dateList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the string; callers take the text from recentHistory instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, since the rows have no stable key of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemView listItemView = null;
            // A recycled row already carries its ListItemView in the tag, which avoids calling
            // findViewById again for each row.
            if (convertView == null) {
                convertView = listContainer.inflate(R.layout.item_search, null);//根据条目id获取布局文件

                listItemView = new ListItemView();
                listItemView.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }
            // The text is set on every call, both for new and recycled rows, so a reused view
            // never shows a stale entry.
            listItemView.tv_city.setText(dateList.get(position));
            return convertView;
        }
    }

    /**
     * Inflates one tag view per hot search and appends it to lay_recently. Nothing is removed
     * first, so each message adds another full set.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            for (int i = 0; i < hotSearches.size(); i++) {
                View tagView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_gv_kuaisubeizhu, null);
                final TextView tv_name = (TextView) tagView.findViewById(R.id.richang_item_biaoqian);
                // Each tag shows its hot search's title.
                tv_name.setText(hotSearches.get(i).getTitle());
                tv_name.setTag(false);
                lay_recently.addView(tagView);
                tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only fills the search field; the user still has to press search, and the
                        // cursor is not moved.
                        ed_content.setText(tv_name.getText().toString());
                    }
                });

            }

        }
    };
    /**
     * Declared last, but as a field initializer it already exists when onResume first runs. It
     * holds at most ten history entries, shared by the adapter and the row click listener.
     */
    private List<String> recentHistory=new ArrayList<>();

}
