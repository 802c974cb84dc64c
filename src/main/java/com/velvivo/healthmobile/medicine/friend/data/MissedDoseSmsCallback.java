/*
 * Receives MissedDoseSmsTask outcomes: success with the gateway's code, error text, or the raw
 * fetch result.
 */
package com.velvivo.healthmobile.medicine.friend.data;

import com.velvivo.healthmobile.medicine.loader.FetchResult;

public interface MissedDoseSmsCallback{
    void onError(String message);

    void onSuccess(String message);

    void onResponse(FetchResult fetchResult);
}
