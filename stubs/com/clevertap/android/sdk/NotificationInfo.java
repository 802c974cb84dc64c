/*
 * Stand-in for com.clevertap.android.sdk.NotificationInfo of the CleverTap Android SDK 2.0.x
 * (not to be had here). Only what the app uses: it is built by CleverTapAPI.getNotificationInfo
 * and logged through toString().
 */
package com.clevertap.android.sdk;

/**
 * What CleverTapAPI.getNotificationInfo found in a push.
 */
public class NotificationInfo {

    private final boolean fromCleverTap;
    private final boolean shouldRender;

    NotificationInfo(boolean fromCleverTap, boolean shouldRender) {
        this.fromCleverTap = fromCleverTap;
        this.shouldRender = shouldRender;
    }

    boolean shouldRender() {
        return shouldRender;
    }

    @Override
    public String toString() {
        return "NotificationInfo{fromCleverTap=" + fromCleverTap + ", shouldRender=" + shouldRender + "}";
    }
}
