/*
 * Dialog button handler that asks the host redeem screen to open the camera and then cancels the
 * dialog, in that order.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.content.DialogInterface;

class OpenCameraDialogListener implements DialogInterface.OnClickListener
{
	final VoucherRedeemActivity host;

	OpenCameraDialogListener(VoucherRedeemActivity host)
	{
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		host.openCamera();
        dialog.cancel();
	}
}
