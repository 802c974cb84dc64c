/*
 * Posted 500 ms after the slide-down animation starts: raises the front button above the card and
 * sets its label to the touch hint string.
 */
package com.velvivo.healthmobile.medicine.membershipcard.controller;

import com.velvivo.healthmobile.medicine.R;

class ShowHintRunnable implements Runnable {
	final Digitalprescription activity;

	ShowHintRunnable(Digitalprescription activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getFrontButton().bringToFront();
		activity.getFrontButton().setText(""+activity.getResources().getString(R.string.touchv));
		
	}
}
