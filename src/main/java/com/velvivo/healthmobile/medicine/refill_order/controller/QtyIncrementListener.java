/*
 * Click handler for a row's plus button. It raises the shown quantity by one, compares the new
 * count with the medicine's ordered quantity, and writes the count into the row view, the
 * RefillItem and the shared refillQtyList slot. Counts within the ordered quantity update
 * silently. Higher counts are still applied but show a toast saying how many packs are extra. The
 * scratch fields pliupQty and qtyAddedUpdated and the single mToast live on the adapter's order
 * object and are shared with the decrement handler.
 */
package com.velvivo.healthmobile.medicine.refill_order.controller;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.refill_order.model.RefillItem;

class QtyIncrementListener implements View.OnClickListener {

    final RefillMedicineAdapter owner;
    final ViewHolder holder;
    final int position;
    final RefillItem item;

    QtyIncrementListener(RefillMedicineAdapter owner, ViewHolder holder, int position, RefillItem item) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        // The current count comes from the TextView text, so it must parse as an integer or
        // parseInt throws NumberFormatException.
        Integer value = Integer.parseInt(holder.qtyText.getText().toString());


        owner.order.pliupQty = value;


        owner.order.pliupQty = owner.order.pliupQty + 1;


        // The limit comes from medicineList at this position, while the packaging checks use item.
        int restrictedQty = owner.medicineList.get(position).getMedicine().getQtyOrderedMedicine();

        if (item.getMedicine().getPackagingName().equalsIgnoreCase("TABLETS") ||
                item.getMedicine().getPackagingName().equalsIgnoreCase("TAB") ||
                item.getMedicine().getPackagingName().equalsIgnoreCase("tablet") ||
                item.getMedicine().getPackagingName().equalsIgnoreCase("CAPSULES") ||
                item.getMedicine().getPackagingName().equalsIgnoreCase("capsule") ||
                item.getMedicine().getPackagingName().equalsIgnoreCase("CAPSULE")) {

            // For tablets and capsules the stored amount is packs times packaging size. Text "2"
            // with size "10" gives pliupQty 3 and qtyAddedUpdated 30. With size "0", 3 is stored.
            if (Integer.parseInt(owner.medicineList.get(position).getMedicine().getPackagingSizeName()) != 0) {
                owner.order.qtyAddedUpdated = Integer.parseInt(owner.medicineList.get(position).getMedicine().getPackagingSizeName()) * owner.order.pliupQty;
            } else {
                owner.order.qtyAddedUpdated = owner.order.pliupQty;
            }
        } else {

            owner.order.qtyAddedUpdated = owner.order.pliupQty;
        }
        Log.d(owner.order.TAG, "3888 pliupQty===" + owner.order.pliupQty + "restrictedQty" + restrictedQty + "qtyAddedUpdated" + owner.order.qtyAddedUpdated);

        // Example: with count 3 and qtyOrderedMedicine 5, this branch shows 3, sets the item to 3,
        // and stores 30 or 3 in refillQtyList depending on packaging.
        if (owner.order.pliupQty <= restrictedQty) {

            value = Integer.parseInt(holder.qtyText.getText().toString());
            value = value + 1;
            holder.qtyText.setText(String.valueOf(value));

            item.setRefillQty(value);


            if (item.getMedicine().getPackagingName().equalsIgnoreCase("TABLETS") ||
                    item.getMedicine().getPackagingName().equalsIgnoreCase("TAB") ||
                    item.getMedicine().getPackagingName().equalsIgnoreCase("tablet") ||
                    item.getMedicine().getPackagingName().equalsIgnoreCase("CAPSULES") ||
                    item.getMedicine().getPackagingName().equalsIgnoreCase("capsule") ||
                    item.getMedicine().getPackagingName().equalsIgnoreCase("CAPSULE")) {
                owner.order.refillQtyList[(int) position] = owner.order.qtyAddedUpdated;
            } else {
                owner.order.refillQtyList[(int) position] = owner.order.pliupQty;
            }

        } else {

            Log.d(owner.order.TAG, "ELSE pliupQty===" + owner.order.pliupQty + "restrictedQty" + restrictedQty);

            if (owner.order.pliupQty >= restrictedQty + 1) {
                int noOfQtyMore;


                // The extra shown to the user is normally the part above the limit, so count 3
                // over limit 2 gives 1. When message is NoMedicineRemain, the whole count, 3, is
                // counted as extra.
                if (item.getMedicine().getMessage().equalsIgnoreCase("NoMedicineRemain")) {

                    noOfQtyMore = owner.order.pliupQty;
                } else {

                    noOfQtyMore = owner.order.pliupQty - restrictedQty;

                }


                Log.d(owner.order.TAG, "ELSE pliupQty===noOfQtyMore==" + noOfQtyMore);


                // Non-tablet packaging names the extra with its own packaging name in lower case.
                // Tablets and capsules call it strips.
                if (!item.getMedicine().getPackagingName().equalsIgnoreCase("TABLETS") &&
                        !item.getMedicine().getPackagingName().equalsIgnoreCase("TAB") &&
                        !item.getMedicine().getPackagingName().equalsIgnoreCase("tablet") &&
                        !item.getMedicine().getPackagingName().equalsIgnoreCase("CAPSULES") &&
                        !item.getMedicine().getPackagingName().equalsIgnoreCase("capsule") &&
                        !item.getMedicine().getPackagingName().equalsIgnoreCase("CAPSULE")) {

                    // Cancelling the previous toast first stops rapid taps from queuing a stack of
                    // long toasts, so only the latest message stays.
                    if (owner.order.mToast != null)
                        owner.order.mToast.cancel();

                    owner.order.mToast = Toast.makeText(owner.context, "Your have ordered " + noOfQtyMore + " " + item.getMedicine().getPackagingName().toLowerCase() + " extra, we will call you for new prescription", Toast.LENGTH_LONG);
                    owner.order.mToast.show();
                } else {

                    if (owner.order.mToast != null)
                        owner.order.mToast.cancel();

                    owner.order.mToast = Toast.makeText(owner.context, "Your have ordered " + noOfQtyMore + " (strips) extra, we will call you for new prescription", Toast.LENGTH_LONG);
                    owner.order.mToast.show();
                }

                // Over the limit the count is still accepted. The view and item take the new
                // count, and the slot takes units or packs as in the normal branch.
                holder.qtyText.setText(String.valueOf(owner.order.pliupQty));

                item.setRefillQty(owner.order.pliupQty);

                if (item.getMedicine().getPackagingName().equalsIgnoreCase("TABLETS") ||
                        item.getMedicine().getPackagingName().equalsIgnoreCase("TAB") ||
                        item.getMedicine().getPackagingName().equalsIgnoreCase("tablet") ||
                        item.getMedicine().getPackagingName().equalsIgnoreCase("CAPSULES") ||
                        item.getMedicine().getPackagingName().equalsIgnoreCase("capsule") ||
                        item.getMedicine().getPackagingName().equalsIgnoreCase("CAPSULE")) {
                    owner.order.refillQtyList[(int) position] = owner.order.qtyAddedUpdated;
                    Log.d(owner.order.TAG, owner.order.qtyAddedUpdated + "ELSE pliupQty==IF=refillQtyList[position]==" + owner.order.refillQtyList[(int) position]);
                } else {
                    owner.order.refillQtyList[(int) position] = owner.order.pliupQty;
                    Log.d(owner.order.TAG, owner.order.pliupQty + "ELSE pliupQty===refillQtyList[position]==" + owner.order.refillQtyList[(int) position]);
                }
            } else {

                Log.d(owner.order.TAG, "ELSE ******************===" + owner.order.pliupQty + "restrictedQty" + restrictedQty);
            }
        }
    }
}
