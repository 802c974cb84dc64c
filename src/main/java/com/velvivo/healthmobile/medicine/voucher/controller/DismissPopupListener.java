/*
 * View click handler that dismisses the host's codeDialog, which must already exist on the host
 * when the click arrives.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.view.View;

class DismissPopupListener implements View.OnClickListener
{
	final VoucherActivity host;
	
	DismissPopupListener(VoucherActivity host)
	{
		this.host = host;
	}

	@Override
	public void onClick(View v)
	{
		host.codeDialog.dismiss();
	}
}
