/*
 * Key listener for the OTP pop-up that treats the back key as closing the pop-up without
 * confirming.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MedicineFormDetailActivity$19
    implements android.content.DialogInterface.OnKeyListener
{

    final MedicineFormDetailActivity this$0;

    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        boolean flag = true;
        // Key code 4 is KeyEvent.KEYCODE_BACK. Other keys return false, so the dialog handles them
        // as usual; back returns true and is consumed. Setting from_where_dialog_dismissed to 1
        // tells the dismiss listener to clear the form.
        if (i != 4)
        {
            flag = false;
        } else
        {
            // Back key: dismissed without confirming
            MedicineFormDetailActivity.from_where_dialog_dismissed = 1;
            if (this$0.popUpdialog.isShowing())
            {
                this$0.popUpdialog.dismiss();
                return flag;
            }
        }
        return flag;
    }

    MedicineFormDetailActivity$19(MedicineFormDetailActivity medicineformdetailactivity)
    {
        this$0 = medicineformdetailactivity;
    }
}
