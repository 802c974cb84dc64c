/*
 * Navigation-drawer screen that inflates the medicine-order layout into the base frame, marks its
 * drawer entry checked and sets the action-bar title and up arrow.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.os.Bundle;

import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.R;

public class AskVelviVoToCallActivity extends NavigationBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_add_medicine_new, frameLayout);
        mDrawerList.setItemChecked(position, true);
        getActionBar().setTitle("Medicine Order");
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
