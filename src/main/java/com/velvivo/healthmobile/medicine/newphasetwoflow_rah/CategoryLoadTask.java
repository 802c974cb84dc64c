package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.content.DialogInterface;

/**
 * "Activate" of the "Inactive User" question that a refused booking (status 104) raises: asks
 * the server to make the member of the booked mobile number active again. The answer comes to
 * ActiveCheckResponseListener, which sends the booking once more.
 */
class CategoryLoadTask implements DialogInterface.OnClickListener {
	final BookScreen bookScreen;

	CategoryLoadTask(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		bookScreen.checkUserActive(bookScreen.patientMobile, "A");
	}
}
