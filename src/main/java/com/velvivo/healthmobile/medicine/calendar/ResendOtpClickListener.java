/*
 * Requests a new verification code for the user whose id is in the activity's userJson. A fresh
 * OtpVerifyTask sends the request and reports back to the CalendarActivity as its listener, while
 * the shared progress indicator is shown.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.content.Context;
import android.view.View;

import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;

class ResendOtpClickListener implements View.OnClickListener {
    final CalendarActivity activity;
    final Context context;
    ResendOtpClickListener(CalendarActivity resendOtpClickListenerParam, final Context contextParam){
        activity = resendOtpClickListenerParam;
        context = contextParam;
    }
    @Override
    public void onClick(View view) {
        try {
            if (!AppUtils.isProgressShowing()) {
                AppUtils.setProgressMessage("Resending OTP");
                AppUtils.showProgress();
            }
            // Each click replaces the activity's voucherModel with a new task.
            activity.voucherModel = new OtpVerifyTask(context);
            activity.voucherModel.setListener(activity);
            // userJson must be set before this click. A null userJson throws here and is caught
            // below.
            activity.voucherModel.requestResend(activity.userJson.optString("id"),
                "resendotp");

        } catch (Exception ex) {

            // Errors are only printed, and a progress indicator shown above is not dismissed on
            // this path.
            ex.printStackTrace();
        }
    }
}
