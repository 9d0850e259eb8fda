/*
 * Stand-in for the JPush SDK's JPushInterface (plain stand-in, no push service): keeps the tags
 * and alias the app sets and answers each request with code 0 on the main thread. getTags() and
 * getAlias() let a test check what the app set.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static String alias;
    private static Set<String> tags = new LinkedHashSet<String>();

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Does nothing here, unlike the JPush SDK, where init starts the push service.
     */
    public static void init(Context context) {
    }

    /** Replaces the tags; null leaves them as they are. */
    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        setAliasAndTags(context, null, tags, callback);
    }

    /** Replaces the alias and the tags; a null argument leaves that value as it is. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            if (alias != null) {
                JPushInterface.alias = alias;
            }
            if (tags != null) {
                JPushInterface.tags = new LinkedHashSet<String>(tags);
            }
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Always reports code 0 with the arguments as passed, nulls included, while
                    // the JPush SDK reports the result code it gets back from its server.
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /** Test helper: the tags last set. */
    public static synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
    }

    /** Test helper: the alias last set, or null if none was. */
    public static synchronized String getAlias() {
        return alias;
    }
}
