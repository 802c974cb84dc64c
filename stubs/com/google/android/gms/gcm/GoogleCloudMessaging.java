/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging of Google Play services (GCM),
 * which is not to be had here. It reads the message type of a received GCM intent; it talks to
 * no server.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * The app's access to GCM through Play services: here only the type of a received message.
 */
public class GoogleCloudMessaging {

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    /** The type of an ordinary message; others are e.g. "deleted_messages" or "send_error". */
    private static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /**
     * The message_type of a received message, "gcm" when it has none; null for an intent that is
     * not a received message.
     */
    public String getMessageType(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
