/*
 * Dialog button handler that only cancels the dialog it belongs to, acting as a plain dismiss
 * action.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;

class MedicineFormDetailActivity$13
    implements android.content.DialogInterface.OnClickListener
{

    final MedicineFormDetailActivity this$0;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // cancel() also runs any cancel listener set on the dialog.
        dialoginterface.cancel();
    }

    MedicineFormDetailActivity$13(MedicineFormDetailActivity medicineformdetailactivity)
    {
        this$0 = medicineformdetailactivity;
    }
}
