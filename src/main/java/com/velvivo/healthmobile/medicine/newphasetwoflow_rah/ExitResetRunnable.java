package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the name field that is used when the phone holds several family profiles (the one
 * with the profile drop-down): once that name is emptied, the mobile number that went with it is
 * cleared too. The single-profile name field has ClearTextWatcher for the same job.
 */
class ExitResetRunnable implements TextWatcher {
	final BookScreen bookScreen;

	ExitResetRunnable(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null && s.length() == 0 && bookScreen.multipleUsers && bookScreen.mobileEdit != null) {
			bookScreen.mobileEdit.setText("");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
