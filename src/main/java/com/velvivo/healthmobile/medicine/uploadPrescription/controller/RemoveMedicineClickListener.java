/*
 * Works through fields of its UploadPrescriptionActivity: photoGrid turns the clicked view into a
 * position, and photoAdapter gives up the bitmap at that position and removes it.
 */
package com.velvivo.healthmobile.medicine.uploadPrescription.controller;

import android.view.View;

/**
 * Removes the tapped cell's prescription photo and toggles the empty hint.
 */
class RemoveMedicineClickListener implements View.OnClickListener {
    final UploadPrescriptionActivity activity;

    RemoveMedicineClickListener(UploadPrescriptionActivity uploadPrescriptionActivity) {
        this.activity = uploadPrescriptionActivity;
    }

    @Override
    public void onClick(View v) {
        int position = this.activity.photoGrid.getPositionForView(v);
        // -1 means the grid could not place the view, so nothing is removed.
        if (position != -1) {
            try {
                this.activity.photoAdapter.remove(this.activity.photoAdapter.getBitmap(position));
                this.activity.photoAdapter.notifyDataSetChanged();
                // The empty hint shows only after the last photo is removed.
                if (this.activity.photoAdapter.getCount() > 0) {
                    this.activity.emptyHintText.setVisibility(View.GONE);
                } else {
                    this.activity.emptyHintText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception in these steps is printed and swallowed, and the steps after it
                // are left undone.
                e.printStackTrace();
            }
        }
    }
}
