/*
 * OK button of the invalid-email alert shown by ValidMailID; it only closes the dialog.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;

class MedicineFormDetailActivity$ValidMailID$1
  implements DialogInterface.OnClickListener
{
  final MedicineFormDetailActivity$ValidMailID task;

  MedicineFormDetailActivity$ValidMailID$1(MedicineFormDetailActivity$ValidMailID task)
  {
    this.task = task;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
