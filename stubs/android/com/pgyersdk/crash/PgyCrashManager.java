/* Stand-in for the Pgyer SDK's PgyCrashManager: crash reporting is not served, so register does nothing. */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {
    private PgyCrashManager() {
    }

    public static void register(Context context) {
    }
}
