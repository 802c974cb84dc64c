package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.content.DialogInterface;

/**
 * OK of the "No Service Selected" alert of BookScreen: closes it, so the user can go back and pick services.
 */
class OtpTextWatcher implements DialogInterface.OnClickListener {
	final BookScreen bookScreen;

	OtpTextWatcher(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
