/*
 * Click handler for a row's minus button. It reads the shown quantity, lowers it by one but not
 * below zero, and writes the result into the row view, the RefillItem and the shared refillQtyList
 * slot for this row. The scratch fields pliupQty and qtyLessUpdated live on the adapter's order
 * object and are shared with the increment handler.
 */
package com.velvivo.healthmobile.medicine.refill_order.controller;

import android.view.View;

import com.velvivo.healthmobile.medicine.refill_order.model.RefillItem;

class QtyDecrementListener implements View.OnClickListener {

    final RefillMedicineAdapter owner;
    final ViewHolder holder;
    final RefillItem item;
    final int position;

    QtyDecrementListener(RefillMedicineAdapter owner, ViewHolder holder, RefillItem item, int position) {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Integer value;

        String qty = holder.qtyText.getText().toString();
        // The quantity is read back from the TextView, so the text must be a decimal integer or
        // parseInt throws NumberFormatException.
        owner.order.pliupQty = Integer.parseInt(qty);

        if (owner.order.pliupQty > 0) {
            owner.order.pliupQty = owner.order.pliupQty - 1;
        } else {
            owner.order.pliupQty = 0;
        }


        if (item.getMedicine().getPackagingName().equalsIgnoreCase("TABLETS") ||
                item.getMedicine().getPackagingName().equalsIgnoreCase("TAB") ||
                item.getMedicine().getPackagingName().equalsIgnoreCase("tablet") ||
                item.getMedicine().getPackagingName().equalsIgnoreCase("CAPSULES") ||
                item.getMedicine().getPackagingName().equalsIgnoreCase("capsule") ||
                item.getMedicine().getPackagingName().equalsIgnoreCase("CAPSULE")) {
            // Tablet and capsule rows store units rather than packs. With text "3" and size "10",
            // the new count 2 becomes qtyLessUpdated 20. With size "0", the count itself is
            // stored.
            if (Integer.parseInt(owner.medicineList.get(position).getMedicine().getPackagingSizeName()) != 0) {

                owner.order.qtyLessUpdated = Integer.parseInt(owner.medicineList.get(position).getMedicine().getPackagingSizeName()) *  owner.order.pliupQty;
            } else {
                owner.order.qtyLessUpdated =  owner.order.pliupQty;
            }
        } else {

            owner.order.qtyLessUpdated =  owner.order.pliupQty;
        }

        if (owner.order.pliupQty >= 0) {

            // At zero the view and item are left unchanged, but the slot is still written below,
            // so refillQtyList[position] becomes 0.
            if (Integer.parseInt(holder.qtyText.getText().toString()) > 0) {
                value = Integer.parseInt(holder.qtyText.getText().toString()) - 1;
                holder.qtyText.setText(String.valueOf(value));
                item.setRefillQty(value);
            }


            if (item.getMedicine().getPackagingName().equalsIgnoreCase("TABLETS") ||
                    item.getMedicine().getPackagingName().equalsIgnoreCase("TAB") ||
                    item.getMedicine().getPackagingName().equalsIgnoreCase("tablet") ||
                    item.getMedicine().getPackagingName().equalsIgnoreCase("CAPSULES") ||
                    item.getMedicine().getPackagingName().equalsIgnoreCase("capsule") ||
                    item.getMedicine().getPackagingName().equalsIgnoreCase("CAPSULE")) {
                // This slot receives the unit total for tablets and capsules and the plain pack
                // count for everything else.
                owner.order.refillQtyList[position] = owner.order.qtyLessUpdated;
            } else {
                owner.order.refillQtyList[position] = owner.order.pliupQty;
            }

        } else {
            owner.order.pliupQty = 0;
            owner.order.refillQtyList[position] = owner.order.pliupQty;
        }
    }

}
