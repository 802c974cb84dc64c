package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.widget.Toast;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvivo.healthmobile.medicine.global.AppUtils;

class MedicineFormDetailActivity$11
    implements Response.ErrorListener
{

    final MedicineFormDetailActivity this$0;

    /**
     * On a network error the progress indicator is hidden and the user is told the address was not saved.
     */
    public void onErrorResponse(VolleyError ad)
    {
        if (AppUtils.isProgressShowing())
        {
            AppUtils.dismissProgress();
        }
        Toast.makeText(this$0, "Unable to save the address. Please try again.", Toast.LENGTH_LONG).show();
    }

    MedicineFormDetailActivity$11(MedicineFormDetailActivity medicineformdetailactivity)
    {
        this$0 = medicineformdetailactivity;
    }
}
