/*
 * Spinner selection handler that picks the member whose delivery addresses should be loaded. It
 * ignores early selections by count and records the chosen member. It requests addresses only when
 * the selection followed a touch recorded by the touch listener.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.velvivo.healthmobile.medicine.medflow.refill_order.address.AddressRequest;
import com.velvivo.healthmobile.medicine.userprofiles.model.UserProfileFields;

class MedicineFormDetailActivity$6
    implements android.widget.AdapterView.OnItemSelectedListener
{

    final MedicineFormDetailActivity this$0;

    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Position i indexes both listOfUsers, used here only for logging, and parentInitist, so
        // it must be valid in both lists.
        Log.i("Selected item : ", (new StringBuilder()).append(((UserProfileFields)this$0.listOfUsers.get(i)).getId()).append("NAME").append(((UserProfileFields)this$0.listOfUsers.get(i)).getFirstName()).toString());
        this$0.spinnerSelectionCount = this$0.spinnerSelectionCount + 1;
        // The counter rises by two while it is below countAnInt. With countAnInt 2, the first call
        // goes from 0 to 1 to 2 and returns; the second call goes to 3 and carries on.
        if (this$0.spinnerSelectionCount < this$0.countAnInt)
        {
            this$0.spinnerSelectionCount = this$0.spinnerSelectionCount + 1;
            return;
        }
        Log.i("Selected item : ", (new StringBuilder()).append(((UserProfileFields)this$0.parentInitist.get(i)).getId()).append("NAME").append(((UserProfileFields)this$0.parentInitist.get(i)).getFirstName()).toString());
        // Past the threshold the member is marked for ordering even without a touch. Only the
        // address request needs SpinnerTouchedFlag.
        this$0.addressSelectedOnlyList.clear();
        this$0.callingPrescriptionIdentity = 1;
        String s = ((UserProfileFields)this$0.parentInitist.get(i)).getId();
        this$0.userModalSelected = (UserProfileFields)this$0.parentInitist.get(i);
        AddressRequest addressrequest = new AddressRequest();
        addressrequest.memberId = s;
        addressrequest.sessionId = "test";
        addressrequest.clientId = "healthsaverzm";
        this$0.flagShouldPlaceOrderForUSer = true;
        // Only fetch addresses when the selection came from a user touch
        if (this$0.SpinnerTouchedFlag)
        {
            // The flag is reset so that a later selection made by code does not fetch the
            // addresses again.
            this$0.SpinnerTouchedFlag = false;
            this$0.spinnerFlagIdentityToCall = true;
            this$0.getParser().getDeliveryAddress(addressrequest);
        }
    }

    public void onNothingSelected(AdapterView<?> adapterview)
    {
        this$0.flagShouldPlaceOrderForUSer = false;
    }

    MedicineFormDetailActivity$6(MedicineFormDetailActivity medicineformdetailactivity)
    {
        this$0 = medicineformdetailactivity;
    }
}
