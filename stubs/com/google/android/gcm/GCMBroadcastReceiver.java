/*
 * Stand-in for com.google.android.gcm.GCMBroadcastReceiver of Google's GCM client library
 * (gcm.jar), which is not to be had here. The manifest declares it for the c2dm RECEIVE and
 * REGISTRATION intents; GCMRegistrar's local registration is delivered through it too.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each GCM intent to the app's service, &lt;package&gt;.GCMIntentService.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(service);
    }
}
