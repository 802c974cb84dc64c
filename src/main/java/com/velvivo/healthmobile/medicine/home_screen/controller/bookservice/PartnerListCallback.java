/*
 * Receives the outcome of a PartnerListTask: parsed partners with their last entry and the
 * response's dataFrom text, a failure message, or the fetch error.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.bookservice;

import com.velvivo.healthmobile.medicine.home_screen.controller.modal.PartnerList;
import com.velvivo.healthmobile.medicine.loader.FetchResult;

import java.util.List;

public interface PartnerListCallback {
	void onRequestError(FetchResult error);
	void onPartnersLoaded(PartnerList partner, List<PartnerList> partners, String dataFrom);
	void onFailure(String errorMsg);
}
