/*
 * Toggles the selection of the service bound to a row, then reports the new selected count and
 * rebinds the list.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

import android.view.View;

import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerServiceModel;

class ServiceSelectListener implements View.OnClickListener {

    final ServicesAdapter adapter;
    final ServiceViewHolder holder;

    ServiceSelectListener(ServicesAdapter adapter, ServiceViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The model comes from the card's tag set in bindRow, so the toggle follows whatever
        // service the recycled holder currently shows.
        if(!((PartnerServiceModel)holder.cardView.getTag()).isSelected())
            adapter.highlightRow(holder);
        else
            adapter.unhighlightRow(holder);

        adapter.selectionListener.notifyOnListItemSelection(adapter.getSelectedCount());
        adapter.notifyDataSetChanged();
    }
}
