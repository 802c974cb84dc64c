/*
 * Screen built on the navigation drawer base. After the base onCreate, it inflates its own layout
 * into the base frameLayout and marks its drawer entry as checked. It also titles the action bar
 * "Medicine Order" and shows the up button.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.os.Bundle;

import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.R;

public class OnlyUploadPrescActivity extends NavigationBaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Inflating into frameLayout puts this screen's content inside the base layout instead of
    // replacing it with setContentView.
    getLayoutInflater().inflate(R.layout.activity_onlyuploadpres, this.frameLayout);
    this.mDrawerList.setItemChecked(this.position, true);
    getActionBar().setTitle("Medicine Order");
    getActionBar().setDisplayHomeAsUpEnabled(true);
  }
}
