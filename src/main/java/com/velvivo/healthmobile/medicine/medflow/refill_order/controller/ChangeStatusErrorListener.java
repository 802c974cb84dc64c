package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import com.a.a.ad;
import com.a.a.x;
import com.velvivo.healthmobile.medicine.global.AppUtils;

/**
 * Response error listener responsible for handling the book service error
 * response.
 *
 */
class ChangeStatusErrorListener implements x {
    final MedicineOrderNew order;

    ChangeStatusErrorListener(MedicineOrderNew place1) {
        order = place1;
    }

    /**
     * On any failure only the progress indicator is hidden. No message is shown and order state is
     * untouched.
     */
    @Override
    public void onErrorResponse(ad volleyError) {
        if(AppUtils.isProgressShowing()) {
            AppUtils.hideProgress();
        }
    }
}
