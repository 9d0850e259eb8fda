/*
 * Shows a searchable list of items fetched from the server, indexed by first letter, and returns
 * the tapped item's title and id to the caller. HY_init calls initView, which wires the side
 * letter bar, the list click handler and the search box, then sends the request. The success
 * callback parses the list with Gson, tags each item with a letter through assignSortLetters,
 * sorts with PinyinComparator and only then creates the SortAdapter. Letter touches and typing are
 * ignored while dataList is empty, so before the response arrives they never reach the still-null
 * adapter or sourceList.
 */
package com.alvatix.houseabacus.home;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.adapter.SortAdapter;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.SortModel;
import com.alvatix.houseabacus.common.ClearEditText;
import com.alvatix.houseabacus.common.SideBar;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.http.HttpCallback;
import com.alvatix.houseabacus.utils.CharacterParser;
import com.alvatix.houseabacus.utils.HttpUtils;
import com.alvatix.houseabacus.utils.PinyinComparator;
import com.alvatix.houseabacus.utils.T;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EconomicCompanyListActivity extends HY_BaseEasyActivity{
    private ListView listView;
    private SortAdapter adapter;
    private ClearEditText filterEdit;
    private SideBar sideBar;
    /**
     * Starts empty and is replaced by the parsed response; its size is the guard both listeners
     * check before touching the adapter or sourceList.
     */
    private List<SortModel> dataList = new ArrayList<>();
    /**
     * Holds the same item objects as dataList once assignSortLetters has tagged them; stays null
     * until a status-0 response is handled.
     */
    private List<SortModel> sourceList;
    private String areaUrl = ApiConfig.BASE_URL +"/fsp/api/areaApi/getRecommendAreaList";
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    private TextView dialogText;
    private InputMethodManager inputMethodManager; //输入法管理器
    {
        // These instance-initializer assignments run during construction, before any lifecycle
        // callback such as HY_init.
        activity = this;
        HY_R_layout_id = R.layout.activity_economic_company_list;
    }

    @Override
    public void HY_initLayoutParams() {
    }

    @Override
    public void HY_initWidgetAction() {
        setListeners();
    }

    @Override
    protected void HY_init() {
        // initView must come first because it creates characterParser and pinyinComparator, which
        // the response callback and filterList both need.
        initView();
        initData();
    }

    public void setListeners() {

    }

    public void initData() {

    }

    /**
     * Both extras are the four-letter text "null", not a Java null, so the caller has to compare
     * strings to detect that nothing was chosen.
     */
    public void finishWithoutSelection(){
        Intent intent = new Intent(getBaseContext(), RecommendActivity.class);
        intent.putExtra("Resutlt", "null");
        intent.putExtra("id", "null");
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * 为列表项设置排序用的首字母
     */
    private List<SortModel> assignSortLetters(List<SortModel> dataSet){
        // Tags each item in place and returns a new list holding the same objects, so dataList and
        // sourceList share items. A title whose pinyin starts with "b" gets "B"; one starting with
        // a digit such as "1" gets "#". Each title is assumed to convert to a non-empty string,
        // since substring(0, 1) needs at least one character.
        List<SortModel> sortList = new ArrayList<>();
        for(int i=0;i<dataSet.size();i++){
            String pinyin = characterParser.toPinyin(dataSet.get(i).getTitle());
            String letter = pinyin.substring(0, 1).toUpperCase();
            if(letter.matches("[A-Z]")){
                dataSet.get(i).setSortLetters(letter.toUpperCase());
            }else{
                dataSet.get(i).setSortLetters("#");
            }
            sortList.add(dataSet.get(i));
        }
        return sortList;
    }

    /**
     * 根据搜索框的内容，过滤list列表，并实时更新listview的内容。
     */
    private void filterList(String filterText) {
        // Empty text shows all of sourceList; otherwise an item is kept if its title contains the
        // text or its pinyin starts with it, so typing "bei" matches a title whose pinyin begins
        // with "bei" even though those letters are not in the title itself.
        List<SortModel> tempList = new ArrayList<SortModel>();
        // 拼音过滤
        if (TextUtils.isEmpty(filterText)) {
            // tempList then aliases sourceList, so the sort below reorders sourceList itself;
            // because it was already sorted with the same comparator, the order stays the same.
            tempList = sourceList;
        } else {
            tempList.clear();
            for (SortModel model : sourceList) {
                String name = model.getTitle();
                if(name.indexOf(filterText.toString()) != -1 || characterParser.toPinyin(name).startsWith(filterText.toString())){
                    tempList.add(model);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(tempList, pinyinComparator);
        adapter.updateListView(tempList);
    }

    protected void initView() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if(dataList.size()>0){
                    // The touched letter is passed as a char; -1 means no item carries that
                    // letter, so the list is left where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if(position != -1){
                        listView.setSelection(position);
                    }
                }

            }
        });

        listView = (ListView) findViewById(R.id.country_lvcountry);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getBaseContext(), RecommendActivity.class);
                // The title goes under the key "Resutlt" as spelled, and the result code is
                // RESULT_CANCELED, the same as in finishWithoutSelection, so the caller can only
                // tell the two cases apart by the extras.
                intent.putExtra("Resutlt", ((SortModel) adapter.getItem(position)).getTitle());
                intent.putExtra("id", ((SortModel) adapter.getItem(position)).getId());
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
        HttpCallback gaiatLoadDataCallback = new HttpCallback() {
            @Override
            public void onFailure(String error) {
                T.showMessage(EconomicCompanyListActivity.this,"服务器繁忙！");
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject data =obj.optJSONObject("data");
                    // Status 0 builds the list; any other value only shows a toast and leaves
                    // dataList empty, so search and the letter bar stay inactive. Only
                    // JSONException is caught here.
                    switch (Integer.parseInt(data.getString("status"))) {
                        case 0: {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<SortModel>>() {
                            }.getType();
                            // Gson reads the "list" field's text as a JSON array of SortModel; the
                            // new list replaces dataList and makes the listener guards pass.
                            dataList = gson.fromJson(data.getString("list"),type);
                            sourceList = assignSortLetters(dataList);
                            Collections.sort(sourceList,pinyinComparator);
                            // The adapter is created only here, and each successful response
                            // replaces it.
                            adapter = new SortAdapter(EconomicCompanyListActivity.this,sourceList);
                            listView.setAdapter(adapter);
                            break;
                        }
                        default:
                            T.showMessage(EconomicCompanyListActivity.this,"请求数据失败");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    T.showMessage(EconomicCompanyListActivity.this,"请求数据失败");
                }
            }
        };
        // The request carries no parameters.
        Map<String,String> map = new HashMap<>();
        HttpUtils.request(areaUrl,map,gaiatLoadDataCallback,activity);
        //初始化EditText对象
        filterEdit = (ClearEditText)findViewById(R.id.filter_edit);
        //设置搜索监听
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if(dataList.size()>0){
                    //根据输入的内容过滤列表
                    filterList(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void back(View view) {
        finishWithoutSelection();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first back press is handled; any other key, or a repeated back event,
            // returns false here.
            finishWithoutSelection();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's visibility on every resume instead of setting a
        // fixed state.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
