/*
 * Handles taps on drawer rows: it copies the stored name, id and status from AppPrefs into the
 * owning activity, then passes the tapped position to one of the activity's two menu handlers.
 */
package com.velvivo.healthmobile.medicine.NavigationDrawerCustom;

import android.view.View;
import android.widget.AdapterView;

import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

	NavigationBaseActivity activity;
	DrawerItemClickListener(NavigationBaseActivity a){
		this.activity =a;
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        String fullname="";

        fullname = AppPrefs.getString2(activity,
                        "firstName", "")
                + " "
                + AppPrefs.getString2(activity, "lastName",
                "");

        activity.userName = fullname;
		activity.userID = AppPrefs.getString2(activity, "id","");
        activity.statusForUser = AppPrefs
                .getString2(activity,
                        "status", "");

        ((App)activity.getApplicationContext()).getCurrentActivity();
		// A non-empty id uses the eleven-row signed-in mapping and an empty one the eight-row
		// guest mapping. This is the same test the activity uses when it builds the rows.
		if (activity.userID != null) {

			if (activity.userID.length() != 0) {

                activity.SelectItemWithUserProfile(position);

		        }
			else{
                activity.SelectItemWithoutUserProfile(position);
            }
			

		}

		

	}

}
