package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.content.DialogInterface;

/**
 * OK of the "Invalid Code" alert shown when the server rejects the OTP; the OTP field has already been cleared for a new try.
 */
class RegistrationErrorOkListener implements DialogInterface.OnClickListener {
	final BookScreen bookScreen;

	RegistrationErrorOkListener(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
