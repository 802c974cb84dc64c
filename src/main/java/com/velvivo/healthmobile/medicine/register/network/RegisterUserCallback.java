/*
 * Receives the outcome of a registration request: a success, a failure message, or a network error
 * result.
 */
package com.velvivo.healthmobile.medicine.register.network;

import com.velvivo.healthmobile.medicine.loader.FetchResult;

public interface RegisterUserCallback {
	public void onRegisterSuccess(String message);
	public void onRegisterFailure(String message);
	public void onRequestError(FetchResult error);
}
