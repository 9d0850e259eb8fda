/*
 * Walks a logged-in user through the recommend form on the home tab of MainTab2, then reads what
 * the Backend returned by App.fresh() stored. A first submit with a bad phone must only show the
 * format toast. A second submit with the phone fixed and every field filled must store one new
 * record carrying the user id and each typed value.
 */
package com.alvatix.houseabacus.home;

import android.content.Intent;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static backend.Data.s;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    @Test
    public void recommendationIsStoredForThisUser() throws Exception {
        Backend server = App.fresh();
        App.login("1");
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "1"));
        App.tap("ll_recommend");
        App.type("bridename1", "王五");
        // Ten digits, one fewer than the number accepted further down, so the format check rejects
        // it.
        App.type("bridename", "1370000000");
        App.tap("tv_registerCode");
        assertEquals("手机号格式不正确", App.toast());
        App.type("bridename", "13700000002");
        App.type("bridename2", "赵六");
        App.type("bridename3", "某某科技");
        App.type("edt_memo", "需要写字楼");
        App.tap("tv_registerCode");
        App.find("推荐成功！");
        // The list holds one record before this submit, so the new recommendation is the second,
        // at index 1. Its recommen field is the logged-in user's id.
        assertEquals(2, server.data.list("recommendations").size());
        JsonObject o = server.data.list("recommendations").get(1).getAsJsonObject();
        assertEquals("1 王五 13700000002 赵六 某某科技 需要写字楼", s(o, "recommen") + " " + s(o, "userName") + " "
                + s(o, "phone") + " " + s(o, "toUserName") + " " + s(o, "company") + " " + s(o, "remark"));
    }
}
