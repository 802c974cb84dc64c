/*
 * Hosts ReminderFragment either to edit one medicine or to create a reminder on a given date. The
 * static editMode flag picks the mode and is reset in onDestroy, so it must be set again before
 * each launch that should edit.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ReminderActivity extends Activity {

	int selectedId = -1;
	public static boolean editMode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_reminder);
		
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		if(editMode){
			int medId = getIntent().getIntExtra("id", -1);
			Log.v("ReminderActivity","MED ID " + medId);
			// In edit mode, a missing or -1 id leaves the container empty.
			if(medId != -1){
				getFragmentManager().beginTransaction()
	            .add(R.id.containerReminder, ReminderFragment.newInstanceForMedicine(medId), ReminderFragment.TAG)
	            .commit();
			}
		}
		else{
			// A missing CurrCal extra gives 0, which is the epoch.
			Long currCal = getIntent().getLongExtra("CurrCal", 0L);
			Calendar currCalOBJ = new GregorianCalendar();
			currCalOBJ.setTimeInMillis(currCal);
			
			getFragmentManager().beginTransaction()
            .add(R.id.containerReminder, ReminderFragment.newInstanceForDate(currCalOBJ), ReminderFragment.TAG)
            .commit();
		}
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		App app = (App) getApplicationContext();
		// Clears the app-wide flag that MedicineSaveTask checks when deciding whether to return to
		// the home screen.
		app.reminderFormActive = false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		editMode = false;
		Log.v("ReminderActivity","Edit mode " + editMode);
	}

}
