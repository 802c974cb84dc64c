/*
 * Caches one booking row's text views, so TransactionHistoryAdapter can refill recycled rows
 * without new lookups.
 */
package com.velvivo.healthmobile.medicine.transactionhistory.adapter;

import android.widget.TextView;

class TransactionHistoryViewHolder {

    TextView bookId;
    TextView category;
    TextView service;
    TextView amountView;
    TextView serviceDate;
    TextView statusView;
    TextView onDate;
}
