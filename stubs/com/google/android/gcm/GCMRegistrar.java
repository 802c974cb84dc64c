/*
 * Stand-in for com.google.android.gcm.GCMRegistrar of Google's GCM client library (gcm.jar),
 * which is not to be had here. Registration is local and sends nothing: register() makes a
 * registration id on the device and delivers it, a moment later, through GCMBroadcastReceiver
 * to the app's GCMIntentService.onRegistered, as Google's servers would.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Checks and registration calls of the GCM client; the id is kept in preferences.
 */
public final class GCMRegistrar {

    private static final String PREFS = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** Throws UnsupportedOperationException on Android older than 2.2, which has no GCM. */
    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
                    + Build.VERSION.SDK_INT + ")");
        }
    }

    /**
     * Throws IllegalStateException when the manifest lacks the C2D_MESSAGE permission of the app or
     * a receiver for the registration intent.
     */
    public static void checkManifest(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        String permission = packageName + ".permission.C2D_MESSAGE";
        try {
            pm.getPermissionInfo(permission, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Application does not define permission " + permission);
        }
        Intent registration = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        registration.setPackage(packageName);
        if (pm.queryBroadcastReceivers(registration, 0).isEmpty()) {
            throw new IllegalStateException("No receiver for action " + GCMBaseIntentService.ACTION_REGISTRATION);
        }
    }

    /**
     * Registers the app for the given sender ids: a new id is made on the device and delivered on
     * the main thread, after this call returns, to GCMBroadcastReceiver.
     */
    public static void register(Context context, String... senderIds) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        StringBuilder senders = new StringBuilder();
        for (String senderId : senderIds) {
            senders.append(senders.length() > 0 ? "," : "").append(senderId);
        }
        final Intent result = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        result.addCategory(appContext.getPackageName());
        result.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID,
                UUID.nameUUIDFromBytes((appContext.getPackageName() + ":" + senders).getBytes()) + ":"
                        + UUID.randomUUID());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new GCMBroadcastReceiver().onReceive(appContext, result);
            }
        });
    }

    /**
     * Called from the activity's onDestroy. The real client frees its retry receiver here; this one
     * has none, and a pending delivery uses the application context, so it still arrives.
     */
    public static void onDestroy(Context context) {
        // nothing is held for the activity
    }

    /** The stored registration id, or "" when the app is not registered. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    static void setRegistrationId(Context context, String registrationId) {
        prefs(context).edit().putString(PROPERTY_REG_ID, registrationId).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
