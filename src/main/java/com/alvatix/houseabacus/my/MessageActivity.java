/*
 * Message centre screen: it fetches the first page of messages, adds them to the local
 * MessageStore, and then shows the whole store in local pages of 10 with pull-to-refresh.
 * onSuccess marks fetched items unread, saves them, rebuilds allMessages from the store, computes
 * totalPages and shows page 1. Header and footer refreshes then page through allMessages in memory
 * through loadPage. Tapping a message marks it read, saves that, and dispatches any pushCode
 * action held in its dic JSON. The clear button empties the lists and the store.
 */
package com.alvatix.houseabacus.my;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.http.HttpCallback;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.MessageCenter;
import com.alvatix.houseabacus.adapter.MessageAdapter;
import com.alvatix.houseabacus.common.PullToRefreshView;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.config.PrefKeys;
import com.alvatix.houseabacus.push.PushNotifier;
import com.alvatix.houseabacus.utils.HttpUtils;
import com.alvatix.houseabacus.utils.MessageStore;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends HY_BaseEasyActivity implements HttpCallback {
    /**
     * The list as parsed from the latest server response.
     */
    List<MessageCenter> serverMessages = new ArrayList<MessageCenter>();
    /**
     * Everything MessageStore returns after a save, including messages kept from earlier visits.
     */
    private List<MessageCenter> cachedMessages = new ArrayList<>();
    /**
     * Server messages in reverse order, as handed to MessageStore.saveAll; it is also the empty
     * list shown after clearing.
     */
    List<MessageCenter> storeBuffer = new ArrayList<MessageCenter>();
    /**
     * Store contents reversed again; this is the source loadPage slices pages from, and the list
     * item clicks index into.
     */
    List<MessageCenter> allMessages = new ArrayList<MessageCenter>();
    ListView messageListView;
    private PullToRefreshView refreshView;
    private LinearLayout emptyView;
    private MessageAdapter messageAdapter;
    private TextView clearAllView;
    private int totalPages;
    private int currentPage;
    private String messageListUrl = ApiConfig.BASE_URL + "/fsp/api/messageApi/getMessageCenterList";
    /**
     * Scratch list for one page, emptied after each copy into displayedMessages.
     */
    List<MessageCenter> pageBuffer = new ArrayList<MessageCenter>();
    /**
     * What the adapter shows after paging: a leading run of allMessages that grows one page at a
     * time.
     */
    List<MessageCenter> displayedMessages = new ArrayList<MessageCenter>();

    public MessageActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_message_center;
    }

    @Override
    public void HY_initLayoutParams() {
        initView();
    }

    @Override
    public void HY_initWidgetAction() {
        setListeners();
    }

    @Override
    protected void HY_init() {
        loadData();
    }

    protected void initView() {
        initViews();
        requestMessages();
    }

    private void initViews() {
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        refreshView = (PullToRefreshView) findViewById(R.id.msgPulltorefresh);
        clearAllView = (TextView) findViewById(R.id.clearAll);
        messageListView = (ListView) findViewById(R.id.lv_message);
        messageAdapter = new MessageAdapter(this, allMessages);
        messageListView.setAdapter(messageAdapter);
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes allMessages; it matches the row only because
                // displayedMessages is a leading slice of it.
                allMessages.get(position).setRead_status("1");
                MessageStore.update(allMessages.get(position), "read_status");
                messageAdapter.setData(displayedMessages);
                // dic is a JSON array of key/value objects. For example
                // [{"key":"pushCode","value":"3"}] calls PushNotifier.dispatch with 3 and the
                // whole array; any other key is ignored.
                if (!"".equals(allMessages.get(position).getDic()) || allMessages.get(position).getDic() != null) {
                    try {
                        JSONArray dicArray = new JSONArray(allMessages.get(position).getDic());
                        for (int i = 0; i < dicArray.length(); i++) {
                            JSONObject dicObject = dicArray.optJSONObject(i);
                            String keyCode = dicObject.optString("key");
                            if ("pushCode".equals(keyCode) && !"".equals(dicObject.optString("value"))) {
                                PushNotifier.dispatch(activity, Integer.parseInt(dicObject.optString("value")), dicArray);
                            }
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        clearAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allMessages.clear();
                storeBuffer.clear();
                serverMessages.clear();
                // With totalPages at 0, any later footer pull reports the last page. The adapter
                // is pointed at the now-empty storeBuffer.
                totalPages = 0;
                messageAdapter.setData(storeBuffer);
                MessageStore.deleteAll();
            }
        });
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Header refresh rebuilds from the in-memory allMessages and sends no new server
                // request.
                currentPage = 1;
                displayedMessages.clear();
                messageAdapter.notifyDataSetChanged();
                loadPage(currentPage);
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page number is raised before the check. For example, with 2 pages and
                // currentPage 2 it becomes 3, so the last-page message is shown.
                currentPage++;
                if (currentPage > totalPages) {
                    T.showMessage(getBaseContext(), "已经是最后一页了");
                    if (refreshView != null) {
                        refreshView.onHeaderRefreshComplete();
                        refreshView.onFooterRefreshComplete();
                    }
                } else {
                    loadPage(currentPage);
                }
            }
        });
    }

    /**
     * Pages are 1-based and hold 10 items. Below the last page it copies exactly ten items, so
     * page 2 copies indices 10 to 19. On the last page it copies from (page-1)*10 to the end, so
     * 23 messages on page 3 copies indices 20 to 22. A single page replaces the display with all
     * messages, and a page past totalPages changes nothing.
     */
    private void loadPage(int page) {
        if (page < totalPages) {
            for (int i = page * 10 - 10; i < page * 10; i++) {
                pageBuffer.add(allMessages.get(i));
            }
            displayedMessages.addAll(pageBuffer);
            pageBuffer.clear();
            messageAdapter.setData(displayedMessages);
        } else if (page == totalPages) {
            if (totalPages == 1) {
                displayedMessages.clear();
                if (allMessages.size() == 0) {
                    messageAdapter.setData(displayedMessages);
                } else if (allMessages.size() > 0) {
                    displayedMessages.addAll(allMessages);
                    messageAdapter.setData(displayedMessages);
                }
            } else {
                for (int i = (page - 1) * 10; i < allMessages.size(); i++) {
                    pageBuffer.add(allMessages.get(i));
                }
                displayedMessages.addAll(pageBuffer);
                pageBuffer.clear();
                messageAdapter.setData(displayedMessages);
            }
        }
        // The refresh indicators are stopped in every case, including when nothing was loaded.
        if (refreshView != null) {
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
        }
    }

    /**
     * Rounds up to whole pages of 10: 23 gives 3, 20 gives 2, and 0 gives 0.
     */
    private int pageCount(int totalSize) {
        int count = 0;
        if (totalSize % 10 == 0) {
            count = totalSize / 10;
        }
        if (totalSize % 10 != 0) {
            count = (totalSize / 10) + 1;
        }
        return count;
    }

    private void requestMessages() {
        Map<String, String> params = new HashMap<String, String>();
        String userId = (String) SPUtils.get(this, PrefKeys.USER_ID, "-1");
        params.put("userId", userId);
        // Only page 1 with ten items is ever requested; later pages come from the local store.
        params.put("pageNum", String.valueOf(1));
        params.put("pageSize", String.valueOf(10));
        HttpUtils.request(messageListUrl, params, this, activity);
    }

    public void loadData() {

    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject object = jsonObject.optJSONObject("data");
            // Status comes as a string and is parsed to an int. Only 0 is handled, and any other
            // status leaves the screen as it was.
            switch (Integer.parseInt(object.getString("status"))) {
                case 0:
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MessageCenter>>() {
                    }.getType();
                    serverMessages = gson.fromJson(object.getString("data"), type);
                    if (serverMessages != null && serverMessages.size() > 0) {
                        // Index i of the raw array pairs with index i of the Gson list, since both
                        // read the same "data" array. Each message gets its raw "param" string as
                        // dic and is marked unread.
                        JSONArray jsonArray = object.optJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject messageObject = jsonArray.optJSONObject(i);
                            String param = messageObject.optString("param");
                            serverMessages.get(i).setDic(param);
                            serverMessages.get(i).setRead_status("0");
                        }
                        // Saved in reverse of the server order. The store contents read back are
                        // reversed again when they are copied into allMessages.
                        for (int i = serverMessages.size() - 1; i >= 0; i--) {
                            storeBuffer.add(serverMessages.get(i));
                        }
                        MessageStore.saveAll(storeBuffer);
                    }
                    cachedMessages = MessageStore.findAll();
                    if (cachedMessages != null && cachedMessages.size() > 0) {
                        for (int i = cachedMessages.size() - 1; i >= 0; i--) {
                            allMessages.add(cachedMessages.get(i));
                        }
                    }
                    if (allMessages.size() > 0) {
                        messageListView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        messageListView.setVisibility(View.GONE);
                    }
                    // Paging is worked out over everything loaded from the store, not only the
                    // fetched page.
                    totalPages = pageCount(allMessages.size());
                    currentPage = 1;
                    loadPage(currentPage);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String error) {
        // A failed request only stops the refresh indicators and leaves the list unchanged.
        if (refreshView != null) {
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
        }
    }

    /**
     * Called from HY_initWidgetAction and has no body; all listeners are set in initViews.
     */
    public void setListeners() {

    }
}
