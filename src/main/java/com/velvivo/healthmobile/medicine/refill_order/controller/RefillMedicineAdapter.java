/*
 * Builds one refill row per RefillItem and wires its + and - controls. For each row, getView works
 * out the quantity still due, converts tablets and capsules into strips, and stores the result on
 * the model with setQtyOrderedMedicine. It then shows the name with its strength and unit. A row
 * whose message is "NoOrderFound" is hidden and opens a blocking alert instead. The constructor
 * gives Refill_Order a zeroed refillQtyList, one slot per row.
 */
package com.velvivo.healthmobile.medicine.refill_order.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.refill_order.model.RefillItem;

import java.util.ArrayList;

public class RefillMedicineAdapter extends ArrayAdapter {

    final Refill_Order order;
    /**
     * Scratch value shared by all getView calls; it holds only the last row's computed quantity
     * and is copied into that row's model straight away.
     */
    private int qtyOrdered = 0;
    /**
     * Kept so that repeated getView calls for a "NoOrderFound" row do not stack several alerts.
     */
    private AlertDialog noOrderDialog;
    Context context;
    ArrayList<RefillItem> medicineList;

    public RefillMedicineAdapter(Refill_Order order, Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.order = order;
        this.context = context;
        this.medicineList = objects;
        // Replaces the activity's array each time an adapter is built, so all chosen quantities
        // restart at zero; index i matches row i of objects.
        this.order.refillQtyList = new int[objects.size()];
    }

    public RefillItem getModelAt(int position) {
        return this.medicineList.get(position);
    }

    public int getCount() {
        return this.medicineList.size();
    }

    public Object getItem(int position) {
        return this.getModelAt(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView and its ViewHolder tag when the list recycles a row; otherwise it
     * inflates the row and looks up its views once. Listeners are set again on every call, so a
     * recycled row acts on its new position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder viewHolder = null;

        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            row = inflater.inflate(R.layout.row_refill_meditemnew, null);
            viewHolder = new ViewHolder();
            viewHolder.rowLayout = (LinearLayout) row.findViewById(R.id.mainllyt);
            viewHolder.nameText = (TextView) row.findViewById(R.id.txtMedicineName);
            viewHolder.qtyText = (TextView) row.findViewById(R.id.txtMedOrder);
            viewHolder.priceText = (TextView) row.findViewById(R.id.txtMedOrderUnit);
            // refillText holds the imgQtyLess view and remainingText holds the imgQtyAdd view;
            // they get the decrement and increment listeners below.
            viewHolder.refillText = (TextView) row.findViewById(R.id.imgQtyLess);
            viewHolder.remainingText = (TextView) row.findViewById(R.id.imgQtyAdd);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }

        RefillItem mModel = medicineList.get(position);
        //=============== Setting Values in Adapter
        if (!mModel.getMedicine().getMessage().equalsIgnoreCase("NoOrderFound")) {

            if (!mModel.getMedicine().getMessage().equalsIgnoreCase("NoOrderFound")) {

                // These packaging names, compared without regard to case, are counted in strips;
                // every other packaging is counted in its own unit.
                if (mModel.getMedicine().getPackagingName().equalsIgnoreCase("TABLETS") || mModel.getMedicine().getPackagingName().equalsIgnoreCase("TAB") || mModel.getMedicine().getPackagingName().equalsIgnoreCase("tablet") || mModel.getMedicine().getPackagingName().equalsIgnoreCase("CAPSULES") || mModel.getMedicine().getPackagingName().equalsIgnoreCase("capsule") || mModel.getMedicine().getPackagingName().equalsIgnoreCase("CAPSULE")) {
                    viewHolder.rowLayout.setVisibility(View.VISIBLE);
                    // Quantity still due is the prescribed amount minus the delivered amount when
                    // something was delivered, else the full prescribed amount. Both strings must
                    // hold integers, or parseInt throws out of getView.
                    int medQty = 0;
                    //---------update DeliverMed - MedQty------
                    if (Integer.parseInt(mModel.getMedicine().getDeliveredMedicine()) > 0) {
                        medQty = Integer.parseInt(mModel.getMedicine().getQuantity()) - Integer.parseInt(mModel.getMedicine().getDeliveredMedicine());
                    } else {
                        medQty = Integer.parseInt(mModel.getMedicine().getQuantity());
                    }


                    // Integer division turns tablets into strips. For example, quantity 30 with 10
                    // delivered and size 10 gives 20 / 10 = 2 strips, and 25 with size 10 also
                    // gives 2. Size 0 keeps the raw count, which avoids dividing by zero.
                    int pkgNm = Integer.parseInt(mModel.getMedicine().getPackagingSizeName());
                    Log.d(order.TAG, mModel.getMedicine().getMedicineName() + "-medQty---------" + medQty + "-pkgNm---------" + pkgNm);
                    if (pkgNm != 0) {
                        qtyOrdered = medQty / pkgNm;
                    } else {
                        qtyOrdered = medQty;
                    }
                    Log.d(order.TAG, "-setQtyOrderedMedicine-----2----" + qtyOrdered);
                    mModel.getMedicine().setQtyOrderedMedicine(qtyOrdered);
                    viewHolder.priceText.setText("(strips)");
                } else {

                    //---------update DeliverMed - MedQty------
                    if (Integer.parseInt(mModel.getMedicine().getDeliveredMedicine()) > 0) {
                        qtyOrdered = Integer.parseInt(mModel.getMedicine().getQuantity()) - Integer.parseInt(mModel.getMedicine().getDeliveredMedicine());
                    } else {
                        qtyOrdered = Integer.parseInt(mModel.getMedicine().getQuantity());
                    }
                    // Other packagings keep the unit count as it is, e.g. quantity 3 with 1
                    // delivered gives 2, and the label shows the packaging name.
                    Log.d(order.TAG, "-setQtyOrderedMedicine-----s----" + qtyOrdered);
                    mModel.getMedicine().setQtyOrderedMedicine(qtyOrdered);
                    viewHolder.priceText.setText("" + mModel.getMedicine().getPackagingName());
                }

            }

            // Strength and unit names of "0" are left out; any other value gets a trailing space,
            // so name "Abc", strength "500" and unit "mg" show as "Abc500 mg ".
            String strStrength = "";
            if (mModel.getMedicine().getStrengthName().equals("0")) {
                strStrength = "";
            } else {
                strStrength = mModel.getMedicine().getStrengthName() + " ";
            }
            String strUnit = "";
            if (mModel.getMedicine().getStrengthUnitName().equals("0")) {
                strUnit = "";
            } else {
                strUnit = mModel.getMedicine().getStrengthUnitName() + " ";
            }
            viewHolder.nameText.setText(mModel.getMedicine().getMedicineName() + "" + strStrength + "" + strUnit + "");
            viewHolder.rowLayout.setVisibility(View.VISIBLE);


            // Shows the row's chosen refill quantity, which callRefillOrderMethod starts at 0.
            viewHolder.qtyText.setText(String.valueOf(mModel.getRefillQty()));

            //=========== On click of + / - from adapter===========
            viewHolder.remainingText.setOnClickListener(new QtyIncrementListener(this, viewHolder, position, mModel));

            // Both quantity listeners get this adapter and the row's holder, model and position,
            // so they act on that row only.
            viewHolder.refillText.setOnClickListener(new QtyDecrementListener(this, viewHolder, mModel, position));

        } else {
            viewHolder.rowLayout.setVisibility(View.INVISIBLE);
            // The alert ignores back presses and outside taps, so the user must pick Call or
            // Cancel; both handlers receive this adapter.
            if (noOrderDialog == null || !noOrderDialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.order);
                builder.setTitle("Oops");
                builder.setCancelable(false);
                builder.setMessage("No medicine available for Refill. Kindly contact our customer care. Call us at 022 5550 0100");
                builder.setPositiveButton("Call", new CallPharmacyListener(this));
                builder.setNegativeButton("Cancel", new DismissOrderListener(this));
                noOrderDialog = builder.show();
            }

        }
        return row;
    }

}
