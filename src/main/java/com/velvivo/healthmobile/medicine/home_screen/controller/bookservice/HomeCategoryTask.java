/*
 * Fetches the service categories and parses them into HomeCategoryModal objects. loadCategories
 * starts a GET FetchTask with this as listener; didReceivedData executes this AsyncTask on the
 * response text, doInBackground fills categories and returns the last entry, and onPostExecute
 * hands it to deliverResult, which posts a HomeCategoryResultPoster. Fetch errors reach the
 * callback through onResult. An AsyncTask executes only once, so each instance serves one
 * response.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.bookservice;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;
import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HomeCategoryTask extends AsyncTask implements FetchListener {
	private FetchTask request;
	ArrayList<HomeCategoryModal> categories;
	HomeCategoryCallback listener;
	private HomeCategoryModal lastCategory;
	private final Context context;

	public HomeCategoryTask(Context context) {
		this.context = context;
	}

	/**
	 * The body must be a JSON array. An empty array leaves lastCategory null, which the poster
	 * reports as a failure; on a JSONException the entries parsed so far stay in categories.
	 */
	protected HomeCategoryModal parseResponse(String... params) {
		try {
			categories = new ArrayList<HomeCategoryModal>();
			JSONTokener tokener = new JSONTokener(params[0]);
			JSONArray array = (JSONArray) tokener.nextValue();
			for (int i = 0; i < array.length(); i++) {
				lastCategory = new HomeCategoryModal();
				JSONObject obj = array.optJSONObject(i);
				lastCategory.categoryId = obj.optInt("categoryId");
				lastCategory.categoryName = obj.optString("categoryName");
				lastCategory.categoryDescription = obj.optString("categoryDescription");
				lastCategory.maxDiscount = obj.optString("maxDiscount");
				lastCategory.categoryPreference = obj.optString("categoryPreference");
				lastCategory.imageURL = obj.optString("imageURL");
				categories.add(lastCategory);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lastCategory;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return parseResponse((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((HomeCategoryModal) result);
	}

	/**
	 * isGujrat is appended unchanged as the last path segment of the request URL.
	 */
	public void loadCategories(int isGujrat) {
		request = new FetchTask(FetchMethod.GET);
		request.setListener(this);
		request.startFetch("https://www.services.example/api/jaxrs/BookAServiceCategoryService/getBookAServiceCategories/demo/test/"+isGujrat);
	}

	@Override
	public void onProgress(Double progress) {

	}

	@Override
	public void didReceivedData(byte[] data) {
		// parse the raw response off the main thread
		execute(new String[] { new String(data) });
	}

	@Override
	public void onResult(FetchResult result) {
		if (listener != null) {
			listener.onRequestError(result);
		}
	}

	public void setListener(HomeCategoryCallback listener) {
		this.listener = listener;
	}

	protected void deliverResult(HomeCategoryModal result) {
		super.onPostExecute(result);

		// return result to main thread
		Handler mainThread = new Handler();
		// The Handler binds to the looper of the thread calling deliverResult, which from
		// onPostExecute is the main thread, so the callback runs there on a later message.
		mainThread.post(new HomeCategoryResultPoster(this, result));
	}
}
