/*
 * Location callback that copies each new fix into the home activity's latitude and longitude
 * fields, runs a reverse-geocode lookup for that point and then unregisters itself, so it handles
 * a single update per registration. Provider and status changes are only logged.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class LocationUpdateListener implements LocationListener {

    LocationUpdateListener(NewHomeScreenActivity n) {
        homeActivity = n;
    }

    public void onLocationChanged(Location location) {
        homeActivity.latitude = location.getLatitude();
        homeActivity.longitude = location.getLongitude();

        Log.v("", "IN ON LOCATION CHANGE" + homeActivity.latitude + homeActivity.longitude);

        /*Retreiving user's current location*/
        Geocoder geocoder = new Geocoder(homeActivity.getBaseContext(), Locale.getDefault());
        try {
            // Asks for at most one address. The lookup can block while the geocoder service
            // answers, and an IOException is only printed, so the stored coordinates are kept
            // either way.
            List<Address> addresses = geocoder.getFromLocation(homeActivity.latitude, homeActivity.longitude, 1);

            if (addresses.size() > 0)
                addresses.get(0).getLocality();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Runs after the try block whether or not the lookup failed, and stops further updates to
        // this listener.
        homeActivity.locationManager.removeUpdates(this);
    }

    public void onProviderDisabled(String provider) {
        Log.e("", "PROVIDER DISABLED: " + provider);

    }

    public void onProviderEnabled(String provider) {
        Log.e("", "PROVIDER ENABLED: " + provider);
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {

        Log.v("", "Status changed: " + provider);
    }

    final NewHomeScreenActivity homeActivity;
}
