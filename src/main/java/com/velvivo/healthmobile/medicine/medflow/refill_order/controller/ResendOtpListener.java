/*
 * Handles the resend OTP button. With a network connection it shows a progress indicator and asks
 * an OtpVerifyTask, reporting to the order screen, to send the code again for the current user id;
 * without one it shows the no-internet message.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.view.View;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;

class ResendOtpListener implements View.OnClickListener {
    final MedicineOrderNew order;

    ResendOtpListener(MedicineOrderNew place1) {
        order = place1;
    }

    public void onClick(View view) {
        try {
            if (NetworkUtils.isNetworkConnected(order)) {
                // The check keeps an indicator that is already visible from being shown a second
                // time.
                if(!AppUtils.isProgressShowing()) {
                    AppUtils.setProgressMessage("Resending OTP");
                    AppUtils.showProgress();
                }
                // Each tap builds a new task, replacing the one the order screen held.
                order.otpVerifyTask = new OtpVerifyTask(order);
                order.otpVerifyTask.setListener(order);
                order.otpVerifyTask.requestResend(
                        order.userObject.optString("id"),
                        "resendotp");
            } else {
                Toast.makeText(
                        order,
                        order.getResources().getString(
                                R.string.alert_title_internet_unavailable),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
