/*
 * Cancel action of the remove-address dialog. It only closes the dialog, so no delete request is
 * sent and the saved address list stays as it is.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.DialogInterface;

class MedicineFormDetailActivity$CustomSavedAddressAdapter$2$2
  implements DialogInterface.OnClickListener
{
  final MedicineFormDetailActivity$CustomSavedAddressAdapter$2 removeListener;

  MedicineFormDetailActivity$CustomSavedAddressAdapter$2$2(MedicineFormDetailActivity$CustomSavedAddressAdapter$2 removeListener)
  {
    this.removeListener = removeListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
