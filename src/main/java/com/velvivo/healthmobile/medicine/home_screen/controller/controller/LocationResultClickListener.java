/*
 * Builds the "location chosen" result for a search-location screen. On a click, it copies that
 * screen's category, starting coordinates and address text into RESULT_OK extras and finishes the
 * screen. It uses the same keys as the saved home and work labels, so the caller handles all three
 * choices with one reader.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvivo.healthmobile.medicine.R;

class LocationResultClickListener implements View.OnClickListener {

    final SearchLocationActivity activity;

    LocationResultClickListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        // These four extra keys are the ones PartnerListingActivity.onActivityResult reads when
        // the result is RESULT_OK.
        intent.putExtra("CATMODAL", activity.categoryModal);
        intent.putExtra("MODALLATITUDE", activity.startLatitude);
        intent.putExtra("MODALLONGITUDE", activity.startLongitude);
        intent.putExtra("ADDRESFILEDSEARCH", activity.addressLines);

        activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
