package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Remembers the last complete (10-digit) mobile number typed for the patient. The OTP dialog
 * compares it with the number being booked: for the same number it offers the OTP already read
 * from the SMS, for another number it clears the stored OTP.
 */
class MobileInputWatcher implements TextWatcher {
	final BookScreen bookScreen;

	MobileInputWatcher(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null && s.length() == 10) {
			bookScreen.lastMobile = s.toString().trim();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
