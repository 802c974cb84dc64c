/*
 * Receives an update outcome: a FetchResult or a String message.
 */
package com.velvivo.healthmobile.medicine.friend.data;

public interface UpdateFriendCallback {
    public void onResult(Object result);
}
