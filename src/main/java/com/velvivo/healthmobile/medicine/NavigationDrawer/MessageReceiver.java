/*
 * Broadcast receiver tied to the navigation activity; on each broadcast it reads the intent's
 * message string extra.
 */
package com.velvivo.healthmobile.medicine.NavigationDrawer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageReceiver extends BroadcastReceiver
{

    final NavBaseActivity navActivity;

    MessageReceiver(NavBaseActivity navbaseactivity)
    {
        super();
        navActivity = navbaseactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        intent.getStringExtra("message");
    }
}
