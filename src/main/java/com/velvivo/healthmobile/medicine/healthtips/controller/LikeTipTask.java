/*
 * Sends a like for the tip shown in HealthTipACtivity on a background thread, then refreshes the
 * like button. incrementLikes issues a blocking GET to the like endpoint with the activity's
 * tipId; when the reply's JSON status is "200" it raises likeCount, labels the first tip "Yes" and
 * records the like in storage. onPostExecute then writes the count onto likeButton on the UI
 * thread.
 */
package com.velvivo.healthmobile.medicine.healthtips.controller;

import android.os.AsyncTask;
import android.util.Log;

import com.velvivo.healthmobile.medicine.R;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class LikeTipTask extends AsyncTask<String, Void, Boolean> {
	final HealthTipACtivity activity;

	LikeTipTask(HealthTipACtivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return incrementLikes(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		updateLikeView(result);
	}

	/**
	 * Returns true for any HTTP 200 reply, whether or not the JSON status confirms the like, and
	 * false for other codes or I/O and JSON errors. The params are unused; the tip id is read from
	 * the activity.
	 */
	protected Boolean incrementLikes(String... params) {
		HttpGet incrementLikeGet;
		HttpClient likecountHttpClient = null;
		String likecountQueryTip;
		String jsonStringLikeTip;

		try {
			Log.d("HealthTipACtivity",
					"QUERY tipId============="
							+ activity.tipId);
			likecountQueryTip = "http://www.tipsbackend.example/sVitalnestNew/jaxrs/TipsNotificationService/increamentLikeCount/test/vitalnest"
					+ "/" + activity.tipId;
			Log.d("HealthTipACtivity", "QUERY likecountQueryTip============="
					+ likecountQueryTip);
			incrementLikeGet = new HttpGet(likecountQueryTip);
			likecountHttpClient = new DefaultHttpClient();
			HttpResponse likeCountresponse = likecountHttpClient
					.execute(incrementLikeGet);
			if (likeCountresponse.getStatusLine().getStatusCode() == 200) {

				jsonStringLikeTip = EntityUtils.toString(likeCountresponse
						.getEntity());

				Log.d("HealthTipACtivity", "LIKE COUNT");

				JSONObject likeCountOpbject = null;
				likeCountOpbject = new JSONObject(jsonStringLikeTip);
				likeCountOpbject.optString("message");
				// optString yields an empty string when the key is absent, so a missing status
				// skips the update.
				if (likeCountOpbject.optString("status").equalsIgnoreCase(
						"200")) {
					activity.likeCount = activity.likeCount + 1;

					if (!activity.tips.isEmpty()) {
						activity.tips.get(0).setLabel("Yes");
					}
					activity.storage.updateHealthTipLike(activity.tipId,
							"Yes");
				}
				return true;
			}

		} catch (IOException e) {

			e.printStackTrace();
		} catch (JSONException e) {

			e.printStackTrace();
		} finally {
			// The client is created per call, so its connection manager is shut down whether the
			// request succeeds or throws.
			if (likecountHttpClient != null) {
				likecountHttpClient.getConnectionManager().shutdown();
			}
		}
		return false;

	}

	/**
	 * Ignores result: the text is the current likeCount, unchanged when the like was not
	 * confirmed.
	 */
	protected void updateLikeView(Boolean result) {
		activity.likeButton.setText(activity.likeCount + " likes");

		activity.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
	}

}
