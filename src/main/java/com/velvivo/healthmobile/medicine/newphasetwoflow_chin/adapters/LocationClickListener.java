/*
 * Opens a map for the location at a fixed position in a LocationsAdapter when that row is tapped,
 * except for online or at-home addresses.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

import android.util.Log;
import android.view.View;

import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerDescrLocationModel;

class LocationClickListener implements View.OnClickListener {

    final LocationsAdapter adapter;
    final int position;

    LocationClickListener(LocationsAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PartnerDescrLocationModel model = adapter.locations.get(position);
        Log.d("test", "model.getLocationAddress(== " + model.getLocationAddress());
        // Addresses equal to 'online' or 'Not Applicable, Online' (any case), or containing
        // '@Home' or '@home', have no map point, so a tap on them does nothing.
        if (!model.getLocationAddress().equalsIgnoreCase("online") && !model.getLocationAddress().equalsIgnoreCase("Not Applicable, Online") && !model.getLocationAddress().contains("@Home") && !model.getLocationAddress().contains("@home")) {
            adapter.openMap(model.getLatitude(), model.getLongitude(), model.getLocationAddress());
        }
    }
}
