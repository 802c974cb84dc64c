package com.velvivo.healthmobile.medicine.voucher.controller;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;

/**
 * OTP field of the voucher registration popup: verifies the code with the server as soon as four
 * characters are present (typed, or filled in from the SMS), without waiting for the done button.
 * The result comes back to verifyOTPForUserParserDidUserVerified with "firsttimeotp".
 */
class WelcomeTimerTask implements TextWatcher
{
	final VoucherActivity host;

	WelcomeTimerTask(VoucherActivity host)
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
		// The member must have been looked up first: its id comes from that reply.
		if (s != null && s.length() == 4 && host.userJson != null)
		{
			try
			{
				AppUtils.setProgressMessage("Please wait...");
				if (!AppUtils.isProgressShowing())
				{
					AppUtils.showProgress();
				}
				host.voucherLoader = new OtpVerifyTask(host);
				host.voucherLoader.setListener(host);
				host.voucherLoader.requestVerification(s.toString(), "" + host.userJson.optString("id"), "firsttimeotp");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
