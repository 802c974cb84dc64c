/*
 * Keeps at most one friend selected in the fragment's friend list: a tap selects that friend and
 * clears the others, a second tap clears it, and the chosen id is copied to the fragment.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.velvivo.healthmobile.medicine.friend.data.FriendListAdapter;

class SelectFriendClickListener implements View.OnClickListener {
    final ReminderFragment fragment;

    SelectFriendClickListener(ReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int position = fragment.getFriendList().getPositionForView(view);
        // The adapter is stored on the fragment as well as used here.
        fragment.friendAdapter = (FriendListAdapter) fragment.getFriendList().getAdapter();

        if (position != AdapterView.INVALID_POSITION) {
            // Read before the loop, because the loop clears every flag, this one included.
            boolean wasSelected = fragment.friendAdapter.getFriend(position).selected;

            for (int up = 0; up < fragment.friendAdapter.getCount(); up++) {
                fragment.friendAdapter.getFriend(up).selected = false;

            }

            // Tapping the selected friend again clears the choice.
            fragment.friendAdapter.getFriend(position).selected = !wasSelected;
            Log.v(ReminderFragment.TAG, "______>>>>>>>>>>>>>>_____" + fragment.friendAdapter
                    .getFriend(position).medFriendId);
            // Example: ids 7 and 9 with friend 9 selected; tapping 7 gives 7, and tapping 7 again
            // gives 0 with nothing selected. This static field is shared by every fragment
            // instance.
            ReminderFragment.selectedMedFriendId = wasSelected ? 0 : fragment.friendAdapter.getFriend(position).medFriendId;
            fragment.selectedFriendId = ReminderFragment.selectedMedFriendId;
            Log.v(ReminderFragment.TAG, "______>>>>>>>>>>>>>>_____medFriendID " + ReminderFragment
                    .selectedMedFriendId);
            // Redraws the rows so the cleared and new selection flags show.
            fragment.friendAdapter.notifyDataSetChanged();
        }
    }
}
