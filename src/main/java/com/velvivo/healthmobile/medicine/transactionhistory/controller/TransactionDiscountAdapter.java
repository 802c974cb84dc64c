/*
 * Lists booked tests in a recycled row layout, showing each test's name, its price and its
 * discount. For each row, getView picks a price label from the patient-fee text. If the row has a
 * fee, getView works out a final price and writes it into the item's remark, using
 * computeDiscountedPrice with unit code 100 for a percentage or 200 for an amount. The closing
 * block of getView then replaces the price and discount texts. The discountedAmount field is
 * shared by all rows and holds whatever the last computed row left there.
 */
package com.velvivo.healthmobile.medicine.transactionhistory.controller;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.transactionhistory.model.TranBookingTest;

import java.util.List;

public class TransactionDiscountAdapter extends BaseAdapter
{

	LayoutInflater inflater;
	List<TranBookingTest> items;
	private int discountedAmount;

	/**
	 * Strips spaces and commas from the source amount before parsing, so "1,200" with percentage
	 * "10" gives 1200 - 120 = 1080. With unit 200, every non-digit is removed from the discount
	 * text, so "Rs 150" leaves 150 and 1200 gives 1050. A unit code other than 100 or 200 leaves
	 * the price at 0, and any parse failure is caught, so the method returns 0 in both cases.
	 */
	private int computeDiscountedPrice(String srcAmount, String discounPercentage, String discountAmount, int priceDiscountUnits)
	{
		// price discount units 100 for percentage and 200 for amount
		int roundedOffVelviVoPrice = 0;
		try
		{
			srcAmount = srcAmount.replaceAll(" ", "");
			srcAmount = srcAmount.replaceAll(",", "");
			Double velviVoPrice = 0d;
			if (priceDiscountUnits == 100)
			{
				double velviVoDiscountPrice = (Double.parseDouble(srcAmount)
						* (Double.parseDouble(discounPercentage)) / 100);
				velviVoPrice = Double.parseDouble(srcAmount) - velviVoDiscountPrice;
			}
			else if (priceDiscountUnits == 200)
			{
				discountAmount = discountAmount.replaceAll("\\D+", "");
				double velviVoDiscountPrice = Double.parseDouble(discountAmount);
				velviVoPrice = Double.parseDouble(srcAmount) - velviVoDiscountPrice;
			}
			// Math.round on a Double yields a long, which is cast to int, so 1079.5 becomes 1080.
			double roundedOffHSPrice = Math.round(velviVoPrice);
			roundedOffVelviVoPrice = (int) roundedOffHSPrice;
			Log.d("test", "hSPrice : " + velviVoPrice);
			Log.d("test", "roundedOffHSPrice : " + roundedOffHSPrice);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


		return roundedOffVelviVoPrice;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public TranBookingTest getItemAt(int position)
	{
		return items.get(position);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@SuppressWarnings("deprecation")
	@SuppressLint({ "InflateParams", "DefaultLocale" })
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		TransactionDiscountViewHolder holder;
		// A row layout is inflated only when no recycled view is offered, and its holder is stored
		// as the tag so reused rows skip the findViewById lookups.
		if(view == null)
		{
			view = inflater.inflate(R.layout.row_transaction_services, null);
			holder = new TransactionDiscountViewHolder();

			holder.nameView = (TextView) view.findViewById(R.id.txtTestService);
			holder.priceView = (TextView) view.findViewById(R.id.txtServicePrice);
			holder.discountView = (TextView) view.findViewById(R.id.txtServiceDiscount);

			view.setTag(holder);

		}
		else
		{
			holder = (TransactionDiscountViewHolder) view.getTag();
		}

		TranBookingTest item = items.get(position);

		holder.nameView.setText("" + item.getTestName());


		if (!item.getPatientFees().isEmpty())
		{
			Log.i("test", "PatientFees is not empty : " + item.getPatientFees());

			// A fee of "FREE" is shown as is, and "0" counts as no known price.
			if (item.getPatientFees().equalsIgnoreCase("FREE"))
			{
				holder.priceView.setText(item.getPatientFees());
			}

			else if (item.getPatientFees().equalsIgnoreCase("0"))
			{
				holder.priceView.setText("MRP- Not available");
			}

			else
			{
				holder.priceView.setText("MRP- " + item.getPatientFees() + "/-");
			}

			if (!item.getDiscount().isEmpty() && !item.getPatientFees().equalsIgnoreCase("FREE"))
			{
				// Discount text longer than five characters is shown verbatim and treated as an
				// absolute amount. Shorter text is read as a percentage, so "12.5" displays "13%
				// OFF", while the price still uses the unrounded 12.5.
				if (item.getDiscount().length() > 5)
				{
					holder.discountView.setText(item.getDiscount());
					discountedAmount = computeDiscountedPrice(item.getPatientFees(), "", item.getDiscount(), 200);
					item.setRemark("" + discountedAmount);

				}

				else
				{
					Double discount = Double.parseDouble(item.getDiscount());
					Long roundedOff = Math.round(discount);
					holder.discountView.setText(roundedOff + "% OFF");

					discountedAmount = computeDiscountedPrice(item.getPatientFees(), item.getDiscount(), "", 100);
					item.setRemark("" + discountedAmount);
				}
			}


			else
			{
				holder.discountView.setText("");

				if (!item.getPatientFees().equalsIgnoreCase("FREE"))
				{
					// With no usable discount, the remark is the plain fee, so "1,200" gives 1200,
					// while FREE gives 0.
					discountedAmount = Integer.parseInt(item.getPatientFees().replaceAll(" ", "").replaceAll(",", ""));
				}
				else
				{
					discountedAmount = 0;
				}

				item.setRemark("" + discountedAmount);
			}


			Log.i("test", "discountedAmount : " + discountedAmount);
		}

		else
		{
			holder.priceView.setText("MRP- Not available");

			if (!item.getDiscount().isEmpty())
			{
				if (item.getDiscount().length() > 5)
				{
					holder.discountView.setText(item.getDiscount());
				}

				else
				{
					Double discount = Double.parseDouble(item.getDiscount());
					Long roundedOff = Math.round(discount);
					holder.discountView.setText(roundedOff + "% OFF");
				}
			}

			else
			{
				holder.discountView.setText("");
			}

			// Without a fee no price can be derived, so the remark is cleared.
			item.setRemark("");
		}

		// Overwrites the price and discount texts set above
		{
			holder.priceView.setText("" + item.getPatientFees());
			holder.discountView.setText("UPTO " + item.getDiscount() + "% OFF");
		}

		return view;
	}
}
