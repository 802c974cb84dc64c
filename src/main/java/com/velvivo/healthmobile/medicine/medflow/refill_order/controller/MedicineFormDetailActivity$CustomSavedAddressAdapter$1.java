/*
 * Edit action for one saved-address row. getView binds it to that row's txtEdit together with the
 * row's SavedAddress. On a tap it hides the filled address view, shows the editable form, copies
 * each address field into the form inputs and relabels the order button to save changes.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.util.Log;
import android.view.View;

import com.velvivo.healthmobile.medicine.medflow.refill_order.address.SavedAddress;

class MedicineFormDetailActivity$CustomSavedAddressAdapter$1
  implements View.OnClickListener
{
  final MedicineFormDetailActivity$CustomSavedAddressAdapter adapter;
  final SavedAddress savedAddress;

  MedicineFormDetailActivity$CustomSavedAddressAdapter$1(MedicineFormDetailActivity$CustomSavedAddressAdapter adapter, SavedAddress savedAddress)
  {
    this.adapter = adapter;
    this.savedAddress = savedAddress;
  }

  @Override
  public void onClick(View view)
  {
    // These fields mark the activity as editing, and addressIdEdited below keeps this address's id
    // as text.
    this.adapter.activity.editButtonClicked = true;
    this.adapter.activity.filledLyt.setVisibility(View.GONE);
    this.adapter.activity.scrollLyt.setVisibility(View.VISIBLE);
    this.adapter.activity.addressIdEdited = ("" + this.savedAddress.getAddressId());
    this.adapter.activity.llOrderMedicine.setVisibility(View.VISIBLE);
    // Each value is prefixed with an empty string, so a null getter result shows as the text
    // "null" and any non-string value is turned into text.
    this.adapter.activity.edtName.setText("" + this.savedAddress.getName());
    this.adapter.activity.edtMobileNo.setText("" + this.savedAddress.getMobile());
    this.adapter.activity.edtEmail.setText("" + this.savedAddress.getEmail());
    this.adapter.activity.edtPincode.setText("" + this.savedAddress.getPincode());
    this.adapter.activity.edtLocattwm.setText("" + this.savedAddress.getArea());
    this.adapter.activity.edtCityDist.setText("" + this.savedAddress.getCity());
    this.adapter.activity.edtFlatno.setText("" + this.savedAddress.getFlatNo());
    this.adapter.activity.edtApartnm.setText("" + this.savedAddress.getApartmentNo());
    this.adapter.activity.edtLandMark.setText("" + this.savedAddress.getLandMark());
    this.adapter.activity.edtApartnm.setText("" + this.savedAddress.getApartmentNo());
    this.adapter.activity.edtlocality.setText("" + this.savedAddress.getLocality());
    Log.d("CustomSavedAddressAdapter", "txtEdit ORDER UPDATE CALLED set text SAVE CHANGES----");
    // The button is enabled here so the filled form can be submitted, whatever state the button
    // was in before.
    this.adapter.activity.btnOrderMedicine.setText("SAVE CHANGES");
    this.adapter.activity.btnOrderMedicine.setEnabled(true);
  }
}
