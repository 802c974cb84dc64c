/*
 * Fetches service partners near a location and parses them into PartnerList objects. loadPartners
 * starts a GET FetchTask with this as listener; didReceivedData executes this AsyncTask on the
 * response text, doInBackground fills partners and dataFrom, and onPostExecute passes the last
 * parsed partner to deliverResult, which calls the listener directly since it already runs on the
 * main thread. Fetch errors go straight to onRequestError. An AsyncTask executes once, so each
 * instance handles a single response.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.bookservice;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velvivo.healthmobile.medicine.home_screen.controller.modal.PartnerList;
import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PartnerListTask extends AsyncTask implements FetchListener {
	private FetchTask request;
	private ArrayList<PartnerList> partners;
	private PartnerListCallback listener;
	private PartnerList lastPartner;
	/**
	 * Stays empty unless the response is the object form and carries "dataFrom"; optString yields
	 * "" when the key is absent.
	 */
	private String dataFrom = "";
	private Context context;

	public PartnerListTask(Context con) {
		this.context = con;
	}

	/**
	 * Returns the last partner added, or null when none was parsed, such as for an empty array or
	 * a top-level value that is neither object nor array.
	 */
	protected PartnerList parsePartners(String... params) {
		
		try {
			Log.d("ParserForLatLong==", ">PARSER=========JSONObject>>>>>>");
			JSONTokener tokener = new JSONTokener(params[0]);
			Object json = tokener.nextValue();
			partners = new ArrayList<PartnerList>();
			// the response is either an object wrapping "data" and "dataFrom", or a bare array
			if (json instanceof JSONObject) {
				Log.d("ParserForLatLong==", ">PartnerListPartnerListPartnerListPartnerList>>>json instanceof JSONObject>>>>>>");
				JSONObject obj = (JSONObject) json;
				// The object form may lack a "data" array; then no partner is parsed.
				JSONArray array = obj.optJSONArray("data");
				dataFrom = obj.optString("dataFrom");
				for (int i = 0; array != null && i < array.length(); i++) {
					Log.d("ParserForLatLong==", ">looping through All dataArraybject>>>>>>");
					// getJSONObject throws on a non-object element; the catch below then ends
					// parsing, and partners keeps the entries added before it.
					JSONObject dataArraybject = array.getJSONObject(i);

					lastPartner = new PartnerList();
					
					// This mapping is repeated in the array branch below, so a key change must be
					// made in both; missing numeric keys give 0 from optInt and NaN from
					// optDouble.
					lastPartner.type = dataArraybject.optInt("TableID");
					lastPartner.area = dataArraybject.optString("area");
					lastPartner.pincode = dataArraybject.optString("pincode");
					lastPartner.distance = dataArraybject.optDouble("distance");
					lastPartner.latitude = dataArraybject.optDouble("latitude");
					lastPartner.description = dataArraybject.optString("partnerDescription");
                    lastPartner.locationAddress = dataArraybject.optString("locationAddress");
					lastPartner.categoryName = dataArraybject.optString("categoryName");
					lastPartner.landMark = dataArraybject.optString("landMark");
					lastPartner.bookAServiceCategoryId = dataArraybject.optInt("categoryId");
					// The key is read exactly as "logitude"; a different spelling in the response
					// leaves longitude NaN.
					lastPartner.longitude = dataArraybject.optDouble("logitude");
					lastPartner.road = dataArraybject.optString("road");
					lastPartner.name = dataArraybject.optString("partnerName");
					lastPartner.partnerId = dataArraybject.optInt("partnerId");
					lastPartner.email = dataArraybject.optString("email");
					lastPartner.contactNo = dataArraybject.optString("contactNo");
                    lastPartner.androidImageURL = dataArraybject.optString("androidImageURL");
					lastPartner.city = dataArraybject.optString("commonNumber");

					partners.add(lastPartner);
				}
			}else if (json instanceof JSONArray) {
				Log.d("ParserForLatLong==", ">>>>json instanceof JSONArray>>>>>>");
				JSONArray array = (JSONArray) json;
				for (int i = 0; i < array.length(); i++) {

					JSONObject obj = array.getJSONObject(i);
					lastPartner = new PartnerList();
					lastPartner.type = obj.optInt("TableID");
					lastPartner.area = obj.optString("area");
					lastPartner.pincode = obj.optString("pincode");
					lastPartner.distance = obj.optDouble("distance");
					lastPartner.latitude = obj.optDouble("latitude");
					lastPartner.description = obj.optString("partnerDescription");
					lastPartner.locationAddress = obj.optString("locationAddress");
					lastPartner.categoryName = obj.optString("categoryName");
					lastPartner.landMark = obj.optString("landMark");
					lastPartner.bookAServiceCategoryId = obj.optInt("categoryId");
					lastPartner.longitude = obj.optDouble("logitude");
					lastPartner.road = obj.optString("road");
					lastPartner.name = obj.optString("partnerName");
					lastPartner.partnerId = obj.optInt("partnerId");
					lastPartner.email = obj.optString("email");
					lastPartner.contactNo = obj.optString("contactNo");
					lastPartner.androidImageURL = obj.optString("androidImageURL");
					lastPartner.city = obj.optString("commonNumber");

					partners.add(lastPartner);
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		// After a JSONException this may still be non-null, so partial results are delivered as a
		// success.
		return lastPartner;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return parsePartners((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((PartnerList) result);

	}

	/**
	 * The three arguments are appended unchanged as path segments in the order category id,
	 * latitude, longitude.
	 */
	public void loadPartners(String bookServiceCategoryId, String latitude, String longitude) {
		request = new FetchTask(FetchMethod.GET);
		request.setListener(this);
		Log.d("ParserForLatLong==", "getLocationLatLongForPartner=============="+bookServiceCategoryId + "lat"+latitude + "lon"+longitude);
		request.startFetch("https://www.services.example/api/jaxrs/MappNetworkPartnerDetailsServices/getPartnersBasedOnLocation/test/demo/" + bookServiceCategoryId + "/" + latitude + "/" + longitude);
	}

	@Override
	public void onProgress(Double progress) {

	}

	@Override
	public void didReceivedData(byte[] data) {
		// The bytes are decoded with the platform default charset and parsed on the AsyncTask's
		// background thread.
		execute(new String[] { new String(data) });

	}

	@Override
	public void onResult(FetchResult result) {
		if(listener!=null){
			Log.d("ParserForLatLong==", "didReceivedError==="+result);
			listener.onRequestError(result);
		}

	}

	public void setListener(PartnerListCallback listener) {
		this.listener = listener;
	}

	protected void deliverResult(PartnerList result) {
		super.onPostExecute(result);
		// A null result, meaning nothing parsed, reports "Result Not Found", the text
		// BookServiceDialog replaces with a localized alert; otherwise the listener gets the last
		// partner, the whole list and dataFrom.
		if (result == null) {
			if(listener!=null){
				listener.onFailure("Result Not Found");
			}
		}
		else {
			if(listener != null) {
				listener.onPartnersLoaded(result, partners, dataFrom);
			}
		}
	}
}
