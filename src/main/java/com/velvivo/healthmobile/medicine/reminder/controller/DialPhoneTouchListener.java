/*
 * Makes a view act as a call button: it fades out while pressed, fades back in on release and then
 * opens the phone dialer with a fixed number filled in, without placing the call.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.velvivo.healthmobile.medicine.global.ViewUtils;

class DialPhoneTouchListener implements View.OnTouchListener {

    final RefillDaysActivity activity;

    DialPhoneTouchListener(RefillDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only down and up are consumed; any other action returns false and leaves the view's fade
        // state as it is.
        boolean consumed = true;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewUtils.fadeOut(view, null);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.getId();
            ViewUtils.fadeIn(view, null);
            // Open the dialer with the helpline number prefilled
            String number = "tel:" + "000-5550-0100".trim();
            // ACTION_DIAL only opens the dialer with the number shown, and the user still has to
            // start the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse(number));
            activity.startActivity(callIntent);
        } else {
            consumed = false;
        }
        return consumed;
    }
}
