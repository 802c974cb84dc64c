/*
 * Click listener that opens the system dialer with a fixed phone number filled in. It starts the
 * dial intent from the navigation activity it was built with.
 */
package com.velvivo.healthmobile.medicine.NavigationDrawer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialClickListener
    implements android.view.View.OnClickListener
{

    final NavBaseActivity navActivity;

    DialClickListener(NavBaseActivity navbaseactivity)
    {
		super();
        navActivity= navbaseactivity;
    }

    @Override
    public void onClick(View view)
    {
        String number = (new StringBuilder()).append("tel:").append("022-5550-0100".trim()).toString();
        // ACTION_DIAL only fills in the dialer and the user still has to press call, so no call
        // permission is needed.
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse(number));
        navActivity.startActivity(intent);
    }
}
