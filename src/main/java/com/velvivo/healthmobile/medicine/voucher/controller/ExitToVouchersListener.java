/*
 * Dialog button handler that cancels the dialog, clears the stored voucher through the host's
 * prefStore, and opens VoucherActivity.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.content.DialogInterface;
import android.content.Intent;

class ExitToVouchersListener implements DialogInterface.OnClickListener
{
	final VoucherRedeemActivity host;
	
	ExitToVouchersListener(VoucherRedeemActivity host)
	{
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		arg0.cancel();
		host.prefStore.clearVoucher(host);

		Intent intent = new Intent(host, VoucherActivity.class);
		host.startActivity(intent);
		// The redeem screen finishes after the voucher list starts, so going back does not return
		// to it.
		host.finish();
	}
}
