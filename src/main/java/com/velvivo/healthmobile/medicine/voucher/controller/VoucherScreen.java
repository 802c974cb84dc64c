/*
 * RecyclerView adapter that shows a list of VoucherModel entries for the voucher activity.
 * onCreateViewHolder inflates voucher_layout into a VoucherViewHolder, and onBindViewHolder casts
 * back to that holder and fills it from the model at that position. Binding sets the title,
 * description, colors and image, shows the redeem row only for redeemable entries, and attaches a
 * per-item click listener.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.voucher.model.VoucherModel;

import java.util.List;

public class VoucherScreen extends RecyclerView.Adapter
{

	private List<VoucherModel> vouchers;

	final VoucherActivity activity;
	
	/**
	 * The list is kept as the same reference, not copied. Its elements must be VoucherModel
	 * because the raw List is read unchecked in bindHolder.
	 */
	public VoucherScreen(VoucherActivity host, List voucherList)
	{
		activity = host;
		this.vouchers = voucherList;
	}

	public VoucherViewHolder createHolder(ViewGroup paramViewGroup, int paramInt)
	{
		View view = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.voucher_layout, paramViewGroup, false);

		return new VoucherViewHolder(this, view);
	}

	public void bindHolder(VoucherViewHolder holder, int position)
	{
		VoucherModel voucherModel = vouchers.get(position);

		holder.title.setText(voucherModel.getVoucherTypeName());
		// #8CFFFFFF is an ARGB value: white with alpha 0x8C (140 of 255), about 55% opaque, behind
		// the title.
		holder.title.setBackgroundColor(Color.parseColor("#8CFFFFFF"));
		
		// Appending "" turns a null description into "null" instead of failing. "Rs. " is replaced
		// before "Rs." so the space goes too; for example, "Rs. 100" becomes the R.string.rs text
		// followed by "100".
		String vouchersdetailsbind = voucherModel.getVoucherDescription() + "";
		vouchersdetailsbind = vouchersdetailsbind.replace("Rs. ", activity.getResources().getString(R.string.rs) + "");
		vouchersdetailsbind = vouchersdetailsbind.replace("Rs.", activity.getResources().getString(R.string.rs));
		
		
		holder.details.setText(vouchersdetailsbind + "");
		// The stored color code has no leading hash. Color.parseColor needs "#" plus 6 or 8 hex
		// digits and throws IllegalArgumentException for anything else.
		holder.itemLayout.setBackgroundColor(Color.parseColor("#" + voucherModel.getVoucherAndroidColorCode()));

		// Glide loads with the application context; a null URL is passed on as the string "null".
		Glide.with(activity.getApplicationContext()).load(voucherModel.getVoucherImageURL() + "").into(holder.image);

		// Only the status "yes", in any case, shows the redeem row; every other value sets it to
		// GONE, which also resets rows that are reused.
		if (voucherModel.getVoucherReedemStatus().equalsIgnoreCase("Yes"))
		{
			holder.redeemLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.redeemLayout.setVisibility(View.GONE);
		}

		// A new listener is built on each bind so it carries this row's holder and model.
		holder.itemLayout.setOnClickListener(new RedeemClickListener(this, holder, voucherModel));
	}

	@Override
	public int getItemCount()
	{
		return vouchers.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1)
	{
		// The cast holds because onCreateViewHolder returns only VoucherViewHolder instances from
		// createHolder.
		bindHolder((VoucherViewHolder) arg0, arg1);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1)
	{
		return createHolder(arg0, arg1);
	}
}
