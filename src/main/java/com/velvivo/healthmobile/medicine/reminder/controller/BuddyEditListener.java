/*
 * Handles the Edit Details button of the buddy choice dialog: it opens the friend edit dialog for
 * the buddy recorded on the fragment, then cancels the choice dialog.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.content.DialogInterface;

import com.velvivo.healthmobile.medicine.friend.dialog.EditFriendDialog;

class BuddyEditListener implements DialogInterface.OnClickListener {

    final BuddyItemClickListener listener;

    BuddyEditListener(BuddyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // selectedBuddy was set by the item-click listener before the choice dialog was shown, so
        // it is the buddy that was tapped.
        EditFriendDialog.newInstance(listener.fragment, listener.fragment.selectedBuddy)
                .show(listener.fragment.getFragmentManager(), ReminderFragment.TAG);
        dialog.cancel();
    }
}
