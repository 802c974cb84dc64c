/*
 * Validates the quantity typed in the dialog, writes it to the medicine at the parent listener's
 * position, and refreshes the list before closing the dialog.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class QuantitySubmitListener implements View.OnClickListener{

    final EditText text;
    final Dialog dialog;
    final QuantityDialogListener parent;

    QuantitySubmitListener(QuantityDialogListener parent, EditText txtQty, Dialog dialog){
        this.text = txtQty;
        this.dialog = dialog;
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // Empty text or a value that parses to 0 keeps the dialog open with a toast, while '05'
        // parses to 5 and is saved.
        if( !text.getText().toString().isEmpty() && Integer.parseInt(text.getText().toString()) != 0)
        {
            String _tmpQty = text.getText().toString();
            parent.adapter.items.get(parent.position).setQuantity(Integer.parseInt(_tmpQty));
            parent.adapter.notifyDataSetChanged();
            dialog.dismiss();
        }
        else
            Toast.makeText(parent.adapter.context, "Please enter medicine quantity",Toast.LENGTH_SHORT).show();
    }
}
