/*
 * Holds the one text view of a profile spinner row, kept in the row's tag so recycled rows skip
 * findViewById.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.widget.TextView;

class MedicineFormDetailActivity$CustomSpinnerProfileAdapter$RecordHolder
{
  TextView textUSerModal;
  final MedicineFormDetailActivity$CustomSpinnerProfileAdapter adapter;

  MedicineFormDetailActivity$CustomSpinnerProfileAdapter$RecordHolder(MedicineFormDetailActivity$CustomSpinnerProfileAdapter adapter)
  {
    this.adapter = adapter;
  }
}
