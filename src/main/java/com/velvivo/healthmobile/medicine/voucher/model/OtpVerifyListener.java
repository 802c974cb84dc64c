/*
 * OtpVerifyTask reports here a failed fetch, a non-success reply or a cancellation, or a verified
 * user together with the raw reply and the mobile number.
 */
package com.velvivo.healthmobile.medicine.voucher.model;

import com.velvivo.healthmobile.medicine.loader.FetchResult;

public interface OtpVerifyListener {
    void verifyOTPForUserParserDidReceivedConnectionError(FetchResult fetchResult);

    void verifyOTPForUserParserDidReceivedProcessingError(String str);

    void verifyOTPForUserParserDidUserVerified(String str, String str2);
}
