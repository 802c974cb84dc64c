/*
 * Shows one medicine order passed in the starting intent under "TRANSACTION_MED_HIS": its id,
 * order date, delivery date, a colour-coded status, the total of its item amounts and a list of
 * its items. onCreate reads that extra and its item list before calling initViews and then
 * setDataToView, because setDataToView needs both the looked-up views and the data. The item rows
 * are drawn by TransactionTestsAdapter over the same list the order returns from getTests.
 */
package com.velvivo.healthmobile.medicine.transactionhistory.controller;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.transactionhistory.model.TranMedicine;
import com.velvivo.healthmobile.medicine.transactionhistory.model.TranMedicinesTestListClass;

import java.util.List;

@SuppressLint({ "InflateParams", "DefaultLocale", "ResourceAsColor" })
public class TransactionMedicineDetailActivity extends Activity
{

	private final static String TAG = "TransactionDetailActivity";

	private TextView tabOrderId,tabOrderedDate, tabOrderedOnDate, tabBookingStatus;
	private ListView listViewMeds;
	private LinearLayout llbase2;
	private View line;
	private TextView  txtTotalBookAServicePrice;
	private TranMedicine transactionBookdedData;
	private static final String NOT_AVAILABLE = "Not available";
	private ActionBar actionBar;
	private TransactionTestsAdapter mtransactionMedAdapter;
	private List<TranMedicinesTestListClass> servicesList;
	// total_patfees is reset whenever the order has items and is summed afresh; pfees and patfees
	// are scratch values for one item at a time.
	private int total_patfees = 0;
	private String pfees = "";
	private int patfees = 0;

	private void initViews()
	{
		tabOrderId = (TextView) findViewById(R.id.tabOrderId);
		tabOrderedDate = (TextView) findViewById(R.id.tabOrderedDate);
		tabOrderedOnDate = (TextView) findViewById(R.id.tabOrderedOnDate);
		tabBookingStatus = (TextView) findViewById(R.id.tabBookingStatus);

		txtTotalBookAServicePrice = (TextView) findViewById(R.id.txtTotalBookAServicePrice);

		listViewMeds = (ListView) findViewById(R.id.listViewMeds);


		llbase2 = (LinearLayout) findViewById(R.id.llbase2);

		line=findViewById(R.id.line);


	}

	private void setDataToView() {

		Log.d(TAG, "set DAta"+transactionBookdedData);
		tabOrderId.setText(transactionBookdedData.getOrderId() + "");

		String dateString = transactionBookdedData.getOrderDate().toString();
		// Keeps only the first ten characters of the date text, so a "yyyy-MM-dd..." value shows
		// just its date part; shorter text would throw.
		tabOrderedDate.setText(dateString.substring(0, 10) + "");

		tabOrderedOnDate.setText(transactionBookdedData.getDeliveredDate()	+ "");

		// Status matching ignores case: cancel variants show red "Cancelled", "Delivered" or "Yes"
		// show green "Delivered", and "In Process" or "InProcess" show orange. Any other value is
		// shown as is in black.
		if(transactionBookdedData.getOrderStatus().equalsIgnoreCase("cancel") ||
				transactionBookdedData.getOrderStatus().equalsIgnoreCase("Cancelled")  ||
				transactionBookdedData.getOrderStatus().equalsIgnoreCase("Cancel"))
		{
			tabBookingStatus.setText("Cancelled");
			tabBookingStatus.setTextColor(Color.RED);
		}
		else if(transactionBookdedData.getOrderStatus().equalsIgnoreCase("Delivered") || transactionBookdedData.getOrderStatus().equalsIgnoreCase("Yes"))
		{
			tabBookingStatus.setText("Delivered");
			tabBookingStatus.setTextColor(getResources().getColor(R.color.healthGreen));
		}
		else if(transactionBookdedData.getOrderStatus().equalsIgnoreCase("In Process") || transactionBookdedData.getOrderStatus().equalsIgnoreCase("InProcess"))
		{
			tabBookingStatus.setText("In Process");
			tabBookingStatus.setTextColor(getResources().getColor(R.color.orange));
		}
		else
		{

			tabBookingStatus.setText(transactionBookdedData.getOrderStatus());
			tabBookingStatus.setTextColor(Color.BLACK);

		}

		if (transactionBookdedData.getTests().size() > 0)
		{

			//get total patfees
			total_patfees = 0;
			List<TranMedicinesTestListClass> serviceLsit = transactionBookdedData
					.getTests();

			// Empty amounts count as zero, so amounts "120", "" and "80" total 200; non-numeric
			// text would make parseInt throw.
			for (int i = 0; i < serviceLsit.size(); i++) {
				
				pfees = serviceLsit.get(i).getAmount();
				if (!pfees.equalsIgnoreCase("")) {
					
					patfees = Integer.parseInt(pfees);
					total_patfees = total_patfees + patfees;
					
				} else {

					patfees = 0;
				}
			}
			
		}

		// A zero total hides both the total row and its divider line instead of showing a zero
		// price.
		if(total_patfees ==0){

			llbase2.setVisibility(View.GONE);
			line.setVisibility(View.GONE);

		}
		else
		{
			llbase2.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			txtTotalBookAServicePrice.setText(getResources().getString(R.string.rs)+total_patfees);

		}
	
		
		

		Log.d(TAG, "servicesList"+servicesList.size());
		mtransactionMedAdapter = new TransactionTestsAdapter(
				TransactionMedicineDetailActivity.this, servicesList);
		listViewMeds.setAdapter(mtransactionMedAdapter);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_med_detail);
		actionBar = getActionBar();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		transactionBookdedData = (TranMedicine) getIntent().getSerializableExtra("TRANSACTION_MED_HIS");
		Log.d(TAG, "transactionMedicinedData" + transactionBookdedData.getTests().toString());

		servicesList = transactionBookdedData.getTests();
		initViews();
		setDataToView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		final boolean response;
		// The action bar's up arrow, enabled in onCreate, simply closes this screen.
		if (id == android.R.id.home)
		{
			finish();
			response = true;
		}
		else
		{
			response = super.onOptionsItemSelected(item);
		}

		return response;
	}
}
