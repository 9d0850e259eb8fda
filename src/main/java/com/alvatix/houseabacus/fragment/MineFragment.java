/*
 * The 我的 tab: thirteen entries for account, settings, saved items, wallet and help screens. They
 * appear top to bottom in the order of the row calls, and a tapped position starts the Intent
 * built for that row.
 */
package com.alvatix.houseabacus.fragment;

import com.alvatix.houseabacus.my.AboutActivity;
import com.alvatix.houseabacus.my.AboutUsActivity;
import com.alvatix.houseabacus.my.CallingCardActivity;
import com.alvatix.houseabacus.my.ChangeNameActivity;
import com.alvatix.houseabacus.my.CollectActivity;
import com.alvatix.houseabacus.my.CouponActivity;
import com.alvatix.houseabacus.my.HistoryActivity;
import com.alvatix.houseabacus.my.ModifyCodeActivity;
import com.alvatix.houseabacus.my.MyWalletActivity;
import com.alvatix.houseabacus.my.MyListingsActivity;
import com.alvatix.houseabacus.my.RecommendList;
import com.alvatix.houseabacus.my.SuggestionActivity;
import com.alvatix.houseabacus.webview.UserHelperActivity;

/**
 * 我的
 */
public class MineFragment extends RowsFragment {

	@Override
	protected String title() {
		return "我的";
	}

	@Override
	protected void addRows() {
		row("我的优惠券", CouponActivity.class);
		row("修改昵称", ChangeNameActivity.class);
		row("修改密码", ModifyCodeActivity.class);
		row("意见反馈", SuggestionActivity.class);
		row("关于平台", AboutActivity.class);
		row("关于我们", AboutUsActivity.class);
		row("我的收藏", CollectActivity.class);
		row("浏览记录", HistoryActivity.class);
		row("我的钱包", MyWalletActivity.class);
		// Only this row and the next pass an extra: yh_type set to enterprise, delivered as a
		// String extra on the Intent.
		row("我的推荐", RecommendList.class, "yh_type", "enterprise");
		row("我的名片", CallingCardActivity.class, "yh_type", "enterprise");
		// 我的房源 takes no extra, unlike the two rows above it.
		row("我的房源", MyListingsActivity.class);
		row("使用帮助", UserHelperActivity.class);
	}
}
