/*
 * Asks the server in the background whether the service categories have changed, then updates the
 * home screen on the UI thread. doInBackground runs checkCategoryChange, which sends a GET to a
 * fixed URL and returns the JSON "status" field, or "loadNew" when the call fails or the reply is
 * not 200. onPostExecute passes that string to handleCategoryResult. A usable status is saved once
 * under CHANGECATFLAG and handed to the activity's handleCategoryChange; otherwise the category
 * grid is rebuilt from categories stored in preferences.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.velvivo.healthmobile.medicine.home_screen.controller.bookservice.HomeCategoryAdapter;

class CategoryChangeCheckTask extends AsyncTask<String, Void, String> {

/**
 * Activity whose preference manager, category list, adapter and grid this task reads and replaces.
 */
final NewHomeScreenActivity activity;

    CategoryChangeCheckTask(NewHomeScreenActivity activity){
        super();
        this.activity = activity;
    }

    protected String checkCategoryChange(String... params) {

        // Default kept on any exception or non-200 reply; handleCategoryResult treats it as a
        // failure and falls back to stored categories.
        String result = "loadNew";
        HttpClient getClient = null;
        try {
            String url = "http://api.medapp.example/sMedAppNew/jaxrs/BookAServiceCategoryService/checkCategoryChangeStatus/medapp/test";
            String METHOD_ANYCHANGE_IN_CAT = url;

            Log.i("METHOD_ANYCHANGE_IN_CAT== is ", "" + METHOD_ANYCHANGE_IN_CAT);

            HttpGet getRequest = new HttpGet(METHOD_ANYCHANGE_IN_CAT);
            Log.i("URL000 is ", "" + METHOD_ANYCHANGE_IN_CAT);
            getClient = new DefaultHttpClient();

            HttpResponse response = getClient.execute(getRequest);

            int statusCode = response.getStatusLine().getStatusCode();
            Log.i("URL000 is status", statusCode + "");

            Log.d("NewHomeScreenActivity", "=========ssException---");
            if (statusCode == 200) {

                HttpEntity entity = response.getEntity();
                String responseString = EntityUtils.toString(entity);

                JSONObject jObj = new JSONObject(responseString);
                // optString gives an empty string when "status" is absent, and
                // handleCategoryResult treats an empty result as a failure too.
                String status = jObj.optString("status");

                Log.d("NewHomeScreenActivity", "status == 200 statusChangeCategory===server response---" + status);
                result = status;
            }

        } catch (IOException e) {
            Log.d("NewHomeScreenActivity", "=========IO EXCEPTION");
            e.printStackTrace();
        } catch (JSONException e) {
            Log.d("NewHomeScreenActivity", "=========JSONException==");
            e.printStackTrace();
        } catch (Exception e) {
            Log.d("NewHomeScreenActivity", "=========Exception---");
            e.printStackTrace();
        } finally {
            // Releases the client's connections whether the request succeeded or threw; getClient
            // is still null if the failure came before the client was created.
            if (getClient != null) {
                getClient.getConnectionManager().shutdown();
            }
        }

        return result;
    }

    protected void handleCategoryResult(String result){
        Log.d("NewHomeScreenActivity", "result" + result);

        // Empty or "loadNew" in any letter case means no usable answer; for example, a status of
        // "abc" takes the first branch, while "" or "LOADNEW" takes the fallback.
        if (result.length() > 0 && !result.equalsIgnoreCase("loadNew")) {

            // The status is saved only while no flag is stored yet, so a later result never
            // overwrites the first one.
            if ((activity.prefManager.getBookingValue(activity, "CHANGECATFLAG", "")).length() == 0) {
                Log.d("NewHomeScreenActivity", "ONLY ONE TIME SAVE FOR CHECK categorysync===" + result);
                activity.prefManager.saveBookingValue(activity, "CHANGECATFLAG", result);
            }
            activity.handleCategoryChange(result);
        } else {
            Log.d("NewHomeScreenActivity", "error---");
            // A null or empty stored list leaves the grid untouched, so the screen keeps whatever
            // it already shows.
            if (activity.prefManager.getCategories(activity) != null && activity.prefManager.getCategories(activity).size() > 0) {
                Log.d("NewHomeScreenActivity", "FROM SHARED PREF local stored....");

                activity.categories = activity.prefManager.getCategories(activity);
                if (activity.categories != null && activity.categories.size() > 0) {
                    // A new adapter replaces the old one, so the grid shows exactly the stored
                    // list.
                    activity.categoryAdapter = new HomeCategoryAdapter(activity, activity.categories);
                    activity.gridView.setAdapter(activity.categoryAdapter);

                    activity.gridView.setTextFilterEnabled(true);
                    // The activity itself receives grid item clicks.
                    activity.gridView
                            .setOnItemClickListener(activity);
                }
            }
        }


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        return checkCategoryChange(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleCategoryResult(result);
    }
}
