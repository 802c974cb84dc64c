package com.velvivo.healthmobile.medicine.voucher.controller;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Name field of the voucher registration popup. The mobile number is only checked after a name
 * (MobileTextWatcher), so erasing the name also clears a number typed for it.
 */
class CategoryLoadTask implements TextWatcher
{
	final VoucherActivity host;

	CategoryLoadTask(VoucherActivity host)
	{
		this.host = host;
	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		try
		{
			if (s != null && s.length() == 0 && host.mobileField != null && host.mobileField.getText().length() > 0)
			{
				host.mobileField.setText("");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
