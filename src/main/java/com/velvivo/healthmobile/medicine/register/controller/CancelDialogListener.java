/*
 * Dialog button handler held by an email check task; clicking it only cancels the dialog that
 * raised the click.
 */
package com.velvivo.healthmobile.medicine.register.controller;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
	final EmailCheckTask owner;
	CancelDialogListener(EmailCheckTask owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(android.content.DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
