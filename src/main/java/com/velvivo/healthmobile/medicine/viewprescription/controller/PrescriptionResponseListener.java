/*
 * Handles a successful prescription request for one order. It hides the progress bar, then checks
 * the body for an "error" key and shows a generic toast if one is present. Otherwise it parses the
 * body with Gson, replaces the contents of the activity's prescription list and tells the grid
 * adapter to redraw. An empty result shows a dialog whose OK button finishes the activity.
 */
package com.velvivo.healthmobile.medicine.viewprescription.controller;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.velvivo.healthmobile.medicine.viewprescription.model.PrescriptionUploadMainModal;

import org.json.JSONObject;

class PrescriptionResponseListener implements Response.Listener {
    
    final ViewPrescptionForTheOrderActivity activity;
    
    PrescriptionResponseListener(ViewPrescptionForTheOrderActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Any failure while parsing or updating, such as malformed JSON or a missing data object or
     * image list, ends in the catch block with the same toast.
     */
    public void handleResponse(String response) {
        // Hidden before parsing, so the spinner stops whatever the outcome.
        this.activity.updateProgressBarVisibility(false);
        Log.d("test", "VOLLEY WEB RESPONSE : " + response);
        
        try {
            JSONObject jsonObject = new JSONObject(response);
            Log.d("test", "jsonObject.has(error) : " + jsonObject.has("error"));
            // The server's error text is read but not shown; the user only sees the generic
            // message.
            if (jsonObject.has("error")) {
                jsonObject.getString("error");
                Toast.makeText(this.activity, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
            } else {
                // Expects a body shaped like {"data": {"prescriptionsImageURL": [{"imageURL":
                // "..."}]}, "serviceStatus": "..."}.
                PrescriptionUploadMainModal responseModel = new Gson().fromJson(response,
                        PrescriptionUploadMainModal.class);
                Log.d("test", "TempList PrescriptionUploadMainModal responseModel size : " + responseModel);
                Log.d("test", "TempList DATA size : " + responseModel.getData());
                // The list is cleared and refilled in place, so it stays the same object the
                // activity and its adapter refer to. If getData or getImages returns null, the
                // list is left empty before the exception is thrown.
                this.activity.transPrescriptionArrayList.clear();
                this.activity.transPrescriptionArrayList.addAll(responseModel.getData().getImages());
                this.activity.imgGridAdapter.notifyDataSetChanged();
                Log.d("test", "parsed list size : " + this.activity.transPrescriptionArrayList.size());
                // Reached only after a parse that succeeded and returned no images.
                if (this.activity.transPrescriptionArrayList.size() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle("Oops");
                    builder.setMessage("No prescriptions available.");
                    builder.setPositiveButton("OK", new AlertOkClickListener(this));
                    builder.show();
                }
            }
        } catch (Exception e) {
            // Catches every Exception, including JSONException and NullPointerException, so a bad
            // response never crashes the screen.
            e.printStackTrace();
            Toast.makeText(this.activity, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void onResponse(Object response) {
        // The request must deliver a String, because this cast sits outside the try block and a
        // ClassCastException here would not be caught.
        this.handleResponse((String) response);
    }
}
