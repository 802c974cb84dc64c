package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvivo.healthmobile.medicine.global.AppUtils;

class MedicineFormDetailActivity$11
    implements Response.ErrorListener
{

    final MedicineFormDetailActivity this$0;

    /**
     * On a network error only the progress indicator is hidden. No message reaches the user.
     */
    public void onErrorResponse(VolleyError ad)
    {
        if (AppUtils.isProgressShowing())
        {
            AppUtils.dismissProgress();
        }
    }

    MedicineFormDetailActivity$11(MedicineFormDetailActivity medicineformdetailactivity)
    {
        this$0 = medicineformdetailactivity;
    }
}
