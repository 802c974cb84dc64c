/*
 * Lets the user pick a ringtone and lists the device's ringtones: onCreate wires the select button
 * to a PickRingtoneListener, and a result with request code 5 and RESULT_OK stores the picked URI
 * and refills the list. loadRingtones queries RingtoneManager for every sound type and returns a
 * title-to-URI map, which RingtoneAdapter turns into rows. The list has no adapter until a pick
 * with a non-null URI arrives.
 */
package com.velvivo.healthmobile.medicine.help.controller;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;

import com.velvivo.healthmobile.medicine.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows how to choose an Android Ringtone
 */
public class SettingActivity extends Activity {
	private static final String TAG = "SettingActivity";

	private ListView toneList;
	private Button selectButton;
	/**
	 * String form of the last picked URI, or null after a pick that returned no URI.
	 */
	private String selectedRingtoneUri;

	public Map<String, String> loadRingtones() {
		Map<String, String> ringtones = new HashMap<String, String>();
 
		RingtoneManager ringtoneMgr = new RingtoneManager(this);
		// TYPE_ALL covers ringtone, notification and alarm sounds in one cursor.
		ringtoneMgr.setType(RingtoneManager.TYPE_ALL);
		Cursor alarmsCursor = ringtoneMgr.getCursor();
		while (alarmsCursor.moveToNext()) {
			String title = alarmsCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
			String uri = alarmsCursor.getString(RingtoneManager.URI_COLUMN_INDEX);
			
			Log.d(TAG, "---" + title + "---" + uri+"------");
			// Titles are the keys, so when two sounds share a title the later row's URI replaces
			// the earlier one.
			ringtones.put(title, uri);
		}
		return ringtones;
	}
	
	
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == Activity.RESULT_OK && requestCode == 5) {
			Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (uri != null) {
				this.selectedRingtoneUri = uri.toString();
				// Each successful pick reloads the whole list and replaces the adapter.
				Map<String, String> ringtones = loadRingtones();
				RingtoneAdapter adapter = new RingtoneAdapter(this, ringtones);
				toneList.setAdapter(adapter);
				Log.d(TAG, "CHOSEN RINGTONE===" + this.selectedRingtoneUri+"list====="+ringtones.size());
			}
			else{
				 Log.d(TAG, "ELSE CHOSEN RINGTONE===" + this.selectedRingtoneUri);
				   this.selectedRingtoneUri = null;
			}
			
		}
	}
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		this.selectButton = (Button) this.findViewById(R.id.btnSelect);
		this.toneList = (ListView) this.findViewById(R.id.listTones);
		this.selectButton.setOnClickListener(new PickRingtoneListener(this));
	}
}
