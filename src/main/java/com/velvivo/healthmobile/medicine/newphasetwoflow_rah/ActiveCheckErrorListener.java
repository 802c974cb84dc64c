package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvivo.healthmobile.medicine.global.AppUtils;

/**
 * Failure of BookScreen's change-user-status call: closes the progress and says the server could
 * not be reached; the member stays inactive and nothing is booked.
 */
class ActiveCheckErrorListener implements Response.ErrorListener {
	final BookScreen bookScreen;

	ActiveCheckErrorListener(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (AppUtils.isProgressShowing()) {
			AppUtils.dismissProgress();
		}
		Toast.makeText(bookScreen, "Error in connection ", Toast.LENGTH_SHORT).show();
	}
}
