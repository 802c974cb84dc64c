/*
 * Handles the JSON reply to the address-save request and picks the next step from the order
 * button's label. The keyboard listener sets that label to CONTACT ME, SAVE CHANGES or PLACE
 * ORDER. Status 100 continues the flow, while 101 and 102 hide the progress indicator and show a
 * toast. Any other status does nothing.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.velvivo.healthmobile.medicine.global.AppUtils;

import org.json.JSONObject;

class MedicineFormDetailActivity$10
    implements Response.Listener<JSONObject>
{

    final MedicineFormDetailActivity this$0;

    public void onResponse(JSONObject jsonobject)
    {
        String s = jsonobject.optString("serviceStatus");
        if (s.equalsIgnoreCase("100"))
        {
            this$0.jsonForUser = jsonobject.toString();
            // The address id is read from the activity's jsonObject field, not from this reply,
            // and is copied into requestedAddresId for the contact call.
            this$0.returnedAddressId = this$0.jsonObject.optString("addressId");
            this$0.requestedAddresId = this$0.returnedAddressId;
            // CONTACT ME calls the contact service only when the id is non-empty. SAVE CHANGES
            // also switches to the filled-in view. Any other label uploads the prescription.
            if (this$0.btnOrderMedicine.getText().toString().equalsIgnoreCase("CONTACT ME"))
            {
                if (this$0.requestedAddresId != null && this$0.requestedAddresId.length() > 0)
                {
                    this$0.callContactUsService(this$0.requestedAddresId, this$0.userModalSelected);
                }
            } else
            if (this$0.btnOrderMedicine.getText().toString().equalsIgnoreCase("SAVE CHANGES"))
            {
                this$0.filledLyt.setVisibility(View.VISIBLE);
                this$0.scrollLyt.setVisibility(View.GONE);
                this$0.llOrderMedicine.setVisibility(View.GONE);
                this$0.callContactUsService(this$0.requestedAddresId, this$0.userModalSelected);
            } else
            {
                this$0.prescriptionUploadService(this$0.returnedAddressId);
            }
        } else
        if (s.equalsIgnoreCase("101"))
        {
            if (AppUtils.isProgressShowing())
            {
                AppUtils.dismissProgress();
            }
            Toast.makeText(this$0, "Error", Toast.LENGTH_SHORT).show();
        } else
        if (s.equalsIgnoreCase("102"))
        {
            if (AppUtils.isProgressShowing())
            {
                AppUtils.dismissProgress();
            }
            Toast.makeText(this$0, "Session failed!!", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    MedicineFormDetailActivity$10(MedicineFormDetailActivity medicineformdetailactivity)
    {
        this$0 = medicineformdetailactivity;
    }
}
