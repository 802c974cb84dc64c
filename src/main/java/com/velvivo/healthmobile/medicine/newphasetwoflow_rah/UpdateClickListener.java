package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.content.DialogInterface;

/**
 * Runs when BookScreen's OTP dialog closes. Closed without a complete (four-digit) OTP, the
 * number was not confirmed, so the patient's name and mobile are cleared and the name field gets
 * the focus for a new entry; with a complete OTP the fields stay as typed.
 */
class UpdateClickListener implements DialogInterface.OnDismissListener {
	final BookScreen bookScreen;

	UpdateClickListener(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (BookScreen.otpField == null || BookScreen.otpField.getText().length() != 4) {
			if (bookScreen.multipleUsers) {
				bookScreen.nameEditWithDropdown.setText("");
				bookScreen.nameEditWithDropdown.requestFocus();
			} else {
				bookScreen.nameEditText.setText("");
				bookScreen.nameEditText.requestFocus();
			}
			bookScreen.mobileEdit.setText("");
		}
	}
}
