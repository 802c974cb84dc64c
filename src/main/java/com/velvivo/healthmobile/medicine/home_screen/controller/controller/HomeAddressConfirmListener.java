/*
 * Ok handler for the save-as-home prompt: it stores the geocoded address and its coordinates under
 * the HOME keys, then returns the category, coordinates and address as the search screen's OK
 * result and closes the screen.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;

class HomeAddressConfirmListener implements DialogInterface.OnClickListener{
    final GeocodeAddressTask task;

    HomeAddressConfirmListener(GeocodeAddressTask task){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // The coordinates are the ones geocodeAddress wrote into the activity before the prompt
        // was shown.
        AppPrefs.putString(task.activity.context, "HOME", task.address);
        AppPrefs.putString(task.activity.context, "HOMELABELLAT", task.activity.modalLatitude);
        AppPrefs.putString(task.activity.context, "HOMELABELLONG", task.activity.modalLongitude);
        task.activity.homeClicked = false;
        Intent mIntent = new Intent();
        mIntent.putExtra("CATMODAL", task.activity.categoryModal);
        // Appending "" turns the coordinates into strings, and a null value becomes "null".
        mIntent.putExtra("MODALLATITUDE", task.activity.modalLatitude+"");
        mIntent.putExtra("MODALLONGITUDE", task.activity.modalLongitude+"");
        mIntent.putExtra("ADDRESFILEDSEARCH", task.address);
        task.activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        task.activity.setResult(Activity.RESULT_OK, mIntent);
        task.activity.finish();

    }
}
