/*
 * Fetches place predictions for a partial address off the UI thread and shows them as a list in
 * the search screen. doInBackground collects each prediction's description into names and returns
 * the raw body. showPredictions, run by onPostExecute, appends names to the activity's suggestions
 * and installs a new adapter, with the activity handling item clicks.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.velvivo.healthmobile.medicine.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

class PlaceAutocompleteTask extends AsyncTask<String, Void, String> {

    private final String address;
    /**
     * Filled on the background thread and read only after that work ends, in showPredictions.
     */
    private final List<String> names = new ArrayList<String>();
    final SearchLocationActivity activity;

    public PlaceAutocompleteTask(SearchLocationActivity activity,String address){
        super();
        this.activity = activity;
        this.address = address;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... params) {
        String result = "";
        try {
            result = activity.fetchBody("https://maps.googleapis.com/maps/api/place/autocomplete/json?sensor=false" + "&input=" + URLEncoder.encode(address, "UTF-8") + "&types=geocode" +
                    "&key=YOUR_PLACES_API_KEY");
            JSONObject jsonObject = new JSONObject(result);
            JSONArray array = jsonObject.optJSONArray("predictions");
            // A reply without predictions makes array null; the exception is caught and names
            // stays empty, so the list shows only the suggestions already present.
            for (int i = 0; i < array.length(); i++) {

                JSONObject result1 = array.optJSONObject(i);
                String name = result1.optString("description");
                names.add(name);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;

    }

    @Override
    protected void onPostExecute(String result) {
        showPredictions(result);
    }
    protected void showPredictions(String result){
        super.onPostExecute(result);
        // Appends to the existing list; GeocodeAddressTask's constructor is what starts a fresh
        // one.
        activity.suggestions.addAll(names);

        activity.suggestionAdapter = new ArrayAdapter<String>(activity,
                R.layout.simple_text_row, activity.suggestions);
        activity.getLocationList().setAdapter(activity.suggestionAdapter);
        activity.getLocationList().setOnItemClickListener(activity);
    }
}
