/*
 * Resend button handler: it shows a "Resending OTP" progress dialog unless one is already showing,
 * then starts a new OTP task for the member's id, with the activity as its listener.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.view.View;

import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;

class ResendOtpListener implements View.OnClickListener {
    final NewHomeScreenActivity activity;

    ResendOtpListener(NewHomeScreenActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            //call to resendotp in background, and set a listener for call back and pass resend as action.
            if(!AppUtils.isProgressShowing()) {
                AppUtils.setProgressMessage("Resending OTP");
                AppUtils.showProgress();
            }
            activity.otpVerifyTask = new OtpVerifyTask(activity);
            activity.otpVerifyTask.setListener(activity);
            // optString gives an empty string when the member JSON has no id; a null memberJson
            // throws, and the catch only logs it.
            activity.otpVerifyTask.requestResend(activity.memberJson.optString("id"), "resendotp");
        }catch(Exception e){e.printStackTrace();}
    }
}
