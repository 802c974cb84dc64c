/*
 * Click listener that passes every click, whatever view was tapped, to the navigation activity's
 * onMenuButtonClick handler.
 */
package com.velvivo.healthmobile.medicine.NavigationDrawer;

import android.view.View;

class DrawerMenuClickListener
    implements android.view.View.OnClickListener
{

    final NavBaseActivity navActivity;

    DrawerMenuClickListener(NavBaseActivity navbaseactivity)
    {
		super();
        navActivity= navbaseactivity;
    }

    @Override
    public void onClick(View view)
    {
        navActivity.onMenuButtonClick();
    }
}
