package com.velvivo.healthmobile.medicine.NavigationDrawer;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

/**
 * Older navigation-drawer base screen: a header with a menu button and a call button, a content
 * frame for the subclass, and the drawer list. The list is built from the saved profile by
 * MenuUpdateReceiver, at start and again whenever a "BASE" reload broadcast arrives.
 */
public class NavBaseActivity extends Activity
{

    String userFullName;
    String userId;
    String userStatus;
    TextView homeMenuText;
    TextView memberCardMenuText;
    TextView voucherMenuText;
    TextView adherenceMenuText;
    TextView walkthroughMenuText;
    TextView shareAppMenuText;
    TextView contactUsMenuText;
    TextView aboutMenuText;
    Integer[] menuIcons;
    NavMenuAdapter menuAdapter;
    ListView drawerList;
    DrawerLayout drawerLayout;
    NavDrawerToggle drawerToggle;
    MenuUpdateReceiver menuUpdateReceiver;
    protected FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_base);
        drawerLayout = (DrawerLayout) findViewById(R.id.nav_drawer_layout);
        drawerList = (ListView) findViewById(R.id.nav_drawer_list);
        frameLayout = (FrameLayout) findViewById(R.id.nav_content_frame);
        findViewById(R.id.nav_menu_button).setOnClickListener(new DrawerMenuClickListener(this));
        findViewById(R.id.nav_call_button).setOnClickListener(new DialClickListener(this));
        drawerToggle = new NavDrawerToggle(this, this, drawerLayout, R.drawable.ic_action_navigation_menu,
                R.string.open_drawer, R.string.close_drawer);
        drawerLayout.setDrawerListener(drawerToggle);
        menuUpdateReceiver = new MenuUpdateReceiver(this);
        // The first menu is built the same way a reload broadcast rebuilds it.
        Intent reload = new Intent("BASE");
        reload.putExtra("RELOADVIEW", "A");
        menuUpdateReceiver.onReceive(this, reload);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(menuUpdateReceiver, new IntentFilter("BASE"));
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(menuUpdateReceiver);
    }

    /**
     * The header's menu button opens the drawer, or closes it when it is open.
     */
    public void onMenuButtonClick()
    {
        if (drawerLayout.isDrawerOpen(drawerList))
        {
            drawerLayout.closeDrawer(drawerList);
        } else
        {
            drawerLayout.openDrawer(drawerList);
        }
    }
}
