/*
 * Handles the Continue button on the host's popup by reading the saved id, status and
 * verificationFlag values, then either starting verification or leaving the voucher screen for the
 * home screen.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.view.View;

import com.velvivo.healthmobile.medicine.global.ActivityNavigator;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;

class ContinueClickListener implements View.OnClickListener
{
	final VoucherActivity host;

	ContinueClickListener(VoucherActivity host)
	{
		this.host = host;
	}

	@Override
	public void onClick(View v)
	{
		String userid = AppPrefs.getString2(host, "id", "");
		String verification_pending = AppPrefs.getString2(host, "status", "");
		String verificationFlag = AppPrefs.getString2(host, "verificationFlag", "");

		// If both values are null nothing happens. Otherwise && binds tighter than ||, so
		// verification starts when the id is non-empty and status is "A", or whenever
		// verificationFlag is "A". For example, id "", status "X" and flag "a" still start
		// verification.
		if (userid == null && verification_pending == null)
		{

		}
		else if ((userid.length() != 0) && verification_pending.equalsIgnoreCase("A") || verificationFlag.equalsIgnoreCase("A"))
		{
			host.startVerification();
			host.popupDialog.dismiss();
		}
		else
		{
			// Any other case closes the popup and this activity, then passes the home screen class
			// to ActivityNavigator.startNewTask with the application context.
			host.popupDialog.dismiss();
			host.finish();
			ActivityNavigator.startNewTask(host.getApplicationContext(), NewHomeScreenActivity.class);
		}
	}
}
