/*
 * Callback interface for a user check: one method reports success with three strings, one reports
 * a connection failure with its FetchResult, and one reports a processing error message.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import com.velvivo.healthmobile.medicine.loader.FetchResult;

public interface CheckUserListener
{
	void checkUserParserDidUserRegistered(String otpSent, String status, String message);
    
    void checkUserParserDidReceivedConnectionError(FetchResult result);
    
	void checkUserParserDidReceivedProcessingError(String message);
}
