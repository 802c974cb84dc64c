/*
 * Closes the add-friend dialog from its cancel button and tells the listener that no friend was
 * added.
 */
package com.velvivo.healthmobile.medicine.friend.dialog;

import android.view.MotionEvent;
import android.view.View;

class CancelButtonTouchListener implements View.OnTouchListener {

    final AddFriendDialog dialog;

    CancelButtonTouchListener(AddFriendDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Acts on any touch action, including the first ACTION_DOWN, and returns true to consume the
     * event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // report no friend and close the dialog
        if (this.dialog.listener!=null) {
            this.dialog.listener.onFriendAdded(null);
        }
        this.dialog.dismiss();
        return true;
    }
}
