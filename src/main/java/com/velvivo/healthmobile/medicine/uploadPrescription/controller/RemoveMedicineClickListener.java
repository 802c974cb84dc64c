package com.velvivo.healthmobile.medicine.uploadPrescription.controller;

import android.view.View;

/**
 * Removes the tapped row's medicine and toggles the empty view.
 */
class RemoveMedicineClickListener implements View.OnClickListener {
    final UploadPrescriptionActivity activity;

    RemoveMedicineClickListener(UploadPrescriptionActivity uploadPrescriptionActivity) {
        this.activity = uploadPrescriptionActivity;
    }

    @Override
    public void onClick(View v) {
        // Returns -1 when the view is not in the list, for example after it scrolls away, and then
        // nothing is removed.
        int position = this.activity.medicinesListView.getPositionForView(v);
        if (position != -1) {
            try {
                this.activity.medicinesAdapter.remove(this.activity.medicinesAdapter.getQuantityObject(position));
                this.activity.medicinesAdapter.notifyDataSetChanged();
                // The empty view shows only after the last medicine is removed.
                if (this.activity.medicinesAdapter.getCount() > 0) {
                    this.activity.emptyView.setVisibility(View.GONE);
                } else {
                    this.activity.emptyView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
