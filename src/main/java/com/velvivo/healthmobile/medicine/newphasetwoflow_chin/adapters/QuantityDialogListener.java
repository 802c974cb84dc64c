/*
 * Opens a dialog for editing the quantity of the medicine at one position of a
 * MedicineQuantityAdapter. The dialog is prefilled with the current value, and its submit button
 * is handed to a QuantitySubmitListener that reads this listener's adapter and position.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvivo.healthmobile.medicine.R;

class QuantityDialogListener implements View.OnClickListener{

    final MedicineQuantityAdapter adapter;
    final int position;

    QuantityDialogListener(MedicineQuantityAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // open the quantity dialog
        final Dialog dialog = new Dialog(adapter.context);
        dialog.setTitle("Update Quantity");
        dialog.setContentView(R.layout.dialog_update_quantity);
        dialog.show();
        Button btn = (Button) dialog.findViewById(R.id.btnSubmitQuanity);
        final EditText txtQty = (EditText) dialog.findViewById(R.id.txtUpdatedQuantity);
        txtQty.setText(adapter.items.get(position).getQuantity() + "");
        // The cursor is placed after the prefilled number so that typing appends to it.
        txtQty.setSelection(txtQty.getText().length());
        btn.setOnClickListener(new QuantitySubmitListener(this, txtQty, dialog));
    }
}
