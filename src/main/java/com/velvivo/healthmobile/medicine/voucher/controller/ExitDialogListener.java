/*
 * Dialog button handler that cancels its dialog and then finishes the host redeem activity,
 * closing that screen.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener
{

	final VoucherRedeemActivity host;
	
	ExitDialogListener(VoucherRedeemActivity host)
	{
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		arg0.cancel();
		host.finish();
	}
}
