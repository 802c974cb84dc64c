/*
 * Resend button handler that shows a "Resending OTP" progress message, then asks a new
 * OtpVerifyTask to resend for the user id held in the host's userJson.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.view.View;

import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;

class ResendOtpClickListener implements View.OnClickListener
{
	final VoucherActivity host;

	ResendOtpClickListener(VoucherActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(View v)
	{
		try
        {
            AppUtils.setProgressMessage("Resending OTP");
            if (!AppUtils.isProgressShowing())
            {
                AppUtils.showProgress();
            }
            // A fresh task replaces the host's earlier one, and the host is set as its listener
            // before the request.
            host.voucherLoader = new OtpVerifyTask(host);
            host.voucherLoader.setListener(host);
            // optString gives an empty string when userJson has no "id", and the request is still
            // sent; any exception here is only printed.
            host.voucherLoader.requestResend(host.userJson.optString("id"), "resendotp");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
}
