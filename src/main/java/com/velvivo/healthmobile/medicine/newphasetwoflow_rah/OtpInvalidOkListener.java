package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.content.DialogInterface;

/**
 * OK of the "Verification Error" alert shown when the mobile number check could not reach the server.
 */
class OtpInvalidOkListener implements DialogInterface.OnClickListener {
	final BookScreen bookScreen;

	OtpInvalidOkListener(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
