/*
 * Handles key presses on a booking dialog: a back press dismisses the activity's booking dialog if
 * it is showing, and is reported as consumed.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener{
    final NewHomeScreenActivity activity;

    BackKeyListener(NewHomeScreenActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean keyHandled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity.bookDialog.isShowing()) {
                activity.bookDialog.dismiss();
            }
            // Returning true even when the dialog was already hidden stops the back key from
            // reaching the dialog's default handling.
            keyHandled = true;
        }
        return keyHandled;
    }
}
