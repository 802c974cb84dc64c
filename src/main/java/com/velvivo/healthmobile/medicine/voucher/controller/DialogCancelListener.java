package com.velvivo.healthmobile.medicine.voucher.controller;

import android.content.DialogInterface;

/**
 * Closes only this dialog and leaves the redeem screen open.
 */
class DialogCancelListener implements DialogInterface.OnClickListener
{

	final VoucherRedeemActivity host;
	
	DialogCancelListener(VoucherRedeemActivity host)
	{
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		arg0.cancel();
	}
}
