/*
 * Deletes the medicine at a captured position from a MedicineQuantityAdapter's list when tapped.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

import android.view.View;

class RemoveItemListener implements View.OnClickListener{

    final MedicineQuantityAdapter adapter;
    final int position;

    RemoveItemListener(MedicineQuantityAdapter adapter, int position){
        this.adapter = adapter;
        this.position  = position;
    }

    @Override
    public void onClick(View v) {
         // remove the medicine from the list
        adapter.items.remove(position);
        // Rebinding gives the later rows new listeners that hold their shifted positions.
        adapter.notifyDataSetChanged();
    }
}
