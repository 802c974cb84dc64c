/*
 * Receives every DeleteFriendTask outcome through one method, either a fetch result or a message
 * string.
 */
package com.velvivo.healthmobile.medicine.friend.data;

public interface DeleteFriendCallback {

    void onResult(Object object);
}
