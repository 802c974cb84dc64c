/*
 * Caches a discount row's three text views for recycled rows.
 */
package com.velvivo.healthmobile.medicine.transactionhistory.controller;

import android.widget.TextView;

class TransactionDiscountViewHolder
{

	TextView nameView, priceView, discountView;

}
