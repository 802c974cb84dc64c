/*
 * Shows the detail dialog for the visible service at a captured position when tapped.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

import android.view.View;

class ServiceInfoListener implements View.OnClickListener {

    final ServicesAdapter adapter;
    final int position;

    ServiceInfoListener(ServicesAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The index points into the filtered list as it stands at click time.
        adapter.showTestDetails(adapter.visibleServices.get(position));
    }
}
