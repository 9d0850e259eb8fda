/*
 * Tests the loan-enquiry form: the required fields, sending a texted code, picking a sex from the
 * list and submitting, with the stored "financials" record checked on the backend. The second test
 * also calls the code endpoint over plain HTTP to show that the reply body never contains the
 * code. It then submits a code that differs from the real one.
 */
package com.alvatix.houseabacus.find;

import android.content.Intent;

import com.alvatix.houseabacus.App;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static backend.Data.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FinanceActivityTest {

    @Test
    public void loanEnquiryWithTheTextedCodeIsStored() throws Exception {
        Backend server = App.fresh();
        FinanceActivity screen = App.start(FinanceActivity.class, new Intent());
        App.type("bridename", "张三");
        App.type("phonenumber", "13900000009");
        App.tap("confirm");
        // Submitting with the code and the sex still empty is refused locally.
        assertEquals("请先将你的信息填完整后再提交", App.toast());
        App.tap("tv_send");
        // The backend refuses to send a code to a number it does not know.
        assertEquals("未注册", App.toast());
        App.type("phonenumber", "13800000001");
        App.tap("tv_send");
        JsonArray sms = server.data.list("sms");
        // The newest "sms" entry holds the code just sent, and the code field must show that same
        // value after the send.
        assertEquals(s(sms.get(sms.size() - 1).getAsJsonObject(), "code"), App.text("time1"));
        App.tap("ll_house_quan");
        App.row("list_mianji", 0);
        // Picker row 0 shows 男 in the form, and the record stores it as "m".
        assertEquals("男", App.text("time"));
        App.type("edt_memo", "贷款100万");
        App.tap("confirm");
        assertEquals("您的数据提交成功", App.toast());
        // A stored enquiry closes the screen.
        assertTrue(screen.isFinishing());
        JsonObject o = server.data.list("financials").get(0).getAsJsonObject();
        assertEquals("张三 13800000001 m 贷款100万", s(o, "userName") + " " + s(o, "phone") + " " + s(o, "fm") + " " + s(o, "remark"));
    }

    @Test
    public void theTextedCodeIsNotInTheReplyAndTheServerRefusesAWrongOne() throws Exception {
        Backend server = App.fresh();
        // Requests a code over HTTP; the newest "sms" entry is the code for this request, and the
        // reply text must not contain it.
        try (java.io.InputStream in = new java.net.URL(server.address() + "/hy_homeabacus/client/phone?op=getFinancialCode&phone=13800000002").openStream()) {
            JsonArray sms = server.data.list("sms");
            assertFalse(new String(in.readAllBytes(), "UTF-8").contains(s(sms.get(sms.size() - 1).getAsJsonObject(), "code")));
        }
        FinanceActivity screen = App.start(FinanceActivity.class, new Intent());
        App.type("bridename", "张三");
        App.type("phonenumber", "13800000001");
        App.tap("tv_send");
        App.tap("ll_house_quan");
        App.row("list_mianji", 0);
        // Types whichever of two six-digit codes differs from the one shown, so the entry is
        // always wrong whatever code was sent.
        App.type("time1", "000000".equals(App.text("time1")) ? "111111" : "000000");
        App.tap("confirm");
        assertEquals("验证码输入不正确", App.toast());
        // A wrong code stores nothing and keeps the form open.
        assertEquals(0, server.data.list("financials").size());
        assertFalse(screen.isFinishing());
    }
}
