/*
 * VerifySpecialCodeTask reports here a failed fetch, an error or cancellation, or a reply counted
 * as success.
 */
package com.velvivo.healthmobile.medicine.voucher.model;

import com.velvivo.healthmobile.medicine.loader.FetchResult;

public interface SpecialCodeCallback {
    void onConnectionError2(FetchResult fetchResult);

    void onError2(String str);

    void onSuccess(String str);
}
