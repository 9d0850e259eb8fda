/*
 * Fetches the choices for the filter tabs from AppConfig.URL and passes the parsed list to the
 * view. Both public methods build an op request and go through load, which shows the view's
 * loading state and hides it again on success or failure. The regions flag decides whether the
 * data array becomes Region objects for onRegionsLoaded or HouseDemandArea objects for
 * onAreasLoaded.
 */
package com.alvatix.houseabacus.data.loader;

import android.app.Activity;

import com.alvatix.houseabacus.bean.HouseDemandArea;
import com.alvatix.houseabacus.bean.Region;
import com.alvatix.houseabacus.config.AppConfig;
import com.alvatix.houseabacus.http.HttpCallback;
import com.alvatix.houseabacus.utils.HttpUtils;
import com.alvatix.houseabacus.utils.MyUtils;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.view.LoadingView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the choices of the filter tabs (ops getRegion and getHouseArea) and hands them to the
 * view. Only stores the view when built, so a screen can build it in a field initializer.
 */
public class FilterDataLoader {

	private LoadingView view;

	public FilterDataLoader(LoadingView view) {
		this.view = view;
	}

	/** The regions of the city in use ("cityName", 杭州 when none is stored). */
	public void loadRegions(Activity activity) {
		Map<String, String> params = new HashMap<>();
		params.put("op", "getRegion");
		params.put("parentName", (String) SPUtils.get(activity, "cityName", "杭州"));
		load(params, true, activity);
	}

	/** The size ranges of the house type. */
	public void loadDemandAreas(String type, Activity activity) {
		Map<String, String> params = new HashMap<>();
		params.put("op", "getHouseArea");
		params.put("type", type);
		load(params, false, activity);
	}

	private void load(Map<String, String> params, final boolean regions, Activity activity) {
		view.showLoading();
		HttpUtils.request(AppConfig.URL, params, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				view.hideLoading();
				try {
					JSONObject json = new JSONObject(result);
					// A missing or non-zero status ends here with no list callback, so the view
					// only sees its loading hidden.
					if (json.optInt("status", -1) != 0) {
						return;
					}
					if (regions) {
						view.onRegionsLoaded(MyUtils.getListByClass(json.getJSONArray("data"), Region.class));
					} else {
						view.onAreasLoaded(MyUtils.getListByClass(json.getJSONArray("data"), HouseDemandArea.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String msg) {
				view.hideLoading();
			}
		}, activity);
	}
}
