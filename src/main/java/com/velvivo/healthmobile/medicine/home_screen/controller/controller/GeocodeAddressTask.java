/*
 * Turns a typed address into coordinates off the UI thread, then acts on the choice the user made
 * earlier in the search screen. geocodeAddress fetches the geocode JSON, copies the first result's
 * lat and lng into the activity's modalLatitude and modalLongitude, and returns the raw body, or
 * null when nothing matched or anything threw. showGeocodeResult then either shows an alert
 * offering to save the address as work or home, or at once returns the address as the activity's
 * result. The confirm and cancel listeners reach the activity and the address through this task's
 * fields.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.velvivo.healthmobile.medicine.R;

import android.widget.Toast;

import java.net.URLEncoder;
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
        // Each new task starts the screen's suggestion list afresh; PlaceAutocompleteTask only
        // appends to it.
        activity.suggestions = new ArrayList<String>();
    }


    protected String geocodeAddress(String... params) {
        String response = "";
        try {
            // The address is URL-encoded as UTF-8, so spaces and punctuation stay intact in the
            // query string.
            response = activity.fetchBody("http://maps.googleapis.com/maps/api/geocode/json?" + "address=" + URLEncoder.encode(address, "UTF-8") + "&sensor=true");
            JSONObject jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.optJSONArray("results");
            // No results means the address was not found; null makes showGeocodeResult show the
            // "Unable to locate" toast.
            if (array == null || array.length() == 0) {
                return null;
            }
            for (int k = 0; k < array.length(); k++) {

                JSONObject result = array.optJSONObject(k);
                JSONObject geoMetry = result.optJSONObject("geometry");
                // A result without geometry or location makes a null here and throws on the next
                // line, and the catch turns that into null.
                JSONObject location = geoMetry.optJSONObject("location");

                // Setting the latitude and longitude
               activity.modalLatitude = location.optString("lat");
               activity.modalLongitude = location.optString("lng");

                Log.d("SearchLocationActivity", "latGot:============" +  activity.modalLatitude + "longGot:============" +  activity.modalLongitude);
                // Only the first result is used; later matches are ignored.
                break;
            }

            return response;

        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, such as a network error or unreadable JSON, ends as null, the same as
            // no match.
            response = null;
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
        // Null stops here without touching the flags, so a home or work choice stays pending for
        // the next search.
        if (result == null) {
            Toast.makeText(activity, "Unable to locate this address", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("SearchLocationActivity", "LAT LONG AREA TO BE PASSED=======" +  activity.modalLatitude + "longGot:============" +  activity.modalLongitude);

        // Work wins if both flags are set; the other flag is cleared so that only one prompt
        // appears.
        if( activity.workClicked) {
            activity.homeClicked = false;

            //Show Alert Dialog
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setMessage("Do you want to set " + "\"" + address + "\""+" as your work address");
            alertDialog.setPositiveButton("Ok", new WorkAddressConfirmListener(this));

            alertDialog.setNegativeButton("Cancel", new WorkAddressCancelListener(this));
            alertDialog.show();
        }else if( activity.homeClicked) {
            activity.workClicked = false;
            //Show Alert Dialog
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setMessage("Do you want to set " + "\"" + address + "\""+" as your home address");
            alertDialog.setPositiveButton("Ok", new HomeAddressConfirmListener(this));

            alertDialog.setNegativeButton("Cancel", new HomeAddressCancelListener(this));
            alertDialog.show();
        }else{
            // With neither flag set, the category, coordinates and address go back to the caller
            // right away and the screen closes.
            activity.homeClicked = false;
            activity.workClicked = false;

            Intent mIntent = new Intent();
            mIntent.putExtra("CATMODAL",  activity.categoryModal);
            mIntent.putExtra("MODALLATITUDE",  activity.modalLatitude+"");
            mIntent.putExtra("MODALLONGITUDE",  activity.modalLongitude+"");
            mIntent.putExtra("ADDRESFILEDSEARCH", address);
            activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            activity.setResult(Activity.RESULT_OK, mIntent);
            activity.finish();
        }
    }
}
