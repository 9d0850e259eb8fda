/*
 * The contract for a screen that loads filter choices. showLoading and hideLoading bracket a load,
 * and each kind of list arrives in its own method.
 */
package com.alvatix.houseabacus.view;

import com.alvatix.houseabacus.bean.HouseDemandArea;
import com.alvatix.houseabacus.bean.Region;

import java.util.List;

/**
 * A screen that FilterDataLoader loads the filter choices for: told when a load starts and ends,
 * and handed the lists.
 */
public interface LoadingView {

	void showLoading();

	void hideLoading();

	void onRegionsLoaded(List<Region> regions);

	void onAreasLoaded(List<HouseDemandArea> areas);

	void onPricesLoaded(List<HouseDemandArea> prices);
}
