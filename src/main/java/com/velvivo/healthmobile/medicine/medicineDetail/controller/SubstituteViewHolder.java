/*
 * Caches the child views of one substitute row so SubstituteAdapter can refill recycled rows
 * without repeated lookups; owner is the creating adapter.
 */
package com.velvivo.healthmobile.medicine.medicineDetail.controller;

import android.widget.ImageView;
import android.widget.TextView;

class SubstituteViewHolder {

	final SubstituteAdapter owner;

	SubstituteViewHolder(SubstituteAdapter owner) {
		this.owner = owner;
	}

	public TextView descriptionView, nameView, tabletView,savingView;

	public ImageView iconView,dummyIconView;
	

}
