/*
 * Covers login, registration and password reset against the Backend, asserting on saved
 * preferences, the push alias and tags, toasts, the activity on top, and the users and sms records
 * the server keeps. logIn fills the phone and password fields and confirms. sms returns the newest
 * code the server recorded for a phone, and reply calls the op servlet directly to read what a
 * client would receive. Each test starts from the Backend that App.fresh returns in setUp.
 */
package com.alvatix.houseabacus.login;

import android.content.Intent;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.user.UserInfo;
import com.alvatix.houseabacus.fragment.CustomerFragment;
import com.alvatix.houseabacus.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

import static backend.Data.obj;
import static backend.Data.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
    }

    private static void logIn(String phone, String password) {
        App.type("et_phone", phone);
        App.type("et_password", password);
        App.tap("bt_confirm");
    }

    /** The code the backend last sent to the phone. */
    private String sms(String phone) {
        // Codes are filtered by phone and the last one is taken, so after a second send to the
        // same phone the newer code is the answer. A phone with no sms record makes get(-1) throw
        // IndexOutOfBoundsException.
        java.util.List<com.google.gson.JsonObject> sent = server.data.where("sms", o -> s(o, "phone").equals(phone));
        return s(sent.get(sent.size() - 1), "code");
    }

    @Test
    public void logInStoresTheUserSetsThePushAliasAndOpensTheTabs() {
        App.start(MainTab2.class, new Intent(Intent.ACTION_MAIN));
        // tab1 is tapped before anyone is logged in, and the login fields are filled on whatever
        // screen that opens. After login, the same tab shows CustomerFragment.
        App.tap("tab1");
        logIn("13800000001", "123456");
        UserInfo user = SPUtils.getBean(RuntimeEnvironment.getApplication(), "user", UserInfo.class);
        assertEquals("1", user.getId());
        assertEquals("1", SPUtils.get(RuntimeEnvironment.getApplication(), "id", "-1"));
        assertEquals("1", JPushInterface.getAlias());
        assertEquals(Collections.singleton("login"), JPushInterface.getTags());
        MainTab2 tab = (MainTab2) App.top();
        App.tap("tab1");
        assertEquals(CustomerFragment.class,
                tab.getSupportFragmentManager().findFragmentById(R.id.maintab2_content).getClass());
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() {
        LoginActivity screen = App.start(LoginActivity.class, new Intent());
        logIn("13800000001", "111111");
        assertEquals("用户名或密码错误", App.toast());
        assertNull(SPUtils.getBean(RuntimeEnvironment.getApplication(), "user", UserInfo.class));
        assertEquals(screen, App.top());
    }

    @Test
    public void registerWithTheSentCodeThenLogIn() {
        App.start(RegisterActivity.class, new Intent());
        App.type("et_phone", "13900000009");
        App.tap("tv_send");
        // et_code must already hold the last code texted to this phone, although nothing is typed
        // into it.
        assertEquals(sms("13900000009"), App.text("et_code"));
        App.tap("bt_confirm");
        assertTrue(App.top() instanceof SetCodeActivity);
        App.type("et_oldpass", "abc123");
        App.type("et_newpass", "abc123");
        App.tap("ltv_find_Code");
        assertEquals("abc123", s(server.data.find("users", "userName", "13900000009"), "password"));
        assertTrue(App.top() instanceof LoginActivity);
        logIn("13900000009", "abc123");
        assertTrue(App.top() instanceof MainTab2);
    }

    /** The backend's answer to an op servlet query, as the app gets it. */
    private String reply(String query) throws Exception {
        // The query is put on the URL of a plain GET to the server's address, and the whole body
        // is read into a UTF-8 string.
        try (java.io.InputStream in = new java.net.URL(server.address() + "/hy_homeabacus/client/phone?" + query).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theServerChecksTheTextedCodeAndNeverAnswersIt() throws Exception {
        // Neither send-code reply may contain the code the server recorded for that phone.
        assertFalse(reply("op=sendRegVerifyCode&userName=13900000008").contains(sms("13900000008")));
        assertFalse(reply("op=sendVerifyCode&userName=13800000001").contains(sms("13800000001")));
        App.start(RegisterActivity.class, new Intent());
        App.type("et_phone", "13900000009");
        App.tap("tv_send");
        // The typed code is forced to differ from the real one: if the sent code is 000000 the
        // test types 111111, otherwise 000000. The mismatch therefore never depends on which code
        // was generated.
        App.type("et_code", "000000".equals(sms("13900000009")) ? "111111" : "000000");
        App.tap("bt_confirm");
        App.type("et_oldpass", "abc123");
        App.type("et_newpass", "abc123");
        App.tap("ltv_find_Code");
        assertEquals("验证码输入不正确", App.toast());
        // The refused registration leaves no user with that phone, and the refused reset below
        // leaves 13800000002's password at 654321.
        assertNull(server.data.find("users", "userName", "13900000009"));
        App.start(FindCodeActivity.class, new Intent());
        App.type("et_phone", "13800000002");
        App.tap("tv_send");
        App.type("et_code", "000000".equals(sms("13800000002")) ? "111111" : "000000");
        App.tap("ltv_find_Code");
        App.type("et_oldpass", "new888");
        App.type("et_newpass", "new888");
        App.tap("ltv_find_Code");
        assertEquals("验证码输入不正确", App.toast());
        assertEquals("654321", s(server.data.find("users", "userName", "13800000002"), "password"));
    }

    @Test
    public void passwordsGoInTheFormBodyNotInTheUrl() {
        java.util.List<String> queries = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Both replaced handlers record the request's query and answer status -2. The app shows
        // that as the login refusal and, for registration, as the phone-taken toast.
        server.instead("login", r -> {
            queries.add(r.query);
            return obj("status", -2);
        });
        server.instead("reg", r -> {
            queries.add(r.query);
            return obj("status", -2);
        });
        App.start(LoginActivity.class, new Intent());
        logIn("13800000001", "123456");
        assertEquals("用户名或密码错误", App.toast());
        App.start(SetCodeActivity.class, new Intent().putExtra("phone", "13900000009"));
        App.type("et_oldpass", "abc123");
        App.type("et_newpass", "abc123");
        App.tap("ltv_find_Code");
        assertEquals("手机号已存在", App.toast());
        // One empty query per request proves that both calls reached the server and that neither
        // carried its fields on the URL.
        assertEquals(java.util.Arrays.asList("", ""), queries);
    }

    @Test
    public void registeringATakenPhoneIsRefused() {
        App.start(RegisterActivity.class, new Intent());
        App.type("et_phone", "13800000001");
        App.tap("tv_send");
        // The taken phone is refused as soon as a code is requested.
        assertEquals("此号码已注册", App.toast());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSentCode() {
        App.start(FindCodeActivity.class, new Intent());
        App.type("et_phone", "13800000002");
        App.tap("tv_send");
        App.tap("ltv_find_Code");
        assertTrue(App.top() instanceof SetNewPassActivity);
        App.type("et_oldpass", "new888");
        App.type("et_newpass", "new888");
        App.tap("ltv_find_Code");
        assertEquals("修改密码成功", App.toast());
        App.start(LoginActivity.class, new Intent());
        // Logging in with new888 and reaching MainTab2 shows the reset took effect on the server,
        // not only on screen.
        logIn("13800000002", "new888");
        assertTrue(App.top() instanceof MainTab2);
    }
}
