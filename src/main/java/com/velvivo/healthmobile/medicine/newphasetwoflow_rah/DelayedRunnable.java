package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.content.DialogInterface;

/**
 * Runs when the booking confirmation closes (OK or back): the booking is done, so the user goes
 * back to the home screen, which then asks for a rating.
 */
class DelayedRunnable implements DialogInterface.OnDismissListener {
	final BookScreen bookScreen;

	DelayedRunnable(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		bookScreen.returnToHome();
	}
}
