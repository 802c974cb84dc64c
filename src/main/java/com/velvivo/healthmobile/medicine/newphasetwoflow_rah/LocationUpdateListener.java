package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.content.DialogInterface;

/**
 * "Cancel" of the "Inactive User" question that a refused booking (status 104) raises: the account stays inactive and nothing is booked.
 */
class LocationUpdateListener implements DialogInterface.OnClickListener {
	final BookScreen bookScreen;

	LocationUpdateListener(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
