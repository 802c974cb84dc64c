package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.content.DialogInterface;

/**
 * OK of the "Registration Error" alert shown when the mobile number check fails with a message.
 */
class ProcessingErrorOkListener implements DialogInterface.OnClickListener {
	final BookScreen bookScreen;

	ProcessingErrorOkListener(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
