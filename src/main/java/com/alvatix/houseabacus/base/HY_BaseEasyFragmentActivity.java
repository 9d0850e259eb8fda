/*
 * Base FragmentActivity with the same startup order as the plain activity base, except that
 * setContentView happens inside HY_initLayout. A subclass that overrides HY_initLayout must
 * therefore set the content itself. onCreate fixes a portrait window with no title, lays out
 * HY_R_layout_id, injects views into activity, attaches listeners, and runs HY_init only when a
 * network is available. Instances register with MyActivityManager on creation and are removed on
 * finish and destroy. Navigation uses the reflective HY_request_login gate, and HY_is_login
 * returns false by default.
 */
package com.alvatix.houseabacus.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.Window;

import com.alvatix.houseabacus.utils.MyActivityManager;
import com.alvatix.houseabacus.utils.T;
import com.alvatix.houseabacus.utils.Tools;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class HY_BaseEasyFragmentActivity extends FragmentActivity {

    /**
     * Read by HY_initLayout during onCreate, so it must be set before calling super.onCreate.
     */
    public int HY_R_layout_id;
    /**
     * Must be set before super.onCreate: it is the injection target there and the Intent source in
     * the mStart methods.
     */
    public Activity activity;
    /**
     * Instance field, so getIsRequireLogin reads it on a target declaring it this way from a new
     * instance of that target.
     */
    public boolean HY_request_login = false;

    /*
     * Step1: 初始化各项基本设置和数据
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("HY_Base_onCreate", "this activity is in the base onCreate");
        // Must come before setContentView, which runs inside HY_initLayout below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        // 按逻辑顺序执行整个过程
        HY_initLayout();
        // Injection follows HY_initLayout, so annotated fields are not yet bound inside
        // HY_initLayoutParams.
        ViewUtils.inject(activity);
        HY_initWidgetAction();

        // HY_init runs only when the device was online at creation. Otherwise only the message is
        // shown, and nothing here retries.
        if (HY_isNetWork()) {
            HY_activity_to_do();
		} else {
            HY_no_network_todo();
		}
        MyActivityManager.getInstance().addActivity(this);
        Log.w("onCreate",
                "Setting the HY_activity_is_begin is false,sign this activity is not begin");
	}

    /*
     * 初始化基础布局
     */
    public void HY_initLayout() {
        Log.v("HY_initLayout", "this is begin layout");
        setContentView(HY_R_layout_id);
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
     * Step3: 网络可用检测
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
        // The default false blocks every target that requires login.
        return false;
	}

/*
     * 未登录Todo
     */
    public void HY_not_login_todo() {
	}

    /*
     * 无网络Todo 此处为可重置，您可以在主方法中具体设置网络连接不畅的情况下的行为
     */
    public void HY_no_network_todo() {
        T.showMessage(getApplicationContext(), "网络无连接，请检查！");
	}

    /*
     * Step5: 销毁当前activity 此操作根据需求重置
     */
    @Override
    protected void onDestroy() {
        // Removal also happens in finish, so an activity destroyed without finish() is still
        // unregistered.
        MyActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
	}

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
	}

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
	}

    @Override
    protected void onStart() {
        super.onStart();
	}

    @Override
    protected void onStop() {
        super.onStop();
	}

    @Override
    public void finish() {
        MyActivityManager.getInstance().removeActivity(this);
        super.finish();
	}

    //  mStartActivity和mStartActivityForResult 方法：
    //	实现页面跳转之前，首先判定是否需要 login
    /*
     * 通用的跳转总站
     */
    public void mStartActivity(Class<?> intentActivity) {
        // When login is required and missing, HY_not_login_todo runs (empty by default) and no
        // Intent is built.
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
    boolean getIsRequireLogin(Class<?> intentActivity){
        // Only fields declared directly on the target count, not inherited ones. Static fields are
        // read without an instance; instance fields are read from a new instance made by the
        // no-arg constructor. Any reflection failure is printed, and the target then counts as not
        // requiring login.
        boolean f_value = false;
        Field[] fields= intentActivity.getDeclaredFields();
        for(Field f:fields){
            if("HY_request_login".equals(f.getName())){
                try {
                    // A static field is read from the class, an instance field from a new
                    // instance of the target.
                    f_value= f.getBoolean(Modifier.isStatic(f.getModifiers()) ? null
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
