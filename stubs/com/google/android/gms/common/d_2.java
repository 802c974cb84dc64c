/*
 * Stand-in for com.google.android.gms.common.d_2, an obfuscated class of Google Play services (the
 * availability checks of GooglePlayServicesUtil), which is not to be had here. Only the members
 * that the first-commit file com/google/android/gms/common/a_2.java calls.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Whether the Google Play services app is on the device, recent enough and enabled.
 */
public class d_2 {

    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final int SUCCESS = 0;
    private static final int SERVICE_MISSING = 1;
    private static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    private static final int SERVICE_DISABLED = 3;
    private static final int SERVICE_UPDATING = 18;

    /** The lowest Play services version code that the app is built against (8.4.0). */
    public static final int a = 8487000;

    /** A status code: 0 when usable, else 1 (missing), 2 (too old) or 3 (disabled). */
    public static int a(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
        if (info.versionCode < a) {
            return SERVICE_VERSION_UPDATE_REQUIRED;
        }
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return SERVICE_DISABLED;
        }
        return SUCCESS;
    }

    /** True when the status comes from Play services being installed or updated right now. */
    public static boolean b(Context context, int status) {
        if (status == SERVICE_UPDATING) {
            return true;
        }
        if (status == SERVICE_MISSING && Build.VERSION.SDK_INT >= 21) {
            for (PackageInstaller.SessionInfo session
                    : context.getPackageManager().getPackageInstaller().getAllSessions()) {
                if (GMS_PACKAGE.equals(session.getAppPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
