/*
 * Runnable that dismisses the loading dialog handed to it, if there is one. Any exception from
 * dismissing is caught, so run never throws; only exceptions other than NullPointerException are
 * printed.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import com.velvivo.healthmobile.medicine.global.LoadingDialog;

class DismissLoadingRunnable implements Runnable
{
	final VoucherActivity host;
	final LoadingDialog loadingDialog;

	DismissLoadingRunnable(VoucherActivity host, LoadingDialog loadingDialog)
	{
		this.host = host;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void run()
	{
		try
        {
            if (loadingDialog != null)
            {
                loadingDialog.dismiss();
            }
        }
        catch (NullPointerException e)
        {
            e.getLocalizedMessage();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
}
