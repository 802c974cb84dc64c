package com.velvivo.healthmobile.medicine.filters.category;

import com.velvivo.healthmobile.medicine.loader.FetchResult;

public interface FilterListener {

    // Notifies that the filters have been loaded
    public void onFiltersLoaded(FilterCategories categories);

    // Notifies a error
    public void onFailure(String message);

    /**
     * Receives whatever FetchResult the parser's onResult callback is given.
     */
    public void onError(FetchResult fetchResult);

}
