/*
 * Rebuilds the navigation drawer menu when a broadcast arrives. Each receive reloads the user's
 * name, id and status from AppPrefs into fields of the NavBaseActivity and recreates TextViews
 * that hold the localized menu labels. When the RELOADVIEW extra is A, it then builds either a
 * nine-entry member menu or a seven-entry guest menu. The chosen labels and icons go into a new
 * NavMenuAdapter, which is attached to the activity's drawer list. The receiver keeps no state of
 * its own; every value it writes lives on the activity.
 */
package com.velvivo.healthmobile.medicine.NavigationDrawer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;

class MenuUpdateReceiver extends BroadcastReceiver
{

    final NavBaseActivity navActivity;

    MenuUpdateReceiver(NavBaseActivity navbaseactivity)
    {
		super();
        navActivity = navbaseactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The display name is the first name, a space, then the last name; a missing key falls
        // back to an empty string.
        navActivity.userFullName = (new StringBuilder()).append(AppPrefs.getString2(navActivity, "firstName", "")).append(" ").append(AppPrefs.getString2(navActivity, "lastName", "")).toString();
        navActivity.userId = AppPrefs.getString2(navActivity, "id", "");
        String reloadView = intent.getStringExtra("RELOADVIEW");
        navActivity.userStatus = AppPrefs.getString2(navActivity, "status", "");
        // Each label is held in a new TextView made on the activity and read back below through
        // getText; appending to an empty string only turns it into a String.
        navActivity.homeMenuText = new TextView(navActivity);
        navActivity.homeMenuText.setText((new StringBuilder()).append("").append(navActivity.getResources().getString(R.string.menu_home)).toString());
        navActivity.memberCardMenuText = new TextView(navActivity);
        navActivity.memberCardMenuText.setText((new StringBuilder()).append("").append(navActivity.getResources().getString(R.string.menu_membercard)).toString());
        navActivity.voucherMenuText = new TextView(navActivity);
        navActivity.voucherMenuText.setText((new StringBuilder()).append("").append(navActivity.getResources().getString(R.string.menu_voucher)).toString());
        navActivity.adherenceMenuText = new TextView(navActivity);
        navActivity.adherenceMenuText.setText((new StringBuilder()).append("").append(navActivity.getResources().getString(R.string.menu_adherence)).toString());
        navActivity.walkthroughMenuText = new TextView(navActivity);
        navActivity.walkthroughMenuText.setText((new StringBuilder()).append("").append(navActivity.getResources().getString(R.string.menu_walkthrou)).toString());
        navActivity.shareAppMenuText = new TextView(navActivity);
        navActivity.shareAppMenuText.setText((new StringBuilder()).append("").append(navActivity.getResources().getString(R.string.menu_shareapp)).toString());
        navActivity.contactUsMenuText = new TextView(navActivity);
        navActivity.contactUsMenuText.setText((new StringBuilder()).append("").append(navActivity.getResources().getString(R.string.menu_contactus)).toString());
        navActivity.aboutMenuText = new TextView(navActivity);
        navActivity.aboutMenuText.setText((new StringBuilder()).append("").append(navActivity.getResources().getString(R.string.menu_about)).toString());
        // Only A, compared ignoring case, triggers a rebuild; any other value leaves the drawer's
        // current adapter in place.
        if(reloadView.equalsIgnoreCase("A"))
        {
            if(navActivity.userId != null || navActivity.userStatus != null)
            {
                // The member menu needs a non-empty id and a status of A, ignoring case. For
                // example, id 42 with status a picks the member menu, while an empty id picks the
                // guest menu whatever the status.
                if(navActivity.userId.length() != 0 && navActivity.userStatus.equalsIgnoreCase("A"))
                {
                    // Logged-in members get the profile row and the member card entry
                    String menuItems[] = (new String[] {
                        "", (new StringBuilder()).append("").append(navActivity.homeMenuText.getText().toString()).toString(), (new StringBuilder()).append("").append(navActivity.memberCardMenuText.getText().toString()).toString(), (new StringBuilder()).append("").append(navActivity.voucherMenuText.getText()).toString(), (new StringBuilder()).append("").append(navActivity.adherenceMenuText.getText()).toString(), (new StringBuilder()).append("").append(navActivity.walkthroughMenuText.getText()).toString(), (new StringBuilder()).append("").append(navActivity.shareAppMenuText.getText()).toString(), (new StringBuilder()).append("").append(navActivity.contactUsMenuText.getText()).toString(), (new StringBuilder()).append("").append(navActivity.aboutMenuText.getText()).toString()
                    });
                    // Slot 0 starts empty and is filled with the full name here, so the profile
                    // row shows the user.
                    menuItems[0] = (new StringBuilder()).append("").append(navActivity.userFullName).toString();
                    // Icons pair with labels by index, so this array must keep the same nine-entry
                    // order as menuItems, with the profile icon at index 0.
                    Integer ainteger[] = (new Integer[] {
                        Integer.valueOf(R.drawable.profile_grey), Integer.valueOf(R.drawable.home), Integer.valueOf(R.drawable.membership_card_icon), Integer.valueOf(R.drawable.voucher_icon), Integer.valueOf(R.drawable.percent), Integer.valueOf(R.drawable.walk_through), Integer.valueOf(R.drawable.invite), Integer.valueOf(R.drawable.call), Integer.valueOf(R.drawable.about_us_1)
                    });
                    navActivity.menuAdapter = new NavMenuAdapter(navActivity, menuItems, ainteger);
                } else
                {
                    // The guest menu drops the profile row and the member card entry but keeps the
                    // rest in the same order.
                    String menuItems[] = (new String[] {
                        (new StringBuilder()).append("").append(navActivity.homeMenuText.getText()).toString(), (new StringBuilder()).append("").append(navActivity.voucherMenuText.getText()).toString(), (new StringBuilder()).append("").append(navActivity.adherenceMenuText.getText()).toString(), (new StringBuilder()).append("").append(navActivity.walkthroughMenuText.getText()).toString(), (new StringBuilder()).append("").append(navActivity.shareAppMenuText.getText()).toString(), (new StringBuilder()).append("").append(navActivity.contactUsMenuText.getText()).toString(), (new StringBuilder()).append("").append(navActivity.aboutMenuText.getText()).toString()
                    });
                    // Only this branch also stores its icons on the activity's menuIcons field;
                    // their order must match the seven labels above.
                    navActivity.menuIcons = (new Integer[] {
                        Integer.valueOf(R.drawable.home), Integer.valueOf(R.drawable.voucher_icon), Integer.valueOf(R.drawable.percent), Integer.valueOf(R.drawable.walk_through), Integer.valueOf(R.drawable.invite), Integer.valueOf(R.drawable.call), Integer.valueOf(R.drawable.about_us_1)
                    });
                    navActivity.menuAdapter = new NavMenuAdapter(navActivity, menuItems, navActivity.menuIcons);
                }
            }
            // Runs after either branch; notifyDataSetChanged and invalidateViews make rows already
            // on screen redraw with the new labels.
            navActivity.drawerList.setAdapter(navActivity.menuAdapter);
            navActivity.menuAdapter.notifyDataSetChanged();
            navActivity.drawerList.invalidateViews();
        }
    }
}
