/*
 * Exposes the app's JPUSH_MESSAGE permission name as a string constant.
 */
package com.alvatix.houseabacus;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.alvatix.houseabacus.permission.JPUSH_MESSAGE";
    }
}
