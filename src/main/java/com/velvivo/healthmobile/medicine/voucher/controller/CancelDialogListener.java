/*
 * Dialog button handler that cancels the dialog whose button was clicked, which also runs any
 * cancel listener set on that dialog.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.content.DialogInterface;

class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  final RedeemClickListener dialogHolder;

  CancelDialogListener(RedeemClickListener dialog)
  {
    this.dialogHolder = dialog;
  }

  public void onClick(DialogInterface dialog, int id)
  {
    dialog.cancel();
  }
}
