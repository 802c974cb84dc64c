/*
 * Lists health tips stored in the local database and opens one on tap. onCreate reads the tips
 * through MedicineDatabaseHelper, copies them into tipsToShow for HealthTipAdapter and attaches
 * TipItemClickListener, which stores the tapped tip in selectedTip and starts HealthTipACtivity.
 * With no tips an alert appears whose OK button, via ExitDialogListener, closes the screen.
 */
package com.velvivo.healthmobile.medicine.healthtips.controller;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.healthtips.controller.modal.HealthTip;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;

import java.util.ArrayList;

public class HealthTipListActivity extends NavigationBaseActivity {
	private ListView tipListView;
	private ArrayList<HealthTip> tips;
	private MedicineDatabaseHelper storage;
	private ArrayList<HealthTip> tipsToShow;
	/**
	 * Last tapped tip, written by TipItemClickListener before it starts the detail screen.
	 */
	HealthTip selectedTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.act_tipsheathlist, frameLayout);
		tipListView = (ListView) findViewById(R.id.lstHealthTipList);
		tipsToShow = new ArrayList<HealthTip>();

		storage = new MedicineDatabaseHelper(getApplicationContext());
		tips = new ArrayList<HealthTip>();
		// Any exception while reading leaves tips as the empty list set above, so the no-tips
		// alert is shown instead of a crash.
		try {
			tips = storage.getHealthTips();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}

		Log.d("HealthTipListActivity", "healthTipLists" + tips);
		tipsToShow.addAll(tips);
		Log.d("HealthTipListActivity", "tipList" + tipsToShow);
		if (!tipsToShow.isEmpty()) {
			HealthTipAdapter tipAdapter = new HealthTipAdapter(this, tipsToShow);
			tipListView.setAdapter(tipAdapter);
			tipListView.setOnItemClickListener(new TipItemClickListener(this));
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Oops");
			builder.setMessage("Currently no health tips available. Please visit after some days.");

			builder.setPositiveButton("OK", new ExitDialogListener(this));

			builder.show();
		}
	}
}
