package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.app.AlertDialog;
import android.view.View;

/**
 * OK button of the booking confirmation; closing the confirmation takes the user home
 * (DelayedRunnable).
 */
class OkClickListener implements View.OnClickListener {
	final BookScreen bookScreen;
	final AlertDialog alertDialog;

	OkClickListener(BookScreen bookScreen, AlertDialog alertDialog) {
		this.bookScreen = bookScreen;
		this.alertDialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		alertDialog.dismiss();
	}
}
