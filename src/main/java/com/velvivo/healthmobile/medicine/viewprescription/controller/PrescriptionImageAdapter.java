/*
 * RecyclerView adapter showing one image cell per prescription in items. Binding shows the
 * activity's userIcon when a prescription has no image URL, and otherwise loads the URL through
 * Glide with a placeholder and full disk caching. Tapping a cell builds a DateImageClickListener
 * from this adapter and the row position. The overridden RecyclerView callbacks only delegate to
 * the typed create and bind helpers.
 */
package com.velvivo.healthmobile.medicine.viewprescription.controller;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.viewprescription.model.ViewPrescriptionServiceResponse.ViewPresDateDataModal.ViewPresciptionModal;

import java.util.List;

public class PrescriptionImageAdapter extends RecyclerView.Adapter {

    int count;

    List<ViewPresciptionModal> items;
    Context context;
    final ViewAllPrescptionsOfUserActivity activity;

    /**
     * items arrives as a raw List and must hold ViewPresciptionModal elements; it must not be
     * null, since getItemCount calls size on it.
     */
    public PrescriptionImageAdapter(ViewAllPrescptionsOfUserActivity activity, Context context, int count, List items) {
        super();
        this.activity=activity;
        this.context=context;
        this.count=count;
        this.items=items;
    }

    public PrescriptionImageViewHolder createImageHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.child_sub, viewGroup, false);
        return new PrescriptionImageViewHolder(this,itemView);
    }

    public void bindImageHolder(PrescriptionImageViewHolder prescriptionImageViewHolder, int position) {
        try {

            // Only null or a single space counts as no image; every other string goes to Glide.
            if (items.get(position).getPrescriptionImageUrl() == null || items.get(position).getPrescriptionImageUrl().equalsIgnoreCase(" ")) {
                prescriptionImageViewHolder.imageView.setImageBitmap(activity.userIcon);
            } else {
                // context is cast to Activity, so the adapter must be built with an Activity
                // context.
                Glide.with((Activity) context).load(items.get(position).getPrescriptionImageUrl()).placeholder(R.drawable.defaultimage).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(prescriptionImageViewHolder.imageView);
            }

            prescriptionImageViewHolder.childLayout.setOnClickListener(new DateImageClickListener(this,position));
        } catch (Exception e) {
            Log.d("binder error", "" + e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindImageHolder((PrescriptionImageViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createImageHolder(viewGroup, i);
    }
}
