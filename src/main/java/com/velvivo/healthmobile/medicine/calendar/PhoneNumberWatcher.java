/*
 * Watches the mobile number field and starts a user-exists check when the number reaches exactly
 * ten characters and the activity's name field holds text. It stores the number on the activity
 * and shows the shared progress indicator. It then hands the number and name to a new
 * CheckUserExistsTask, which reports back to the CalendarActivity as its listener. Only
 * onTextChanged does any work.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.voucher.controller.CheckUserExistsTask;

class PhoneNumberWatcher implements TextWatcher {
    final CalendarActivity activity;
    final Context context;
    PhoneNumberWatcher(CalendarActivity phoneNumberWatcherParam, final Context contextParam){
        activity = phoneNumberWatcherParam;
        context = contextParam;
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        try {
            int charNo = 10;
            int nameChars = 0;
            // The length must equal 10 exactly. A 9- or 11-character number starts nothing, and
            // every edit that leaves ten characters starts a fresh check.
            if (charSequence != null && charSequence.length() == charNo) {

                // With nameChars at 0, any non-empty name passes. A missing or empty name field
                // means reaching ten digits does nothing.
                if (activity.nameInput != null && activity.nameInput.getText().length () > nameChars) {

                    activity.cellNumber = charSequence.toString ();

                    // A progress indicator that is already showing keeps its current message.
                    if (!AppUtils.isProgressShowing()) {
                        AppUtils.setProgressMessage("Validating Your Number");
                        AppUtils.showProgress();
                    }

                    // Each check replaces the activity's previous voucherController with a new
                    // task.
                    activity.voucherController = new CheckUserExistsTask(context);
                    activity.voucherController.setListener(activity);
                    activity.voucherController
                            .checkUserExists(activity, charSequence,
                                    activity.nameInput.getText().toString(),
                                    "normalappflow");

                }
            }

        } catch (NullPointerException ex) {

            // Failures are only printed, and the stored cellNumber keeps whatever was set before
            // the error.
            ex.printStackTrace();
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
