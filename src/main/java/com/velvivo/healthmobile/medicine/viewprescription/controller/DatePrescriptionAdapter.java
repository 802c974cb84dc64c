/*
 * Drives the outer list of the all-prescriptions screen, with one row per date string and a
 * horizontal image list inside each row. Rows are inflated from child_main. Binding sets the date
 * label and installs a new image adapter built from the activity's dataList entry at the same
 * position. So dates and dataList must be index-aligned, and dataList must be at least as long as
 * dates, or binding fails.
 */
package com.velvivo.healthmobile.medicine.viewprescription.controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velvivo.healthmobile.medicine.R;

import java.util.List;

public class DatePrescriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    final ViewAllPrescptionsOfUserActivity activity;
    Context context;
    int index;
    List<String> dates;
    
    //Adapter for date and prescription list view for that particular date
    public DatePrescriptionAdapter(ViewAllPrescptionsOfUserActivity prescptionsOfUserActivity, Context context, int index,
            List dates) {
        this.activity = prescptionsOfUserActivity;
        this.context = context;
        this.index = index;
        this.dates = dates;
    }
    
    public DateViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new DateViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.child_main,
                parent, false));
    }
    
    public void bindHolder(DateViewHolder holder, int position) {
        holder.dateText.setText(this.dates.get(position));
        // A new inner adapter is created on every bind, so a recycled row drops the images of the
        // date it showed before.
        holder.prescriptionList.setAdapter(
                new PrescriptionImageAdapter(this.activity, this.context, position, this.activity.dataList[position]));
    }
    
    @Override
    public int getItemCount() {
        // The row count comes only from dates; dataList is never checked here.
        return this.dates.size();
    }
    
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DateViewHolder) holder, position);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }
}
