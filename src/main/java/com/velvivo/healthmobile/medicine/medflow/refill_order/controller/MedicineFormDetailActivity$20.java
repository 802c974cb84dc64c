/*
 * Confirm button of the OTP pop-up. A four-character entry marks the close as confirmed and closes
 * the pop-up. Any other length shows a toast and leaves the pop-up open.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

class MedicineFormDetailActivity$20
    implements android.view.View.OnClickListener
{

    final MedicineFormDetailActivity this$0;

    public void onClick(View view)
    {
        try
        {
            if (this$0.edtOtp.getText().length() == 4)
            {
                // Value 2 makes the dismiss listener keep the name and number fields. This handler
                // sends no verification request itself.
                MedicineFormDetailActivity.from_where_dialog_dismissed = 2;
                if (this$0.popUpdialog.isShowing())
                {
                    this$0.popUpdialog.dismiss();
                }
            } else
            {
                Toast.makeText(this$0, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception exception)
        {
            Log.i("Exception", (new StringBuilder()).append("Exception in book button click : ").append(exception.toString()).toString());
        }
    }

    MedicineFormDetailActivity$20(MedicineFormDetailActivity medicineformdetailactivity)
    {
        this$0 = medicineformdetailactivity;
    }
}
