/*
 * Lists the signed-in user's own houses of one dataType, fetched every time the fragment builds
 * its view. onCreateView sets up an adapter over the houses list, then posts userId and dataType
 * with this object as the HttpCallback. The reply comes back through onSuccess or onFailure.
 * onSuccess refills that same list in place, then notifies the adapter and updates the empty hint.
 * Subclasses only change dataType and kind, in an instance initializer.
 */
package com.alvatix.houseabacus.fragment.house;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.adapter.HouseAdapter;
import com.alvatix.houseabacus.bean.MyHouseInfo;
import com.alvatix.houseabacus.config.ApiConfig;
import com.alvatix.houseabacus.config.PrefKeys;
import com.alvatix.houseabacus.http.HttpCallback;
import com.alvatix.houseabacus.utils.HttpUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的房源, 出售: the houses this user released for sale (op=saleORrent with dataType 3).
 */
public class SaleFragment extends Fragment implements HttpCallback {

	/** The dataType listed and the HouseAdapter kind of this page. */
	protected String dataType = "3";
	protected int kind = 1;
	/**
	 * The adapter keeps this same list object, so it is only cleared and refilled, never
	 * reassigned.
	 */
	private List<MyHouseInfo> houses = new ArrayList<MyHouseInfo>();
	private HouseAdapter adapter;
	private View emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_house, container, false);
		adapter = new HouseAdapter(getActivity(), houses, kind);
		((ListView) view.findViewById(R.id.lv_house)).setAdapter(adapter);
		emptyView = view.findViewById(R.id.tv_empty);
		Map<String, String> params = new HashMap<>();
		// With no stored user id the request is sent with "-1". The default is a String, so
		// SPUtils reads the value as a string.
		params.put("userId", (String) SPUtils.get(getActivity(), PrefKeys.USER_ID, "-1"));
		params.put("dataType", dataType);
		// Sent on every onCreateView, so the list loads again each time the view is rebuilt.
		HttpUtils.request(ApiConfig.BASE_URL + "/fsp/api/wantSaleApi/getMyFangyuanList", params, this, getActivity());
		return view;
	}

	@Override
	public void onSuccess(String result) {
		try {
			JSONObject data = new JSONObject(result).getJSONObject("data");
			// The reply is nested: an outer object whose "data" holds a status, where 0 means
			// success, and an inner "data" whose JSON text Gson parses into the house list.
			if (data.getInt("status") == 0) {
				houses.clear();
				houses.addAll(new Gson().<List<MyHouseInfo>>fromJson(data.getString("data"),
						new TypeToken<List<MyHouseInfo>>() {
						}.getType()));
				adapter.notifyDataSetChanged();
				// An empty array from the server shows the empty hint. Any later load with rows
				// hides it again.
				emptyView.setVisibility(houses.isEmpty() ? View.VISIBLE : View.GONE);
			} else {
				T.showMessage(getActivity(), "请求数据失败");
			}
		} catch (JSONException e) {
			// A malformed reply is only logged. The list, the adapter and the hint keep their
			// previous state, and no message is shown.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String msg) {
		T.showMessage(getActivity(), "服务器连接失败");
	}
}
