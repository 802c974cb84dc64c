/*
 * Dialog button handler that opens the phone dialer with a fixed support number, started from the
 * activity reached through the stored RedeemClickListener.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallSupportListener
  implements DialogInterface.OnClickListener
{
  final RedeemClickListener dialogHolder;

  CallSupportListener(RedeemClickListener dialog)
  {
    this.dialogHolder = dialog;
  }

  public void onClick(DialogInterface dialog, int id)
  {
    String uri = "tel:" + "012-3456-7890".trim();
    // DIAL only fills in the dialer, and the user still places the call, so no call permission is
    // needed.
    Intent intent = new Intent("android.intent.action.DIAL");
    intent.setData(Uri.parse(uri));
    this.dialogHolder.host.activity.startActivity(intent);
  }
}
