/*
 * When the OTP pop-up is dismissed, clears the name and mobile-number fields and moves focus back
 * to the name field. This happens only when the back key closed the pop-up.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;

class MedicineFormDetailActivity$21
    implements android.content.DialogInterface.OnDismissListener
{

    final MedicineFormDetailActivity this$0;

    public void onDismiss(DialogInterface dialoginterface)
    {
        // The key listener sets value 1, and the confirm button sets 2.
        if (MedicineFormDetailActivity.from_where_dialog_dismissed == 1)
        {
            this$0.edtName.setText("");
            this$0.edtName.requestFocus();
            this$0.edtMobileNo.setText("");
        }
    }

    MedicineFormDetailActivity$21(MedicineFormDetailActivity medicineformdetailactivity)
    {
        this$0 = medicineformdetailactivity;
    }
}
