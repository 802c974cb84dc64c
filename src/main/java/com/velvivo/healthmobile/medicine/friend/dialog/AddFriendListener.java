/*
 * Receives the friend built from the dialog, or null on cancel.
 */
package com.velvivo.healthmobile.medicine.friend.dialog;

import com.velvivo.healthmobile.medicine.friend.data.MedFriend;

public interface AddFriendListener {

    void onFriendAdded(MedFriend medFriend);
}
