/*
 * Delayed step posted by ScrollDownAfterCancelListener; it reaches the fragment through that
 * listener and scrolls its scroll view fully down.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.widget.ScrollView;

        class ScrollDownRunnable implements Runnable {
            final ScrollDownAfterCancelListener listener;
            ScrollDownRunnable(ScrollDownAfterCancelListener listener) {
                this.listener = listener;
            }
            @Override
            public void run() {
                listener.fragment.getScrollView().fullScroll(ScrollView.FOCUS_DOWN);
            }
        }
