/*
 * Click handler for the special-code button on the voucher screen.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.view.View;
import android.widget.Toast;

class SpecialCodeClickListener implements View.OnClickListener
{
	final VoucherActivity host;

	SpecialCodeClickListener(VoucherActivity host)
	{
		this.host = host;
	}

	@Override
	public void onClick(View paramView)
	{
		// A non-empty field is passed to the host's requestVouchers as text; a missing or empty
		// field shows a short toast instead.
		if (host.specialCodeField != null && host.specialCodeField.getText().length() > 0)
		{
			host.requestVouchers(host.specialCodeField.getText().toString());
		}
		else
		{
			Toast.makeText(host, "Please enter special code", Toast.LENGTH_SHORT).show();
		}
	}
}
