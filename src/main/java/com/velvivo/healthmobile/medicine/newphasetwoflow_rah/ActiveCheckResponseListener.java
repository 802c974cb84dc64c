package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.widget.Toast;

import com.android.volley.Response;
import com.velvivo.healthmobile.medicine.global.AppUtils;

import org.json.JSONObject;

/**
 * Answer of the change-user-status call BookScreen makes after the server refused a booking for
 * an inactive member. serviceStatus "100" carries the member's record: it is handed to the drawer
 * screens to be stored and, when the member was activated ("A"), the booking is sent again for
 * that member. "101" and "102" close the progress with a message; any other answer only closes
 * the progress.
 */
class ActiveCheckResponseListener implements Response.Listener<JSONObject> {
	final BookScreen bookScreen;
	final String actionType;

	ActiveCheckResponseListener(BookScreen bookScreen, String actionType) {
		this.bookScreen = bookScreen;
		this.actionType = actionType;
	}

	@Override
	public void onResponse(JSONObject response) {
		String serviceStatus = response.optString("serviceStatus");
		if (serviceStatus.equalsIgnoreCase("100")) {
			bookScreen.userJson = response;
			bookScreen.userJsonText = response.toString();
			AppUtils.saveUserProfile(bookScreen, bookScreen.userJsonText);
			if (actionType.equalsIgnoreCase("A")) {
				bookScreen.submitBooking(response.optString("id", bookScreen.userId));
				return;
			}
		} else if (serviceStatus.equalsIgnoreCase("101")) {
			Toast.makeText(bookScreen, "Error while fetching data", Toast.LENGTH_SHORT).show();
		} else if (serviceStatus.equalsIgnoreCase("102")) {
			Toast.makeText(bookScreen, "Session failed!!", Toast.LENGTH_SHORT).show();
		}
		if (AppUtils.isProgressShowing()) {
			AppUtils.dismissProgress();
		}
	}
}
