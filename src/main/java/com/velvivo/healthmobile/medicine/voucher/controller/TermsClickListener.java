package com.velvivo.healthmobile.medicine.voucher.controller;

import android.app.AlertDialog;
import android.view.View;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.voucher.model.VoucherModel;

/**
 * "Terms & Conditions" label of a voucher card: shows the terms of the voucher in that row, that
 * is its description and how it is redeemed (in the app, or by calling us).
 */
class TermsClickListener implements View.OnClickListener
{
	final VoucherViewHolder holder;
	final VoucherScreen screen;

	TermsClickListener(VoucherViewHolder holder, VoucherScreen screen)
	{
		this.holder = holder;
		this.screen = screen;
	}

	@Override
	public void onClick(View v)
	{
		int position = holder.getAdapterPosition();
		if (position < 0 || screen.activity.vouchers == null || position >= screen.activity.vouchers.size())
		{
			return;
		}
		VoucherModel voucher = screen.activity.vouchers.get(position);
		String rs = screen.activity.getResources().getString(R.string.rs);
		String terms = ("" + voucher.getVoucherDescription()).replace("Rs. ", rs).replace("Rs.", rs);
		if ("Yes".equalsIgnoreCase(voucher.getVoucherToBeRedeem()))
		{
			terms += "\n\nTo redeem, enter your booking ID and the partner special code, then upload a photo of the booking receipt.";
		}
		else
		{
			terms += "\n\nTo redeem this voucher, Call us at 022 5550 0123";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(screen.activity);
		builder.setTitle(R.string.termsvouvhr);
		builder.setMessage(terms);
		builder.setPositiveButton("OK", null);
		builder.show();
	}
}
