/*
 * Shows the signed-in user's wallet entries as a paged list, ten rows per request. initData sets
 * the page counter and calls initViews, which wires the pull-down and pull-up listeners and
 * requests page 1. loadPage sends userId, pageNum and pageSize through HttpUtils with this
 * activity as the callback. onSuccess records maxPage, appends the parsed page to the shared
 * details list and switches between the list and the empty view. A failed request rolls pageNum
 * back by one, so the next pull-up asks for the same page again. Every response closes both
 * refresh indicators.
 */
package com.alvatix.houseabacus.my;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.http.HttpCallback;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.WalletDetail;
import com.alvatix.houseabacus.adapter.WalletDetailAdapter;
import com.alvatix.houseabacus.common.PullToRefreshView;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.config.PrefKeys;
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

public class WalletDetailActivity extends HY_BaseEasyActivity implements HttpCallback {
    private ListView listView;
    private WalletDetailAdapter adapter;
    /**
     * details is the list the adapter was built on and holds every page loaded so far; newDetails
     * holds only the page parsed last.
     */
    private List<WalletDetail> details = new ArrayList<>();
    private List<WalletDetail> newDetails = new ArrayList<>();
    private String listUrl = ApiConfig.BASE_URL + "/fsp/api/wechatApi/getRedPacketsList";
    /**
     * The page last requested: it is advanced before a pull-up request and moved back by one when
     * that request fails.
     */
    private int pageNum;
    /**
     * Starts at 0 and is set from each response, so a pull-up before any response arrives goes
     * straight to the last-page branch.
     */
    private int maxPage;
    private PullToRefreshView refreshView;
    private LinearLayout emptyView;

    public WalletDetailActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_wallet_detail;
    }

    //控件初始化
    private void initViews() {
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        refreshView = (PullToRefreshView) findViewById(R.id.wallet_detail_pulltorefresh);
        //下拉刷新监听
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                //在这里重新加载数据
                pageNum = 1;
                // The list is emptied and the adapter notified before the request, so page 1 is
                // not appended after the old rows.
                details.clear();
                adapter.notifyDataSetChanged();
                loadPage(pageNum);
            }
        });
        //上拉加载监听
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                //在这里加载下一页数据
                pageNum += 1;
                // The counter is advanced first and then compared: with maxPage 3 and pageNum 3, a
                // pull-up makes it 4 and no request is sent.
                if (pageNum > maxPage) {
                    T.showMessage(WalletDetailActivity.this, "已经是最后一页了");
                    if (refreshView != null) {
                        // No response will come to close the indicators, so they are closed here.
                        refreshView.onHeaderRefreshComplete();
                        refreshView.onFooterRefreshComplete();
                    }
                } else {
                    loadPage(pageNum);
                }
            }
        });

        listView = (ListView) findViewById(R.id.wallet_detail_listview);
        adapter = new WalletDetailAdapter(getBaseContext(), details);

        listView.setAdapter(adapter);
        // initData has already set pageNum to 1 before this first request.
        loadPage(1);
    }

    /**
     * The parameter shadows the field, so the page sent is whatever the caller passes.
     */
    private void loadPage(int pageNum) {
        //加载明细列表
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        // When no user id is stored, the request carries "-1".
        params.put("userId", (String) SPUtils.get(this, PrefKeys.USER_ID, "-1"));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(10));
        HttpUtils.request(listUrl, params, this, activity);
    }

    @Override
    public void onSuccess(String result) {
        // The indicators are closed before parsing, so a parse error still leaves the list usable.
        if (refreshView != null) {
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
        }
        Log.i("appDebug", "result:" + result);

        try {
            JSONObject data = new JSONObject(result)
                    .getJSONObject("data");
            int status = data.getInt("status");

            // maxPage is read before the status check, so it is updated even when status is not 0.
            maxPage = Integer.parseInt(data.getString("maxPage"));

            switch (status) {
                case 0:
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<WalletDetail>>() {
                    }.getType();
                    newDetails = gson.fromJson(data
                            .getString("data"), type);
                    // Pages are appended, so details grows with each pull-up until a header
                    // refresh clears it.
                    details.addAll(newDetails);

                    // The check is on the accumulated list, not on this page, so an empty later
                    // page keeps the list visible.
                    if (details.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }

                    // The adapter is handed the same details list it already holds.
                    adapter.setData(details);
                    break;
                default:
                    T.showMessage(this, "请求数据失败");
                    // A non-zero status undoes the advance made before the request.
                    pageNum--;
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pageNum--;
        }

        // Pairs with showProgressDialog in loadPage.
        dismissProgressDialog();
    }

    @Override
    public void onFailure(String msg) {
        T.showMessage(getBaseContext(), "服务器连接失败");
        pageNum--;
        dismissProgressDialog();

        if (refreshView != null) {
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void HY_initLayoutParams() {
    }

    @Override
    public void HY_initWidgetAction() {
    }

    @Override
    protected void HY_init() {
        initData();
    }

    public void onLoadStart() {
    }

    public void onLoadComplete() {
    }

    protected void initData() {
        // pageNum must be set before initViews, because initViews sends the first request.
        pageNum = 1;
        initViews();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }
}
