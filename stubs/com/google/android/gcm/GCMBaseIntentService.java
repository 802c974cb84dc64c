/*
 * Stand-in for com.google.android.gcm.GCMBaseIntentService of Google's GCM client library
 * (gcm.jar), which is not to be had here. It talks to no server: it hands the intents that
 * GCMBroadcastReceiver passes on (a registration from GCMRegistrar, or a pushed message) to the
 * app's callbacks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's GCMIntentService: on a registration result it stores the id and calls
 * onRegistered, onUnregistered or onError; on a message it calls onMessage.
 */
public abstract class GCMBaseIntentService extends IntentService {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";

    private final String[] senderIds;

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + (senderIds.length > 0 ? senderIds[0] : ""));
        this.senderIds = senderIds;
    }

    /** A message pushed to the device. */
    protected abstract void onMessage(Context context, Intent intent);

    /** A registration or unregistration that failed for good. */
    protected abstract void onError(Context context, String errorId);

    /** A failure worth retrying; by default the answer is yes (retry). */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    /** The device got the registration id. */
    protected abstract void onRegistered(Context context, String registrationId);

    /** The device is no longer registered. */
    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (ACTION_REGISTRATION.equals(action)) {
            String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
            String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
            String error = intent.getStringExtra(EXTRA_ERROR);
            if (registrationId != null) {
                GCMRegistrar.setRegistrationId(context, registrationId);
                onRegistered(context, registrationId);
            } else if (unregistered != null) {
                String old = GCMRegistrar.getRegistrationId(context);
                GCMRegistrar.setRegistrationId(context, "");
                onUnregistered(context, old);
            } else if (error != null && !onRecoverableError(context, error)) {
                onError(context, error);
            } else if (error != null) {
                GCMRegistrar.register(context, senderIds);
            }
        } else if (ACTION_RECEIVE.equals(action)) {
            onMessage(context, intent);
        }
    }
}
