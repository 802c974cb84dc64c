/*
 * Closes the invalid-verification-code dialog by cancelling it when its OK button is pressed.
 */
package com.velvivo.healthmobile.medicine.register.controller;

import android.content.DialogInterface;

class InvalidCodeListener implements DialogInterface.OnClickListener {
	final RegisterActvity activity;

	InvalidCodeListener(RegisterActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.cancel();
	}

}
