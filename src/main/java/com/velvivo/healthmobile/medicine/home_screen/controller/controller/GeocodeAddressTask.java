package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.velvivo.healthmobile.medicine.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class GeocodeAddressTask extends  AsyncTask<String, Void, String> {
    final SearchLocationActivity activity;
    final String address;

    public GeocodeAddressTask(SearchLocationActivity activity,String address){
        super();
        this.activity = activity;
        this.address = address;
        activity.suggestions = new ArrayList<String>();
    }


    protected String geocodeAddress(String... params) {
        String response = "";
        try {
            response = activity.getUrlContent("http://maps.googleapis.com/maps/api/geocode/json?" + "address=" + address + "&sensor=true");
            JSONObject jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.optJSONArray("results");
            for (int k = 0; k < array.length(); k++) {

                JSONObject result = array.optJSONObject(k);
                JSONObject geoMetry = result.optJSONObject("geometry");
                JSONObject location = geoMetry.optJSONObject("location");

                // Setting the latitude and longitude
               activity.latitude = location.optString("lat");
               activity.longitude = location.optString("lng");

                Log.d("SearchLocationActivity", "latGot:============" +  activity.latitude + "longGot:============" +  activity.longitude);
            }

            return response;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }


    @Override
    protected String doInBackground(String... params) {
        return geocodeAddress(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showGeocodeResult(result);
    }
    protected void showGeocodeResult(String result) {
        super.onPostExecute(result);
        Log.d("SearchLocationActivity", "LAT LONG AREA TO BE PASSED=======" +  activity.latitude + "longGot:============" +  activity.longitude);

        if( activity.isWorkAddress) {
            activity.isHomeAddress = false;

            //Show Alert Dialog
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setMessage("Do you want to set " + "\"" + address + "\""+" as your work address");
            alertDialog.setPositiveButton("Ok", new WorkAddressConfirmListener(this));

            alertDialog.setNegativeButton("Cancel", new WorkAddressCancelListener(this));
            alertDialog.show();
        }else if( activity.isHomeAddress) {
            activity.isWorkAddress = false;
            //Show Alert Dialog
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setMessage("Do you want to set " + "\"" + address + "\""+" as your home address");
            alertDialog.setPositiveButton("Ok", new HomeAddressConfirmListener(this));

            alertDialog.setNegativeButton("Cancel", new HomeAddressCancelListener(this));
            alertDialog.show();
        }else{
            activity.isHomeAddress = false;
            activity.isWorkAddress = false;

            Intent mIntent = new Intent();
            mIntent.putExtra("CATMODAL",  activity.catModal);
            mIntent.putExtra("MODALLATITUDE",  activity.latitude+"");
            mIntent.putExtra("MODALLONGITUDE",  activity.longitude+"");
            mIntent.putExtra("ADDRESFILEDSEARCH", address);
            activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            activity.setResult(Activity.RESULT_OK, mIntent);
            activity.finish();
        }
    }
}
