package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.content.DialogInterface;

import com.velvivo.healthmobile.medicine.global.AppUtils;

/**
 * OK of the alerts that answer the number check (101 and the other errors): the progress shown while the number was
 * checked is still up under the alert, so it is closed too.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final BookScreen bookScreen;

	CancelClickListener(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		if (AppUtils.isProgressShowing()) {
			AppUtils.dismissProgress();
		}
	}
}
