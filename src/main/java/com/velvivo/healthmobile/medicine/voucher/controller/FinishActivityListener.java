/*
 * Dialog button handler that finishes the host voucher activity; unlike its siblings, it does not
 * cancel the dialog.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener
{
	final VoucherActivity host;

	FinishActivityListener(VoucherActivity host)
	{
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		host.finish();
	}
}
