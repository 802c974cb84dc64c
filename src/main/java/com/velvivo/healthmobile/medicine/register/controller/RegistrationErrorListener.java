/*
 * Closes the registration error dialog by cancelling it when OK is pressed, leaving the sign-up
 * form as typed.
 */
package com.velvivo.healthmobile.medicine.register.controller;

import android.content.DialogInterface;

class RegistrationErrorListener implements DialogInterface.OnClickListener {
	final RegisterActvity activity;

	RegistrationErrorListener(RegisterActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.cancel();
	}

}
