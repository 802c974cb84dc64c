package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key on BookScreen's OTP dialog: closes the dialog (UpdateClickListener then resets the
 * patient fields when no OTP was completed). Other keys go on to the dialog.
 */
class SettingsClickListener implements DialogInterface.OnKeyListener {
	final BookScreen bookScreen;

	SettingsClickListener(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (bookScreen.otpDialog.isShowing()) {
				bookScreen.otpDialog.dismiss();
			}
			return true;
		}
		return false;
	}
}
