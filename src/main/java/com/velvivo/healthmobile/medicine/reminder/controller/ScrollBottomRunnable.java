/*
 * Delayed step posted by ScrollBottomAfterCancelListener; it reaches the fragment through that
 * listener and scrolls its scroll view fully down.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.widget.ScrollView;

        class ScrollBottomRunnable implements Runnable {
            final ScrollBottomAfterCancelListener listener;
            ScrollBottomRunnable(ScrollBottomAfterCancelListener listener) {
                this.listener = listener;
            }
            @Override
            public void run() {
                listener.fragment.getScrollView().fullScroll(ScrollView.FOCUS_DOWN);
            }
}
