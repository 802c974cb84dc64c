/*
 * Checks the activity's name and mobile fields on submit and shows a toast for the first problem
 * found. Otherwise it lets the activity close the dialog, and while verification is pending it
 * first requires a verified code.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.view.View;
import android.widget.Toast;

class SubmitClickListener implements View.OnClickListener {
    final CalendarActivity activity;
    SubmitClickListener(CalendarActivity submitClickListenerParam){
        activity = submitClickListenerParam;
    }
    @Override
    public void onClick(View view) {

        int nameChars = 0;
        int mobileChars = 0;
        int mobileDigits = 10;

        // Checks run in order, so with both fields empty only the name toast appears.
        if (activity.nameInput.getText().length() == nameChars) {

            Toast.makeText(activity, "Please enter Name", Toast.LENGTH_SHORT).show();
        } else if (activity.mobileInput.getText().length() == mobileChars ||
            activity.mobileInput.getText().length() < mobileDigits) {

            // Any number shorter than ten characters lands here, including an empty one. Ten or
            // more characters pass.
            Toast.makeText(activity, "Please enter Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (activity.verificationPending) {
            // While verificationPending is set, the dialog can close only once otpVerified is
            // true.
            if (activity.otpVerified) {
                activity.dismissDialogIfReady();
            } else {
                Toast.makeText(activity, "Enter valid otp", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            activity.dismissDialogIfReady();
        }
    }
}
