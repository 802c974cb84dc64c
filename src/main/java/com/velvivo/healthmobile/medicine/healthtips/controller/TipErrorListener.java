/*
 * Called by Volley once the tip request fails after its retries; it closes the progress dialog
 * opened in loadTips and only logs the error.
 */
package com.velvivo.healthmobile.medicine.healthtips.controller;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TipErrorListener implements Response.ErrorListener {
	final HealthTipACtivity activity;

	TipErrorListener(HealthTipACtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		activity.dialogHelper.dismissProgress();

		Log.d("HealthTipACtivity", "healtip WEB Error RESPONSE : "
				+ volleyerror);
	}

}
