/*
 * View click handler that forwards each click to the host voucher screen's showCodeDialog method.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.view.View;

class CodeDialogClickListener implements View.OnClickListener
{
	final VoucherActivity host;
	
	CodeDialogClickListener(VoucherActivity host)
	{
		this.host = host;
	}

	@Override
	public void onClick(View v)
	{
		host.showCodeDialog();
	}
}
