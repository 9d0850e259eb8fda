/*
 * Drives the counselor screen opened from row 1 of choice_counselor_lv, checking each step against
 * both the view text and the record the Backend keeps. setUp logs in user 1 before opening the
 * list, so every test starts on that counselor's screen. likes() reads the like count of counselor
 * id 2, which the first test expects to match the count on screen.
 */
package com.alvatix.houseabacus.home.house;

import android.content.Intent;
import android.view.View;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.consult.ChoiceCounselorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static backend.Data.s;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecommendCounselorActivityTest {
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
        App.login("1");
        App.start(ChoiceCounselorActivity.class, new Intent());
        App.row("choice_counselor_lv", 1);
    }

    private String likes() {
        return s(server.data.find("counselors", "id", "2"), "likeCount");
    }

    @Test
    public void likeAndUnlikeChangeTheCountTheServerKeeps() {
        assertEquals("推荐顾问", App.text("tv_title"));
        assertEquals("工号  00018012", App.text("tv_number_work"));
        assertEquals("回复有点慢, 不过房源不错", App.text("tv_content"));
        // The count starts at 15. The first tap on ll_addlike raises it to 16 both in the
        // counselors record and on screen, and the second tap lowers it back, so the button
        // toggles rather than adding on each tap.
        assertEquals("15", App.text("tv_number_like"));
        App.tap("ll_addlike");
        assertEquals("点赞成功", App.toast());
        assertEquals("16", likes());
        assertEquals("16", App.text("tv_number_like"));
        App.tap("ll_addlike");
        assertEquals("取消赞成功", App.toast());
        assertEquals("15", likes());
        assertEquals("15", App.text("tv_number_like"));
    }

    @Test
    public void chosenCounselorIsRecordedThenDetailsOpenAndCallDials() {
        App.tap("tv_choose_counselor");
        assertEquals("2", s(server.data.find("users", "id", "1"), "adviserId"));
        assertEquals("我的顾问", App.text("tv_title"));
        assertEquals(View.GONE, App.top().findViewById(com.alvatix.houseabacus.R.id.rl_relation_me).getVisibility());
        App.tap("rl_find_counselor");
        // The confirm tap is what sends the tel: intent out of the app, which App.external then
        // holds.
        App.tap("确定");
        assertEquals("tel:4000000000", App.external.getDataString());
        App.tap("rl_view");
        assertEquals(MyCounselorActivity.class, App.top().getClass());
        assertEquals("顾问详情", App.text("tv_title"));
        App.tap("rl_back");
        assertEquals(RecommendCounselorActivity.class, App.top().getClass());
    }

    @Test
    public void commentTappedWhenTheDetailsFailedKeepsTheScreen() {
        // With the details request failing, the screen is left and reopened from the list so that
        // it loads under the failure. The comment tap must then leave RecommendCounselorActivity
        // in front.
        server.instead("/api/adviser/myAdviser", req -> Backend.FAIL);
        App.back();
        App.row("choice_counselor_lv", 1);
        App.tap("tv_go_remark_on");
        assertEquals(RecommendCounselorActivity.class, App.top().getClass());
    }
}
