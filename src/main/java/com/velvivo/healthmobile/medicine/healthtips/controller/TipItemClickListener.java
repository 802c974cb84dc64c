/*
 * Opens the detail screen for a tapped row of HealthTipListActivity: it records the tip in
 * selectedTip and starts HealthTipACtivity with the tip id as a string and the tip name.
 */
package com.velvivo.healthmobile.medicine.healthtips.controller;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.velvivo.healthmobile.medicine.healthtips.controller.modal.HealthTip;

class TipItemClickListener implements AdapterView.OnItemClickListener {
	final HealthTipListActivity activity;

	TipItemClickListener(HealthTipListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// -1 is AdapterView's invalid position; such a click is ignored.
		if (i != -1) {
			activity.selectedTip = (HealthTip) adapterview.getItemAtPosition(i);

			Log.d("HealthTipListActivity",
					"healthTipModel" + String.valueOf(activity.selectedTip));
			Intent showDetailTips = new Intent(activity,
					HealthTipACtivity.class);

			Log.d("HealthTipListActivity", "healthTipModel.getActualTipsID("
					+ activity.selectedTip.getTipsId() + ">>>>"
					+ activity.selectedTip.getName());
			showDetailTips.putExtra("helthTipId", "" + activity.selectedTip.getTipsId());
			showDetailTips.putExtra("HEALTHTIP_NAME", activity.selectedTip.getName());

			// false marks a normal launch, so back from the detail screen just finishes it rather
			// than going home.
			showDetailTips.putExtra("gcmStatus", false);
			showDetailTips.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			showDetailTips.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(showDetailTips);
		}
	}

}
