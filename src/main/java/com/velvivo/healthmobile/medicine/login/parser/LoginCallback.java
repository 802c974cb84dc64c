/*
 * Receives a login's FetchResult details, success status or failure message.
 */
package com.velvivo.healthmobile.medicine.login.parser;

import com.velvivo.healthmobile.medicine.loader.FetchResult;

public interface LoginCallback {

	void onDetails(FetchResult result);

	void onSuccess(String result);

	void onFailure(String Message);

}
