/*
 * Submit handler for the rating dialog. It rounds the star rating, and when the result is at least
 * one it posts an XML rating record, built from the stored user id, email and cell number, to the
 * rating service and closes the dialog. A rating that rounds to zero shows a toast and keeps the
 * dialog open.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.loader.HttpMethod;

class RatingSubmitListener implements View.OnClickListener{
    final NewHomeScreenActivity activity;
    final RatingBar ratingBar;
    final AlertDialog dialog;

    RatingSubmitListener(NewHomeScreenActivity activity,
                         RatingBar ratingBar, AlertDialog dialog){
        this.activity = activity;
        this.ratingBar = ratingBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // Math.round on a float gives an int; for example, 0.4 stars rounds to 0 and is
            // rejected, while 2.5 rounds to 3.
            int ratingValue = Math.round(ratingBar.getRating());
            Log.v("NewHomeScreenActivity", "Rating value " + ratingValue);
            if(ratingValue > 0) {
                // url holds the XML request body, not an address; a missing preference becomes an
                // empty element.
                String url = "<bookAServiceRating><clientID>medapp</clientID><sessionID>test</sessionID><userId>" + AppPrefs.getString2(activity.getApplicationContext(), "id", "") + "</userId><userName>" + AppPrefs.getString2(activity.getApplicationContext(), "emailAddress", "") + "</userName>" +
                        "<cellNumber>" + AppPrefs.getString2(activity.getApplicationContext(), "cellNumber", "") + "</cellNumber><rating>" + ratingValue + "</rating>" +
                        "<comment> </comment><createdBy>0</createdBy><status>A</status>" +
                        "<extra_1> </extra_1>" +
                        "<extra_2> </extra_2>" +
                        "<extra_3> </extra_3>" +
                        "<extra_4> </extra_4>" +
                        "<extra_5> </extra_5></bookAServiceRating>";
                Log.v("NewHomeScreenActivity", "Requested URl " + url);
                activity.request("http://api.medapp.example/sMedApp/jaxrs/BookAServiceRatingServices/addRating", url.toString(), HttpMethod.SOAP_POST);
                dialog.dismiss();

            }else{
                Toast.makeText(activity.getApplicationContext(), "Please give your feedback",Toast.LENGTH_LONG).show();
            }
        } catch(Exception e) {
            // Any exception is only logged, so the dialog stays open if the failure comes before
            // dismiss.
            e.printStackTrace();
        }
    }
}
