/*
 * When the e-mail field loses focus, a new OkHttpClient is stored on the activity and a
 * ValidMailID task is started with no arguments to check the address.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.view.View;

import com.squareup.okhttp.OkHttpClient;

class MedicineFormDetailActivity$4
    implements android.view.View.OnFocusChangeListener
{

    final MedicineFormDetailActivity this$0;

    public void onFocusChange(View view, boolean flag)
    {
        // Validate the e-mail address once the field loses focus
        if (!flag)
        {
            // A new client replaces the previous one each time the field loses focus.
            this$0.client = new OkHttpClient();
            (new MedicineFormDetailActivity$ValidMailID(this$0)).execute(new Void[0]);
        }
    }

    MedicineFormDetailActivity$4(MedicineFormDetailActivity medicineformdetailactivity)
    {
        this$0 = medicineformdetailactivity;
    }
}
