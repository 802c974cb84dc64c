package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.view.View;

import com.velvivo.healthmobile.medicine.R;

/**
 * Clicks of DisableDaysActivity: the date tab shows the calendar, the time tab goes on to the
 * time slots (once a future day is picked), "Done" opens the booking screen.
 */
class ClickHandler implements View.OnClickListener {
	final DisableDaysActivity activity;

	ClickHandler(DisableDaysActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.datelayout:
			activity.selectCalendarTab();
			break;
		case R.id.timelayout:
			activity.selectTimeTab();
			break;
		case R.id.done_button:
			activity.openBookScreen();
			break;
		}
	}
}
