/*
 * Holds the row views found once in getView and kept in the row's tag, so recycled rows reuse them
 * without searching the layout again.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MedicineFormDetailActivity$CustomSavedAddressAdapter$RecordHolder
{
  ImageView lblTypeWork;
  LinearLayout savedAdressLyt;
  TextView txtEdit;
  TextView txtMobileNo;
  TextView txtPrefillUser;
  TextView txtRemove;
  TextView txtSavedAddress;
  final MedicineFormDetailActivity$CustomSavedAddressAdapter adapter;

  MedicineFormDetailActivity$CustomSavedAddressAdapter$RecordHolder(MedicineFormDetailActivity$CustomSavedAddressAdapter adapter)
  {
    this.adapter = adapter;
  }
}
