/*
 * Drives the edit dialog's save button. It fades on press and, on release, validates the input,
 * writes it into the dialog's friend and reports it.
 */
package com.velvivo.healthmobile.medicine.friend.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.velvivo.healthmobile.medicine.global.ViewUtils;

class EditSetButtonTouchListener implements View.OnTouchListener {

    final EditFriendDialog dialog;

    EditSetButtonTouchListener(EditFriendDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getActionMasked()==MotionEvent.ACTION_DOWN) {
            ViewUtils.fadeOut(v, null);
        } else if (event.getActionMasked()==MotionEvent.ACTION_UP) {
            int id = v.getId();
            ViewUtils.fadeIn(v, null);

            if (this.dialog.validateInput()) {
                String value = this.dialog.getPhoneField().getText().toString().trim();
                // Only exactly ten characters get the 91 prefix, so 9876543210 becomes
                // 919876543210. Longer numbers, which passed validation, are kept as typed.
                if(value.length() == 10){
                    value = "91" + value;
                }

                // Mutates the MedFriend given to newInstance rather than a copy.
                this.dialog.friend.name = this.dialog.getNameField().getText().toString().trim();
                this.dialog.friend.emailId = this.dialog.getEmailField().getText().toString().trim();
                this.dialog.friend.phoneNumber = value;
                if (this.dialog.listener!=null) {
                    this.dialog.listener.onFriendUpdated(this.dialog.friend);
                }
               this.dialog.dismiss();
            }
        }
        return true;
    }
}
