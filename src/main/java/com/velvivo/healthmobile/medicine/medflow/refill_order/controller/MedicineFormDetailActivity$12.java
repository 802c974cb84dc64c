/*
 * Stops an in-flight request when the progress dialog's button is pressed, by dismissing the
 * dialog and then cancelling the parser.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;

class MedicineFormDetailActivity$12
    implements android.content.DialogInterface.OnClickListener
{

    final MedicineFormDetailActivity this$0;

    public void onClick(DialogInterface dialoginterface, int i)
    {
        if (this$0.progressDialog != null)
        {
            this$0.progressDialog.dismiss();
        }
        if (this$0.parser != null)
        {
            this$0.parser.cancel(true);
            // Clearing the field lets other code see that no request is running.
            this$0.parser = null;
        }
    }

    MedicineFormDetailActivity$12(MedicineFormDetailActivity medicineformdetailactivity)
    {
        this$0 = medicineformdetailactivity;
    }
}
