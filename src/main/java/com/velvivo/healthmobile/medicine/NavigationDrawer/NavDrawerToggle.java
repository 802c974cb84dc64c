/*
 * Drawer toggle that links the activity's action bar to its DrawerLayout. It asks the activity to
 * rebuild its options menu whenever the drawer finishes opening or closing.
 */
package com.velvivo.healthmobile.medicine.NavigationDrawer;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class NavDrawerToggle extends ActionBarDrawerToggle
{
    final NavBaseActivity navActivity;

    /**
     * The three int arguments pass unchanged to ActionBarDrawerToggle, which takes the drawer
     * image resource, then the open and close description string resources.
     */
    NavDrawerToggle(NavBaseActivity navbaseactivity, Activity activity, DrawerLayout drawerlayout, int i, int j, int k)
    {
		super(activity,drawerlayout,i,j,k);
        navActivity = navbaseactivity;
    }

    @Override
    public void onDrawerClosed(View view)
    {
        navActivity.invalidateOptionsMenu();
        super.onDrawerClosed(view);
    }

    @Override
    public void onDrawerOpened(View view)
    {
        navActivity.invalidateOptionsMenu();
        super.onDrawerOpened(view);
    }

    @Override
    public void onDrawerSlide(View view, float f)
    {
        super.onDrawerSlide(view, f);
    }

    @Override
    public void onDrawerStateChanged(int i)
    {
        super.onDrawerStateChanged(i);
    }
}
