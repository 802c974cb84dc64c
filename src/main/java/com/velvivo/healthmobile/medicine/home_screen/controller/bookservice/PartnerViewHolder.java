/*
 * Caches the six views of one partner row so recycled rows in PartnerListAdapter skip
 * findViewById.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.bookservice;

import android.support.v7.widget.CardView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class PartnerViewHolder {
	TextView distanceText;
	TextView titleText;
	TextView areaText;
	Button bookButton;
	ImageView image;
	CardView card;
}
