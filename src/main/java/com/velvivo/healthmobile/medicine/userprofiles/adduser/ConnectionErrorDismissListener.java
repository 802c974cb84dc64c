/*
 * Handles the OK button of the connection error alert raised during OTP verification; it cancels
 * only that alert, leaving the OTP dialog open.
 */
package com.velvivo.healthmobile.medicine.userprofiles.adduser;

import android.content.DialogInterface;

class ConnectionErrorDismissListener implements DialogInterface.OnClickListener {

	private final AddUserDialog dialog;

	ConnectionErrorDismissListener(final AddUserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final DialogInterface dialog1, final int which) {


		dialog1.cancel();
	}
}
