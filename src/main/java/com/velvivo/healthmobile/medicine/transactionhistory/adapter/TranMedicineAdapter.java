/*
 * Binds a list of medicine orders to rows showing order id, order date, item count, summed amount,
 * a colour-coded status, the delivered date and a button that opens the order's prescription. Rows
 * are recycled through a MedicineViewHolder kept as the view tag. The amount, amountText and
 * totalAmount fields are reused on every getView call, so their values only mean something while
 * one row is being bound.
 */
package com.velvivo.healthmobile.medicine.transactionhistory.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.transactionhistory.model.TranMedicine;
import com.velvivo.healthmobile.medicine.transactionhistory.model.TranMedicinesTestListClass;

import java.util.List;

public class TranMedicineAdapter extends BaseAdapter {
    List<TranMedicine> medicines;
    /**
     * Package-private because ViewPrescriptionClickListener starts its activity with this context.
     */
    Context context;

    private final LayoutInflater inflater;

    private int amount = 0;
    private String amountText = "";
    private int totalAmount = 0;

    public TranMedicineAdapter(Context context, List<TranMedicine> medicines) {
        this.context = context;
        this.medicines = medicines;
        inflater = LayoutInflater.from(context);
    }

    public TranMedicine getMedicine(int index) {
        return medicines.get(index);
    }

    public int getCount() {
        return medicines.size();
    }

    public Object getItem(int position) {
        return getMedicine(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View getView(final int position, View convertView, final ViewGroup parent) {

        MedicineViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_transction_meds, null);
            holder = new MedicineViewHolder();
            holder.orderId = (TextView) convertView.findViewById(R.id.txtOrderId);
            holder.orderDate = (TextView) convertView.findViewById(R.id.txtOrderOnDate);
            holder.quantity = (TextView) convertView.findViewById(R.id.txtQty);
            holder.amount = (TextView) convertView.findViewById(R.id.txtBookAmount);
            holder.deliveredDate = (TextView) convertView.findViewById(R.id.txtMedOrderDate);
            holder.status = (TextView) convertView.findViewById(R.id.txtBookStatusService);
            holder.amountLayout = (LinearLayout) convertView.findViewById(R.id.llytBookAmount);
            holder.prescriptionButton = (TextView) convertView.findViewById(R.id.txtViewPrescriptn);
            convertView.setTag(holder);
        } else {
            holder = (MedicineViewHolder) convertView.getTag();
        }

        // Every label, colour, visibility and listener is set on each call, because a recycled row
        // still holds the previous order's values.
        final TranMedicine medicine = medicines.get(position);

        holder.orderId.setText("" + medicine.getOrderId());

        String inPutDate = medicine.getOrderDate().toString();
        // Keeps the first 10 characters of the date's string form. A shorter string makes
        // substring throw StringIndexOutOfBoundsException.
        holder.orderDate.setText("" + inPutDate.substring(0, 10));

        // Quantity is the number of entries in the order's tests list.
        holder.quantity.setText("" + medicine.getTests().size());

        //price
        totalAmount = 0;
        if (medicine.getTests().size() > 0) {
            totalAmount = 0;
            List<TranMedicinesTestListClass> tempTest = medicine.getTests();
            // An empty amount string counts as zero. Any other text must parse as an int, or
            // parseInt throws NumberFormatException. For example, amounts "100", "" and "50" give
            // 150.
            for (int j = 0; j < tempTest.size(); j++) {
                amountText = tempTest.get(j).getAmount();
                if (!amountText.equalsIgnoreCase("")) {
                    amount = Integer.parseInt(amountText);
                    totalAmount = totalAmount + amount;
                } else {
                    amount = 0;
                }

            }

        }

        //amount
        if (totalAmount == 0) {
            // A total of 0, from no items or only empty amounts, removes the whole amount block
            // from layout. Otherwise the block shows the rs string resource followed by the sum.
            holder.amountLayout.setVisibility(View.GONE);
        } else {
            holder.amountLayout.setVisibility(View.VISIBLE);
            holder.amount.setText(context.getResources().getString(R.string.rs) + totalAmount);
        }

        // The raw status is written first so the final else branch, which only recolours, still
        // shows it. A null status prints "null" here and then throws NullPointerException at the
        // first equalsIgnoreCase.
        holder.status.setText("" + medicine.getOrderStatus());
        // Matching ignores case. Cancel or cancelled shows "Cancelled" in red, delivered or yes
        // shows "Delivered" in green, and in process with or without the space shows "In Process"
        // in orange.
        if (medicine.getOrderStatus().equalsIgnoreCase("cancel") || medicine.getOrderStatus().equalsIgnoreCase("Cancelled") ||
                medicine.getOrderStatus().equalsIgnoreCase("Cancel")) {
            holder.status.setTextColor(Color.RED);
            holder.status.setText("Cancelled");

        } else if (medicine.getOrderStatus().equalsIgnoreCase("Delivered") ||
                medicine.getOrderStatus().equalsIgnoreCase("Yes")) {
            holder.status.setText("Delivered");
            holder.status.setTextColor(context.getResources().getColor(R.color.healthGreen));

        } else if (medicine.getOrderStatus().equalsIgnoreCase("In Process") || medicine.getOrderStatus().equalsIgnoreCase("InProcess")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.orange));
            holder.status.setText("In Process");
        } else {
            holder.status.setTextColor(Color.DKGRAY);

        }

        // The delivered-date label appears when the delivered date string is non-empty and is
        // removed from layout (GONE) when it is empty.
        if (!medicine.getDeliveredDate().equalsIgnoreCase("") || !(medicine.getDeliveredDate().length() == 0)) {
            holder.deliveredDate.setVisibility(View.VISIBLE);
            holder.deliveredDate.setText("" + medicine.getDeliveredDate());
        } else {
            holder.deliveredDate.setVisibility(View.GONE);
        }

        //View prescription
        holder.prescriptionButton.setOnClickListener(new ViewPrescriptionClickListener(this, medicine));

        return convertView;
    }
}
