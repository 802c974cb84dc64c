/*
 * Confirms a buddy deletion: it closes the two dialogs involved, shows a blocking progress dialog
 * and sends the delete request for the fragment's selected buddy, with the fragment receiving the
 * task's callback.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.velvivo.healthmobile.medicine.friend.data.DeleteFriendTask;

class DeleteDataListener implements DialogInterface.OnClickListener {

    final ReminderFragment fragment;

    final DialogInterface dialog;

    DeleteDataListener(ReminderFragment fragment, DialogInterface dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton) {
        dialogInterface.cancel();
        dialog.cancel();

        // Indeterminate and not cancelable; kept on the fragment so it stays reachable once the
        // task reports back.
        fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), "Working", "Deleting Data...", true, false);
        DeleteFriendTask deleteFriendTask = new DeleteFriendTask(fragment.getActivity());
        // Set before the request is sent so the result is delivered to the fragment.
        deleteFriendTask.setCallback(fragment);
        deleteFriendTask.sendDeleteRequest(fragment.selectedBuddy);
    }
}
