/*
 * Downloads the category list and turns it into Category objects in two stages. startRequest hands
 * a GET to a FetchTask, and its didReceivedData callback runs this AsyncTask on the response text.
 * doInBackground parses the JSON array off the main thread. The result then reaches the
 * CategoryCallback on the main thread through onPostExecute, or through onCancelled if the task
 * was cancelled. Because an AsyncTask executes once, each instance handles a single response.
 */
package com.velvivo.healthmobile.medicine.healthshopmenu.model;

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

public class CategoryFetcher extends AsyncTask<String, Object, ArrayList<Category>>
        implements FetchListener {
    private Context context = null;
    private CategoryCallback callback = null;
    private FetchTask request = null;

    public CategoryFetcher(Context context) {
        this.context = context;
    }

    @Override
    protected ArrayList<Category> doInBackground(String... params) {
        ArrayList<Category> tCategoryList = null;

        // A task cancelled before parsing returns null, and AsyncTask then calls onCancelled
        // rather than onPostExecute.
        if (!this.isCancelled()) {
            tCategoryList = new ArrayList<>();

            try {
                // Each element must be an object with name, type, masterCategory and
                // productCategoryId. Any missing or non-numeric field throws JSONException, which
                // discards the whole list.
                JSONArray tCategories = new JSONArray(params[0]);

                for (int iTraverse = 0; iTraverse < tCategories.length(); ++iTraverse) {
                    JSONObject tCategoryJSON = tCategories.getJSONObject(iTraverse);

                    Category category = new Category();
                    category.setName(tCategoryJSON.getString("name"));
                    category.setType(tCategoryJSON.getInt("type"));
                    category.setMasterCategory(tCategoryJSON.getInt("masterCategory"));
                    category.setProductCategoryId(tCategoryJSON.getInt("productCategoryId"));
                    // masterCategory 0 marks a top-level row, shown at level 0 from the start; any
                    // other row gets level -1 until its parent is expanded.
                    if (category.getMasterCategory() == 0) {
                        category.setVisible(true);
                        category.setLevel(0);
                    } else {
                        category.setExpanded(false);
                        category.setLevel(-1);
                    }
                    tCategoryList.add(category);
                }

                // A category has children when any entry names its id as masterCategory, and the
                // inner loop stops at the first match. For example, with {id 5, master 0} and {id
                // 9, master 5}, only 5 is flagged.
                for (Category aItem : tCategoryList) {
                    for (Category anotherItem : tCategoryList) {
                        if (anotherItem.getMasterCategory() == aItem.getProductCategoryId()) {
                            aItem.setHasChildren(true);
                            break;
                        }
                    }
                }
            } catch (JSONException aException) {
                aException.printStackTrace();
                tCategoryList = null;
            }
        }

        return tCategoryList;
    }

    @Override
    protected void onPostExecute(ArrayList<Category> integer) {
        deliverResult(integer);
    }

    @Override
    protected void onCancelled(ArrayList<Category> integer) {
        deliverCancel(integer);
    }

    public void startRequest() {
        String tURL = "https://api.shop-service.example/sShopService/jaxrs/ProductCategoryServices/" +
                "getProductCategories/" + "test" + "/" + "YOUR_ACCESS_KEY" + "/";

        request = new FetchTask(FetchMethod.GET);
        request.setListener(this);
        request.startFetch(tURL);
    }

    public void setCallback(CategoryCallback callback) {
        this.callback = callback;
    }

    protected void deliverResult(ArrayList<Category> result) {
        super.onPostExecute(result);

        // On this path, a null result comes from a JSON parse failure and is reported as an error
        // rather than an empty list.
        if (result == null) {
            if (callback != null) {
                callback.onError("Invalid Data");
            }
        } else {
            if (callback != null) {
                callback.onCategoriesLoaded(result);
            }
        }
    }

    protected void deliverCancel(ArrayList<Category> result) {
        // Cancellation is reported as an error to the callback; any partial result goes only to
        // the base method.
        super.onCancelled(result);

        if (callback != null) {
            callback.onError("Processing Abrupt!!");
        }
    }

    @Override
    public void onResult(FetchResult result) {
        // Every onResult from the FetchTask is forwarded to the callback as onRequestFailed.
        if (callback != null) {
            callback.onRequestFailed(result);
        }
    }

    @Override
    public void onProgress(Double progress) {

    }

    @Override
    public void didReceivedData(byte[] data) {
        // The bytes are decoded with the platform default charset. AsyncTask requires execute to
        // be called on the main thread and only once per instance, and a second call throws.
        String strJson = new String(data);
        Log.d("ProductMenuParser", "didReceivedData is " + strJson);
        CategoryFetcher.this.execute(strJson);
    }
}
