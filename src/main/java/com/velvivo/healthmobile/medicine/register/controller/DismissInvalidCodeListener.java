/*
 * OK button handler for the invalid-code alert; it cancels the alert so the user can type the
 * digits again.
 */
package com.velvivo.healthmobile.medicine.register.controller;

class DismissInvalidCodeListener implements android.content.DialogInterface.OnClickListener {
	final VerificationCodeActivity owner;
	DismissInvalidCodeListener(VerificationCodeActivity owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(android.content.DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
