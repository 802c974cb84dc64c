/*
 * Looks up the views of one tile in a date's horizontal image list once, when the tile is
 * inflated, so later binds can reuse them.
 */
package com.velvivo.healthmobile.medicine.viewprescription.controller;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvivo.healthmobile.medicine.R;

//Holder for image in horizontal recycler view for a particular date
public class PrescriptionImageViewHolder extends RecyclerView.ViewHolder {
    
    final PrescriptionImageAdapter adapter;
    RelativeLayout childLayout;
    ImageView imageView;
    CardView cardView;
    
    public PrescriptionImageViewHolder(PrescriptionImageAdapter prescriptionImageAdapter, View itemView) {
        super(itemView);
        this.adapter = prescriptionImageAdapter;
        // The casts assume the tile layout defines these ids with these view types; a different
        // type throws ClassCastException, and a missing id leaves the field null.
        childLayout = (RelativeLayout) itemView.findViewById(R.id.childllyt);
        imageView = (ImageView) itemView.findViewById(R.id.imageviewid);
        cardView = (CardView) itemView.findViewById(R.id.cv);
    }
}
