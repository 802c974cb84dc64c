/*
 * Dialog button handler that rechecks the location providers and, when both GPS and network are
 * enabled, tries a geocoder lookup, then opens the system location settings screen.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenLocationSettingsListener implements
        DialogInterface.OnClickListener {

final NewHomeScreenActivity activity;
    OpenLocationSettingsListener(NewHomeScreenActivity activity){
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog,
                                  int which) {
        activity.checkLocationProviders();
        if (activity.gpsEnabled && activity.networkEnabled) {
            try {
                // A failed lookup is only logged, so the settings screen still opens.
                activity.fetchLocationFromGeocoder();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent callGPSSettingIntent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(callGPSSettingIntent);
    }
}
