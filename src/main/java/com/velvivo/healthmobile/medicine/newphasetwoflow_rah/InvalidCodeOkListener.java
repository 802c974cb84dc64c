package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.content.DialogInterface;

/**
 * OK of BookScreen's alerts that only inform (registration, connection, processing and OTP errors): closes the alert.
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
