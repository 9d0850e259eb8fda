/*
 * Reuses the whole sale list. The initializer changes dataType and the adapter kind before
 * onCreateView reads them.
 */
package com.alvatix.houseabacus.fragment.house;

/**
 * 我的房源, 出租: the houses this user released for rent (dataType 2).
 */
public class RentFragment extends SaleFragment {
	{
		dataType = "2";
		kind = 2;
	}
}
