/*
 * Outcomes a CategoryFetcher reports: a failed request, an error message, or the parsed category
 * list.
 */
package com.velvivo.healthmobile.medicine.healthshopmenu.model;

import com.velvivo.healthmobile.medicine.loader.FetchResult;

import java.util.ArrayList;

public interface CategoryCallback {
    public void onRequestFailed(FetchResult result);
    public void onError(String message);

    public void onCategoriesLoaded(ArrayList<Category> categories);
}
