/*
 * Dialog button handler that empties the host's booking-id field and puts focus back on it before
 * closing the dialog.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.content.DialogInterface;
import android.view.WindowManager;

class ClearBookingIdListener implements DialogInterface.OnClickListener
{
	final VoucherRedeemActivity host;
	
	ClearBookingIdListener(VoucherRedeemActivity host)
	{
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		host.getBookingIdText().setText("");
        host.getBookingIdText().requestFocus();
        // The field is asked for focus a second time here, and only if that call returns true is
        // the window told to keep the soft keyboard visible.
        if (host.getBookingIdText().requestFocus())
        {
        	host.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        dialog.cancel();
	}
}
