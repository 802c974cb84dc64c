/*
 * Caches a row's delete icon, time text and quantity text so TimeQuantityAdapter.getView skips
 * repeated findViewById calls on recycled rows.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import android.widget.ImageView;
import android.widget.TextView;

public class TimeQuantityViewHolder {
	final TimeQuantityAdapter adapter;

	public TimeQuantityViewHolder(TimeQuantityAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView deleteImage;
	public TextView timeView;
	public TextView quantityView;
}
