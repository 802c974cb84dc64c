/*
 * Button handler for the booking dialog. It closes the dialog only when a name is entered, the
 * mobile field has at least ten characters and, if an OTP is required, that OTP has been verified;
 * otherwise it shows a toast for the first check that fails.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.view.View;
import android.widget.Toast;

class ValidateInputListener implements View.OnClickListener {

    final NewHomeScreenActivity activity;
    ValidateInputListener(NewHomeScreenActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Clicks that arrive after the dialog is hidden are ignored.
        if(activity.bookDialog.isShowing()) {
            // check if name is provided.
            if (activity.nameEditText.getText().length() == 0) {
                // empty value for name..
                Toast.makeText(activity, "Please enter Name",
                        Toast.LENGTH_SHORT).show();
            } else if(activity.mobileEditText.getText().length() ==0 || activity.mobileEditText.getText().length() <10){
                // For example, seven digits get this toast, while ten or more pass this check.
                Toast.makeText(activity, "Please enter Mobile Number",
                        Toast.LENGTH_SHORT).show();
            }else if(activity.otpRequired) {
                // check if OTP has been entered.
                if (activity.otpVerified) {
                    // valid OTP.
                    activity.bookDialog.dismiss();
                } else {
                    // OTP does not match.
                    Toast.makeText(activity, "Enter valid otp",
                            Toast.LENGTH_SHORT).show();
                }
            }else{
                // No OTP is required, so a name and a number are enough to close the dialog.
                activity.bookDialog.dismiss();
            }
        }
    }
}
