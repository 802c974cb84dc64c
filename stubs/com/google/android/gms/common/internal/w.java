/*
 * Stand-in for com.google.android.gms.common.internal.w, an obfuscated class of Google Play
 * services (the intents that fix a missing, old or disabled Play services), which is not to be had
 * here. Only the members that the first-commit file com/google/android/gms/common/a_2.java calls.
 */
package com.google.android.gms.common.internal;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Intents for the Play Store page of a package and for its settings page.
 */
public class w {

    private w() {
    }

    /** The Play Store page of the package; a non-empty tracking tag goes along as referrer. */
    public static Intent a(String packageName, String trackingTag) {
        Uri.Builder uri = Uri.parse("market://details").buildUpon().appendQueryParameter("id", packageName);
        if (!TextUtils.isEmpty(trackingTag)) {
            uri.appendQueryParameter("referrer", trackingTag);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }

    /** The system settings page of the package, where it can be enabled. */
    public static Intent a(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        return intent;
    }

    /** The Play Store page of the Android Wear app, to update it. */
    public static Intent a() {
        return a("com.google.android.wearable.app", null);
    }
}
