package com.velvivo.healthmobile.medicine.refill_order.controller;

import android.widget.Toast;

import com.a.a.ad;
import com.a.a.x;
import com.velvivo.healthmobile.medicine.global.AppUtils;

class RefillErrorListener implements x {
    final Refill_Order order;
    RefillErrorListener(Refill_Order order) {
        this.order = order;
    }
    @Override
    public void onErrorResponse(ad arg0)
    {
        if (AppUtils.isProgressShowing())
        {
            AppUtils.dismissProgress();
        }
        Toast.makeText(order, "Server unreachable", Toast.LENGTH_LONG).show();
    }
}
