/*
 * Closes the health tip list when its empty-list alert is confirmed: the dialog is cancelled, then
 * the activity finishes.
 */
package com.velvivo.healthmobile.medicine.healthtips.controller;

import android.content.DialogInterface;

class ExitDialogListener implements android.content.DialogInterface.OnClickListener {
	final HealthTipListActivity activity;

	ExitDialogListener(HealthTipListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int arg1) {
		dialog.cancel();
		activity.finish();
	}

}
