package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;

/**
 * OTP field of the home screen's name/mobile dialog: verifies the code with the server as soon
 * as four digits are present (typed, or filled in from the SMS), without waiting for the done
 * button. The result comes back to verifyOTPForUserParserDidUserVerified with "firsttimeotp".
 */
class OtpTextWatcher implements TextWatcher {
    final NewHomeScreenActivity activity;

    OtpTextWatcher(NewHomeScreenActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // The member must have been looked up first: its id comes from that reply.
        if (charsequence != null && charsequence.length() == 4 && activity.memberJson != null) {
            try {
                AppUtils.initProgress(activity);
                if (!AppUtils.isProgressShowing()) {
                    AppUtils.setProgressMessage("Please wait...");
                    AppUtils.showProgress();
                }
                activity.otpVerifyTask = new OtpVerifyTask(activity);
                activity.otpVerifyTask.setListener(activity);
                activity.otpVerifyTask.requestVerification(charsequence.toString(), ""
                        + activity.memberJson.optString("id"), "firsttimeotp");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
