/*
 * Dialog button handler that dismisses its dialog and then closes the signature screen it was
 * built with.
 */
package com.velvivo.healthmobile.medicine.doctor.controller;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnClickListener  {

	final SignaturePaintActivity signaturePaintActivity;


	CancelFinishListener(SignaturePaintActivity signaturePaintActivity) {
		this.signaturePaintActivity = signaturePaintActivity;

	}

	public void onClick(DialogInterface dialog, int which) {

		// The dialog is cancelled before the activity finishes.
		dialog.cancel();
		signaturePaintActivity.finish();
	}
}
