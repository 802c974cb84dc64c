/*
 * Caches the four views of one category grid cell so recycled cells skip findViewById.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.bookservice;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CategoryViewHolder {
	TextView nameText;
	TextView discountText;
	ImageView image;
	RelativeLayout cardLayout;
}
