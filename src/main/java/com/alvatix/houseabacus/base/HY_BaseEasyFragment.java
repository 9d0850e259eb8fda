/*
 * Base fragment that follows the activity base's order inside onCreateView: it inflates
 * HY_R_layout_id, runs HY_initLayoutParams, injects views from the new root, runs
 * HY_initWidgetAction, then runs HY_init or the no-network message. It keeps one replaceable
 * progress dialog and reports page start and end to Umeng under one fixed name. It has the same
 * reflective login gate for starting activities through the fragment. HY_is_login returns false
 * and HY_not_login_todo does nothing unless overridden, so a target that requires login is not
 * started and no message is shown.
 */
package com.alvatix.houseabacus.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvatix.houseabacus.common.CustomDialog;
import com.alvatix.houseabacus.utils.T;
import com.alvatix.houseabacus.utils.Tools;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class HY_BaseEasyFragment extends Fragment {

    /**
     * 布局id，对Fragment来说是必须要的
     */
    public int HY_R_layout_id;

    public Activity activity;
    /**
     * Instance field. getIsRequireLogin reads a field like this on a target from a new instance of
     * that target.
     */
    public boolean HY_request_login = false;

    private CustomDialog mCustomDialog;

    public void dismissProgressDialog() {
        if (mCustomDialog != null) {
            mCustomDialog.onStop();
        }
    }

    public void showProgressDialog() {
        if (mCustomDialog == null) {
            mCustomDialog = new CustomDialog(getActivity());
            mCustomDialog.onStart();
        } else {
            mCustomDialog.onStop();
            mCustomDialog = null;
            mCustomDialog = new CustomDialog(getActivity());
            mCustomDialog.onStart();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a container, so the root is not attached here and its own layout_
        // attributes are not applied.
        View view = inflater.inflate(HY_R_layout_id, null);

        // 按逻辑顺序执行整个过程
        HY_initLayout();
        // activity must be assigned by the subclass before this point, for the mStart Intents.
        ViewUtils.inject(this, view);
        // HY_initLayoutParams ran before the injection above, so injected fields are still unset
        // there; HY_initWidgetAction and HY_init see them.
        HY_initWidgetAction();

        // Checked each time the view is created, so HY_init runs again whenever the fragment
        // rebuilds its view.
        if (HY_isNetWork()) {
            HY_activity_to_do();
        } else {
            HY_no_network_todo();
        }

        Log.w("onCreate",
                "Setting the HY_activity_is_begin is false,sign this activity is not begin");

        return view;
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

    /*
     * Step3: 网络可用检测
     */
    protected boolean HY_isNetWork() {
        // getActivity() must be non-null, which holds while onCreateView runs on an attached
        // fragment.
        return Tools.isNetworkAvailable(getActivity().getApplicationContext());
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
        // Always false here, so every target that requires login is blocked until a subclass
        // overrides this.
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
        T.showMessage(getActivity().getApplicationContext(), "网络无连接，请检查！");
    }

    /*
     * 屏幕恢复销毁相关Todo
     */
    @Override
    public void onResume() {
        super.onResume();

        // The page name is fixed, so every fragment built on this base is counted as the same
        // page.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("MainScreen");
    }

    /*
     * Step5: 销毁 此操作根据需求重置
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //  mStartActivity和mStartActivityForResult 方法：
    //	实现页面跳转之前，首先判定是否需要 login
    /*
     * 通用的跳转总站
     */
    public void mStartActivity(Class<?> intentActivity) {
        // A blocked launch calls HY_not_login_todo, which is empty by default, so nothing visible
        // happens.
        boolean is_require_login = getIsRequireLogin(intentActivity);
        if (is_require_login && !HY_is_login()) {
            HY_not_login_todo();
        } else {
            // The Intent source is the activity field, which must be set. The launch itself goes
            // through the fragment's startActivity.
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

            // Starting through the fragment delivers the result to this fragment's
            // onActivityResult.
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
        // Reads the target class's own HY_request_login: a static field directly, an instance
        // field from a new instance made by the no-arg constructor. A non-public field, a failed
        // construction or a non-boolean type is printed and leaves the result false.
        boolean f_value = false;
        Field[] fields = intentActivity.getDeclaredFields();
        for (Field f : fields) {
            if ("HY_request_login".equals(f.getName())) {
                try {
                    // A static field is read from the class, an instance field from a new
                    // instance of the target.
                    f_value = f.getBoolean(Modifier.isStatic(f.getModifiers()) ? null
                            : intentActivity.newInstance());
                    break;
                } catch (IllegalAccessException | java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        return f_value;
    }
}
