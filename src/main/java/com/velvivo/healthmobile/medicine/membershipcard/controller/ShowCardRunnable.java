/*
 * Posted 500 ms after the flip animation starts: raises the card layout above the button and
 * clears the button's label.
 */
package com.velvivo.healthmobile.medicine.membershipcard.controller;

class ShowCardRunnable implements Runnable {
	final Digitalprescription activity;

	ShowCardRunnable(Digitalprescription activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getCardLayout().bringToFront();
		activity.getFrontButton().setText("");
	}
}
