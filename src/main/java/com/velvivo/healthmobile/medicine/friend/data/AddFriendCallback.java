/*
 * Callback interface for receiving an operation's outcome: a result object, an error message, or a
 * FetchResult.
 */
package com.velvivo.healthmobile.medicine.friend.data;

import com.velvivo.healthmobile.medicine.loader.FetchResult;

public interface AddFriendCallback {

    void onSuccess(Object object);

    void onError(String errorMessage);

    void onResponse(FetchResult fetchResult);
}
