package com.velvivo.healthmobile.medicine;

import android.content.DialogInterface;

/**
 * OK of the "Invite Successful" alert: closes the alert and leaves the invite screen.
 */
class AlertOkListener implements DialogInterface.OnClickListener {
	final Contact contact;

	AlertOkListener(Contact contact) {
		this.contact = contact;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		contact.finish();
	}
}
