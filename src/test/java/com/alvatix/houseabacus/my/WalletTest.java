/*
 * Covers the wallet for users 1 and 2: the balance and hand-out, the paged red-packet detail, the
 * bank card form and the withdraw screen. Each is checked against the Backend's redPackets and
 * bankCards records. openWallet logs in and opens the wallet from MainTab2 tab 3. open counts user
 * 1's red packets whose isHandout is still 0, whichever user is logged in.
 */
package com.alvatix.houseabacus.my;

import android.content.Intent;
import android.widget.ListView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static backend.Data.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
    }

    /** The wallet, from the 我的 tab's row. */
    private void openWallet(String user) {
        App.login(user);
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "3"));
        App.tap("我的钱包");
    }

    private int open() {
        return server.data.where("redPackets", o -> s(o, "userId").equals("1") && s(o, "isHandout").equals("0")).size();
    }

    @Test
    public void walletShowsTheBalanceAndHandingOutMovesItAll() {
        openWallet("1");
        assertEquals("13.00", App.text("tv_count"));
        assertEquals("已提现¥ 8.70", App.text("tv_getCash"));
        assertEquals("更新银行卡", App.text("tv_bank_card"));
        // The hand-out moves all 13.00: the balance drops to 0.00, the withdrawn total rises from
        // 8.70 to 21.70, and no packet of user 1 is left unhanded.
        App.tap("提现");
        assertEquals("提现成功！", App.toast());
        assertEquals(0, open());
        assertEquals("0.00", App.text("tv_count"));
        assertEquals("已提现¥ 21.70", App.text("tv_getCash"));
        // A second hand-out at 0.00 is refused for lack of balance.
        App.tap("提现");
        assertEquals("您的余额不足无法提现", App.toast());
        App.tap("明细");
        assertTrue(App.top() instanceof WalletDetailActivity);
        App.back();
        App.tap("tv_bank_card");
        assertTrue(App.top() instanceof WithdrawDepositActivity);
    }

    @Test
    public void detailListsThePacketsAPageAtATime() {
        openWallet("1");
        App.tap("明细");
        ListView list = (ListView) App.top().findViewById(R.id.wallet_detail_listview);
        // User 1's packets come ten per page, twelve in all, and a pull down refresh returns to
        // the first ten.
        assertEquals(10, list.getCount());
        assertEquals("看房红包", App.text("tv_type"));
        App.pull("wallet_detail_pulltorefresh", false);
        assertEquals(12, list.getCount());
        App.pull("wallet_detail_pulltorefresh", false);
        assertEquals("已经是最后一页了", App.toast());
        App.pull("wallet_detail_pulltorefresh", true);
        assertEquals(10, list.getCount());
    }

    @Test
    public void bankCardIsChosenSavedAndThenWhatTheServerHolds() {
        openWallet("2");
        assertEquals("添加银行卡", App.text("tv_bank_card"));
        // User 2 has no card yet. The form refuses empty fields, and with a name and number but no
        // bank chosen the submit fails and stores nothing. After 招商银行 is picked, the card is
        // stored and reopening the form shows the saved values.
        App.tap("tv_bank_card");
        App.tap("提交");
        assertEquals("请先将信息完善再提交", App.toast());
        App.type("user_name", "李四");
        App.type("bank_card_number", "6225880011112222");
        App.tap("提交");
        assertEquals("提交失败", App.toast());
        assertNull(server.data.find("bankCards", "userId", "2"));
        App.tap("ll_choose_bank");
        App.tap("招商银行");
        assertEquals("招商银行", App.text("bank_name"));
        App.tap("提交");
        assertEquals("提交成功", App.toast());
        assertEquals("5", s(server.data.find("bankCards", "userId", "2"), "bankid"));
        assertEquals("更新银行卡", App.text("tv_bank_card"));
        App.tap("tv_bank_card");
        assertEquals("招商银行", App.text("bank_name"));
        assertEquals("李四", App.text("user_name"));
        assertEquals("6225880011112222", App.text("bank_card_number"));
    }

    @Test
    public void withdrawShowsTheCardAndHandsOutTheAmountTyped() {
        // the card is read, never written, and the amount goes to the hand-out
        server.instead("/fsp/api/bankApi/updateUserBank", req -> Backend.FAIL);
        App.login("1");
        App.start(WithdrawActivity.class, new Intent().putExtra("allMoney", 20.0));
        assertEquals("可用余额20.0元", App.text("tv_sumMoney"));
        assertEquals("尾号4567储蓄卡", App.text("tv_cardNum"));
        assertEquals("中国工商银行", App.text("tv_bank_name"));
        App.tap("tv_sure");
        assertEquals("请输入提现金额", App.toast());
        // A bare decimal point counts as no amount, and 30 exceeds the 20.0 passed in as allMoney.
        App.type("et_count", ".");
        App.tap("tv_sure");
        assertEquals("请输入提现金额", App.toast());
        App.type("et_count", "30");
        App.tap("tv_sure");
        assertEquals("抱歉,您没有这么多钱", App.toast());
        App.tap("tv_allCount");
        assertEquals("20.0", App.text("et_count"));
        // The typed amount is cut to two decimals, so 5.678 becomes 5.67 rather than rounding up
        // to 5.68.
        App.type("et_count", "5.678");
        assertEquals("5.67", App.text("et_count"));
        App.tap("tv_sure");
        assertEquals("提现成功！", App.toast());
        // 7.33 equals 13.00, user 1's wallet balance, less 5.67, rather than the 20.0 extra less
        // 5.67. Six of user 1's packets remain unhanded.
        assertEquals("可用余额7.33元", App.text("tv_sumMoney"));
        assertEquals(6, open());
        assertEquals("6222021202041234567", s(server.data.find("bankCards", "userId", "1"), "account"));
        App.tap("ll_choose_bank");
        assertTrue(App.top() instanceof WithdrawDepositActivity);
        App.start(WithdrawActivity.class, new Intent().putExtra("allMoney", 0.0));
        assertFalse(App.find("tv_sure").isEnabled());
    }

    @Test
    public void detailKeepsItsPageWhenALoadFailsAndSurvivesAnErrorReply() {
        openWallet("1");
        App.tap("明细");
        ListView list = (ListView) App.top().findViewById(R.id.wallet_detail_listview);
        server.instead("/fsp/api/wechatApi/getRedPacketsList", req -> Backend.FAIL);
        // A failed next page keeps the 10 rows shown. The retry after restore fetches the page
        // that failed, giving 12.
        App.pull("wallet_detail_pulltorefresh", false);
        assertEquals(10, list.getCount());
        server.restore();
        App.pull("wallet_detail_pulltorefresh", false);
        assertEquals(12, list.getCount());
        server.instead("/fsp/api/wechatApi/getRedPacketsList", req -> "{\"status\":-10}");
        // A refresh answered with status -10 must leave the detail screen open and close the
        // loading dialog.
        App.pull("wallet_detail_pulltorefresh", true);
        assertTrue(App.top() instanceof WalletDetailActivity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
