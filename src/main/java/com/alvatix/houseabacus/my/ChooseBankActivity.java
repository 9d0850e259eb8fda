/*
 * Fetches the list of supported banks from the server and shows it with logos, so the user can
 * choose one to send back to the calling screen with result code 6. initView sends the request and
 * attaches the adapter. onSuccess fills the lists and refreshes the adapter, and tapping a row
 * records the bank and finishes at once. The back key and toBack instead return whatever selection
 * is currently held when a network is available, or just finish when none is.
 */
package com.alvatix.houseabacus.my;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.http.HttpCallback;
import com.alvatix.houseabacus.base.HY_BaseEasyActivity;
import com.alvatix.houseabacus.bean.ChooseBankInfo;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.utils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChooseBankActivity extends HY_BaseEasyActivity implements HttpCallback {
    /**
     * allBanks is replaced by each parsed response and sets getCount, while bankList is what
     * getView reads; after one successful load both hold the same entries.
     */
    List<ChooseBankInfo> allBanks = new ArrayList<ChooseBankInfo>();
    List<ChooseBankInfo> bankList = new ArrayList<ChooseBankInfo>();
    private ListView bankListView;
    BankAdapter bankAdapter = new BankAdapter();
    /**
     * These three fields are what every result intent carries; they keep their initial values
     * until a row is tapped.
     */
    private String selectedBankId = "";
    private String selectedBankName = "";
    private String selectedBankLogo = "";
    private String bankListUrl = ApiConfig.BASE_URL + "/fsp/api/bankApi/supportBankList";
    private Intent resultIntent;

    public ChooseBankActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_choose_bank;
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
        bankListView = (ListView) findViewById(R.id.listview);
        // The adapter is attached right after the request is sent, and it shows nothing until
        // onSuccess notifies it.
        loadBanks();
        bankListView.setAdapter(bankAdapter);
    }

    void loadBanks() {
        HashMap<String, String> params = new HashMap<String, String>();
        HttpUtils.request(bankListUrl, params, this, activity);
    }

    public void loadData() {

    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            Gson gson = new Gson();
            Type type = new TypeToken<List<ChooseBankInfo>>() {
            }.getType();
            JSONObject object = jsonObject.getJSONObject("data");
            // Only status 0 fills the list; any other status, or any parse or Gson error caught
            // below, leaves the screen empty without a message.
            switch (object.getInt("status")) {
                case 0:
                    allBanks = gson.fromJson(object.getString("bankList"), type);
                    // addAll appends, so a second successful response would add its banks to
                    // bankList again.
                    bankList.addAll(allBanks);
                    bankAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a failed request the list simply stays empty.
     */
    @Override
    public void onFailure(String error) {

    }

    public void setListeners() {

    }

    //银行列表的适配器
    public class BankAdapter extends BaseAdapter {
        /**
         * -1 means no radio button is checked; a tap sets it to that row's position.
         */
        int selectedPosition = -1;

        @Override
        public int getCount() {
            return allBanks.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the bank, so getItem callers get an Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Holder pattern: views are looked up once when a row is inflated and reused through
            // the tag when the row is recycled.
            ViewHolder holder;
            LayoutInflater inflater = LayoutInflater.from(ChooseBankActivity.this);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_choose_bank, null);
                holder.logoView = (ImageView) convertView.findViewById(R.id.img_bank_logo);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.rdb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ChooseBankInfo bankInfo = bankList.get(position);
            holder.nameView.setText(bankInfo.getName());
            ImageLoader.getInstance().displayImage(bankInfo.getBanklogourl(), holder.logoView);
            // The listener is reattached on every bind, so a recycled row captures its current
            // position and bank.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    selectedBankId = bankInfo.getId();
                    selectedBankName = bankInfo.getName();
                    selectedBankLogo = bankInfo.getBanklogourl();
                    resultIntent = new Intent();
                    resultIntent.putExtra("bankId", selectedBankId);
                    resultIntent.putExtra("bankName", selectedBankName);
                    resultIntent.putExtra("imgUrl", selectedBankLogo);
                    // The caller has to check for result code 6 to read bankId, bankName and
                    // imgUrl.
                    setResult(6, resultIntent);
                    finish();
                    notifyDataSetChanged();
                }
            });
            holder.radioButton.setChecked(position == selectedPosition);
            return convertView;
        }
    }

    public static class ViewHolder {
        ImageView logoView;
        TextView nameView;
        RadioButton radioButton;
    }

    /**
     * 检测网络的连接情况返回布尔型变量
     *
     * @return 连接正常 返回true反之 返回false
     */
    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when no network is active, which is reported as false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * With no network the activity closes without setting a result, so the caller gets its default
     * cancelled result.
     */
    public void returnSelection() {
        if (isNetworkAvailable()) {
            resultIntent = new Intent();
            resultIntent.putExtra("bankId", selectedBankId);
            resultIntent.putExtra("bankName", selectedBankName);
            resultIntent.putExtra("imgUrl", selectedBankLogo);
            setResult(6, resultIntent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled and consumed; every other key returns false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            returnSelection();
            return true;
        }
        return false;
    }

    /**
     * Has the View signature of a click handler, so a view can close the screen the same way the
     * back key does.
     */
    public void toBack(View v) {
        returnSelection();
    }
}
