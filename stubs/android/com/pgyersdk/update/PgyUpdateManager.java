/* Stand-in for the Pgyer SDK's PgyUpdateManager: there is no update check to stop, so unregister does nothing. */
package com.pgyersdk.update;

public class PgyUpdateManager {
    private PgyUpdateManager() {
    }

    public static void unregister() {
    }
}
