/* Stand-in for the Tencent Bugly SDK's Bugly: crash reporting is not served, so init does nothing. */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    private Bugly() {
    }

    /**
     * All three arguments are ignored, whereas Bugly starts crash reporting under appId here.
     */
    public static void init(Context context, String appId, boolean debug) {
    }
}
