/*
 * Reacts to a tap on a buddy row by recording that buddy on the fragment and offering Delete or
 * Edit Details in an alert dialog; both button listeners then act on the recorded buddy.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.velvivo.healthmobile.medicine.friend.data.MedFriend;

class BuddyItemClickListener implements AdapterView.OnItemClickListener {

    final ReminderFragment fragment;

    BuddyItemClickListener(ReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Stored before the dialog is built because both button listeners read selectedBuddy
        // later; the cast assumes the list adapter holds MedFriend items.
        fragment.selectedBuddy = (MedFriend) adapterView.getItemAtPosition(position);

        AlertDialog.Builder buddyDialog;
        buddyDialog = new AlertDialog.Builder(fragment.getActivity());
        buddyDialog.setTitle(fragment.selectedBuddy.name);
        buddyDialog.setMessage("Choose what to do with this Buddy");
        buddyDialog.setPositiveButton("Delete", new BuddyDeleteListener(this));
        buddyDialog.setNegativeButton("Edit Details", new BuddyEditListener(this));
        buddyDialog.show();
    }
}
