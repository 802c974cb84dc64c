/*
 * Remove action for one saved-address row, bound in getView with that row's position and
 * SavedAddress. A tap opens a confirmation AlertDialog. Its OK listener sends the delete request
 * and its Cancel listener only closes the dialog.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.app.AlertDialog;
import android.view.View;

import com.velvivo.healthmobile.medicine.medflow.refill_order.address.SavedAddress;

class MedicineFormDetailActivity$CustomSavedAddressAdapter$2
  implements View.OnClickListener
{
  final MedicineFormDetailActivity$CustomSavedAddressAdapter adapter;
  /**
   * The position captured when getView bound the row; the OK listener stores it on the activity.
   */
  final int position;
  final SavedAddress savedAddress;

  MedicineFormDetailActivity$CustomSavedAddressAdapter$2(MedicineFormDetailActivity$CustomSavedAddressAdapter adapter, int position, SavedAddress savedAddress)
  {
    this.adapter = adapter;
    this.position = position;
    this.savedAddress = savedAddress;
  }

  @Override
  public void onClick(View view)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
    builder.setMessage("Are you sure you want to remove this address?");
    builder.setPositiveButton("OK", new MedicineFormDetailActivity$CustomSavedAddressAdapter$2$1(this));
    builder.setNegativeButton("Cancel", new MedicineFormDetailActivity$CustomSavedAddressAdapter$2$2(this));
    builder.show();
  }
}
