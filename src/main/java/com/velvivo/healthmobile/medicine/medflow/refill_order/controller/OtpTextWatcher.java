/*
 * Watches the OTP field and sends the code for verification as soon as it holds exactly four
 * characters. The request goes through an OtpVerifyTask that uses the order screen as its
 * listener, together with the user id read from the order's user object.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;

class OtpTextWatcher implements TextWatcher {
    final MedicineOrderNew order;

    OtpTextWatcher(MedicineOrderNew place1) {
        order = place1;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        try{
            if (charsequence != null) {
                // Only the exact length triggers: a fifth character does nothing, and erasing one
                // then typing it again sends a fresh request.
                if (charsequence.length() == 4) {
                    try {

                        if(!AppUtils.isProgressShowing()) {
                            AppUtils.setProgressMessage("Please wait...");
                            AppUtils.showProgress();
                        }
                        order.otpVerifyTask = new OtpVerifyTask(order);
                        order.otpVerifyTask.setListener(order);
                        // optString gives an empty string when the user object has no id, and that
                        // empty id is still sent.
                        order.otpVerifyTask.requestVerification(charsequence.toString(), ""
                                + order.userObject
                                .optString("id"), "firsttimeotp");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
