/*
 * Caches a category row's label so recycled rows skip findViewById.
 */
package com.velvivo.healthmobile.medicine.filters.controller;

import android.widget.TextView;

public class CategoryViewHolder {
	TextView label;
}
