package com.velvivo.healthmobile.medicine.healthtips.controller;

import android.widget.TextView;

/**
 * Holds a row's title view, cached in the row tag by HealthTipAdapter.
 */
class TipViewHolder {
	TextView titleView;
}
