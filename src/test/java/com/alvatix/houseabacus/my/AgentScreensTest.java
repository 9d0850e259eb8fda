/*
 * Walks the agent's own lists reached through MainTab2's list_rows (customers, recommendations,
 * listings and the business-card upload). It seeds extra records in the Backend and replaces
 * single endpoints with failures or error replies. open starts MainTab2 on the given tab and taps
 * the named row. The paging tests rely on pages of ten. A failed or refused load must leave the
 * shown list matching its adapter, and a retry must fetch the page that failed. server.restore is
 * called before each retry that is expected to succeed.
 */
package com.alvatix.houseabacus.my;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.alvatix.houseabacus.App;
import com.alvatix.houseabacus.MainTab2;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.MyHouseInfo;
import com.alvatix.houseabacus.home.FindPassengerSourceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

import static backend.Data.obj;
import static backend.Data.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgentScreensTest {
    private Backend server;

    @Before
    public void setUp() throws Exception {
        server = App.fresh();
    }

    private static void open(String tab, String row) {
        App.start(MainTab2.class, new Intent().putExtra("CurrentTab", tab));
        App.row("list_rows", row);
    }

    @Test
    public void myCustomersAreTheDemandsIBidOn() {
        App.login("1");
        open("0", "我的客源");
        assertEquals(0xffe5766f, ((ColorDrawable) App.find("relativeLayout").getBackground()).getColor());
        assertEquals(1, ((ListView) App.find("my_customers_listview")).getCount());
        assertEquals("求购产业园 300-1000㎡", App.text("tv_title"));
        App.row("my_customers_listview", 0);
        assertTrue(App.top() instanceof FindPassengerSourceActivity);
        // Withdrawing the bid on the only demand leaves the list empty on return, so its empty
        // notice shows.
        App.tap("我要撤标");
        App.back();
        assertTrue(App.find("暂无客源").isShown());
    }

    @Test
    public void aFailedNextPageOfCustomersIsAskedForAgain() {
        // Eleven more demands from user 2, each with a bid from user 1, join the one the first
        // test finds, twelve in all. The first page shows 10. After a failed next page, the
        // retried pull shows all 12, so the failed page was not skipped.
        for (int i = 0; i < 11; i++) {
            server.data.add("demands", obj("userId", "2", "dataType", "3", "houseType", "7", "regionId", "2",
                    "areaId", "3", "priceId", "5", "remark", "客源" + i, "createTime", "2016-10-01 10:00:00",
                    "visitNum", "0", "bids", new String[] {"1"}));
        }
        App.login("1");
        open("0", "我的客源");
        ListView list = (ListView) App.find("my_customers_listview");
        assertEquals(10, list.getCount());
        server.instead("/fsp/api/wantSaleApi/getMyKeyuanList", req -> Backend.FAIL);
        App.pull("my_customer_list_pulltorefresh", false);
        assertEquals("服务器连接失败", App.toast());
        server.restore();
        App.pull("my_customer_list_pulltorefresh", false);
        assertEquals(12, list.getCount());
    }

    @Test
    public void moreRecommendationsJoinTheShownListAndAFailedReloadLeavesItConsistent() {
        // Ten seeded recommendations for user 2 plus the one already held make 11. The first page
        // shows 10, and the pull up adds the 11th into the same adapter instance.
        for (int i = 0; i < 10; i++) {
            server.data.add("recommendations", obj("recommen", "2", "userName", "客户" + i, "phone", "1370000001" + i,
                    "toUserName", "", "company", "", "remark", "", "createTime", String.valueOf(1480000000000L - i)));
        }
        App.login("2");
        open("3", "我的推荐");
        ListView list = (ListView) App.find("lv_recommend");
        Object adapter = list.getAdapter();
        App.pull("reservaList_pulltorefresh", false);
        assertEquals(11, list.getCount());
        assertSame(adapter, list.getAdapter());
        server.instead("/fsp/api/recommandApi/getRecommenList", req -> "{\"status\":-10}");
        App.pull("reservaList_pulltorefresh", true);
        assertTrue(App.top() instanceof RecommendList);
        // After the reload answered with status -10, the ListView's count must equal its
        // adapter's, keeping the view and its data in step. The successful reload then shows the
        // first page of 10.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        server.restore();
        App.pull("reservaList_pulltorefresh", true);
        assertEquals(10, list.getCount());
    }

    @Test
    public void aCancelledPhotoIsNotCroppedAndAFailedUploadOrSubmitEndsTheLoading() throws Exception {
        App.login("1");
        App.allow("CAMERA");
        open("3", "我的名片");
        App.tap("rl_add_business_card");
        App.tap("拍照");
        Intent camera = App.external;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // cancelled: nothing follows, neither a crop nor the no-storage notice of a taken photo
        shadowOf(App.top()).receiveResult(camera, android.app.Activity.RESULT_CANCELED, null);
        App.settle();
        // App.external still being the camera intent means no crop request was sent after the
        // cancel.
        assertSame(camera, App.external);
        assertFalse("未找到存储卡，无法存储照片！".equals(App.toast()));
        // An upload reply whose data holds status -1 is shown as the maintenance toast. The two
        // picture answers cover the gallery pick and then the crop, and the loading dialog must be
        // closed afterwards.
        server.instead("/fsp/api/auditeApi/uploadAuditeImg", req -> "{\"data\":{\"status\":-1}}");
        App.tap("rl_add_business_card");
        App.tap("从相册选择");
        App.picture("src/main/res/drawable/default2_img.png");
        App.picture("src/main/res/drawable/default2_img.png");
        assertEquals("服务器正在维护,请稍后再试", App.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // bucketName is a static field, so its value is saved and put back in finally. With it
        // empty, the upload path must still close the loading dialog.
        String bucket = CallingCardActivity.bucketName;
        CallingCardActivity.bucketName = "";
        try {
            App.tap("rl_add_business_card");
            App.tap("从相册选择");
            App.picture("src/main/res/drawable/default2_img.png");
            App.picture("src/main/res/drawable/default2_img.png");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            CallingCardActivity.bucketName = bucket;
        }
    }

    @Test
    public void myRecommendationsAreCountedAndPaged() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 10; i++) {
            server.data.add("recommendations", obj("recommen", "2", "userName", "客户" + i, "phone", "1370000001" + i,
                    "toUserName", "", "company", "", "remark", "", "createTime", String.valueOf(now - i)));
        }
        App.login("2");
        open("3", "我的推荐");
        // The ten records stamped with the current time match tv_monthCount 10, while tv_allCount
        // 11 counts one more. Row 0 is 客户0, whose createTime of now minus 0 is the newest.
        assertEquals("10", App.text("tv_monthCount"));
        assertEquals("11", App.text("tv_allCount"));
        assertEquals("客户0", App.text("tv_name"));
        App.pull("reservaList_pulltorefresh", false);
        assertEquals(11, ((ListView) App.find("lv_recommend")).getCount());
    }

    @Test
    public void aPickedCardIsCroppedUploadedAndRecorded() throws Exception {
        App.login("1");
        App.allow("CAMERA");
        open("3", "我的名片");
        App.tap("rl_add_business_card");
        App.tap("从相册选择");
        assertEquals(Intent.ACTION_PICK, App.external.getAction());
        App.picture("src/main/res/drawable/default2_img.png");
        // The first picture answers the pick, and the request that follows carries outputX 400.
        // The second picture answers that request, after which the upload succeeds and user 1's
        // auditeImg holds the uploaded image's address.
        assertEquals(400, App.external.getIntExtra("outputX", 0));
        App.picture("src/main/res/drawable/default2_img.png");
        assertEquals("名片上传成功", App.toast());
        assertTrue(s(server.data.find("users", "id", "1"), "auditeImg").startsWith("http://images.example/uploads/"));
    }

    @Test
    public void myListingsShowWhatIReleasedForSaleAndForRent() {
        // Two listings with the same dataType are seeded, one per user. Only user 2's appears in
        // the sale tab, so that list is limited to the logged-in user.
        server.data.add("listings", obj("userId", "2", "dataType", "3", "house", "星光国际", "area", "300",
                "price", "2.1", "regionId", "1", "businessId", "12", "createTime", "2016-11-01 09:00:00"));
        server.data.add("listings", obj("userId", "1", "dataType", "3", "house", "天阳明珠", "area", "90",
                "price", "1.8", "regionId", "1", "businessId", "12", "createTime", "2016-11-01 09:00:00"));
        App.login("2");
        open("3", "我的房源");
        MyListingsActivity screen = (MyListingsActivity) App.top();
        ListView sale = (ListView) screen.fragments.get(0).getView().findViewById(R.id.lv_house);
        ListView rent = (ListView) screen.fragments.get(1).getView().findViewById(R.id.lv_house);
        assertEquals("星光国际", ((MyHouseInfo) sale.getItemAtPosition(0)).getHouse());
        assertEquals(1, sale.getCount());
        assertEquals(1, rent.getCount());
        App.tap("rl_b");
        // The main looper is advanced 600 ms so the switch started by rl_b has finished. view_a
        // must then be translated by its own width, within 0.5 px, which is one tab over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View indicator = App.find("view_a");
        assertEquals(1, ((android.support.v4.view.ViewPager) App.find("viewPager")).getCurrentItem());
        assertTrue(indicator.getWidth() > 0);
        assertEquals(indicator.getWidth(), indicator.getTranslationX(), 0.5);
    }
}
