/*
 * Checks the message center. Messages fetched for user 1 are kept in MessageStore, shown ten per
 * page with the newest first, marked read when tapped, and jump to a screen chosen by their push
 * code. open starts MainTab2 on tab 2 and taps the message center. shown builds a row's view
 * straight from the adapter, so it reads the current data even for rows not on screen.
 */
package com.alvatix.houseabacus.my;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.MessageCenter;
import com.alvatix.houseabacus.utils.MessageStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import backend.Backend;
import backend.Data;

import static backend.Data.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
        App.login("1");
    }

    /** The message center as the 消息 tab opens it. */
    private static ListView open() {
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", "2"));
        App.tap("消息中心");
        return (ListView) App.find("lv_message");
    }

    private static String shown(ListView list, int row, int id) {
        View view = list.getAdapter().getView(row, null, list);
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    @Test
    public void messagesAreStoredTappedOnesAreReadAndJumpAndClearingEmptiesTheStore() {
        ListView list = open();
        assertEquals(10, list.getCount());
        assertEquals(10, MessageStore.findAll().size());
        // Tapping row 1 opens MyWebViewActivity titled 使用帮助. On return, row 1 reads 已读 while row
        // 0, never tapped, stays 未读.
        assertEquals("西溪银泰城有新房源, 点击查看", shown(list, 0, R.id.tv_content));
        assertEquals("使用帮助已更新, 点击查看", shown(list, 1, R.id.tv_content));
        App.row("lv_message", 1);
        assertTrue(App.top() instanceof MyWebViewActivity);
        assertEquals("使用帮助", App.text("tv_title"));
        App.back();
        assertEquals("已读", shown(list, 1, R.id.tv_read));
        assertEquals("未读", shown(list, 0, R.id.tv_read));
        // fetched again, a stored message keeps its read mark and is not stored twice
        App.back();
        list = open();
        assertEquals("已读", shown(list, 1, R.id.tv_read));
        assertEquals(10, MessageStore.findAll().size());
        // clearAll empties both the list and the store, and a refresh afterwards does not bring
        // the messages back.
        App.tap("clearAll");
        assertEquals(0, list.getCount());
        assertEquals(0, MessageStore.findAll().size());
        App.pull("msgPulltorefresh", true);
        assertEquals(0, list.getCount());
    }

    @Test
    public void aMessageWithAnEmptyOrOddPushCodeIsMarkedReadWithoutAJump() {
        for (String code : new String[] {"", "abc"}) {
            // Two messages are added with pushCode empty and abc, and the newer, 推送abc, is row 0.
            // Tapping either marks it read but leaves MessageActivity in front.
            server.data.add("messages", obj("userId", "1", "nickName", "系统消息", "content", "推送" + code,
                    "param", Data.array(Collections.singletonList(obj("key", "pushCode", "value", code)))));
        }
        ListView list = open();
        assertEquals("推送abc", shown(list, 0, R.id.tv_content));
        App.row("lv_message", 0);
        App.row("lv_message", 1);
        assertTrue(App.top() instanceof MessageActivity);
        assertEquals("已读", shown(list, 0, R.id.tv_read));
        assertEquals("已读", shown(list, 1, R.id.tv_read));
    }

    @Test
    public void newMessagesJoinTheStoreWhichIsPagedByTen() {
        open();
        App.back();
        for (String[] m : new String[][] {{"1", "新消息一"}, {"1", "新消息二"}, {"2", "别人的消息"}}) {
            server.data.add("messages", obj("userId", m[0], "nickName", "系统消息", "content", m[1], "param", new Object[0]));
        }
        ListView list = open();
        assertEquals(12, MessageStore.findAll().size());
        // The first page shows 10 of the 12. The pull up shows all 12, another pull gets the
        // last-page toast, and the pull down refresh goes back to the first 10.
        assertEquals(10, list.getCount());
        assertEquals("新消息二", shown(list, 0, R.id.tv_content));
        App.pull("msgPulltorefresh", false);
        assertEquals(12, list.getCount());
        App.pull("msgPulltorefresh", false);
        assertEquals("已经是最后一页了", App.toast());
        App.pull("msgPulltorefresh", true);
        assertEquals(10, list.getCount());
        for (MessageCenter m : MessageStore.findAll()) {
            assertTrue(m.getContent(), !m.getContent().equals("别人的消息"));
        }
    }
}
