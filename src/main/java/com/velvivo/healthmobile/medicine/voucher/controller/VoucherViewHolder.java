/*
 * Holds the views of one voucher row, looked up once from voucher_layout. The constructor also
 * fills the terms label from the termsvouvhr string through the adapter's activity and attaches a
 * terms click listener.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

public class VoucherViewHolder extends RecyclerView.ViewHolder
{
	protected TextView title;
	protected TextView details;
	LinearLayout itemLayout, redeemLayout;
	ImageView image;

	final VoucherScreen screen;

	public VoucherViewHolder(VoucherScreen voucherScreen, View itemView)
	{
		super(itemView);
		// screen is assigned before the terms text is read, because that read goes through
		// screen.activity.
		this.screen = voucherScreen;

		title = (TextView) itemView.findViewById(R.id.voucher_title);

		TextView textView = (TextView) itemView.findViewById(R.id.txtVoucherlbl);

		// Prefixing "" keeps the label text a String, built from the resource once per holder
		// instead of on every bind.
		String termsandconditions = "" + screen.activity.getResources().getString(R.string.termsvouvhr);
		textView.setText(termsandconditions);

		textView.setOnClickListener(new TermsClickListener(this, voucherScreen));

		details = (TextView) itemView.findViewById(R.id.txtVoucherDetails);

		itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_voucher_item);
		redeemLayout = (LinearLayout) itemView.findViewById(R.id.ll_redeem);
		image = (ImageView) itemView.findViewById(R.id.imgVoucherItem);
	}
}
