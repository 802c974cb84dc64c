/*
 * Receives the outcome of a verification-code request: a success, a failure message, or a network
 * error result.
 */
package com.velvivo.healthmobile.medicine.register.network;

import com.velvivo.healthmobile.medicine.loader.FetchResult;

public interface VerifyUserCallback {
	public void onVerifySuccess(String message);
	public void onVerifyFailure(String message);
	public void onRequestError(FetchResult error);
	
}
