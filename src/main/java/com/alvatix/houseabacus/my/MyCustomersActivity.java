/*
 * Shows the signed-in user's customer-source list ten rows per page, with pull-down to reload from
 * page one and pull-up to append the next page. The base class hooks call initViews, which binds
 * the views, builds the adapter on customerList and installs both refresh listeners; onResume then
 * resets to page 1 and sends the first request. Every request posts to listUrl with this activity
 * as the callback, so replies arrive in onSuccess or onFailure. Those append the parsed rows to
 * customerList, update maxPage, and roll currentPage back when a page could not be loaded.
 * currentPage, maxPage and customerList are shared state between the listeners and the callbacks.
 */
package com.alvatix.houseabacus.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.adapter.CustomerAdapter;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.MyCustomer;
import com.alvatix.houseabacus.common.PullToRefreshView;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.config.PrefKeys;
import com.alvatix.houseabacus.home.FindPassengerSourceActivity;
import com.alvatix.houseabacus.http.HttpCallback;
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

/**
 * @Description: 我的客源页面
 */
public class MyCustomersActivity extends HY_BaseEasyActivity implements HttpCallback {

    {
        // This instance initializer runs at construction, before onCreate, so activity and
        // HY_R_layout_id already hold this page's values when lifecycle code reads them.
        activity = this;
        HY_R_layout_id = R.layout.activity_my_customers;
    }

    /**
     * onResume dereferences customerAdapter, which initViews creates, so this hook must have run
     * before the first onResume.
     */
    @Override
    public void HY_initLayoutParams() {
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

    // 初始化View
    protected void initViews() {
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.relativeLayout);
        // A yh_type extra equal to "enterprise" gives the title bar the 0xffe5766f background and
        // sets yhType; a missing or different extra keeps the default look.
        if (getIntent()!=null&&"enterprise".equals(getIntent().getStringExtra("yh_type"))){
            titleBar.setBackgroundColor(0xffe5766f);
            yhType = "enterprise";
        }
        // 绑定View
        bindViews();
        // 创建adapter对象
        customerAdapter = new CustomerAdapter(this, customerList);
        // 将adapter关联到ListView中
        listView.setAdapter(customerAdapter);
        // 实现OnItemClickListener接口
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转页面
                Intent intent = new Intent(getBaseContext(), FindPassengerSourceActivity.class);
                // The position indexes customerList directly, which is valid because the adapter
                // was built on that same list object; the customer id goes to the next page under
                // the key keYuanId.
                intent.putExtra("keYuanId", customerList.get(position).getId());
                startActivity(intent);
            }
        });

        // 实现OnHeaderRefreshListener接口
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // The list is reset to page 1 and cleared before the request because onSuccess
                // appends. Notifying right after clear stops the ListView from reading rows that
                // no longer exist.
                currentPage = 1;
                customerList.clear();
                customerAdapter.notifyDataSetChanged();
                loadCustomers(currentPage);
            }
        });

        // 实现OnFooterRefreshListener接口
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // currentPage is bumped before the check. For example, with maxPage 3 and
                // currentPage 3 it becomes 4 > 3, so the last-page message shows and no request is
                // sent.
                currentPage++;

                if (currentPage > maxPage) {
                    T.showMessage(MyCustomersActivity.this, "已经是最后一页了");
                    if (pullToRefreshView != null) {
                        // No request is made on this path, so the refresh animations must be ended
                        // here or they would keep running.
                        pullToRefreshView.onHeaderRefreshComplete();
                        pullToRefreshView.onFooterRefreshComplete();
                    }
                } else {
                    // 加载下一页客源信息
                    loadCustomers(currentPage);
                }
            }
        });

    }

    public void initListeners() {

    }

    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // 获取最新客源信息列表
        currentPage = 1;
        customerList.clear();
        customerAdapter.notifyDataSetChanged();
        loadCustomers(currentPage);
    }

    // ListView
    private ListView listView;
    // 下拉刷新和向上提拉刷新
    private PullToRefreshView pullToRefreshView;
    // 没有数据显示页面
    private LinearLayout emptyView;
    // Adapter
    private CustomerAdapter customerAdapter;
    // 最大页数
    private int maxPage = 0;
    // 当前页
    private int currentPage = 0;
    // 从服务器请求到的客源列表
    private List<MyCustomer> fetchedCustomers = new ArrayList<>();
    // 客源列表
    private List<MyCustomer> customerList = new ArrayList<MyCustomer>();
    private String yhType = "";
    // 绑定View
    private void bindViews() {
        listView = (ListView) findViewById(R.id.my_customers_listview);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.my_customer_list_pulltorefresh);
    }

    /**
     * @param pageNum 第几页
     * @Description: 加载客源信息
     */
    private void loadCustomers(int pageNum) {
        // Closed again by dismissProgressDialog in both onSuccess and onFailure.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        // If no user id is saved, "-1" is sent. The cast assumes the stored value is a String. The
        // page size is fixed at 10.
        map.put("userId", (String) SPUtils.get(this, PrefKeys.USER_ID, "-1"));

        map.put("pageNum", String.valueOf(pageNum));// 当前页
        map.put("pageSize", String.valueOf(10));// 每页显示条数
        HttpUtils.request(listUrl, map, this, activity);
    }

    private String listUrl = ApiConfig.BASE_URL + "/fsp/api/wantSaleApi/getMyKeyuanList";



    /**
     * 请求成功
     */
    @Override
    public void onSuccess(String result) {
        // The indicators are stopped first, whatever the outcome, so a failed reply still ends the
        // pull gesture.
        if (pullToRefreshView != null) {
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
        }

        try {
            JSONObject jsonObj = new JSONObject(result);
            JSONObject objData = jsonObj.getJSONObject("data");
            // The reply must have an outer "data" object with string fields "status" and "maxPage"
            // and a nested "data" array. maxPage is stored before status is checked, so even a
            // non-zero status updates it. A missing field raises JSONException.
            int status = Integer.parseInt(objData.getString("status"));
            maxPage = Integer.parseInt(objData.getString("maxPage"));
            switch (status) {
                case 0:
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic type List<MyCustomer> so
                    // Gson can build typed rows.
                    Type type = new TypeToken<List<MyCustomer>>() {
                    }.getType();
                    fetchedCustomers = gson.fromJson(objData.getString("data"), type);
                    // Appending keeps the earlier pages on screen.
                    customerList.addAll(fetchedCustomers);

                    // The empty view appears only when no rows have loaded across all pages, for
                    // example when page 1 returns [].
                    if (customerList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    // 更新UI
                    customerAdapter.setData(customerList);
                    break;

                default:
                    T.showMessage(getBaseContext(), "请求数据失败");
                    // This undoes the increment made before the request, so the next pull-up asks
                    // for the same page again. For example, a failure on page 3 leaves currentPage
                    // at 2.
                    currentPage--;
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            currentPage--;
        }
        // Placed after the try/catch, so the dialog closes on success, on a bad status and on a
        // parse error.
        dismissProgressDialog();
    }

    /**
     * 请求失败
     */
    @Override
    public void onFailure(String msg) {
        if (pullToRefreshView != null) {
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
        }
        T.showMessage(getBaseContext(), "服务器连接失败");
        // This rolls back the page the same way as a failed status does.
        currentPage--;
        dismissProgressDialog();
    }
}
