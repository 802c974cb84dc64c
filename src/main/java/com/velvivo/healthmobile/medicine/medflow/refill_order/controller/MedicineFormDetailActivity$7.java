/*
 * Handles a tap on a saved-address row and tracks the current pick in the one-element
 * addressSelectedOnlyList. It finds the row's position in the activity's address list view and
 * toggles that SavedAddress. It then copies the choice into addressSelectedId, requestedAddresId
 * and flagShouldPlaceOrder before the list redraws.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.view.View;
import android.widget.LinearLayout;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.medflow.refill_order.address.SavedAddress;

class MedicineFormDetailActivity$7
  implements View.OnClickListener
{
  final MedicineFormDetailActivity activity;

  MedicineFormDetailActivity$7(MedicineFormDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    LinearLayout savedAddressLayout = (LinearLayout)view.findViewById(R.id.savedAdressLyt);
    // getPositionForView returns -1 when the view is not inside the list, and in that case the
    // whole tap is ignored.
    int position = this.activity.listviewAddress.getPositionForView(view);
    MedicineFormDetailActivity$CustomSavedAddressAdapter adapter = (MedicineFormDetailActivity$CustomSavedAddressAdapter)this.activity.listviewAddress.getAdapter();
    if (position != -1)
    {
      SavedAddress savedAddress = adapter.getItem(position);
      // Tapping the address that is already selected deselects it and blocks ordering, but
      // addressSelectedOnlyList and the stored ids keep their old values.
      if (savedAddress.isSelected())
      {
        savedAddress.setSelected(false);
        this.activity.flagShouldPlaceOrder = false;
      }
      else if (this.activity.addressSelectedOnlyList.isEmpty())
      {
        // First pick: the id becomes text through the empty-string prefix (id 42 gives "42") and
        // is copied into requestedAddresId.
        this.activity.addressSelectedId = ("" + savedAddress.getAddressId());
        this.activity.requestedAddresId = this.activity.addressSelectedId;
        this.activity.addressSelectedOnlyList.add(savedAddress);
        savedAddress.setSelected(true);
        this.activity.flagShouldPlaceOrder = true;
      }
      else
      {
        // Only one address can be selected at a time: deselect the previous one
        if (((SavedAddress)this.activity.addressSelectedOnlyList.get(0)).isSelected())
          ((SavedAddress)this.activity.addressSelectedOnlyList.get(0)).setSelected(false);
        // After the old entry is deselected and the list cleared, the list holds exactly the newly
        // tapped address.
        this.activity.addressSelectedOnlyList.clear();
        this.activity.addressSelectedId = ("" + savedAddress.getAddressId());
        this.activity.requestedAddresId = this.activity.addressSelectedId;
        this.activity.flagShouldPlaceOrder = true;
        this.activity.addressSelectedOnlyList.add(savedAddress);
        savedAddress.setSelected(true);
      }
      // Redraws the rows so that getView uses the changed selected flags to choose borders and
      // icons.
      adapter.notifyDataSetChanged();
    }
  }
}
