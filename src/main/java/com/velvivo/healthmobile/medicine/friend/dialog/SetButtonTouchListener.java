/*
 * Drives the add dialog's save button. It fades on press and, on release with valid input, builds
 * a new MedFriend, reports it and closes the dialog.
 */
package com.velvivo.healthmobile.medicine.friend.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.velvivo.healthmobile.medicine.friend.data.MedFriend;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.ViewUtils;

class SetButtonTouchListener implements View.OnTouchListener {

    final AddFriendDialog dialog;

    SetButtonTouchListener(AddFriendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getActionMasked()==MotionEvent.ACTION_DOWN) {
            ViewUtils.fadeOut(v, null);
        } else if (event.getActionMasked()==MotionEvent.ACTION_UP) {
            ViewUtils.fadeIn(v, null);

            if (this.dialog.validateInput()) {
                String value = this.dialog.getPhoneField().getText().toString().trim();
                // validateInput already rejected nine characters or fewer, so this adds 91 only to
                // exactly ten characters, turning 9876543210 into 919876543210.
                if(value.length() == 10){
                    value = "91" + value;
                }
                MedFriend medFriend = new MedFriend();
                medFriend.name = this.dialog.getNameField().getText().toString().trim();
                medFriend.emailId = this.dialog.getEmailField().getText().toString().trim();
                medFriend.phoneNumber = value;
                // The stored user id must be numeric, or Integer.parseInt throws; a missing id
                // gives 0. medFriendId stays unset here.
                medFriend.userId = Integer.parseInt(AppPrefs.getString2(this.dialog.getActivity(), "id", "0"));
                medFriend.medMissCount = 0;
                medFriend.medSkipCount = 0;
                if (this.dialog.listener!=null) {
                    this.dialog.listener.onFriendAdded(medFriend);
                }
                // Dismissal happens only after valid input, so invalid input leaves the dialog
                // open behind the alert.
                this.dialog.dismiss();
            }
        }
        return true;
    }
}
