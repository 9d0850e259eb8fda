/*
 * Base activity that runs a fixed startup sequence and adds login-gated navigation, a progress
 * dialog and a back-button debounce. onCreate sets a portrait window with no title, initialises
 * the Baidu map SDK, sets HY_R_layout_id as the content, builds image options, and calls the
 * subclass hooks HY_initLayoutParams and HY_initWidgetAction. It then runs either HY_init or the
 * no-network message, depending on connectivity. A subclass must set HY_R_layout_id and activity
 * before calling super.onCreate, because both are read there. Each instance registers with
 * MyActivityManager on creation and is removed in finish and in onDestroy.
 */
package com.alvatix.houseabacus.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.baidu.mapapi.SDKInitializer;
import com.alvatix.houseabacus.R;
import com.alvatix.houseabacus.bean.user.UserInfo;
import com.alvatix.houseabacus.common.CustomDialog;
import com.alvatix.houseabacus.utils.MyActivityManager;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.alvatix.houseabacus.utils.Tools;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class HY_BaseEasyActivity extends Activity {

    /**
     * The layout resource given to setContentView in onCreate.
     */
    public int HY_R_layout_id;
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so the 500 ms back debounce is shared by every instance of every subclass.
     */
    private static long lastClickTime;
    /**
     * Used as the injection target in onCreate and as the Intent source in the mStart methods, so
     * it must be assigned before super.onCreate.
     */
    public Activity activity;
    /**
     * getIsRequireLogin reads only fields declared directly on the target class. A subclass must
     * declare its own static HY_request_login = true to require login, because this inherited
     * field is not seen.
     */
    public static boolean HY_request_login = false;
    private CustomDialog mCustomDialog;
    public DisplayImageOptions options;

    /*
     * Step1: 初始化各项基本设置和数据
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("HY_Base_onCreate", "this activity is in the base onCreate");
        // requestWindowFeature must come before setContentView, which runs a few lines below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());
        // 设置页面布局
        setContentView(HY_R_layout_id);
        /**
         * 图片加载缓存
         */
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default2_img)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0)).build();
        // The hooks run after setContentView, so views from the layout already exist when
        // HY_initLayoutParams and HY_initWidgetAction look them up.
        HY_initLayout();
        ViewUtils.inject(activity);
        HY_initWidgetAction();

        // Connectivity is checked once, at creation. Without a network, HY_init does not run for
        // this instance.
        if (HY_isNetWork()) {
            HY_activity_to_do();
        } else {
            HY_no_network_todo();
        }
        // Registration comes after the hooks, so an exception thrown inside them leaves the
        // activity unregistered.
        MyActivityManager.getInstance().addActivity(this);
        Log.w("onCreate",
                "Setting the HY_activity_is_begin is false,sign this activity is not begin");
    }

    /*
     * 初始化基础布局
     */
    public void HY_initLayout() {
        Log.v("HY_initLayout", "this is begin layout");

        HY_initLayoutParams();
    }

    /*
     * 设置显示布局
     */
    public abstract void HY_initLayoutParams();

    /*
     * Step2: 当前activity, 长期固有控件的监听事件
     */

    public abstract void HY_initWidgetAction();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /*
     * Step3: 网络可用检测, 网络不可用时提示
     */
    protected boolean HY_isNetWork() {
        return Tools.isNetworkAvailable(getApplicationContext());
    }

    /*
     * Step4: 真正的activity主体功能
     */

    public void HY_activity_to_do() {
        Log.v("HY_activity_to_do", "this activity is in the main todo");
        HY_init();
    }

    protected abstract void HY_init();

    /*
     * 自定义排除不需要请求login的Activity
     */
    public boolean HY_is_login() {
        // 获取本地用户信息
        UserInfo userInfo = SPUtils.getBean(
                IApplication.getInstance(), "user", UserInfo.class);
        // A user counts as logged in when any UserInfo bean is stored under the key "user",
        // whatever its contents.
        return userInfo != null;
    }

    /*
     * 未登录Todo
     */
    public void HY_not_login_todo() {
        T.showMessage(activity, "您尚未登录噢 ！");
    }

    /*
     * 无网络Todo
     */
    public void HY_no_network_todo() {
        T.showMessage(getApplicationContext(), "网络无连接，请检查！");
    }

    /*
     * Step5: 销毁当前activity
     */
    @Override
    protected void onDestroy() {
        // This also covers activities destroyed without finish(), which already removes them.
        MyActivityManager.getInstance().removeActivity(this);

        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 向前导航按钮的监听事件-->back;点击返回时，禁止该事件500ms
     *
     * @param view
     */
    public void back(View view) {
        // Only the first press within 500 ms of the last accepted press finishes the activity.
        if (!isFastDoubleClick())
            finish();
    }

    /**
     * 点击返回时，禁止该事件0.5秒
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        // A press is rejected when it comes 1 to 499 ms after the last accepted press, and
        // rejected presses leave lastClickTime unchanged. Example: presses at 1000, 1300 and 1600
        // ms give 1000 accepted, 1300 rejected (gap 300) and 1600 accepted (gap 600 from 1000). A
        // gap of 0 or less is accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        MyActivityManager.getInstance().removeActivity(this);
        super.finish();
    }

    /**
     * 网络可用检测
     */
    protected boolean isNetWork() {
        return Tools.isNetworkAvailable(getApplicationContext());
    }

    public void dismissProgressDialog() {
        if (mCustomDialog != null) {
            mCustomDialog.onStop();
        }
    }

    /**
     * An existing dialog is stopped and replaced, so only one CustomDialog reference is held at a
     * time.
     */
    public void showProgressDialog() {
        if (mCustomDialog == null) {
            mCustomDialog = new CustomDialog(this);
            mCustomDialog.onStart();
        } else {
            mCustomDialog.onStop();
            mCustomDialog = null;
            mCustomDialog = new CustomDialog(this);
            mCustomDialog.onStart();
        }
    }

    //  mStartActivity和mStartActivityForResult 方法：
    //	实现页面跳转之前，首先判定是否需要 login
    /*
     * 通用的跳转总站
     */
    public void mStartActivity(Class<?> intentActivity) {
        // The login check runs before any Intent is built. When it fails, HY_not_login_todo runs
        // and nothing is started.
        boolean is_require_login = getIsRequireLogin(intentActivity);
        if (is_require_login && !HY_is_login()) {
            HY_not_login_todo();
        } else {
            Intent intent = new Intent(activity, intentActivity);

            super.startActivity(intent);
        }
    }

    /*
     * 通用的跳转总站
     */
    public void mStartActivity(Class<?> intentActivity, Bundle bundle) {
        boolean is_require_login = getIsRequireLogin(intentActivity);
        if (is_require_login && !HY_is_login()) {
            HY_not_login_todo();
        } else {
            Intent intent = new Intent(activity, intentActivity);
            intent.putExtras(bundle);

            super.startActivity(intent);
        }
    }

    /*
     * 通用的跳转总站
     */
    public void mStartActivityForResult(Class<?> intentActivity, int requestCode) {
        boolean is_require_login = getIsRequireLogin(intentActivity);
        if (is_require_login && !HY_is_login()) {
            HY_not_login_todo();
        } else {
            Intent intent = new Intent(activity, intentActivity);

            super.startActivityForResult(intent, requestCode);
        }
    }

    /*
     * 通用的跳转总站
     */
    public void mStartActivityForResult(Class<?> intentActivity,
                                        int requestCode, Bundle bundle) {
        boolean is_require_login = getIsRequireLogin(intentActivity);
        if (is_require_login && !HY_is_login()) {
            HY_not_login_todo();
        } else {
            Intent intent = new Intent(activity, intentActivity);
            intent.putExtras(bundle);

            super.startActivityForResult(intent, requestCode);
        }
    }

    // 	 获取当前跳转类的HY_request_login 的值
    boolean getIsRequireLogin(Class<?> intentActivity) {
        // The result is true only when the target itself declares a readable boolean
        // HY_request_login set to true. A static field is read without an instance; an instance
        // field constructs the target through its no-arg constructor. A non-public field throws
        // IllegalAccessException because accessibility is not changed, and that exception, like
        // any construction failure, is printed and leaves the result false.
        boolean f_value = false;
        Field[] fields = intentActivity.getDeclaredFields();
        for (Field f : fields) {
            if ("HY_request_login".equals(f.getName())) {
                try {
                    // A static field is read from the class, an instance field from a new
                    // instance of the target.
                    f_value = f.getBoolean(Modifier.isStatic(f.getModifiers()) ? null
                            : intentActivity.newInstance());
                    // Stops at the first field that is read successfully.
                    break;
                } catch (IllegalAccessException | InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        return f_value;
    }
}
