/*
 * Dialog button listener that closes its dialog and then calls the activity's chkIfUserIsActive
 * with the mobile number now typed in edtMobileNo and the activity's userID.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;

class MedicineFormDetailActivity$8
  implements DialogInterface.OnClickListener
{
  final MedicineFormDetailActivity activity;

  MedicineFormDetailActivity$8(MedicineFormDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    this.activity.chkIfUserIsActive(this.activity.edtMobileNo.getText().toString(), this.activity.userID);
  }
}
