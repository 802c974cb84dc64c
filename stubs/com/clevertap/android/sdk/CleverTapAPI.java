/*
 * Stand-in for com.clevertap.android.sdk.CleverTapAPI of the CleverTap Android SDK 2.0.x, which is
 * not to be had here. It sends nothing over the network: events are only logged, the profile is
 * kept in memory, session figures are counted on this device, and a push is shown as a local
 * notification. Only the members the app calls.
 */
package com.clevertap.android.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

/**
 * The one CleverTap instance of the process, with its event, profile and session handlers.
 */
public class CleverTapAPI {

    /** Push keys: a CleverTap push carries wzrk_pn; nm is its message, nt its title, wzrk_dl its deep link. */
    static final String KEY_FROM_CLEVERTAP = "wzrk_pn";
    static final String KEY_MESSAGE = "nm";
    static final String KEY_TITLE = "nt";
    static final String KEY_DEEP_LINK = "wzrk_dl";

    private static CleverTapAPI instance;
    private static int notificationId;

    public final EventHandler event;
    public final ProfileHandler profile;
    public final SessionHandler session;

    private CleverTapAPI(Context appContext) {
        event = new EventHandler();
        profile = new ProfileHandler();
        session = new SessionHandler(appContext);
    }

    /**
     * Returns the instance, made on the first call. The stand-in needs no account id and no network
     * permission, so the two declared exceptions are not thrown here.
     */
    public static synchronized CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        if (instance == null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            instance = new CleverTapAPI(appContext);
        }
        return instance;
    }

    /** Keeps the pushed profile on the device, so that profile.getProperty can read it back. */
    public void enablePersonalization() {
        profile.setPersonalizationEnabled(true);
    }

    /** Tells whether a push came from CleverTap and whether it has a message to show. */
    public static NotificationInfo getNotificationInfo(Bundle extras) {
        boolean fromCleverTap = extras != null && extras.containsKey(KEY_FROM_CLEVERTAP);
        boolean shouldRender = fromCleverTap && extras.getString(KEY_MESSAGE) != null;
        return new NotificationInfo(fromCleverTap, shouldRender);
    }

    /**
     * Shows a CleverTap push that has a message as a notification. A tap opens its deep link, or
     * else the app's launcher screen, with the push's extras.
     */
    public static void createNotification(Context context, Bundle extras) {
        if (!getNotificationInfo(extras).shouldRender()) {
            return;
        }
        String title = extras.getString(KEY_TITLE);
        if (title == null || title.isEmpty()) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        String deepLink = extras.getString(KEY_DEEP_LINK);
        Intent open = deepLink != null && !deepLink.isEmpty()
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) {
            open = new Intent();
        }
        open.setPackage(context.getPackageName());
        open.putExtras(extras);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id;
        synchronized (CleverTapAPI.class) {
            id = ++notificationId;
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(extras.getString(KEY_MESSAGE))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, flags))
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(id, notification);
        }
    }
}
