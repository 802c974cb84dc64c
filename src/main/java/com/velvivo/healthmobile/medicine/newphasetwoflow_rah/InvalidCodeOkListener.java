package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.content.DialogInterface;

/**
 * OK of the "Connection Error" alert shown when the OTP could not be sent for verification.
 */
class InvalidCodeOkListener implements DialogInterface.OnClickListener {
	final BookScreen bookScreen;

	InvalidCodeOkListener(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
