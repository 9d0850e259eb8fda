/*
 * Lists counselors fetched from the server and opens a recommendation screen for the one tapped.
 * On HY_init, initData first binds the ListView to an adapter over the counselors list, then sends
 * an empty parameter map to listUrl. A successful reply is parsed with org.json and Gson, appended
 * to counselors and handed back to the adapter. A tap reads the counselor at that row from the
 * same list.
 */
package com.alvatix.houseabacus.consult;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.http.HttpCallback;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.CounselorInfo;
import com.alvatix.houseabacus.adapter.CounselorAdapter;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.home.house.RecommendCounselorActivity;
import com.alvatix.houseabacus.utils.HttpUtils;
import com.alvatix.houseabacus.utils.T;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择经纪人
 */
public class ChoiceCounselorActivity extends HY_BaseEasyActivity {

    private ListView listView;
    private CounselorAdapter counselorAdapter;
    /**
     * counselors backs both the adapter and the click handler, so its order decides which row maps
     * to which adviserId; fetchedCounselors holds only the latest parsed reply.
     */
    List<CounselorInfo> counselors = new ArrayList<>();
    List<CounselorInfo> fetchedCounselors = new ArrayList<>();


    private final String listUrl;

    public ChoiceCounselorActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_choice_counselor;
        listUrl = ApiConfig.BASE_URL + "/api/adviser/list";
    }

    private void loadCounselors(){
        HttpCallback listCallback = new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The value is discarded, but getString throws when status is absent, so such
                    // a reply goes to the catch block and no list is read.
                    jsonObject.getString("status");
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds CounselorInfo objects instead of untyped maps.
                    Type type = new TypeToken<List<CounselorInfo>>(){}.getType();
                    // If list is missing or unparsable, the caught exception leaves counselors
                    // unchanged and says so.
                    fetchedCounselors = gson.fromJson(jsonObject.getString("list"),type);
                    // addAll appends, so each successful load adds to what is already listed
                    // rather than replacing it.
                    counselors.addAll(fetchedCounselors);
                    counselorAdapter.setData(counselors);
                } catch (Exception e) {
                    T.showMessage(getBaseContext(), "请求数据失败");
                }
            }
            @Override
            public void onFailure(String data) {
                T.showMessage(getBaseContext(), "服务器连接失败");
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        HttpUtils.request(listUrl, params, listCallback, this);
    }

    private void initListView(){
        listView = (ListView) findViewById(R.id.choice_counselor_lv);
        counselorAdapter = new CounselorAdapter(getBaseContext(),counselors);
        listView.setAdapter(counselorAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getBaseContext(), RecommendCounselorActivity.class);
                intent.putExtra("type","0");//从经纪人列表选择进入，传type==0
                intent.putExtra("adviserId",counselors.get(position).getId());
                startActivity(intent);
            }
        });
    }

    public void setListeners() {

    }

    public void initViews() {

    }

    protected void initData() {
        // The adapter is created first so counselorAdapter is not null when the success callback
        // calls setData.
        initListView();
        loadCounselors();
    }

    @Override
    public void HY_initLayoutParams() {
        initViews();
    }

    @Override
    public void HY_initWidgetAction() {
        setListeners();
    }

    @Override
    protected void HY_init() {
        initData();
    }

}
