/*
 * Receives the outcome of a HomeCategoryTask: the last parsed category with the full list, a "No
 * Result Found" failure, or the fetch's error result.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.bookservice;

import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;
import com.velvivo.healthmobile.medicine.loader.FetchResult;

import java.util.List;

public interface HomeCategoryCallback {
	void onCategoriesLoaded(HomeCategoryModal doctor, List<HomeCategoryModal> doctors);
	void onFailure(String errorMsg);
	void onRequestError(FetchResult error);
}
