/*
 * Starts OTP verification from the calendar's sync dialog. Each text change that leaves exactly
 * four characters shows the shared progress dialog unless it is already up. It then creates a
 * fresh OtpVerifyTask on the activity, with the activity as listener, and sends the code with the
 * user's id and the "firsttimeotp" type.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;

/**
 * Watches the OTP field of the calendar's sync dialog and verifies the code as soon as four
 * characters are present; the activity receives the result.
 */
class OtpTextWatcher implements TextWatcher {
    final CalendarActivity activity;
    final Context context;

    OtpTextWatcher(CalendarActivity otpTextWatcherParam, final Context contextParam) {
        activity = otpTextWatcherParam;
        context = contextParam;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        try {
            // Only a length of exactly four triggers a request: typing a fifth character does not,
            // but deleting back to four sends the code again.
            if (charSequence != null && charSequence.length() == 4) {
                if (!AppUtils.isProgressShowing()) {
                    AppUtils.setProgressMessage("Please wait...");
                    AppUtils.showProgress();
                }
                activity.voucherModel = new OtpVerifyTask(context);
                activity.voucherModel.setListener(activity);
                activity.voucherModel.requestVerification(charSequence.toString(),
                        "" + activity.userJson.optString("id"), "firsttimeotp");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
