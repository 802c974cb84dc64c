/*
 * Loads the member's vouchers from the backend and delivers them as a list. fetchVouchers starts a
 * GET FetchTask, whose bytes come back through didReceivedData and run this AsyncTask once.
 * onPreExecute creates the list, and the background step uses Gson to turn each array element into
 * a voucher in that list. handleResult then sends the list, or a "No Vouchers Available" error.
 * Fetch failures go to onConnectionError through onResult.
 */
package com.velvivo.healthmobile.medicine.voucher.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;

import java.util.ArrayList;

/**
 * Class to parse the vouchers received from the server
 * it uses Gson library, implements FetchListener and AsyncTask
 * @see Gson
 *
 */
public class VoucherListTask extends AsyncTask implements FetchListener {

	/**
	 * Created in onPreExecute on each run; parseVouchers appends to it on the background thread,
	 * and handleResult passes this same list on.
	 */
	private ArrayList<VoucherModel> vouchers;
	private final Context context;
	/**
	 * Holds the last element that parsed and stays null when none does; handleResult treats null
	 * as the empty signal.
	 */
	private VoucherModel lastVoucher;
	private VoucherListListener listener;
	private FetchTask request;
	private String logTag = "VoucherParser";

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public VoucherListTask(Context context) {

		this.context = context;
	}

	protected VoucherModel parseVouchers(String... params) {
		VoucherModel currentVoucher;
		Log.v(logTag, "Params " + params[0].toString());
		try {
			Gson gson = new Gson();
			JsonParser jsonParser = new JsonParser();

			// A reply that is not a JSON array throws here and is caught below, so it is treated
			// like an empty list.
			JsonArray jArray = jsonParser.parse(params[0]).getAsJsonArray();
			Log.d("jArray", "" + jArray);
			for (JsonElement obj : jArray) {
				currentVoucher = gson.fromJson(obj, VoucherModel.class);
				// Each element is deserialized a second time for lastVoucher; only the first copy
				// is stored in the list.
				lastVoucher = gson.fromJson(obj, VoucherModel.class);
				vouchers.add(currentVoucher);

				Log.d(" VoucherAmount ", "" + currentVoucher.getVoucherAmount());
				Log.d(" getVoucherCode ", "" + currentVoucher.getVoucherCode());
				Log.d(" getVoucherImageURL ", ""
						+ currentVoucher.getVoucherImageURL());
				Log.d(" getVoucherAndroidColorCode ", ""
						+ currentVoucher.getVoucherAndroidColorCode());
				
				Log.d(" getVoucherTypeId ", ""
						+ currentVoucher.getVoucherTypeId());
				Log.d(" VoucherDescription ", ""
						+ currentVoucher.getVoucherDescription());
			
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Gson error", "" + e);
		}

		// For example, with [A, B, C] where C fails to parse, A and B stay in the list and B is
		// returned, so the listener still receives both.
		return lastVoucher;

	}

	/**
	 *  method to fetchVouchers by making the fetchTask.startFetch, a line of url
	 */
	public void fetchVouchers() {

		request = new FetchTask(FetchMethod.GET);
		request.setListener(this);
		String mId = AppPrefs.getString2(context, "id", "");
		
        request.startFetch("https://www.backend.example/sApi/jaxrs/MappMemberVoucherServices/getMappMemberVouchersForMobile/YOUR_CLIENT_ID/test/" + mId);
        
	}

	@Override
	public void onResult(FetchResult result) {

		if (listener != null)
			listener.onConnectionError(result);
	}

	protected void handleResult(VoucherModel result) {
		super.onPostExecute(result);
		// "[]" leaves lastVoucher null and produces the error; if any element parsed, the whole
		// list is sent, whether partial or not.
		if (lastVoucher == null) {
			if (listener != null)
				listener.onError("No Vouchers Available");
		} else {
			if (listener != null)
				listener.onVouchersLoaded(vouchers);
		}
	}

	/**
	 * Sets the VoucherListener
	 * 
	 * @param listener
	 *            Voucher Listener
	 */
	public void setListener(VoucherListListener listener) {

		this.listener = listener;
	}

	@Override
	public void onProgress(Double progress) {

	}

	@Override
	public void didReceivedData(byte[] rawData) {
		String responseString = new String(rawData);
		Log.v(logTag, "responseString " + responseString);
		execute(new String[]{responseString});

	}

	@Override
	protected VoucherModel doInBackground(Object... params) {

		return parseVouchers((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {

		handleResult((VoucherModel) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		vouchers = new ArrayList<VoucherModel>();
	}

}
