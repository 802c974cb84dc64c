/*
 * Closes the refill activity on the first touch event the view receives, already on ACTION_DOWN,
 * and consumes it by returning true.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.view.MotionEvent;
import android.view.View;

class RefillActivityTouchListener implements View.OnTouchListener {

    final RefillActivity activity;

    RefillActivityTouchListener(RefillActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.finish();
        return true;
    }
}
