/*
 * Keyboard-visibility listener that rebinds the activity's order-bar fields to one of two layouts
 * and sets the main button's label. That label later decides what the address-save response does.
 * When the keyboard is shown, the fields point at the views whose ids end in 1; otherwise they
 * point at the base views. In both cases the bound bar is shown, the other is hidden, and the
 * activity becomes the button's click listener.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velvivo.healthmobile.medicine.R;

class MedicineFormDetailActivity$3
    implements net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
{

    final MedicineFormDetailActivity this$0;

    public void onVisibilityChanged(boolean flag)
    {
        // The field names are swapped against their ids, so llOrderMedicine and btnOrderMedicine
        // always name the visible bar. Other code can therefore use them without knowing whether
        // the keyboard is up.
        if (flag)
        {
            // Keyboard shown: swap the two order bars
            this$0.llOrderMedicine = (RelativeLayout)this$0.findViewById(R.id.llOrderMedicine1);
            this$0.btnOrderMedicine = (Button)this$0.findViewById(R.id.btnOrderMedicine1);
            this$0.llOrderMedicine1 = (RelativeLayout)this$0.findViewById(R.id.llOrderMedicine);
            this$0.btnOrderMedicine1 = (Button)this$0.findViewById(R.id.btnOrderMedicine);
            this$0.llOrderMedicine1.setVisibility(View.GONE);
            this$0.btnOrderMedicine1.setVisibility(View.GONE);
            this$0.llOrderMedicine.setVisibility(View.VISIBLE);
            this$0.btnOrderMedicine.setVisibility(View.VISIBLE);
            // A non-empty onlyCall switches to contact mode: the contact button is shown, the
            // preference button is hidden, and the label becomes CONTACT ME.
            if (this$0.onlyCall != null && this$0.onlyCall.length() > 0)
            {
                this$0.btnContactUs.setVisibility(View.VISIBLE);
                this$0.btnOrderBtnPref.setVisibility(View.GONE);
                this$0.btnOrderMedicine.setText("CONTACT ME");
                this$0.btnOrderMedicine.setEnabled(true);
            } else
            {
                this$0.btnOrderBtnPref.setVisibility(View.VISIBLE);
                this$0.btnContactUs.setVisibility(View.GONE);
                // With the keyboard up the label is PLACE ORDER, which the address-save response
                // handles as a prescription upload.
                this$0.btnOrderMedicine.setText("PLACE ORDER");
                this$0.btnOrderMedicine.setEnabled(true);
            }
            // The listener is set again because btnOrderMedicine may now point to the other
            // button.
            this$0.btnOrderMedicine.setOnClickListener(this$0);
            return;
        } else
        {
            this$0.llOrderMedicine = (RelativeLayout)this$0.findViewById(R.id.llOrderMedicine);
            this$0.btnOrderMedicine = (Button)this$0.findViewById(R.id.btnOrderMedicine);
            this$0.llOrderMedicine1 = (RelativeLayout)this$0.findViewById(R.id.llOrderMedicine1);
            this$0.btnOrderMedicine1 = (Button)this$0.findViewById(R.id.btnOrderMedicine1);
            this$0.llOrderMedicine1.setVisibility(View.GONE);
            this$0.btnOrderMedicine1.setVisibility(View.GONE);
            this$0.llOrderMedicine.setVisibility(View.VISIBLE);
            this$0.btnOrderMedicine.setVisibility(View.VISIBLE);
            if (this$0.onlyCall != null && this$0.onlyCall.length() > 0)
            {
                this$0.btnContactUs.setVisibility(View.VISIBLE);
                this$0.btnOrderBtnPref.setVisibility(View.GONE);
                this$0.btnOrderMedicine.setText("CONTACT ME");
                this$0.btnOrderMedicine.setEnabled(true);
            } else
            {
                this$0.btnOrderBtnPref.setVisibility(View.VISIBLE);
                this$0.btnContactUs.setVisibility(View.GONE);
                // With the keyboard hidden the label is SAVE CHANGES. The address-save response
                // then switches to the filled-in view and calls the contact service.
                this$0.btnOrderMedicine.setText("SAVE CHANGES");
                this$0.btnOrderMedicine.setEnabled(true);
            }
            this$0.btnOrderMedicine.setOnClickListener(this$0);
            return;
        }
    }

    MedicineFormDetailActivity$3(MedicineFormDetailActivity medicineformdetailactivity)
    {
        this$0 = medicineformdetailactivity;
    }
}
