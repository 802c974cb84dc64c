/*
 * Dialog button handler that cancels its dialog and then finishes the host redeem activity, in
 * that order.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener
{
	final VoucherRedeemActivity host;
	
	FinishDialogListener(VoucherRedeemActivity host)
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
