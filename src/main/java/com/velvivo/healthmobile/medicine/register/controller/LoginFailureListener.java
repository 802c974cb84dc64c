/*
 * OK button handler for the alert shown when login answers with a message other than "100";
 * clicking only cancels the alert.
 */
package com.velvivo.healthmobile.medicine.register.controller;

import android.content.DialogInterface;

class LoginFailureListener implements android.content.DialogInterface.OnClickListener {
	final VerificationCodeActivity owner;
	LoginFailureListener(VerificationCodeActivity owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
