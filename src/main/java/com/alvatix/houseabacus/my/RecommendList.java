/*
 * Lists the people the signed-in user has recommended, with a monthly and a total count, loading
 * ten rows per page with pull-down reload and pull-up paging. initViews requests page 1 at once,
 * and this activity receives the reply. onSuccess appends the rows to recommendList, updates
 * maxPage and the counts, then calls setupList, which creates the adapter on first use and
 * installs the refresh listeners. pageNum is raised by the footer listener and lowered again after
 * any failed or unparseable reply. RecommendAdapter and ViewHolder draw each row from
 * recommendList.
 */
package com.alvatix.houseabacus.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.RecommendInfo;
import com.alvatix.houseabacus.common.PullToRefreshView;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.config.PrefKeys;
import com.alvatix.houseabacus.http.HttpCallback;
import com.alvatix.houseabacus.utils.DateUtils;
import com.alvatix.houseabacus.utils.HttpUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RecommendList extends HY_BaseEasyActivity implements HttpCallback {

    {
        activity = this;
        HY_R_layout_id = R.layout.activity_recommend_list;
    }

    @Override
    public void HY_initLayoutParams() {
        // Injection fills listView, totalText, monthText and emptyView before initViews sends the
        // request whose reply writes to them.
        x.view().inject(this);
        initViews();
    }

    @Override
    public void HY_initWidgetAction() {
        initListeners();
    }

    @Override
    protected void HY_init() {
        initData();
    }

    class ViewHolder {
        /**
         * Caches a row's child views so that recycled rows skip findViewById.
         */
        private TextView nameText, companyText, dateText, phoneText, loupanText, tagText;
    }
    private String yhType = "";

    @Override
    public void back(View view) {
        // The back action simply finishes this activity.
        finish();
    }

    public void initListeners() {

    }

    public void initData() {

    }

    @ViewInject(R.id.lv_recommend)
    private ListView listView;
    @ViewInject(R.id.tv_allCount)
    private TextView totalText;
    @ViewInject(R.id.tv_monthCount)
    private TextView monthText;
    @ViewInject(R.id.empty_view)
    private LinearLayout emptyView;
    /**
     * Assigned only in setupList, so this stays null until the first successful reply; the
     * callbacks check for null before using it.
     */
    PullToRefreshView refreshView;
    /**
     * pageNum starts at 1, and maxPage is 0 until a reply sets it.
     */
    int pageNum = 1, maxPage;
    ArrayList<RecommendInfo> recommendList = new ArrayList<>();
    List<RecommendInfo> fetchedList = new ArrayList<RecommendInfo>();

    protected void initViews() {
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.ll_title);
        if (getIntent() != null && "enterprise".equals(getIntent().getStringExtra("yh_type"))) {
            titleBar.setBackgroundColor(0xffe5766f);
            yhType = "enterprise";
        }
        // The first page is requested straight from view setup, with no progress dialog.
        loadRecommends(pageNum);
    }

    /**
     * 装载界面
     */
    public void setupList() {
        // The adapter is created once, on recommendList, and later calls only notify it. The
        // refresh listeners are set again on every successful load, replacing the previous ones.
        if (listView.getAdapter() == null) {
            listView.setAdapter(new RecommendAdapter(this, recommendList));
        }
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        refreshView = (PullToRefreshView) findViewById(R.id.reservaList_pulltorefresh);
        // 实现OnHeaderRefreshListener接口
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // The list is cleared before reloading because onSuccess appends. The adapter is
                // notified right away so that no stale rows are drawn.
                pageNum = 1;
                recommendList.clear();
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                loadRecommends(pageNum);
            }
        });
        // 实现OnFooterRefreshListener接口
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // For example, with maxPage 2 and pageNum 2, pageNum becomes 3 > 2. The last-page
                // message shows, the indicators stop and no request is sent.
                pageNum++;
                if (pageNum > maxPage) {
                    T.showMessage(RecommendList.this, R.string.isTheLastPage);
                    if (refreshView != null) {
                        refreshView.onHeaderRefreshComplete();
                        refreshView.onFooterRefreshComplete();
                    }
                } else {
                    // 加载下一页推荐列表
                    loadRecommends(pageNum);
                }
            }
        });
    }

    class RecommendAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<RecommendInfo> items;

        public RecommendAdapter(Context context, List<RecommendInfo> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // This reports the size of the list passed in, which is recommendList itself.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // A row is inflated only when there is no recycled view; otherwise the cached
                // holder is reused.
                convertView = inflater.inflate(R.layout.item_recommend, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.companyText = (TextView) convertView.findViewById(R.id.tv_company);
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
                holder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone);
                holder.loupanText = (TextView) convertView.findViewById(R.id.tv_loupan);
                holder.tagText = (TextView) convertView.findViewById(R.id.img_tj);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reads the outer recommendList, the same object the adapter holds as items.
            RecommendInfo info = recommendList.get(position);
            holder.nameText.setText(info.getUserName());
            holder.companyText.setText(info.getCompany());
            String createTime = info.getCreateTime();
            createTime.split("\\s");
            // createTime must be a decimal number string for Long.parseLong; DateUtils.format
            // turns that number into the displayed date.
            holder.dateText.setText(DateUtils.format(Long.parseLong(createTime)));
            holder.loupanText.setText(info.getAreaTitle());
            holder.phoneText.setText(info.getPhone());

            // The tag is visible only when the area title is neither null nor empty; null or ""
            // hides it.
            if (info.getAreaTitle() != null) {
                if (info.getAreaTitle().equals("")) {
                    holder.tagText.setVisibility(View.GONE);
                } else {
                    holder.tagText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tagText.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    private String recommendUrl = ApiConfig.BASE_URL + "/fsp/api/recommandApi/getRecommenList";

    void loadRecommends(int pageNum) {
        Map<String, String> map = new HashMap<>();
        // The user id defaults to "-1" if none is saved, and each page asks for 10 rows.
        map.put("user_id", (String) SPUtils.get(this, PrefKeys.USER_ID, "-1"));
        map.put("pageNum", pageNum + "");
        map.put("pageSize", "10");

        // Passing this as the callback routes the reply to onSuccess or onFailure below.
        HttpUtils.request(recommendUrl, map, this, activity);
    }

    @Override
    public void onSuccess(String result) {
        // The indicators are stopped before parsing, so every reply ends the pull gesture.
        if (refreshView != null) {
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
        }
        JSONObject jsonObj = null;
        try {
            // jsonObj is replaced by its "data" object. A parse failure rolls the page back and
            // returns before any view changes.
            jsonObj = new JSONObject(result);
            jsonObj = jsonObj.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
            pageNum--;
            return;
        }

        // optInt gives 0 when status is missing, so such a reply takes the success branch.
        int status = jsonObj.optInt("status");
        switch (status) {
            case 0:
                Gson gson = new Gson();
                Type type = new TypeToken<List<RecommendInfo>>() {
                }.getType();
                // The parsed rows are appended, keeping the earlier pages.
                fetchedList = gson.fromJson(jsonObj.optString("data"), type);
                recommendList.addAll(fetchedList);

                // The empty view shows only when no rows have loaded across all pages.
                if (recommendList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                // These fields are read with opt methods, so a missing maxPage becomes 0 and
                // missing counts show "".
                maxPage = jsonObj.optInt("maxPage");
                monthText.setText(jsonObj.optString("month"));
                totalText.setText(jsonObj.optString("all"));

                // Called after the new rows are appended, so the notify inside setupList redraws
                // them.
                setupList();

                break;
            default:
                // A non-zero status rolls pageNum back so the same page is requested again next
                // time.
                pageNum--;
                break;
        }

    }

    @Override
    public void onFailure(String msg) {
        if (refreshView != null) {
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
        }
        // This rolls back the page silently; unlike the other screens, it shows no message.
        pageNum--;
    }
}
