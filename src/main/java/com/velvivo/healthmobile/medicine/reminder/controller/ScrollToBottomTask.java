/*
 * Runnable that scrolls the fragment's scroll view to its bottom; FOCUS_DOWN also moves focus to
 * the lowest focusable view now visible.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.widget.ScrollView;

class ScrollToBottomTask implements Runnable {

    final ReminderFragment fragment;

    ScrollToBottomTask(ReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ScrollView scrollView = fragment.getScrollView();
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
