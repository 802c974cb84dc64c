/*
 * Dialog button handler that only cancels its dialog; the stored host voucher activity is not used
 * by the click.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.content.DialogInterface;

class ErrorDialogCancelListener implements DialogInterface.OnClickListener
{
	final VoucherActivity host;

	ErrorDialogCancelListener(VoucherActivity host)
	{
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
