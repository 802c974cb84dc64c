package com.velvivo.healthmobile.medicine.userprofiles.adduser;

import android.view.View;

/**
 * OK and Cancel of the add-user dialog: both close it (the number is checked, and the member
 * added, as its tenth digit is typed).
 */
class CloseClickListener implements View.OnClickListener {

	private final AddUserDialog dialog;

	CloseClickListener(final AddUserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
