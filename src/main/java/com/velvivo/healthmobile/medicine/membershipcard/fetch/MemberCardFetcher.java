/*
 * Fetches the member card with a GET request through FetchTask and parses the reply into
 * MemberCardData. fetchCard registers this object as listener; didReceivedData hands the response
 * text to this AsyncTask, which parses it in doInBackground and then, on the main thread, posts a
 * ResultNotifier that calls the callback. Every result reported through onResult goes straight to
 * onRequestError. setCallback must come before fetchCard, or the outcomes are dropped.
 */
package com.velvivo.healthmobile.medicine.membershipcard.fetch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;
import com.velvivo.healthmobile.medicine.membershipcard.controller.Digitalprescription;
import com.velvivo.healthmobile.medicine.membershipcard.data.MemberCardData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MemberCardFetcher extends AsyncTask<String,Double, MemberCardData> implements FetchListener {
	MemberCardCallback callback;
	private final Context context;
	/**
	 * Every card parsed from the response; ResultNotifier reads it directly.
	 */
	List<MemberCardData> cards;
	MemberCardData parsedCard;
	
	public MemberCardFetcher(Context context) {
		this.context = context;
	}

	public void setCallback(MemberCardCallback callback) {
		this.callback = callback;
	}
	
	private FetchTask request;

	@Override
	public void onProgress(Double progress) {
	}

	@Override
	public void onResult(FetchResult result) {
		if(callback != null) {
			callback.onRequestError(result);
		}
	}

	public void fetchCard(String sessionId,String imagesize){
		request = new FetchTask(FetchMethod.GET);
		request.setListener(this);
		// Request path is base + /velvivo/test/<sessionId>/<imagesize>, e.g. .../test/42/720.
		request.startFetch(Digitalprescription.uniqueNumberUrl+"/velvivo/test/"+sessionId+"/"+imagesize);
	}
	
	@Override
	public void didReceivedData(final byte[] data) {
		// Decodes the bytes with the platform default charset and runs the parse off the main
		// thread; an AsyncTask instance can execute only once.
		MemberCardFetcher.this.execute(new String(data));
	}

	@SuppressLint("LongLogTag")
	protected MemberCardData parseResponse(String... response) {
		try {
			cards = new ArrayList<MemberCardData>();
			// If the text is not valid JSON, nextValue throws before any card exists, so null is
			// returned and onNotFound follows.
			JSONTokener tokener = new JSONTokener(response[0]);
			Object obj = tokener.nextValue();
			 // A single object yields one card; for example {"uniqueNumber":"7"} gives
			 // uniqueNumber "7" and empty strings for the other four fields, since optString
			 // returns "" for missing keys.
			 if (obj instanceof JSONObject) {
				parsedCard = new MemberCardData();
				JSONObject data = (JSONObject) obj;
				parsedCard.source = data.optString("source");
				parsedCard.sourceImageUrl = data.optString("sourceImageURL");
				parsedCard.uniqueNumber = data.optString("uniqueNumber");
				parsedCard.firstName = data.optString("firstName");
				parsedCard.lastName = data.optString("lastName");
				
				cards.add(parsedCard);

			} else if (obj instanceof JSONArray) {
				JSONArray array = (JSONArray) obj;
				Log.d("GetNetworkPartnerForCategoryParser",
						"" + array);
				// Each element becomes a card, so parsedCard ends as the last one; an empty array
				// leaves it null, which ResultNotifier turns into onNotFound.
				for (int i = 0; i < array.length(); i++) {
					parsedCard = new MemberCardData();
					JSONObject data = array.getJSONObject(i);
					parsedCard.source = data.optString("source");
					parsedCard.sourceImageUrl = data.optString("sourceImageURL");
					parsedCard.uniqueNumber = data.optString("uniqueNumber");
					parsedCard.firstName = data.optString("firstName");
					parsedCard.lastName = data.optString("lastName");
					cards.add(parsedCard);

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		 return parsedCard;
	}

	@Override
	protected MemberCardData doInBackground(String... params) {
		return parseResponse(params);
	}

	@Override
	protected void onPostExecute(MemberCardData result) {
		deliverResult(result);
	}
	
	protected void deliverResult(MemberCardData parsedCard) {
		super.onPostExecute(parsedCard);
		Log.v("MyFragmentActivity", "onFriendAddedAsyncTask/onPostExecute");
		// Created in onPostExecute on the main thread, so the notifier runs on a later turn of the
		// main looper.
		final Handler handler = new Handler();
		handler.post(new ResultNotifier(this, parsedCard));
	}
	
}
