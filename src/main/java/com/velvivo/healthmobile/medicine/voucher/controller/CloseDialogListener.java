/*
 * Dialog button handler that only cancels its dialog; the stored host activity is not used by the
 * click.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener
{
	final VoucherRedeemActivity host;
	
	CloseDialogListener(VoucherRedeemActivity host)
	{
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
