/*
 * Dialog button listener that only cancels the dialog it belongs to and leaves the activity's
 * state untouched.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;

class MedicineFormDetailActivity$9
  implements DialogInterface.OnClickListener
{
  final MedicineFormDetailActivity activity;

  MedicineFormDetailActivity$9(MedicineFormDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
