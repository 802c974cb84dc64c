/*
 * Receives local broadcasts about user and address data and routes each one by its GET_ADDRESS
 * extra. Depending on that value, it reloads member addresses, refills the user list, or does
 * both.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MedicineFormDetailActivity$2 extends BroadcastReceiver
{

    final MedicineFormDetailActivity this$0;

    public void onReceive(Context context, Intent intent)
    {
        String s = intent.getStringExtra("GET_ADDRESS");
        // The user list is replaced on every broadcast, even when GET_ADDRESS is missing or
        // matches none of the three values.
        this$0.userParentChildArraylist = intent.getStringArrayListExtra("USERARRAYLIST");
        if (s != null)
        {
            // Any non-null GET_ADDRESS resets callingCountTEr to zero before the value is
            // compared, ignoring case.
            MedicineFormDetailActivity.callingCountTEr = 0;
            if (s.equalsIgnoreCase("MedicineFormDetailActivity"))
            {
                // The receiver held in mMessageReceiverCall is unregistered before the address
                // fetch starts.
                android.support.v4.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(this$0.mMessageReceiverCall);
                this$0.callGetMapMemberAddressOfUser(this$0.userObject);
                return;
            }
            if (s.equalsIgnoreCase("MedicineFormDetailActivityAddresGot"))
            {
                this$0.refillUserAdapterModal(this$0.userParentChildArraylist);
                return;
            }
            if (s.equalsIgnoreCase("MedicineFormDetailActivityNEWDB"))
            {
                this$0.refillUserAdapterModal(this$0.userParentChildArraylist);
                this$0.callGetMapMemberAddressOfUser(this$0.userObject);
                return;
            }
        }
    }

    MedicineFormDetailActivity$2(MedicineFormDetailActivity medicineformdetailactivity)
    {
        super();
        this$0 = medicineformdetailactivity;
    }
}
