/*
 * Scrolls the fragment's scroll view to the very top when run, the same action as
 * ScrollTopDelayedRunnable.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.widget.ScrollView;

class ScrollTopRunnable implements Runnable {
	final ReminderFragment fragment;
	ScrollTopRunnable(final ReminderFragment fragment) {
		this.fragment = fragment;
	} 
	@Override
	public void run() {
		fragment.getScrollView().fullScroll(ScrollView.FOCUS_UP);
	}
}
