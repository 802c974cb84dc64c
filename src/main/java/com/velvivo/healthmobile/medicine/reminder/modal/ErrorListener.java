/*
 * Receives the FetchResult that AddMedicineParser.onResult passes on after a fetch.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import com.velvivo.healthmobile.medicine.loader.FetchResult;

public interface ErrorListener {
	public void onError(FetchResult result);
}
