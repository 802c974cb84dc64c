/*
 * Submit button handler on the voucher screen that checks the name and mobile fields before
 * submitting the special code.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.view.View;
import android.widget.Toast;

class SubmitClickListener implements View.OnClickListener
{
	final VoucherActivity host;

	SubmitClickListener(VoucherActivity host)
	{
		this.host = host;
	}

	@Override
	public void onClick(View v)
	{
		try
        {
            // An empty name stops the submission with a toast before the mobile number is looked
            // at.
            if (host.nameField.getText().length() == 0)
            {
            	Toast.makeText(host, "Please enter Name", Toast.LENGTH_SHORT).show();
                return;
            }

            // A mobile number shorter than 10 characters, including an empty one, is rejected; 10
            // or more passes.
            if (host.mobileField.getText().length() == 0 || host.mobileField.getText().length() < 10)
            {
            	Toast.makeText(host, "Please enter Mobile Number", Toast.LENGTH_SHORT).show();
                return;
            }

             {
                // When isVerified is set, submission also needs isOtpVerified, so a verified user
                // without a confirmed OTP gets a toast and nothing is sent. When isVerified is
                // false, the code is submitted directly.
                if (host.isVerified)
                {
                    if (host.isOtpVerified)
                    {
                        host.submitSpecialCode();
                    }
                    else
                    {
                    	Toast.makeText(host, "Enter valid otp", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                	host.submitSpecialCode();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
}
