/*
 * Checks the password and nickname screens for logged-in user 1 by comparing what they send with
 * the users record the Backend then holds, the toast shown and whether the screen finishes. A
 * success finishes the screen. A server refusal leaves the screen open and the stored value
 * unchanged.
 */
package com.alvatix.houseabacus.my;

import android.content.Intent;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.config.ShareConfig;
import com.alvatix.houseabacus.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static backend.Data.obj;
import static backend.Data.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
        App.login("1");
    }

    @Test
    public void changedPasswordIsWhatTheServerThenChecks() {
        ModifyCodeActivity screen = App.start(ModifyCodeActivity.class, new Intent());
        App.type("edt_oldpass", "123456");
        App.type("edt_newpass", "abcdef");
        App.type("edt_newpassagin", "abcdef");
        App.tap("btn_confirm");
        // User 1's stored password starts as 123456 (see the next test), which is why typing it as
        // the old password lets the change through.
        assertEquals("abcdef", s(server.data.find("users", "id", "1"), "password"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongOldPasswordIsRefusedByTheServer() {
        ModifyCodeActivity screen = App.start(ModifyCodeActivity.class, new Intent());
        App.type("edt_oldpass", "000000");
        App.type("edt_newpass", "abcdef");
        App.type("edt_newpassagin", "abcdef");
        App.tap("btn_confirm");
        assertEquals("旧密码输入有误", App.toast());
        assertEquals("123456", s(server.data.find("users", "id", "1"), "password"));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void passwordsGoInTheFormBodyNotInTheUrl() {
        java.util.List<String> queries = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The replaced handler records the query and answers status -1, the same reply that
        // produces the wrong-old-password toast, so the toast assertion also proves the request
        // was made.
        server.instead("updatePassword", r -> {
            queries.add(r.query);
            return obj("status", -1);
        });
        App.start(ModifyCodeActivity.class, new Intent());
        App.type("edt_oldpass", "123456");
        App.type("edt_newpass", "abcdef");
        App.type("edt_newpassagin", "abcdef");
        App.tap("btn_confirm");
        assertEquals("旧密码输入有误", App.toast());
        // A single empty query means the old and new passwords were not put on the URL.
        assertEquals(java.util.Collections.singletonList(""), queries);
    }

    @Test
    public void shortOrUnrepeatedPasswordIsRefusedBeforeSending() {
        App.start(ModifyCodeActivity.class, new Intent());
        App.type("edt_oldpass", "123456");
        App.type("edt_newpass", "abc");
        App.type("edt_newpassagin", "abd");
        App.tap("btn_confirm");
        // The mismatch is reported first even though abc is also too short. Once both fields say
        // abc, the six-character length check answers instead.
        assertEquals("两次密码不一致", App.toast());
        App.type("edt_newpassagin", "abc");
        App.tap("btn_confirm");
        assertEquals("密码长度小于6位", App.toast());
        assertEquals("123456", s(server.data.find("users", "id", "1"), "password"));
    }

    @Test
    public void changedNicknameIsWhatTheServerAndThePrefsHold() {
        ChangeNameActivity screen = App.start(ChangeNameActivity.class, new Intent());
        // edt_oldpass is the nickname field on this screen, and it opens holding user 1's current
        // nickname.
        assertEquals("小王", App.text("edt_oldpass"));
        App.type("edt_oldpass", "老李");
        App.tap("btn_confirm");
        assertEquals("老李", s(server.data.find("users", "id", "1"), "nickName"));
        assertEquals("老李", SPUtils.get(RuntimeEnvironment.getApplication(), ShareConfig.NICK_NAME, ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nicknameTheServerRefusesIsNotKept() {
        // A raw reply with status -10 is refused. The prefs still hold 小王 afterwards, so a refused
        // nickname is not written to them.
        server.instead("updateNickName", req -> "{\"status\":-10}");
        ChangeNameActivity screen = App.start(ChangeNameActivity.class, new Intent());
        App.type("edt_oldpass", "老李");
        App.tap("btn_confirm");
        assertEquals("提交失败", App.toast());
        assertEquals("小王", SPUtils.get(RuntimeEnvironment.getApplication(), ShareConfig.NICK_NAME, ""));
        assertFalse(screen.isFinishing());
    }
}
