/*
 * Closes the validation alert that EditFriendDialog shows.
 */
package com.velvivo.healthmobile.medicine.friend.dialog;

import android.content.DialogInterface;

class EditErrorDialogClickListener  implements DialogInterface.OnClickListener {

    final EditFriendDialog dialog;

    EditErrorDialogClickListener(EditFriendDialog dialog) {

        this.dialog = dialog;
    }

    /**
     * The parameter shadows the field, so cancel() closes the alert and not the edit dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
    }
}
