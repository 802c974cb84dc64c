/*
 * Holds references to one service card's views, each looked up by id once when the row is created.
 * The owning ServicesAdapter can then fill the name, price, discount and package text without
 * repeated lookups. It also keeps a reference to that adapter.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

public class ServiceViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView priceText;
    public TextView hsPriceText;
    public TextView discountText;
    public TextView packageDetailsText;
    public LinearLayout cardLayout;
    public CardView cardView;

    final ServicesAdapter adapter;

    public ServiceViewHolder(ServicesAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        // Each of these ids must exist in the inflated row layout; a missing one leaves its field
        // null.
        cardLayout = (LinearLayout) itemView.findViewById(R.id.llCardView);
        cardView = (CardView) itemView.findViewById(R.id.cvCardView);
        nameText = (TextView) itemView.findViewById(R.id.lblServiceName);
        priceText = (TextView) itemView.findViewById(R.id.lblServicePrice);
        discountText = (TextView) itemView.findViewById(R.id.lblServiceDiscount);
        hsPriceText = (TextView) itemView.findViewById(R.id.lblHSPrice);
        packageDetailsText = (TextView) itemView.findViewById(R.id.lblPackageDetails);

    }
}
