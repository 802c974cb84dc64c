package com.velvivo.healthmobile.medicine.global;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * "Please wait..." spinner shown as a fragment while a request runs. Callers show it with
 * show(getFragmentManager(), tag), make it non-cancelable and dismiss it from their result
 * callbacks.
 */
public class LoadingDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setIndeterminate(true);
		dialog.setMessage("Please wait...");
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
