/*
 * Tests the counselor screens against the test backend: the counselor list, the profile opened
 * from a row, posting a rated comment, the reward payment choice and the chat screen. setUp resets
 * the backend, logs in as user "1" and opens the list, so every test begins on it. After each UI
 * step the test reads the server's "adviserComments" and "orders" collections to confirm what the
 * app sent, not just what it displayed.
 */
package com.alvatix.houseabacus.consult;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.home.house.RecommendCounselorActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

import static backend.Data.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CounselorTest {
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
        App.login("1");
        // nothing in the app starts the counselor list
        App.start(ChoiceCounselorActivity.class, new Intent());
    }

    @Test
    public void aRowOpensThatCounselorsProfile() {
        // Nothing here adds counselors, so the three rows come from the backend's starting data;
        // row 1 is the counselor whose id the intent carries as "2".
        assertEquals(3, ((ListView) App.find("choice_counselor_lv")).getCount());
        App.row("choice_counselor_lv", 1);
        Intent intent = App.top().getIntent();
        assertEquals(RecommendCounselorActivity.class, App.top().getClass());
        assertEquals("2", intent.getStringExtra("adviserId"));
        // Opened from the list, the profile gets type "0" in its intent.
        assertEquals("0", intent.getStringExtra("type"));
        assertEquals("陈顾问", App.text("tv_name"));
    }

    @Test
    public void aRatedCommentOfTenCharactersIsSentAndShownOnTheProfile() {
        App.row("choice_counselor_lv", 1);
        App.tap("tv_go_remark_on");
        // The comment form shows the woman's gender icon for this counselor.
        assertEquals(R.drawable.gender_woman,
                shadowOf(((ImageView) App.find("my_counselor_gender_img")).getDrawable()).getCreatedFromResId());
        App.type("assessment_edittext", "服务不错");
        App.tap("bt_mycounselor");
        // A four-character comment is refused on the device; the server's count stays at its
        // starting two, so no request went out.
        assertEquals("亲~，评价不能少于10个字哦", App.toast());
        assertEquals(2, server.data.list("adviserComments").size());
        ((ViewGroup) App.find("ratingbar")).getChildAt(3).performClick();
        App.type("assessment_edittext", "陈顾问很耐心，帮我找到了合适的厂房");
        App.tap("bt_mycounselor");
        assertEquals("亲~您的评价提交成功！", App.toast());
        List<JsonObject> mine = server.data.where("adviserComments", c -> s(c, "userId").equals("1"));
        assertEquals("2", s(mine.get(0), "adviserId"));
        assertEquals("4", s(mine.get(0), "level"));
        // Two backs return to the list, and reopening the profile fetches it again, so the new
        // comment shows only if the server stored it.
        App.back();
        App.back();
        App.row("choice_counselor_lv", 1);
        assertEquals("陈顾问很耐心，帮我找到了合适的厂房", App.text("tv_content"));
    }

    @Test
    public void aRewardMakesAnUnpaidOrderAndAlipayAnswersFailed() {
        App.row("choice_counselor_lv", 1);
        App.tap("tv_go_give_money");
        App.tap("reward_ten_yuan");
        App.tap("reward_bt");
        App.tap("but_pay");
        // Paying with no method chosen is refused before any order exists.
        assertEquals("请选择支付方式!", App.toast());
        assertEquals(0, server.data.list("orders").size());
        App.tap("rel_alipay");
        App.tap("but_pay");
        // Choosing Alipay creates order 1, and the payment attempt reports failure, so the order
        // stays unpaid with fee 10 and type "1".
        assertEquals("支付失败", App.toast());
        JsonObject order = server.data.find("orders", "id", "1");
        assertEquals("1 2 10 1 unpaid", s(order, "userId") + " " + s(order, "adviserId") + " "
                + s(order, "totalFee") + " " + s(order, "type") + " " + s(order, "status"));
        // Closing the dialog and choosing the other method creates order 2 with type "2", while
        // the reward screen stays on top.
        App.tap("img_x");
        App.tap("reward_bt");
        App.tap("rel_weixin");
        App.tap("but_pay");
        assertEquals("2", s(server.data.find("orders", "id", "2"), "type"));
        assertEquals(RewardCounselorActivity.class, App.top().getClass());
    }

    @Test
    public void chatOpensAndGoesBack() {
        // Started directly with an empty intent; the back control must finish it.
        ChatWithCounselorActivity chat = App.start(ChatWithCounselorActivity.class, new Intent());
        App.find("与经纪人聊天");
        App.tap("返回");
        assertTrue(chat.isFinishing());
    }
}
