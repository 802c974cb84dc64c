/*
 * Watches the OTP field and sends the code for verification as soon as it reaches four characters.
 * It uses a new OtpVerifyTask with the activity as listener and the request type firsttimeotp.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;

class MedicineFormDetailActivity$18
    implements TextWatcher
{

    final MedicineFormDetailActivity this$0;

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        try
        {
            // Verify as soon as the full 4-digit OTP has been entered
            if (charsequence != null && charsequence.length() == 4)
            {
                // A request is sent each time the length becomes four. For example, deleting a
                // digit and typing it again sends a second verification request.
                try
                {
                    // The indicator text is changed only when no indicator is already showing.
                    if (!AppUtils.isProgressShowing())
                    {
                        AppUtils.setProgressMessage("Please wait...");
                        AppUtils.showProgress();
                    }
                    this$0.verifyOTPOfUserParser = new OtpVerifyTask(this$0);
                    this$0.verifyOTPOfUserParser.setListener(this$0);
                    // The typed OTP goes first and the id from userObject second, built through a
                    // StringBuilder. A missing id becomes an empty string.
                    this$0.verifyOTPOfUserParser.requestVerification(charsequence.toString(), (new StringBuilder()).append("").append(this$0.userObject.optString("id")).toString(), "firsttimeotp");
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
        catch (NullPointerException nullpointerexception)
        {
            nullpointerexception.printStackTrace();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    MedicineFormDetailActivity$18(MedicineFormDetailActivity medicineformdetailactivity)
    {
        this$0 = medicineformdetailactivity;
    }
}
