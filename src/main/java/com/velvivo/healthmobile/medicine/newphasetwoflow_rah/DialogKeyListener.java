package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.view.View;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;

/**
 * "Resend OTP" of BookScreen's OTP dialog: asks the server to send the code again to the member
 * found by the number check. The OTP dialog stays open for the new code.
 */
class DialogKeyListener implements View.OnClickListener {
	final BookScreen bookScreen;

	DialogKeyListener(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtils.isNetworkConnected(bookScreen)) {
			Toast.makeText(bookScreen,
					bookScreen.getResources().getString(R.string.alert_title_internet_unavailable),
					Toast.LENGTH_SHORT).show();
		} else if (bookScreen.userJson != null) {
			Toast.makeText(bookScreen, "Resending OTP", Toast.LENGTH_SHORT).show();
			bookScreen.otpVerifyTask = new OtpVerifyTask(bookScreen);
			bookScreen.otpVerifyTask.setListener(bookScreen);
			bookScreen.otpVerifyTask.requestResend(bookScreen.userJson.optString("id"), "resendotp");
		}
	}
}
