/*
 * Back-key handler for the host's popup dialog, which routes the user the same way the Continue
 * button does when back is released.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.velvivo.healthmobile.medicine.global.ActivityNavigator;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;

class DialogKeyListener implements DialogInterface.OnKeyListener
{
	final VoucherActivity host;

	DialogKeyListener(VoucherActivity host)
	{
		this.host = host;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Any back-key event other than ACTION_UP, such as ACTION_DOWN, is consumed without
			// action, so the routing below runs once per press, on release.
			if (event.getAction() != KeyEvent.ACTION_UP)
			{
				return true;
			}
			String userid = AppPrefs.getString2(host, "id", "");
			String verification_pending = AppPrefs.getString2(host, "status", "");

			// This follows the Continue button's routing without the verificationFlag check:
			// verification starts only for a non-empty id whose status is "A" in any case.
			if (userid == null && verification_pending == null)
			{

			}
			else if ((userid.length() != 0) && verification_pending.equalsIgnoreCase("A"))
			{
				host.startVerification();
				host.popupDialog.dismiss();
			}
			else
			{
				// The popup is dismissed here before the activity finishes.
				host.popupDialog.dismiss();
				host.finish();
				ActivityNavigator.startNewTask(host.getApplicationContext(), NewHomeScreenActivity.class);
			}

			// Returning true marks the back key as handled, so the dialog skips its own back
			// behaviour; other keys return false and pass through.
			flag = true;
		}

		return flag;
	}
}
