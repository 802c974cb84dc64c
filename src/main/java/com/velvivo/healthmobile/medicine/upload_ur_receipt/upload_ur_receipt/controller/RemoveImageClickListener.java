/*
 * Removes a receipt image when its cell's delete button is clicked. getPositionForView maps the
 * clicked button to its grid position, and the adapter drops that bitmap and refreshes. The
 * empty-list text shows again once no images remain.
 */
package com.velvivo.healthmobile.medicine.upload_ur_receipt.upload_ur_receipt.controller;

import android.view.View;
import android.widget.GridView;

class RemoveImageClickListener implements View.OnClickListener {

    final upload_ur_receipt activity;

    RemoveImageClickListener(upload_ur_receipt activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position = activity.gridView.getPositionForView(v);
        if (position != GridView.INVALID_POSITION) {
            activity.adapter.remove(activity.adapter.getBitmap(position));
            activity.adapter.notifyDataSetChanged();
            if (activity.adapter.getCount() > 0) {
                activity.emptyText.setVisibility(View.INVISIBLE);
            } else {
                activity.emptyText.setVisibility(View.VISIBLE);
            }
        }
    }
}
