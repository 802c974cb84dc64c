/*
 * Resend-OTP click handler. With a network connection, it shows a progress indicator and asks a
 * new OtpVerifyTask, with the activity as listener, to resend the code for the current user.
 * Without a connection, it shows the no-internet message.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.view.View;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;

class MedicineFormDetailActivity$17
    implements android.view.View.OnClickListener
{

    final MedicineFormDetailActivity this$0;

    public void onClick(View view)
    {
        try
        {
            if (NetworkUtils.isNetworkConnected(this$0))
            {
                if (!AppUtils.isProgressShowing())
                {
                    AppUtils.setProgressMessage("Resending OTP");
                    AppUtils.showProgress();
                }
                // Each click makes a new task, which replaces the one in verifyOTPOfUserParser.
                this$0.verifyOTPOfUserParser = new OtpVerifyTask(this$0);
                this$0.verifyOTPOfUserParser.setListener(this$0);
                // The user id comes from the id key of userObject. optString gives an empty string
                // when the key is absent, and a null userObject falls into the catch.
                this$0.verifyOTPOfUserParser.requestResend(this$0.userObject.optString("id"), "resendotp");
                return;
            } else
            {
                Toast.makeText(this$0, this$0.getResources().getString(R.string.alert_title_internet_unavailable), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    MedicineFormDetailActivity$17(MedicineFormDetailActivity medicineformdetailactivity)
    {
        this$0 = medicineformdetailactivity;
    }
}
