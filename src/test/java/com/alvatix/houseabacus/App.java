/*
 * Runs the app's screens on the test thread under Robolectric and acts on them as a user would. A
 * private list of ActivityControllers, kept index for index with the request code each screen was
 * started with, serves as the task stack, with the top at the end. Every action ends in settle.
 * Each settle pass delivers pending SMS, runs the main looper, and lets follow turn logged starts
 * and finishes into stack changes and onActivityResult calls. Views are looked up across the
 * visible window roots, dialogs first, by id name or exact text. fresh must run first in each
 * test, since all state here is static.
 */
package com.alvatix.houseabacus;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.houseabacus.bean.user.UserInfo;
import com.alvatix.houseabacus.config.ShareConfig;
import com.alvatix.houseabacus.utils.SPUtils;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Data;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would, for the tests and for AppHost: starts the backend replacement,
 * follows the activities the app starts, finds views by id name or text, and idles the main looper
 * until the app's requests are answered.
 */
public class App {
    private static Backend server;
    /**
     * Screens from bottom to top; the last entry is the one the user sees. Every add or remove
     * here is mirrored in requestCodes at the same index.
     */
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The request code each screen was started with, -1 for screens opened by start() or by a
     * plain startActivity. Only codes of 0 or more lead to onActivityResult when the screen
     * returns.
     */
    private static final List<Integer> requestCodes = new ArrayList<>();
    /**
     * The last intent the app started that resolves to no app activity, such as a camera, dialer
     * or crop request. picture() answers it, and it stays set after being answered.
     */
    public static Intent external;
    private static int externalCode;
    /**
     * A summary of the last screen that finished, as "ClassName result=code" followed by the
     * result extras when there are any. It is kept so checks can see what a screen returned.
     */
    public static String finished;
    /**
     * How many entries of the backend's sms outbox have already been broadcast, so each one
     * reaches the app exactly once.
     */
    private static int smsDelivered;

    /** The backend with its seed state, and an empty screen stack. */
    public static Backend fresh() throws Exception {
        // The backend starts once per process and is then reused; only its data is reset.
        if (server == null) {
            server = Backend.start();
        }
        server.data.reset();
        server.restore();
        // xUtils keeps the first test's application and its open databases in static fields:
        // each test gets its own, as a new process would
        Field app = Class.forName("org.xutils.x$Ext").getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        Field daos = Class.forName("org.xutils.db.DbManagerImpl").getDeclaredField("DAO_MAP");
        daos.setAccessible(true);
        // Walks a copy of the map's values, so closing a database may drop its entry without
        // disturbing the loop.
        for (Object db : new ArrayList<>(((java.util.Map<?, ?>) daos.get(null)).values())) {
            ((java.io.Closeable) db).close();
        }
        // Screens left from the previous test are forgotten without lifecycle calls.
        stack.clear();
        requestCodes.clear();
        external = null;
        finished = null;
        smsDelivered = 0;
        return server;
    }

    /** Stores a seed user the way LoginActivity stores the one that logs in. */
    public static void login(String id) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Parses the seed user's JSON into the same UserInfo bean the app stores after a login.
        UserInfo user = new Gson().fromJson(server.data.find("users", "id", id), UserInfo.class);
        SPUtils.saveBean(app, "user", user);
        SPUtils.put(app, ShareConfig.USER_ID, user.getId());
        // A null nickname or photo is stored as empty text, because SPUtils.put would otherwise
        // store the word "null".
        SPUtils.put(app, ShareConfig.NICK_NAME, user.getNickName() == null ? "" : user.getNickName());
        SPUtils.put(app, "password", user.getPassword());
        SPUtils.put(app, ShareConfig.USER_PHOTO, user.getPhoto() == null ? "" : user.getPhoto());
        SPUtils.put(app, ShareConfig.USER_NAME, user.getUserName());
        SPUtils.put(app, "createTime", user.getCreateTime());
        SPUtils.put(app, ShareConfig.USER_PHONE, user.getUserName());
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The current top goes to the background first, as when one screen opens another over it.
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        // setup() runs create, start and resume and makes the window visible, so its views become
        // shown roots for find and tap.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        stack.add(c);
        // -1 means no caller waits for this screen's result.
        requestCodes.add(-1);
        // Lets the new screen's first requests be answered before the test looks at it.
        settle();
        return c.get();
    }

    /**
     * Runs the main looper until the app is quiet: nothing due on the looper, no thread working
     * in an HTTP library or in the app's own code, and no request on the backend, three checks in
     * a row. It takes at least 300 ms, a user's pace: xUtils drops a click that comes sooner.
     */
    public static void settle() {
        long start = System.currentTimeMillis();
        int quiet = 0;
        // For example, if the app is quiet at once, the quiet count reaches 3 after three passes
        // of about 20 ms, but the loop runs on until 300 ms have passed. A busy pass resets the
        // count to 0. After 30 s the loop stops even while the app is busy, and it does not fail.
        while ((quiet < 3 || System.currentTimeMillis() - start < 300) && System.currentTimeMillis() - start < 30000) {
            deliverSms();
            // Runs everything now due on the main looper, including callbacks that background
            // threads have posted to it.
            shadowOf(Looper.getMainLooper()).idle();
            // Runs after the looper, so starts and finishes caused by those callbacks turn into
            // stack changes in the same pass.
            follow();
            // All three must hold in the same pass: the looper is empty, the backend is not
            // serving, and no app or HTTP-library code runs on another thread.
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && !server.busy(50) && !working();
            quiet = idle ? quiet + 1 : 0;
            try {
                // Gives background threads time to work between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Whether a thread other than this one runs code of the app or of its HTTP libraries. */
    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : t.getValue()) {
                String c = frame.getClassName();
                // A frame anywhere in a thread's stack counts, so a thread blocked inside these
                // packages is busy, while a pool worker parked in java.util.concurrent frames is
                // not. Because && binds tighter than ||, the ConnectionPool exception applies only
                // to the okhttp3 prefix, so frames of okhttp3.ConnectionPool never count.
                if ((c.startsWith("com.loopj.") || c.startsWith("org.xutils.") || c.startsWith("com.alvatix.")
                        || c.startsWith("com.alipay.") || c.startsWith("com.upload.")
                        || c.startsWith("okhttp3.") && !c.startsWith("okhttp3.ConnectionPool"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The device side of the backend's SMS gateway: each message in its outbox reaches the app as
     * an SMS_RECEIVED broadcast with a GSM SMS-DELIVER PDU (UCS2 text).
     */
    private static void deliverSms() {
        com.google.gson.JsonArray outbox = server.data.list("sms");
        // Resumes after the last message already sent, so only new outbox entries are broadcast.
        for (; smsDelivered < outbox.size(); smsDelivered++) {
            com.google.gson.JsonObject sms = outbox.get(smsDelivered).getAsJsonObject();
            String from = Data.s(sms, "from");
            byte[] text = Data.s(sms, "text").getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
            java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
            pdu.write(0x00); // no SMSC
            pdu.write(0x04); // SMS-DELIVER
            // The address length counts digits, not bytes.
            pdu.write(from.length());
            pdu.write(0x81);
            // Digits are packed two per byte with each pair swapped, and an odd count is padded
            // with F. For example, "123" becomes "123F" and is written as the bytes 0x21 and 0xF3.
            String digits = from.length() % 2 == 0 ? from : from + "F";
            for (int i = 0; i < digits.length(); i += 2) {
                pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
            }
            pdu.write(0x00); // protocol id
            pdu.write(0x08); // UCS2
            pdu.write(new byte[] {0x71, 0x21, 0x51, 0x21, 0x00, 0x00, 0x00}, 0, 7); // time stamp
            // For UCS2 the length is in bytes, two per character of BMP text, so a 2-character
            // message gives 4.
            pdu.write(text.length);
            pdu.write(text, 0, text.length);
            Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
            intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
            // "3gpp" tells the platform's SMS parsing that the PDUs are GSM format rather than
            // CDMA.
            intent.putExtra("format", "3gpp");
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
        }
    }

    /** Starts what the top activity started, and pops the activities that finished. */
    @SuppressWarnings("unchecked")
    private static void follow() {
        boolean changed = true;
        // Repeats until a pass changes nothing, because a screen just started or uncovered may
        // itself start or finish another during setup or resume.
        while (changed && !stack.isEmpty()) {
            changed = false;
            Activity top = stack.get(stack.size() - 1).get();
            // Every start, from an activity or from a plain context, is logged here.
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                Intent intent = next.intent;
                Class<? extends Activity> type = resolve(intent);
                // An outside intent leaves the stack unchanged. The top keeps running and waits
                // for picture() to answer.
                if (type == null) {
                    external = intent;
                    externalCode = next.requestCode;
                } else {
                    // with CLEAR_TOP an existing instance and all above it go before the new one
                    int last = stack.size() - 1;
                    int from = last + 1;
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                        // Scanning downward and overwriting from each time leaves it at the lowest
                        // match. With [Main, List, Detail] and a CLEAR_TOP start of Main, from is
                        // 0, all three are destroyed, and a new Main is pushed. Without the flag,
                        // from stays at last + 1 and nothing is removed.
                        for (int i = last; i >= 0; i--) {
                            if (stack.get(i).get().getClass() == type) {
                                from = i;
                            }
                        }
                    }
                    // Only the top was resumed; the screens below it were already stopped when
                    // they were covered.
                    stack.get(last).pause().stop();
                    for (int j = last; j >= from; j--) {
                        requestCodes.remove(j);
                        stack.remove(j).destroy();
                    }
                    stack.add(Robolectric.buildActivity(type, intent).setup());
                    requestCodes.add(next.requestCode);
                }
                changed = true;
            }
            // Scans from the top down, so removing index i never shifts the entries still to be
            // checked.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing()) {
                    ShadowActivity sa = shadowOf(a);
                    finished = a.getClass().getSimpleName() + " result=" + sa.getResultCode()
                            + (sa.getResultIntent() == null ? "" : " " + sa.getResultIntent().getExtras());
                    ActivityController<? extends Activity> c = stack.remove(i);
                    int code = requestCodes.remove(i);
                    // After the removal, i equals the new size only when the removed screen was
                    // the last one, the visible one.
                    boolean wasTop = i == stack.size();
                    if (wasTop) {
                        c.pause().stop();
                    }
                    c.destroy();
                    if (wasTop && !stack.isEmpty()) {
                        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                        // Follows Android's return order: restart, then onActivityResult, then
                        // resume.
                        below.restart();
                        // Only screens opened for a result, with code 0 or more, hear back.
                        if (code >= 0) {
                            result(below.get(), code, sa.getResultCode(), sa.getResultIntent());
                        }
                        below.resume();
                    }
                    changed = true;
                }
            }
        }
    }

    private static void result(Activity a, int request, int code, Intent data) {
        try {
            // onActivityResult is protected, so it is reached by reflection. Any failure,
            // including an exception the app throws inside it, fails the test as a
            // RuntimeException.
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(a, request, code, data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) {
        String name = null;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            // Implicit intents go through the package manager; no match means an outside app.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info != null) {
                name = info.activityInfo.name;
            }
        }
        try {
            // Only classes under com.alvatix count as app screens. Anything else, or a name that
            // cannot be loaded, is treated as an outside app and recorded in external.
            return name == null || !name.startsWith("com.alvatix") ? null
                    : (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Window roots from the top down: open dialogs and popups, then the top activity. */
    static List<View> roots() {
        List<View> out = new ArrayList<>();
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            // mViews is the platform's private list of every attached window root, in the order
            // the roots were added.
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> views = new ArrayList<>((List<View>) f.get(global));
            // Newest first, so a dialog or popup opened over the activity is searched before it.
            for (int i = views.size() - 1; i >= 0; i--) {
                View v = views.get(i);
                boolean background = false;
                // Decor views of every screen below the top are skipped, since those screens are
                // covered.
                for (int j = 0; j < stack.size() - 1; j++) {
                    background |= stack.get(j).get().getWindow().getDecorView() == v;
                }
                if (!background && v.isShown()) {
                    out.add(v);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    /** The shown view with this R.id name, or else the one showing this text. */
    public static View find(String idOrText) {
        // getIdentifier gives 0 when no id has that name, and then only the text search runs.
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idOrText, "id", "com.alvatix.houseabacus");
        for (View root : roots()) {
            // Within each root the id is tried before the text, but roots come first. A dialog's
            // matching text therefore wins over an id match in the activity below.
            View v = id == 0 ? null : first(root, id, null);
            if (v == null) {
                v = first(root, 0, idOrText);
            }
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no view " + idOrText + " on " + describe());
    }

    /**
     * When no shown view has this text but a shown list has a row of it out of sight, scrolls
     * there and clicks it, as a user would.
     */
    private static boolean tapRowOutOfSight(String text) {
        List<AdapterView<?>> lists = new ArrayList<>();
        for (View root : roots()) {
            // If any shown view in any root has the text, this returns false and the normal tap
            // path handles it.
            if (first(root, 0, text) != null) {
                return false;
            }
            collectLists(root, lists);
        }
        for (AdapterView<?> list : lists) {
            for (int i = 0; i < list.getCount(); i++) {
                // Rows match on their item's String.valueOf, so this works for adapters whose
                // items print as their label, such as plain strings.
                if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                    shadowOf(list).performItemClick(i);
                    settle();
                    return true;
                }
            }
        }
        return false;
    }

    private static void collectLists(View v, List<AdapterView<?>> lists) {
        if (v instanceof AdapterView && v.isShown()) {
            lists.add((AdapterView<?>) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectLists(((ViewGroup) v).getChildAt(i), lists);
            }
        }
    }

    private static View first(View v, int id, String text) {
        if (!v.isShown()) {
            return null;
        }
        // id 0 selects text mode. The search is depth-first with the parent before its children,
        // and a hidden subtree is skipped whole, so nothing inside a GONE container is ever
        // returned.
        if (id != 0 ? v.getId() == id
                : v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = first(g.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the view (for a pager, the page it shows), or the first clickable view holding it, or
     * the list row holding it; with none of those, touches the window at the view's centre, as a
     * finger would.
     */
    public static void tap(String idOrText) {
        // Tried first, so a list row scrolled out of view can still be tapped by its text.
        if (tapRowOutOfSight(idOrText)) {
            return;
        }
        View v = find(idOrText);
        // The pager itself is not the target; the page it currently shows is.
        if (v instanceof ViewPager) {
            v = shownPage((ViewPager) v);
        }
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            // A row inside a list is clicked as an item of that list, so the list's
            // OnItemClickListener runs with the row's position and id.
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            target = (View) target.getParent();
        }
        if (target.isClickable()) {
            target.performClick();
        } else {
            // For example, a view at (100, 200) in its window, 80 by 40 pixels, gets a down and an
            // up at (140, 220), both with the same time stamp.
            int[] at = new int[2];
            v.getLocationInWindow(at);
            float x = at[0] + v.getWidth() / 2f;
            float y = at[1] + v.getHeight() / 2f;
            long now = android.os.SystemClock.uptimeMillis();
            v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
        }
        settle();
    }

    private static View shownPage(ViewPager pager) {
        try {
            // position is a private field of the pager's LayoutParams. It is read by reflection to
            // find the child holding the current item, and decor children are skipped.
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                ViewPager.LayoutParams lp = (ViewPager.LayoutParams) pager.getChildAt(i).getLayoutParams();
                if (!lp.isDecor && position.getInt(lp) == pager.getCurrentItem()) {
                    return pager.getChildAt(i);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // When no child holds the current page, the pager itself is returned and tapped.
        return pager;
    }

    /** Swipes the pager with this id to page n (from 0). */
    public static void page(String id, int n) {
        ((ViewPager) find(id)).setCurrentItem(n);
        // Settling also lets onPageSelected listeners and any page loads run.
        settle();
    }

    /**
     * setText replaces the whole text at once, so the field's TextWatchers see one change instead
     * of one per key.
     */
    public static void type(String id, String text) {
        ((EditText) find(id)).setText(text);
        settle();
    }

    /** Clicks row N of the list, or picture N of the gallery (a pager): turns to it and taps it. */
    public static void row(String id, int n) {
        View v = find(id);
        if (v instanceof ViewPager) {
            page(id, n);
            tap(id);
        } else {
            // Clicks by adapter position, so the row does not need to be on screen.
            shadowOf((AdapterView<?>) v).performItemClick(n);
            settle();
        }
    }

    /** Clicks the row of the AdapterView with that id whose item is this text. */
    public static void row(String id, String text) {
        AdapterView<?> list = (AdapterView<?>) find(id);
        // The first row whose item prints as the text wins; if none matches, the test fails.
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                row(id, i);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + id);
    }

    /** Presses Back; true when that ended the app (System.exit). */
    public static boolean back() {
        Activity a = top();
        // The current SecurityManager is saved and put back in finally, so the override lasts for
        // this one key press only.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so only System.exit is stopped.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException e) {
            // The exit threw out of the key dispatch, so the app counts as ended and nothing is
            // settled.
            return true;
        } finally {
            System.setSecurityManager(before);
        }
        settle();
        return false;
    }

    /** The map of the top screen (MapView or TextureMapView stand-in). */
    public static com.baidu.mapapi.map.BaiduMap map() {
        for (View root : roots()) {
            // Within a root a MapView is preferred over a TextureMapView, and the first root
            // holding either one wins.
            View v = firstOf(root, com.baidu.mapapi.map.MapView.class);
            if (v != null) {
                return ((com.baidu.mapapi.map.MapView) v).getMap();
            }
            v = firstOf(root, com.baidu.mapapi.map.TextureMapView.class);
            if (v != null) {
                return ((com.baidu.mapapi.map.TextureMapView) v).getMap();
            }
        }
        throw new AssertionError("no map on " + describe());
    }

    /**
     * Unlike first, this also finds views that are not shown.
     */
    private static View firstOf(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstOf(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Zooms the map as a pinch would, through its status listener. */
    public static void zoom(float level) {
        map().setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.zoomTo(level));
        settle();
    }

    /** Clicks the map's marker N (in the order they were added). */
    public static void marker(int n) {
        com.baidu.mapapi.map.BaiduMap map = map();
        // n follows getMarkers order. A number past the last marker throws
        // IndexOutOfBoundsException.
        map.clickMarker(map.getMarkers().get(n));
        settle();
    }

    /** Saves a picture of the top screen's window. */
    public static void shot(String file) throws java.io.IOException {
        View root = top().getWindow().getDecorView();
        // At least 1 by 1, because createBitmap rejects a zero size, for example before the window
        // is laid out. Only the activity's own window is drawn, so dialogs do not appear in the
        // picture.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()),
                Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The user allows the app the permission (e.g. CAMERA), as in the system settings. */
    public static void allow(String permission) {
        // For example, "CAMERA" grants android.permission.CAMERA.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission." + permission);
    }

    /**
     * The outside app the top screen started for a result answers with the picture in file: a
     * crop with the picture it was given, at outputX x outputY, as "data"; any other (a gallery)
     * with the file's Uri.
     */
    public static void picture(String file) throws java.io.IOException {
        Intent data = new Intent();
        // external must hold an intent the app started earlier. It stays set after this call, so a
        // second call answers the same request again.
        if ("com.android.camera.action.CROP".equals(external.getAction())) {
            // The crop's input picture is read from the file path of the intent's data Uri; the
            // file argument is not used on this branch.
            byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(external.getData().getPath()));
            android.graphics.Bitmap b = android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length);
            // A missing outputX or outputY keeps the source size, so a 400 by 300 picture with
            // only outputX 200 becomes 200 by 300.
            data.putExtra("data", android.graphics.Bitmap.createScaledBitmap(b, external.getIntExtra("outputX", b.getWidth()),
                    external.getIntExtra("outputY", b.getHeight()), true));
        } else {
            data.setData(android.net.Uri.fromFile(new java.io.File(file)));
        }
        // Delivered to whichever screen is on top now, with the request code saved when the intent
        // was recorded.
        result(top(), externalCode, Activity.RESULT_OK, data);
        settle();
    }

    /** Pulls the PullToRefreshView with this id down (reload) or up (next page). */
    public static void pull(String id, boolean down) {
        com.alvatix.houseabacus.common.PullToRefreshView view = (com.alvatix.houseabacus.common.PullToRefreshView) find(id);
        if (down) {
            // Calls the view's refresh entry points directly instead of dragging, then settles so
            // the reload or next page arrives.
            view.headerRefreshing();
        } else {
            view.footerRefreshing();
        }
        settle();
    }

    public static String text(String id) {
        // String.valueOf turns a null text into "null".
        return String.valueOf(((TextView) find(id)).getText());
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the screen shows, a line a view. */
    public static String describe() {
        StringBuilder sb = new StringBuilder();
        // The header names the top screen, or shows "-" when the stack is empty.
        sb.append("== ").append(top() == null ? "-" : top().getClass().getSimpleName()).append('\n');
        for (View root : roots()) {
            dump(root, sb);
        }
        return sb.toString();
    }

    private static void dump(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        String name = "";
        if (v.getId() > 0) {
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = String.valueOf(t.getText());
            // Empty labels are left out, but an EditText prints even when empty so blank inputs
            // show. Each line reads "  name: text", with " [x]" or " [ ]" added for checkable
            // views.
            if (!text.isEmpty() || v instanceof EditText) {
                sb.append("  ").append(name.isEmpty() ? "" : name + ": ").append(text)
                        .append(v instanceof Checkable ? (((Checkable) v).isChecked() ? " [x]" : " [ ]") : "")
                        .append('\n');
            }
        } else if (v instanceof com.baidu.mapapi.map.MapView || v instanceof com.baidu.mapapi.map.TextureMapView) {
            com.baidu.mapapi.map.BaiduMap map = v instanceof com.baidu.mapapi.map.MapView
                    ? ((com.baidu.mapapi.map.MapView) v).getMap() : ((com.baidu.mapapi.map.TextureMapView) v).getMap();
            sb.append("  ").append(name).append(": map, ").append(map.getMarkers().size()).append(" markers\n");
        } else if (v instanceof android.webkit.WebView) {
            sb.append("  ").append(name).append(": web ").append(shadowOf((android.webkit.WebView) v).getLastLoadedUrl()).append('\n');
        }
        // A plain View with an id name prints "shown", so its visibility can be checked.
        if (v.getClass() == View.class && !name.isEmpty()) {
            sb.append("  ").append(name).append(": shown\n");
        } else if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            sb.append("  ").append(name).append(": page ").append(((ViewPager) v).getCurrentItem()).append(" of ")
                    .append(((ViewPager) v).getAdapter().getCount()).append('\n');
        }
        if (v instanceof AdapterView) {
            // Row counts come from the adapter, so rows out of sight are counted too.
            sb.append("  ").append(name).append(": ").append(((AdapterView<?>) v).getCount()).append(" rows\n");
        } else if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            sb.append("  ").append(name).append(": ").append(((RecyclerView) v).getAdapter().getItemCount())
                    .append(" rows\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), sb);
            }
        }
    }

    /**
     * Package-level access to the backend's data, for tests that seed or inspect it.
     */
    static Data data() {
        return server.data;
    }
}
