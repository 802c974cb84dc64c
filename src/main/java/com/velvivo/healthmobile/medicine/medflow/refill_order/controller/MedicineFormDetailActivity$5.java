/*
 * Records that the user touched the spinner, so the selection listener can tell a selection made
 * by touch from one made by code.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.view.MotionEvent;
import android.view.View;

class MedicineFormDetailActivity$5
    implements android.view.View.OnTouchListener
{

    final MedicineFormDetailActivity this$0;

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        this$0.SpinnerTouchedFlag = true;
        // Returning false leaves the touch unconsumed, so the spinner still opens.
        return false;
    }

    MedicineFormDetailActivity$5(MedicineFormDetailActivity medicineformdetailactivity)
    {
        this$0 = medicineformdetailactivity;
    }
}
