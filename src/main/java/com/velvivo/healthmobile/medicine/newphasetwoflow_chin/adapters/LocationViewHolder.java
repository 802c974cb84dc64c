/*
 * Caches the root layout, title view and distance view of one inflated location row.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

class LocationViewHolder{
    LinearLayout root;

    TextView titleView, distanceView;
}
