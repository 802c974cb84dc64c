/*
 * Shows a menu of three tab rows inside the navigation-drawer frame of NavigationBaseActivity and
 * routes each tap to a different ordering screen. onCreate inflates the layout, caches the tabs
 * through lazy getters, then registers this activity as their shared click listener. On each tap,
 * onClick shades that tab, reports a tracker event, stores the request type under "REQUESTTYPE" in
 * AppPrefs and starts the matching activity.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.uploadPrescription.controller.UploadPrescriptionActivity;

public class MedFlowHomeScreen extends NavigationBaseActivity implements View.OnClickListener {

    /**
     * Cached tab rows, null until the matching getter first runs after the layout is inflated.
     */
    private LinearLayout selectMedTab, callHsTab, uploadTab;

    /**
     * Uses the getters rather than the fields, so each view is looked up here if it has not been
     * cached yet.
     */
    private void initTabListeners() {
        getSelectMedTab().setOnClickListener(this);
        getCallHsTab().setOnClickListener(this);
        getUploadTab().setOnClickListener(this);
    }

    /**
     * Lazy lookup: a null result from findViewById is not cached, so a later call looks the view
     * up again.
     */
    private LinearLayout getSelectMedTab() {
        if (selectMedTab == null) {

            selectMedTab = (LinearLayout) findViewById(R.id.lltab1SelectMed);
        }
        return selectMedTab;
    }

    private LinearLayout getCallHsTab() {
        if (callHsTab == null) {

            callHsTab = (LinearLayout) findViewById(R.id.lltab2CallHs);
        }
        return callHsTab;
    }

    private LinearLayout getUploadTab() {
        if (uploadTab == null) {

            uploadTab = (LinearLayout) findViewById(R.id.lltab3Upload);
        }
        return uploadTab;
    }


    @Override
    public void onClick(View v) {
        // Highlight the tapped tab, record the chosen request type and open its screen
        if (v.getId() == R.id.lltab1SelectMed) {
            // The fields are used directly here, which relies on onCreate having filled them
            // before any listener was attached.
            selectMedTab.setBackgroundColor(getResources().getColor(R.color.light_gray));
            callHsTab.setBackgroundColor(getResources().getColor(R.color.white));
            uploadTab.setBackgroundColor(getResources().getColor(R.color.white));
            App.getTracker().trackOrderMedicineViewed("PrescriptionAndMedicines");
            Intent intent = new Intent(this, AddMedicineOrderNewActivity.class);
            // The stored value matches the tracker label and replaces whatever an earlier tap
            // saved.
            AppPrefs.putString(this, "REQUESTTYPE", "PrescriptionAndMedicines");
            startActivity(intent);
        } else if (v.getId() == R.id.lltab2CallHs) {
            callHsTab.setBackgroundColor(getResources().getColor(R.color.light_gray));
            selectMedTab.setBackgroundColor(getResources().getColor(R.color.white));
            uploadTab.setBackgroundColor(getResources().getColor(R.color.white));
            App.getTracker().trackOrderMedicineViewed("AskHSToCall");
            Intent intent = new Intent(this, MedicineFormDetailActivity.class);
            // Each target activity gets its own marker extra; this one carries "ONLYCALL" as both
            // key and value.
            intent.putExtra("ONLYCALL", "ONLYCALL");
            AppPrefs.putString(this, "REQUESTTYPE", "AskHSToCall");
            startActivity(intent);
        } else if (v.getId() == R.id.lltab3Upload) {
            uploadTab.setBackgroundColor(getResources().getColor(R.color.light_gray));
            callHsTab.setBackgroundColor(getResources().getColor(R.color.white));
            selectMedTab.setBackgroundColor(getResources().getColor(R.color.white));
            App.getTracker().trackOrderMedicineViewed("PrescriptionOnly");
            Intent intent = new Intent(this, UploadPrescriptionActivity.class);
            intent.putExtra("ONLYUPLOADTAG", "UPLOAD");
            AppPrefs.putString(this, "REQUESTTYPE", "PrescriptionOnly");
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation must come first, because the getters below can only find the tab views once
        // they are in the frame.
        getLayoutInflater().inflate(R.layout.activity_home_medorder, frameLayout);
        getSelectMedTab();
        getCallHsTab();
        getUploadTab();
        initTabListeners();
    }
}
