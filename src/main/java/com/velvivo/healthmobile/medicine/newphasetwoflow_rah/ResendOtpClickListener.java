package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.content.DialogInterface;

/**
 * "Cancel" of BookScreen's "Delete item" question: the service stays in the list.
 */
class ResendOtpClickListener implements DialogInterface.OnClickListener {
	final BookScreen bookScreen;

	ResendOtpClickListener(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
