/*
 * Clears the booking screen's mobile field whenever the watched text changes, but only in
 * single-user mode and while its name field is empty; the before and after callbacks do nothing.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.text.Editable;
import android.text.TextWatcher;

class ClearTextWatcher implements TextWatcher {
	final BookScreen bookScreen;

	ClearTextWatcher(BookScreen bookscreen) {
		bookScreen = bookscreen;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {

			// A null CharSequence or a missing name field skips the clearing.
			if (s != null
					&& !bookScreen.multipleUsers
					&& bookScreen.nameEditText != null
					&& bookScreen.nameEditText.getText().length() == 0) {
				bookScreen.mobileEdit.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
