/*
 * Turns the owning activity's latitude and longitude into readable address text on a separate
 * thread. The geocoder lookup blocks while it runs. It asks the platform Geocoder for at most one
 * match. From that match it builds a single string and writes it and the locality back into the
 * activity's addressLines and city fields. If there is no match or an IOException occurs, both
 * fields keep their previous values and only an error is logged.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class ReverseGeocodeThread extends Thread {

    final NewHomeScreenActivity activity;

    ReverseGeocodeThread(NewHomeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The device's default locale decides the language of the returned address parts.
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        try {
            List<Address> fromLocation = geocoder.getFromLocation(activity.latitude, activity.longitude, 1);
            if (fromLocation != null && fromLocation.size() > 0) {
                Address address = fromLocation.get(0);
                StringBuilder str = new StringBuilder();
                // Address lines are joined with tabs, then locality, postal code and country are
                // appended separated by spaces; with no address lines the index is -1 and the loop
                // is skipped.
                for (int k = 0; k <= address.getMaxAddressLineIndex(); k++) {
                    // For example, two lines "L0" and "L1", locality "City", postal code "P" and
                    // country "C" give "L0\tL1\tCity P C". Parts that are missing are appended as
                    // "null".
                    str.append(address.getAddressLine(k)).append("\t");
                }
                str.append(address.getLocality()).append(" ");
                str.append(address.getPostalCode()).append(" ");
                str.append(address.getCountryName());
                // These fields are written from this background thread. Readers in the activity
                // see whatever value was last stored.
                activity.addressLines = str.toString();
                activity.city = address.getLocality();

            }
        } catch (IOException exception) {
            Log.e("NewHomeScreenActivity", "Unable connect to Geocoder", exception);
        }
    }
}
