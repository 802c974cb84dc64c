/*
 * Supplies spinner rows for a list of partner locations, showing each location's address in both
 * the closed spinner and its drop-down. The list passed to the constructor also goes to
 * ArrayAdapter, but count, item and row lookups read the held reference directly.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerLocationModel;

import java.util.ArrayList;

public class LocationSpinnerAdapter extends ArrayAdapter{
    private Context context;
    private ArrayList<PartnerLocationModel> locations;

    public LocationSpinnerAdapter(Context context, int textViewResourceId, ArrayList<PartnerLocationModel> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.locations = objects;
    }

    /**
     * Typed accessor used by getItem; an out-of-range position throws from the list.
     */
    public PartnerLocationModel getLocation(int position){
        return locations.get(position);
    }
    public int getCount(){
        return locations.size();
    }

    /**
     * Inflates a new row on each call, sets the location's address as the label text, and tags the
     * row with its model so a selection handler can read the model back from the view.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row=inflater.inflate(R.layout.item_spinner_service_location, parent, false);
        TextView label=(TextView)row.findViewById(R.id.lblItemSpnServiceLocation);
        PartnerLocationModel locationModel = locations.get(position);
        label.setText(locationModel.getLocationAddress());
        row.setTag(locationModel);
        return row;
    }

    @Override
    public Object getItem(int position) {
        return getLocation(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list order changes.
        return position;
    }

    /**
     * Builds the same row as getDropDownView, so the selected item looks the same as its drop-down
     * entry.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row=inflater.inflate(R.layout.item_spinner_service_location, parent, false);
        TextView label=(TextView)row.findViewById(R.id.lblItemSpnServiceLocation);
        PartnerLocationModel locationModel = locations.get(position);
        label.setText(locationModel.getLocationAddress());
        row.setTag(locationModel);
        return row;
    }
}
