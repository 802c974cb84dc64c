/*
 * Caches a filter row's title and check icon so recycled rows skip findViewById.
 */
package com.velvivo.healthmobile.medicine.filters.controller;

import android.widget.ImageView;
import android.widget.TextView;

public class FilterViewHolder {
	TextView title;
	ImageView checkIcon;
}
