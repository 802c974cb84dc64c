package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import com.a.a.ad;
import com.a.a.x;
import com.velvivo.healthmobile.medicine.global.AppUtils;

class MedicineFormDetailActivity$11
    implements x
{

    final MedicineFormDetailActivity this$0;

    /**
     * On a network error only the progress indicator is hidden. No message reaches the user.
     */
    public void onErrorResponse(ad ad)
    {
        if (AppUtils.isProgressShowing())
        {
            AppUtils.hideProgress();
        }
    }

    MedicineFormDetailActivity$11(MedicineFormDetailActivity medicineformdetailactivity)
    {
        this$0 = medicineformdetailactivity;
    }
}
