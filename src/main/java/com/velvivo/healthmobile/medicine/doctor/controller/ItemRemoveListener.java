/*
 * Click handler for a remove control inside an image grid item; it removes that item's bitmap from
 * the activity's adapter.
 */
package com.velvivo.healthmobile.medicine.doctor.controller;

import android.view.View;
import android.widget.GridView;

class ItemRemoveListener implements View.OnClickListener {
	final SignaturePaintActivity signaturePaintActivity;
	ItemRemoveListener(SignaturePaintActivity signaturePaintActivity){
		this.signaturePaintActivity = signaturePaintActivity;
	}
	@Override
	public void onClick(View v) {
		
		int position = signaturePaintActivity.imageGrid.getPositionForView(v);
		// getPositionForView gives INVALID_POSITION when the clicked view is not inside a grid
		// item, and then nothing is removed.
		if (position != GridView.INVALID_POSITION) {
			signaturePaintActivity.imageAdapter.remove(signaturePaintActivity.imageAdapter.getBitmap(position));
			// The grid redraws only after this notification.
			signaturePaintActivity.imageAdapter.notifyDataSetChanged();
		}
	}
}
