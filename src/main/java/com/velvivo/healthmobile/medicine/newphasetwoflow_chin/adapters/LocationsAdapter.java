/*
 * Binds partner location models to rows that show the address and a formatted distance, with the
 * category and partner deciding a special case. getView reuses recycled rows through a
 * LocationViewHolder stored as the view tag and attaches a LocationClickListener to each row. That
 * listener reads the shared locations list by position and calls openMap to launch a maps viewer
 * through the adapter's context.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.PartnerList;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerDescrLocationModel;

import java.util.ArrayList;
import java.util.Locale;

public class LocationsAdapter extends ArrayAdapter {

    /**
     * This is the same list instance given to the superclass; LocationClickListener reads it by
     * position, so its indexes must match the rows shown.
     */
    ArrayList<PartnerDescrLocationModel> locations;
    private Context context;

    private final HomeCategoryModal category;
    private final PartnerList partnerList;

    public LocationsAdapter(Context context, int resource, ArrayList<PartnerDescrLocationModel> objects, HomeCategoryModal category, PartnerList partner) {
        super(context, resource, objects);
        this.context = context;
        this.locations = objects;
        this.category = category;
        this.partnerList = partner;
    }

    final void openMap(double latitude, double longitude, String name) {
        // The name is URI-encoded so spaces or parentheses in an address do not break the query,
        // e.g. 12.9, 77.6 with the name 'A B' gives ...loc:12.9,77.6(A%20B).
        String mapUri = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + "(" + Uri.encode(name) + ")";

        Log.d("test", "mapUri : " + mapUri);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUri));
        context.startActivity(intent);
    }

    public PartnerDescrLocationModel getLocation(int pos) {
        return locations.get(pos);
    }

    @Override
    public int getCount() { return locations.size(); }

    @Override
    public Object getItem(int position) { return getLocation(position); }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationViewHolder holder = null;
        View row = convertView;

        // Child views are inflated and looked up only for a new row; a recycled row brings its
        // holder back through the tag.
        if(row == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.item_location_list_dialog_fragment, null);

            holder = new LocationViewHolder();
            holder.root =  (LinearLayout) row.findViewById(R.id.llRoot);
            holder.titleView = (TextView) row.findViewById(R.id.lblItemLocationTitle);
            holder.distanceView = (TextView) row.findViewById(R.id.lblItemLocationDistance);
            row.setTag(holder);
        }
        else
            holder = (LocationViewHolder) row.getTag();


        // Locale.US keeps a dot as the decimal separator so the string comparisons below hold,
        // e.g. 3.456 gives '3.46' and 0.004 gives '0.00'.
        final String distanceRounded = String.format(Locale.US, "%.2f", locations.get(position).getDistance());

        holder.titleView.setText(locations.get(position).getLocationAddress() + "");
        Log.d("test", locations.get(position).getLocationAddress() + "constructor" + "--distanceRounded-" + distanceRounded + locations.get(position).getLocationAddress().contains("@Home"));

        // For this one category and partner pair the distance logic is skipped entirely; only when
        // the partner's address is 'Not Applicable' or 'Not Applicable,Online' (any case) is the
        // title replaced with 'online' and the distance hidden, otherwise the address title stays
        // and the distance view is not touched.
        if(category.categoryName.equalsIgnoreCase("Homeopathy") && partnerList.name.equalsIgnoreCase("Welcome Cure")){
            if(!partnerList.getLocationAddress().equalsIgnoreCase("Not Applicable") && !partnerList.getLocationAddress().equalsIgnoreCase("Not Applicable,Online")){
            } else{
                holder.titleView.setText("online");
                holder.distanceView.setVisibility(View.INVISIBLE);
            }
        }else{
            holder.distanceView.setVisibility(View.VISIBLE);

            // A zero distance is hidden; after two-decimal formatting it arrives here as '0.00'.
            if(distanceRounded.equalsIgnoreCase("0.0") || distanceRounded.equalsIgnoreCase("0") || distanceRounded.equalsIgnoreCase("0.00")){
                holder.distanceView.setText("");
                holder.distanceView.setVisibility(View.INVISIBLE);
            } else {
                holder.distanceView.setVisibility(View.VISIBLE);

                // A NaN distance formats as 'NaN' and gets empty text; at-home addresses hide the
                // distance, and all others show e.g. 'Distance: 3.46 km'.
                if(!distanceRounded.equalsIgnoreCase("NaN")){
                    if(!locations.get(position).getLocationAddress().contains("@Home") && !locations.get(position).getLocationAddress().contains("@home")){
                        holder.distanceView.setText(distanceRounded + " km");
                        holder.distanceView.setVisibility(View.VISIBLE);
                        holder.distanceView.setText("Distance: " + distanceRounded + " km");
                    } else{
                        holder.distanceView.setText(" ");
                        holder.distanceView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.distanceView.setText("");
                }
            }
        }

        // A new listener is attached on each bind, so a recycled row always maps to its current
        // position.
        holder.root.setOnClickListener(new LocationClickListener(this, position));
        return row;
    }
}
