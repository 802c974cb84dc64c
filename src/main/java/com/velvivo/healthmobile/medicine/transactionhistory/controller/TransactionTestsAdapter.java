/*
 * Turns a list of ordered medicines into rows of the shared services row layout. The name view
 * shows the medicine name plus its strength and unit, the price view shows the quantity, and the
 * discount view shows the amount with the currency prefix. Rows are recycled through a
 * TransactionTestViewHolder stored as the view tag. The list is kept by reference, not copied, so
 * getCount and getView see whatever that list holds.
 */
package com.velvivo.healthmobile.medicine.transactionhistory.controller;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.transactionhistory.model.TranMedicinesTestListClass;

import java.util.List;

public class TransactionTestsAdapter extends BaseAdapter
{

	Context context;
	LayoutInflater inflater;
	List<TranMedicinesTestListClass> tests;

	public TransactionTestsAdapter(Context context, List<TranMedicinesTestListClass> tests2)
	{
		this.context = context;
		tests = tests2;
		inflater = LayoutInflater.from(context);
	}

	public TranMedicinesTestListClass getTest(int position)
	{
		return tests.get(position);
	}

	@Override
	public int getCount()
	{
		return tests.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getTest(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@SuppressWarnings("deprecation")
	@SuppressLint({ "DefaultLocale", "InflateParams" })
	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		TransactionTestViewHolder holder;

		if (view == null) {

			view = inflater.inflate(R.layout.row_transaction_services, null);

			holder = new TransactionTestViewHolder();

			holder.nameView = (TextView) view.findViewById(R.id.txtTestService);
			holder.priceView = (TextView) view.findViewById(R.id.txtServicePrice);
			holder.discountView = (TextView) view.findViewById(R.id.txtServiceDiscount);

			view.setTag(holder);

		} else {

			holder = (TransactionTestViewHolder) view.getTag();

		}

		TranMedicinesTestListClass testModel = tests.get(position);

		// A strength or unit of "0" is left out, so "Paracetamol", "500", "mg" gives "Paracetamol
		// 500  mg  ", with two spaces after each part.
		holder.nameView.setText(testModel.getMedicineName() + "  "
				+ (testModel.getStrength().equals("0") ? "" : testModel.getStrength() + "  ")
				+ (testModel.getStrengthUnit().equals("0") ? "" : testModel.getStrengthUnit() + "  "));
		holder.priceView.setText("Qty:" + testModel.getQuantity());

		// An empty amount clears the text explicitly, since a recycled row may still show the
		// previous item's amount.
		if (!testModel.getAmount().equalsIgnoreCase("")) {

			holder.discountView.setText(""+context.getResources().getString(R.string.rs) + testModel.getAmount());
		} else {
			holder.discountView.setText("");
		}

		return view;

	}



}
