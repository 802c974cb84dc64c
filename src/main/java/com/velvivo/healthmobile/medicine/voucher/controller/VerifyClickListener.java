/*
 * Verify button handler on the redeem screen that checks the booking id and the combined partner
 * special code before calling verifyCode.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.view.View;

class VerifyClickListener implements View.OnClickListener
{
	final VoucherRedeemActivity host;
	
	VerifyClickListener(VoucherRedeemActivity host)
	{
		this.host = host;
	}

	@Override
	public void onClick(View v)
	{
		// If both are empty the user is asked to fill in the details. Otherwise both must be
		// exactly 4 characters, with the booking id checked first; for example, id "1234" with
		// code "12" reports the special code.
		if (host.getBookingIdText().getText().length() > 0 || host.voucherNumber.length() > 0)
        {
            if (host.getBookingIdText().getText().length() != 4)
            {
            	host.showMessageDialog(host, "Enter Valid Booking Id");
            }
            else
            if (host.voucherNumber.length() != 4)
            {
            	host.showMessageDialog(host, "Enter Valid Partner Special Code");
            }
            else
            {
            	host.verifyCode();
            }
        }
        else
        {
        	host.showMessageDialog(host, "Please Fill Details");
        }
	}
}
