/*
 * Watches one of the four special-code fields (3 to 6) on the redeem screen. The view passed at
 * construction tells it which field it serves, and after each edit it rebuilds the host's combined
 * code.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.velvivo.healthmobile.medicine.R;

class SpecialCodeWatcher implements TextWatcher
{
	final VoucherRedeemActivity host;
	private View view;

	SpecialCodeWatcher(VoucherRedeemActivity host, View view)
	{
		this.host = host;
		this.view = view;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Typing into field 3, 4 or 5 moves focus to the next field; field 6 and edits that leave
		// a field empty keep focus where it is.
		if (s.length() > 0)
		{
			switch (view.getId())
			{
				case R.id.specialcode3:
					host.getSpecialCode4Field().requestFocus();
					break;
				case R.id.specialcode4:
					host.getSpecialCode5Field().requestFocus();
					break;
				case R.id.specialcode5:
					host.getSpecialCode6Field().requestFocus();
					break;
			}
		}
		
		// After every change the four fields are joined in order into voucherNumber. For example,
		// "1", "2", "" and "4" give "124", which VerifyClickListener rejects because it needs
		// exactly 4 characters.
		host.voucherNumber = host.getSpecialCode3Field().getText().toString() + host.getSpecialCode4Field().getText().toString() + host.getSpecialCode5Field().getText().toString() + host.getSpecialCode6Field().getText().toString();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}
}
