/*
 * Routes a tap on a search result to one of three outcomes, chosen from state on the owning
 * MedicineSearchActivity. The outcomes are: hand the medicine back to an open reminder form, open
 * a detail screen, or return the medicine as an activity result. The tapped row's
 * MedicineSearchResponse is first stored in the activity's selectedMedicine, and every branch
 * reads it from there, along with the activity's request, requestCode and the app-wide reminder
 * fields.
 */
package com.velvivo.healthmobile.medicine.medicineSearch.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvivo.healthmobile.medicine.medicineDetail.controller.MedicineDetailActivity;
import com.velvivo.healthmobile.medicine.medicineSearch.modal.MedicineSearchResponse;
import com.velvivo.healthmobile.medicine.uploadPrescription.controller.AddMedicineBeforeUploadActivity;

/**
 * Keeps a reference to the activity instead of copies of its fields, so each tap sees the current
 * requestCode, request and reminder state.
 */
class MedicineItemClickListener implements AdapterView.OnItemClickListener {
    final MedicineSearchActivity activity;

    MedicineItemClickListener(MedicineSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        // The cast relies on the list adapter holding MedicineSearchResponse items.
        activity.selectedMedicine = (MedicineSearchResponse) parent.getItemAtPosition(position);
        // With no active reminder form and a requestCode other than 0 or 500, a tap only sets
        // selectedMedicine.
        if (activity.selectedMedicine != null) {
            // The reminder-form check comes first, so while reminderFormActive is true the
            // requestCode is ignored, even when it is 0 or 500.
            if(activity.app.reminderFormActive) {
                // if form is active
                activity.app.reminderMedicineName = activity.selectedMedicine.brandsName;
                // strengthValue and unit must be non-null. For example, "500" with "mg" gives "500
                // mg", "0" with "mg" gives "mg", "0" with "0" gives "", and "500" with "0" gives
                // "500 ".
                activity.app.reminderMedicineStrength = (activity.selectedMedicine.strengthName.equals("0") ? "" : activity.selectedMedicine.strengthName + " ") + (activity.selectedMedicine.strengthUnitName.equals("0") ? "" : activity.selectedMedicine.strengthUnitName );
                // No result intent is set here; the chosen name and strength reach the form only
                // through the App fields just written.
                activity.finish();
            }else if(activity.requestCode==0) {
                // requestCode 0 is the default when the launching intent has no requestCode extra;
                // the search screen stays open beneath the detail screen.
                Intent i = new Intent(activity, MedicineDetailActivity.class);
                i.putExtra("medicine", activity.selectedMedicine);
                i.putExtra("product", activity.request);
                activity.startActivity(i);
                // Clearing isForm makes later queries on this screen show the add-reminder button
                // again.
                activity.isForm = false;
            }else if(activity.requestCode==500){
                // For requestCode 500, the medicine and request go back to the caller inside the
                // result intent; the class named here is not started.
                Intent intent = new Intent(activity, AddMedicineBeforeUploadActivity.class);
                intent.putExtra("medicine", activity.selectedMedicine);
                intent.putExtra("product", activity.request);
                activity.setResult(Activity.RESULT_OK,intent);
                activity.finish();
            }
        }
    }
}
