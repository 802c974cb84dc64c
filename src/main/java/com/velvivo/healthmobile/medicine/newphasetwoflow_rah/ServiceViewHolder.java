/*
 * Holds one list row's views for a service entry: the constructor looks up the name, price,
 * discount, hsPrice text views and the cancel image once, so later binding reuses them without
 * repeated lookups.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

public class ServiceViewHolder extends RecyclerView.ViewHolder  {

	TextView serviceName;
	TextView servicePrice;
	TextView serviceDiscount;
	TextView hsPrice;
	ImageView cancelImage;
	/**
	 * The adapter passed in at construction; final, so the holder stays tied to the adapter that
	 * created it.
	 */
	final ServiceAdapter adapter;

	public ServiceViewHolder(final ServiceAdapter adapter, final View itemView) {
		super(itemView);
		this.adapter = adapter;
		serviceName = (TextView) itemView.findViewById(R.id.lblServiceName);
		servicePrice = (TextView) itemView.findViewById(R.id.lblServicePrice);
		serviceDiscount = (TextView) itemView
				.findViewById(R.id.lblServiceDiscount);
		hsPrice = (TextView) itemView.findViewById(R.id.lblHSPrice);
		cancelImage = (ImageView) itemView.findViewById(R.id.cancel_image);
	}

}
