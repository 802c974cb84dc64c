/*
 * VoucherCodeVerifyTask reports here a failed fetch, a failure status or cancellation, or a
 * verified or invalid-code status.
 */
package com.velvivo.healthmobile.medicine.voucher.model;

import com.velvivo.healthmobile.medicine.loader.FetchResult;

public interface VoucherCodeListener {
    void onConnectionError(FetchResult fetchResult);

    void onFailure(String str);

    void onVerified(String str);
}
