/*
 * Runs the main screen: a four-tab bottom bar whose selection decides which fragment fills
 * R.id.maintab2_content. onCreate must call initViews before initFragmentFromIntent and
 * setClickListeners, because both use the view fields that initViews fills. A click on a tab goes
 * through tabClickListener, which first recolors the bar with updateTabState and then runs
 * switchTab, which hides every fragment held so far and then shows or rebuilds the chosen one.
 * Tabs 0 and 2 open only when a stored user id is present; otherwise the login screen is started.
 * The back key needs two presses within 2000 ms to end the process.
 */
package com.alvatix.houseabacus;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.houseabacus.fragment.CustomerFragment;
import com.alvatix.houseabacus.fragment.FragmentHome;
import com.alvatix.houseabacus.fragment.MessageFragment;
import com.alvatix.houseabacus.fragment.MineFragment;
import com.alvatix.houseabacus.login.LoginActivity;
import com.alvatix.houseabacus.utils.SPUtils;
import com.alvatix.houseabacus.utils.T;
import com.pgyersdk.update.PgyUpdateManager;
import com.tencent.bugly.Bugly;
import com.umeng.analytics.MobclickAgent;

/**
 * The tab indexes 0 to 3 map to tab1 to tab4, to the four fragment fields in the order declared,
 * and to the "CurrentTab" intent values "0" to "3".
 */
public class MainTab2 extends FragmentActivity {
    /**
     * At most one of these four fragment fields is non-null after any switchTab call;
     * initFragmentFromIntent also sets at most one.
     */
    private CustomerFragment customerFragment;
    private FragmentHome houseFragment;
    private MessageFragment messageFragment;
    private MineFragment mineFragment;
    private FragmentManager fragmentManager;
    private LinearLayout tabContainer;
    private LinearLayout tab1Layout;
    private LinearLayout tab2Layout;
    private LinearLayout tab3Layout;
    private LinearLayout tab4Layout;
    private ImageView tab1Icon;
    private ImageView tab2Icon;
    private ImageView tab3Icon;
    private ImageView tab4Icon;
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;
    private TextView tab4Text;
    /**
     * Replaced with a fresh transaction on each initFragmentFromIntent and switchTab call; each
     * one is committed before the method returns.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * The null checks skip tabs whose fragment has never been built or was dropped by switchTab,
     * so only fragments this activity still holds are hidden.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (customerFragment != null) {
            fragmentTransaction.hide(customerFragment);
        }
        if (houseFragment != null) {
            fragmentTransaction.hide(houseFragment);
        }
        if (messageFragment != null) {
            fragmentTransaction.hide(messageFragment);
        }
        if (mineFragment != null) {
            fragmentTransaction.hide(mineFragment);
        }
    }

    /**
     * All four tabs share one listener, which tells them apart by view id; it must run after
     * initViews or the layout fields are still null.
     */
    private void setClickListeners() {
        tab1Layout.setOnClickListener(tabClickListener);
        tab2Layout.setOnClickListener(tabClickListener);
        tab3Layout.setOnClickListener(tabClickListener);
        tab4Layout.setOnClickListener(tabClickListener);
    }

    /**
     * Each case gives exactly one tab its pressed drawable and the highlight color and resets the
     * other three, so the bar never shows two selected tabs. For example, index 2 marks tab3 and
     * resets tab1, tab2 and tab4.
     */
    private void updateTabState(int index) {
        switch (index) {
            case 0: // 客源
                tab1Icon.setImageResource(R.drawable.maintab2_keyuan_press_img);
                tab1Text.setTextColor(0xFFE5766F);
                tab2Icon.setImageResource(R.drawable.maintab2_fangyuan_img);
                tab2Text.setTextColor(0xFFA9B7B7);
                tab3Icon.setImageResource(R.drawable.maintab2_message_img);
                tab3Text.setTextColor(0xFFA9B7B7);
                tab4Icon.setImageResource(R.drawable.maintab2_my_img);
                tab4Text.setTextColor(0xFFA9B7B7);
                break;
            case 1: // 房源
                tab1Icon.setImageResource(R.drawable.maintab2_keyuan_img);
                tab1Text.setTextColor(0xFFA9B7B7);
                tab2Icon.setImageResource(R.drawable.maintab2_fangyuan_press_img);
                tab2Text.setTextColor(0xFFE5766F);
                tab3Icon.setImageResource(R.drawable.maintab2_message_img);
                tab3Text.setTextColor(0xFFA9B7B7);
                tab4Icon.setImageResource(R.drawable.maintab2_my_img);
                tab4Text.setTextColor(0xFFA9B7B7);
                break;
            case 2: // 消息
                tab1Icon.setImageResource(R.drawable.maintab2_keyuan_img);
                tab1Text.setTextColor(0xFFA9B7B7);
                tab2Icon.setImageResource(R.drawable.maintab2_fangyuan_img);
                tab2Text.setTextColor(0xFFA9B7B7);
                tab3Icon.setImageResource(R.drawable.maintab2_message_press_img);
                tab3Text.setTextColor(0xFFE5766F);
                tab4Icon.setImageResource(R.drawable.maintab2_my_img);
                tab4Text.setTextColor(0xFFA9B7B7);
                break;
            case 3: // 我的
                tab1Icon.setImageResource(R.drawable.maintab2_keyuan_img);
                tab1Text.setTextColor(0xFFA9B7B7);
                tab2Icon.setImageResource(R.drawable.maintab2_fangyuan_img);
                tab2Text.setTextColor(0xFFA9B7B7);
                tab3Icon.setImageResource(R.drawable.maintab2_message_img);
                tab3Text.setTextColor(0xFFA9B7B7);
                tab4Icon.setImageResource(R.drawable.maintab2_my_press_img);
                tab4Text.setTextColor(0xFFE5766F);
                break;
            // An index outside 0 to 3 leaves every icon and text color unchanged.
            default:
                break;
        }

    }

    /**
     * Created as a field initializer, so it exists before onCreate runs and setClickListeners can
     * attach it.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tab1:
                    // "-1" is both the fallback when no "id" is stored and the value treated as
                    // logged out, so a missing entry and a stored "-1" both lead to the login
                    // screen.
                    String tab1UserId = (String) SPUtils.get(MainTab2.this, "id", "-1");
                    if (!"-1".equals(tab1UserId)) {
                        updateTabState(0); // 设置点击状态
                        switchTab(0);
                    } else {
                        Intent loginIntent = new Intent();
                        //指定启动的class
                        loginIntent.setClass(getBaseContext(), LoginActivity.class);
                        loginIntent.putExtra("yh_type", "enterprise");
                        loginIntent.putExtra("user_type", "2");
                        startActivity(loginIntent);
                    }
                    break;
                case R.id.tab2:
                    updateTabState(1);
                    switchTab(1);
                    break;
                case R.id.tab3:
                    String tab3UserId = (String) SPUtils.get(MainTab2.this, "id", "-1");
                    if (!"-1".equals(tab3UserId)) {
                        updateTabState(2);// 设置点击状态
                        switchTab(2);
                    } else {
                        Intent loginIntent = new Intent();
                        //指定启动的class
                        loginIntent.setClass(getBaseContext(), LoginActivity.class);
                        loginIntent.putExtra("yh_type", "enterprise");
                        loginIntent.putExtra("user_type", "2");
                        startActivity(loginIntent);
                    }
                    break;
                case R.id.tab4:
                    updateTabState(3);
                    switchTab(3);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Starts at 0, so the first back press is always far more than 2000 ms after it and only shows
     * the prompt.
     */
    private long lastBackPressTime = 0; // 上次点击时间

    /**
     * 初始化fragment
     */
    private void initFragmentFromIntent() {
        // With no "CurrentTab" extra, or a value other than "0" to "3", the transaction is
        // committed empty, so no fragment is added, no tab is highlighted and all four fragment
        // fields stay null.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        Intent intent = getIntent();
        if (intent != null) {
            if ("3".equals(intent.getStringExtra("CurrentTab"))) {
                mineFragment = new MineFragment();
                fragmentTransaction.replace(R.id.maintab2_content, mineFragment);
                updateTabState(3);// 设置点击状态
            } else if ("0".equals(intent.getStringExtra("CurrentTab"))) {
                customerFragment = new CustomerFragment();
                fragmentTransaction.replace(R.id.maintab2_content, customerFragment);
                updateTabState(0);// 设置点击状态
            } else if ("1".equals(intent.getStringExtra("CurrentTab"))) {
                houseFragment = new FragmentHome();
                fragmentTransaction.replace(R.id.maintab2_content, houseFragment);
                updateTabState(1);// 设置点击状态
            } else if ("2".equals(intent.getStringExtra("CurrentTab"))) {
                messageFragment = new MessageFragment();
                fragmentTransaction.replace(R.id.maintab2_content, messageFragment);
                updateTabState(2);// 设置点击状态
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * The LinearLayout casts require each id to point to a LinearLayout in activity_main_tab2.
     * tab1 to tab4 must also be the ids that tabClickListener switches on.
     */
    public void initViews() {
        tabContainer = (LinearLayout) findViewById(R.id.tab);
        tab1Layout = (LinearLayout) findViewById(R.id.tab1);
        tab2Layout = (LinearLayout) findViewById(R.id.tab2);
        tab3Layout = (LinearLayout) findViewById(R.id.tab3);
        tab4Layout = (LinearLayout) findViewById(R.id.tab4);
        tab1Icon = (ImageView) findViewById(R.id.tab1_img);
        tab2Icon = (ImageView) findViewById(R.id.tab2_img);
        tab3Icon = (ImageView) findViewById(R.id.tab3_img);
        tab4Icon = (ImageView) findViewById(R.id.tab4_img);
        tab1Text = (TextView) findViewById(R.id.tab1_text);
        tab2Text = (TextView) findViewById(R.id.tab2_text);
        tab3Text = (TextView) findViewById(R.id.tab3_text);
        tab4Text = (TextView) findViewById(R.id.tab4_text);

    }

    /**
     * 开启一个事务（transaction）,切换fragment
     *
     * @param index
     */
    public void switchTab(int index) {
        // Example: tab 1 is showing and tab 3 is tapped. Its houseFragment is hidden and then set
        // to null. mineFragment is null, so a new MineFragment replaces the container's content
        // and the old house fragment leaves the container. Tapping tab 3 again hides and then
        // shows the same instance, so it stays visible.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The hides are recorded before the references are cleared below, so the transaction still
        // holds every fragment it must hide.
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                // Only the chosen tab keeps its reference. Coming back to any other tab always
                // creates a new instance of it, which replaces the old one in the container.
                houseFragment = null;
                messageFragment = null;
                mineFragment = null;
                if (null != customerFragment) {
                    // 如果单例不为空将它显示
                    fragmentTransaction.show(customerFragment);
                } else {
                    // 如果单例为空为它新建并添加
                    customerFragment = new CustomerFragment();
                    // replace removes every fragment currently in the container, including the
                    // ones hidden above, and then adds the new one.
                    fragmentTransaction.replace(R.id.maintab2_content,
                            customerFragment);
                }
                break;
            case 1:
                customerFragment = null;
                mineFragment = null;
                messageFragment = null;
                if (null != houseFragment) {
                    fragmentTransaction.show(houseFragment);
                } else {
                    houseFragment = new FragmentHome();
                    fragmentTransaction.replace(R.id.maintab2_content,
                            houseFragment);
                }
                break;
            case 2:
                customerFragment = null;
                houseFragment = null;
                mineFragment = null;
                if (null != messageFragment) {
                    fragmentTransaction.show(messageFragment);
                } else {
                    messageFragment = new MessageFragment();
                    fragmentTransaction.replace(R.id.maintab2_content,
                            messageFragment);
                }
                break;
            case 3:
                houseFragment = null;
                customerFragment = null;
                messageFragment = null;
                if (null != mineFragment) {
                    fragmentTransaction.show(mineFragment);
                } else {
                    mineFragment = new MineFragment();
                    fragmentTransaction.replace(R.id.maintab2_content, mineFragment);
                }
                break;
        }
        // An index outside 0 to 3 still commits the hides, leaving no fragment visible while the
        // four fields keep their values.
        fragmentTransaction.commit();
    }

    /**
     * The order below matters: the content view must be set before findViewById works, and the
     * views must be found before the intent-driven fragment setup calls updateTabState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_main_tab2);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        initViews();
        initFragmentFromIntent();
        // Listeners are attached last, after the first fragment and tab state are set up.
        setClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止蒲公英更新版本检测
        PgyUpdateManager.unregister();
    }

    /**
     * The check on getRepeatCount() == 0 counts only the first event of a held back key, so
     * holding the key cannot reach the exit branch.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Example: a press at t=10000 with lastBackPressTime 0 gives 10000 > 2000, so the
            // prompt goes to T.showMessage and the time is stored. A press at t=11500 gives 1500,
            // which ends the process. A gap of exactly 2000 also ends it, because the test is
            // strictly greater.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                T.showMessage(this, "再按一次返回键退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // System.exit ends the process at once, so the activity does not go through
                // onDestroy on this path.
                System.exit(0); // 直接退出程序
            }
            // Returning true consumes the back key, so the default handling that would finish the
            // activity never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The onPause report pairs with the onResume report below, so the two calls must stay in
        // matching lifecycle methods.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
