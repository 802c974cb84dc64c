/*
 * Fetches the filter list for one category, parses its JSON off the main thread and reports the
 * result to a FilterListener. fetchFilters starts a GET FetchTask with this object as its
 * listener. The received bytes arrive in didReceivedData, which turns them into a string and runs
 * this AsyncTask. doInBackground hands the string to parseFilters, which builds a FilterCategories
 * with items grouped by attributeType. onPostExecute then passes the result to notifyFilters,
 * which calls the listener on the main thread. The listener must be set before the response
 * arrives, or every outcome is dropped.
 */
package com.velvivo.healthmobile.medicine.filters.category;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterByCategoryParser extends AsyncTask implements FetchListener {
    private final Context context;
    private FilterListener listener;

    public FilterByCategoryParser(Context context) {
        this.context = context;
    }

    @Override
    public void onProgress(Double progress) {

    }

    /**
     * The category id is appended to a fixed endpoint path, so the caller must pass it already in
     * string form.
     */
    public void fetchFilters(String categoryId){
        FetchTask task = new FetchTask(FetchMethod.GET);
        task.setListener(this);
        task.startFetch("http://www.filters.example/sShop/jaxrs/FilterService/getFiltersByCategory/test/shopn/"+categoryId);
    }

    /**
     * Expects a JSON array in strings[0] and returns null when the task was cancelled, when the
     * JSON is malformed, or when the array is empty.
     */
    protected FilterCategories parseFilters(String... strings) {


        if (!isCancelled()) {
            try {
                JSONArray jsonArray = new JSONArray(strings[0]);
                // This stays null until the first element is read, so an empty array returns null
                // and the listener receives "Invalid Data".
                FilterCategories filters = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    FilterItem filter = new FilterItem();
                    filter.filterId = object.getInt("filterId");
                    filter.attributeValue = object.getString("attributeValue");
                    filter.attributeDisplayType = object.getString("attributeDisplayType");
                    filter.checked = false;
                    if(filters == null){
                        filters = new FilterCategories();
                        // Only the first element supplies categoryId; the categoryId values of
                        // later elements are never read.
                        filters.categoryId = object.getInt("categoryId");
                        filters.attributeGroups = new ArrayList<AttributeGroup>();
                    }

                    // Group filters by attribute type, creating a new group when none matches
                    if (filters.attributeGroups.size() == 0){
                        AttributeGroup filterType = new AttributeGroup();
                        filterType.attributeType = object.getString("attributeType");
                        // A group takes its attributeCategoryType from the first item of that
                        // type; later items of the same type do not change it.
                        filterType.attributeCategoryType = object.getString("attributeCategoryType");
                        filterType.filters = new ArrayList<FilterItem>();
                        filterType.filters.add(filter);
                        filters.attributeGroups.add(filterType);



                    }
                    else {
                        // j counts the groups passed before a match, so it equals size() only when
                        // no group matched. For types A, B, A: the second item leaves j = 1 = size
                        // and adds group B, while the third item breaks at j = 0 and joins A.
                        int j = 0;
                        for (AttributeGroup filtertype : filters.attributeGroups) {
                            if (filtertype.attributeType.equals(object.getString("attributeType"))){
                                filtertype.filters.add(filter);
                                break;
                            }
                            j++;
                        }

                        if (j == filters.attributeGroups.size()){
                        AttributeGroup filterType = new AttributeGroup();
                        filterType.attributeType = object.getString("attributeType");
                        filterType.attributeCategoryType = object.getString("attributeCategoryType");
                        filterType.filters = new ArrayList<FilterItem>();
                        filterType.filters.add(filter);
                        filters.attributeGroups.add(filterType);
                        }
                    }
                }
                return filters;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    @Override
    protected void onCancelled () {
        super.onCancelled();
    }


    /**
     * A null result becomes onFailure("Invalid Data"), and a non-null result goes to
     * onFiltersLoaded; with no listener set, both outcomes are dropped.
     */
    protected void notifyFilters(FilterCategories filters) {
        super.onPostExecute(filters);
        if (filters==null){
            if(listener!=null){
                listener.onFailure("Invalid Data");
            }
        }
        else{
            if(listener!= null){
                listener.onFiltersLoaded(filters);}
        }
    }
    public void setListener(FilterListener listener){
        this.listener = listener;
    }

    /**
     * Each FetchResult is passed to the listener's onError. FilterActivity uses that call only to
     * dismiss its loading dialog.
     */
    @Override
    public void onResult(FetchResult fetchResult) {

        if (listener!= null){
            listener.onError(fetchResult);
        }
    }

    @Override
    public void didReceivedData(byte[] received) {
        // Decodes the bytes with the platform default charset.
        String items = new String(received);

        Log.d("FilterByCategoryParser" , "didReceivedData is " + items);

        // An AsyncTask instance runs only once, so each parser can handle a single response.
        this.execute(new String[]{items});
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast succeeds because the array given to execute is itself a String[].
        return parseFilters((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        // Runs on the main thread once parsing ends, so listener callbacks can touch views.
        // AsyncTask skips this step after cancellation.
        notifyFilters((FilterCategories) o);
    }



}
