/*
 * Opens the medicine search for the selected medicine's name, passing a drug-search flag and its
 * strength as dose and unit. The dose is formatted with Double.toString, its dot-separated parts
 * split apart, and a zero fraction dropped; a unit of exactly "%" is sent as "Percentage". The
 * action dialog closes after the search screen starts.
 */
package com.velvivo.healthmobile.medicine.cabinet.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.velvivo.healthmobile.medicine.medicineSearch.controller.MedicineSearchActivity;

import java.util.regex.Pattern;

class SearchGenericListener implements DialogInterface.OnClickListener {
    final CabinetActivity activity;

    SearchGenericListener(CabinetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String dose = Double.toString(this.activity.selectedMedicine.getDose());
        Log.v("CabinetActivity", "dose " + dose);

        // Drop a zero fraction, e.g. "5.0" becomes "5"
        String[] status = dose.split(Pattern.quote("."));
        Log.v("CabinetActivity", "s[0] " + status[0]);
        Log.v("CabinetActivity", "s[1] " + status[1]);
        // Only a fraction of exactly "0" is dropped: 2.5 gives parts "2" and "5", so the dose
        // stays "2.5".
        if (status[1].equalsIgnoreCase("0")) {
            dose = status[0];
        }
        Log.v("CabinetActivity", "dose " + dose);

        String strength = this.activity.selectedMedicine.getComposition();

        // Only the exact text "%" is replaced; any other composition is passed unchanged.
        if (strength.equalsIgnoreCase("%")) {
            strength = "Percentage";
        }

        Intent serviceIntent = new Intent(this.activity, MedicineSearchActivity.class);
        serviceIntent.putExtra("searchName", this.activity.selectedMedicine.getMedicineName());
        serviceIntent.putExtra("searchDRUG", "1");
        serviceIntent.putExtra("strengthName", dose);
        serviceIntent.putExtra("strengthUnit", strength);

        Log.v("CabinetActivity", "strengthName " + dose);
        Log.v("CabinetActivity", "strengthUnit " + strength);

        this.activity.startActivity(serviceIntent);
        dialog.cancel();
    }

}
