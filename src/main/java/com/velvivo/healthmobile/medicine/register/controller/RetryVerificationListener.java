/*
 * OK button handler for the alert shown when verification answers with a message other than "100";
 * clicking only cancels the alert.
 */
package com.velvivo.healthmobile.medicine.register.controller;

import android.content.DialogInterface;

class RetryVerificationListener implements android.content.DialogInterface.OnClickListener {
	final VerificationCodeActivity owner;
	RetryVerificationListener(VerificationCodeActivity owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}	
}
