/*
 * Caches a medicine row's three text views for recycled rows.
 */
package com.velvivo.healthmobile.medicine.transactionhistory.controller;

import android.widget.TextView;

class TransactionTestViewHolder
{

	TextView nameView, priceView, discountView;

}
