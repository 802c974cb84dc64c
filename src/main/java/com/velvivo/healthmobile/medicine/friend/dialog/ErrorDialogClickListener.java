/*
 * Closes the validation alert that AddFriendDialog shows.
 */
package com.velvivo.healthmobile.medicine.friend.dialog;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {

    final AddFriendDialog dialog;

    ErrorDialogClickListener(AddFriendDialog dialog) {

        this.dialog = dialog;
    }

    /**
     * The parameter shadows the field, so cancel() closes the alert and not the add dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
