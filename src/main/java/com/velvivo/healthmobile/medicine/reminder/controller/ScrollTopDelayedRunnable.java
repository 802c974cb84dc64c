/*
 * Runnable that scrolls the fragment's scroll view fully to the top whenever it runs.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.widget.ScrollView;

class ScrollTopDelayedRunnable implements Runnable {
	final ReminderFragment fragment;
	ScrollTopDelayedRunnable(ReminderFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		fragment.getScrollView().fullScroll(ScrollView.FOCUS_UP);
	}
}
