/*
 * Handles the Delete button of the buddy choice dialog by handing that dialog to the fragment's
 * deleteBuddy, reaching the fragment through the item-click listener.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.content.DialogInterface;

class BuddyDeleteListener implements DialogInterface.OnClickListener {

    final BuddyItemClickListener listener;

    BuddyDeleteListener(BuddyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        listener.fragment.deleteBuddy(dialog);
    }
}
