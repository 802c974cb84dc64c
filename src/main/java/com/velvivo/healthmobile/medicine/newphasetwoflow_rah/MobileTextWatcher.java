package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.content.DialogInterface;

/**
 * OK of BookScreen's "Delete item" question: removes the service at the position that was asked
 * about from the booking.
 */
class MobileTextWatcher implements DialogInterface.OnClickListener {
	final BookScreen bookScreen;
	final int position;

	MobileTextWatcher(BookScreen bookScreen, int position) {
		this.bookScreen = bookScreen;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		bookScreen.removeService(position);
	}
}
