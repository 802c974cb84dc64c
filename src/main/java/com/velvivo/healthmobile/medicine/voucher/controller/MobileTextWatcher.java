/*
 * Watches the mobile-number field on the voucher screen. Once a name is present and the number is
 * exactly ten characters, it shows a progress message and starts a user check with the number and
 * name. If the name is empty when the number changes, the number is cleared and a warning is
 * shown.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;

class MobileTextWatcher implements TextWatcher
{
	final VoucherActivity host;

	MobileTextWatcher(final VoucherActivity voucherActivity)
	{
		this.host = voucherActivity;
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
            if (host.nameField.getText().length() > 0)
            {
                // The check runs each time the length lands on exactly 10, for example at the
                // tenth digit or after deleting back from 11; any other length does nothing.
                if (s != null && s.length() == 10)
                {
                    if (host.nameField != null && host.nameField.getText().length() > 0)
                    {
                        // The number is kept on the host as cellNumber before the request starts.
                        host.cellNumber = s.toString();
                        AppUtils.setProgressMessage("Validating Your Number");
                        // The progress indicator is shown only if it is not already up, so
                        // repeated checks do not stack it.
                        if (!AppUtils.isProgressShowing())
                        {
                            AppUtils.showProgress();
                        }
                        // A fresh task is created for each check and replaces the host's earlier
                        // reference. The host is registered as its listener before checkUserExists
                        // is called.
                        host.cardAdapter = new CheckUserExistsTask(host);
                        host.cardAdapter.setListener(host);
                        host.cardAdapter.checkUserExists(host, s, host.nameField.getText().toString(), "normalappflow");
                    }
                }
            }
            else
            {
            	// An empty name blocks number entry: the number is cleared, focus moves to the
            	// name field, and a warning alert is shown.
            	host.mobileField.getText().clear();
            	host.nameField.requestFocus();
                DialogUtils.showAlert(host, "Warning",
                        "Please enter valid name");
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
}
