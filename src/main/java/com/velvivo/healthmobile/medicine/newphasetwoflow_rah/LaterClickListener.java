package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.view.View;
import android.widget.Toast;

/**
 * "Done" of BookScreen's OTP dialog: closes the dialog once a four-digit OTP is in the field (its
 * verification has already started from the field itself); otherwise asks for a valid OTP.
 */
class LaterClickListener implements View.OnClickListener {
	final BookScreen bookScreen;

	LaterClickListener(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public void onClick(View v) {
		if (BookScreen.otpField != null && BookScreen.otpField.getText().length() == 4) {
			if (bookScreen.otpDialog.isShowing()) {
				bookScreen.otpDialog.dismiss();
			}
		} else {
			Toast.makeText(bookScreen, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
		}
	}
}
