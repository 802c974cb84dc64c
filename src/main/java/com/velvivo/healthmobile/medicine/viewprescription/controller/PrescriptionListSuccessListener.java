/*
 * Handles the prescription-list response text. It hides the progress bar, then either reports a
 * body with an "error" key through a toast, or parses the body with Gson into the activity's
 * presArraylist and has the activity rebuild its date list.
 */
package com.velvivo.healthmobile.medicine.viewprescription.controller;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.velvivo.healthmobile.medicine.viewprescription.model.ViewPrescriptionServiceResponse;

import org.json.JSONObject;

class PrescriptionListSuccessListener implements Response.Listener {

    final ViewAllPrescptionsOfUserActivity activity;

    PrescriptionListSuccessListener(ViewAllPrescptionsOfUserActivity activity){
        this.activity=activity;
    }

    public void handleResponse(String response) {
        // Hidden before parsing, so the bar goes away on every outcome, including a parse failure.
        activity.updateProgressBarVisibility(false);
        Log.d("test", "VOLLEY WEB RESPONSE : " + response);
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("error")) {
                object.getString("error");
                Toast.makeText(activity, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
            } else {
                ViewPrescriptionServiceResponse responseModel = new Gson().fromJson(response, ViewPrescriptionServiceResponse.class);
                Log.d("test", "TempList PrescriptionUploadMainModal responseModel size : " + responseModel.getData());
                // Clear followed by addAll replaces the previous contents inside the same list
                // object the activity holds.
                activity.presArraylist.clear();
                activity.presArraylist.addAll(responseModel.getData());
                activity.parseDataFromJsonResponse(activity.presArraylist);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }
}
