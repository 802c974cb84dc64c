/*
 * Dialog button handler that empties the four special-code fields (3 to 6), puts focus back on the
 * first one and closes the dialog.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.content.DialogInterface;
import android.view.WindowManager;

class ClearSpecialCodesListener implements DialogInterface.OnClickListener
{
	final VoucherRedeemActivity host;

	ClearSpecialCodesListener(VoucherRedeemActivity host)
	{
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		host.getSpecialCode3Field().setText("");
        host.getSpecialCode4Field().setText("");
        host.getSpecialCode5Field().setText("");
        host.getSpecialCode6Field().setText("");

        // Focus goes to field 3 so typing starts again from the first box.
        host.getSpecialCode3Field().requestFocus();
        // Only if field 3 actually took focus is the window told to keep the soft keyboard
        // visible.
        if (host.getSpecialCode3Field().requestFocus())
        {
        	host.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        dialog.cancel();
	}
}
