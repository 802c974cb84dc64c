package com.velvivo.healthmobile.medicine.help.controller;

import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;

/**
 * "Select" button of SettingActivity: opens the system ringtone picker, whose choice comes back to
 * SettingActivity.onActivityResult with request code 5.
 */
class PickRingtoneListener implements View.OnClickListener {
	final SettingActivity activity;

	PickRingtoneListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		activity.startActivityForResult(intent, 5);
	}
}
