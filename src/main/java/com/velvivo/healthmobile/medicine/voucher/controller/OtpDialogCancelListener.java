/*
 * Dialog button handler that only cancels its dialog; the stored host voucher activity is not used
 * by the click.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.content.DialogInterface;

class OtpDialogCancelListener implements DialogInterface.OnClickListener
{
	final VoucherActivity host;

	OtpDialogCancelListener(VoucherActivity host)
	{
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		arg0.cancel();
	}
}
