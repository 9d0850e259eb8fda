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
        assertEquals("请先将你的信息填完整后再提交", App.toast());
        App.tap("tv_send");
        assertEquals("未注册", App.toast());
        App.type("phonenumber", "13800000001");
        App.tap("tv_send");
        JsonArray sms = server.data.list("sms");
        assertEquals(s(sms.get(sms.size() - 1).getAsJsonObject(), "code"), App.text("time1"));
        App.tap("ll_house_quan");
        App.row("list_mianji", 0);
        assertEquals("男", App.text("time"));
        App.type("edt_memo", "贷款100万");
        App.tap("confirm");
        assertEquals("您的数据提交成功", App.toast());
        assertTrue(screen.isFinishing());
        JsonObject o = server.data.list("financials").get(0).getAsJsonObject();
        assertEquals("张三 13800000001 m 贷款100万", s(o, "userName") + " " + s(o, "phone") + " " + s(o, "fm") + " " + s(o, "remark"));
    }
}
