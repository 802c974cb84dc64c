/*
 * Receives the edited friend, or null when the user cancels.
 */
package com.velvivo.healthmobile.medicine.friend.dialog;

import com.velvivo.healthmobile.medicine.friend.data.MedFriend;

public interface EditFriendListener {

    void onFriendUpdated(MedFriend friend);
}
