/*
 * Renders a list of ReminderTime entries as rows showing a 12-hour time and a take-quantity label,
 * each with a delete icon. Rows are inflated once and recycled through a TimeQuantityViewHolder
 * kept in the row's tag. The one click listener passed in is attached to every inflated delete
 * icon.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

import java.util.Calendar;
import java.util.List;

public class TimeQuantityAdapter extends ArrayAdapter {

	private List<ReminderTime> items;
	LayoutInflater inflater;
	View.OnClickListener deleteClickListener;

	public TimeQuantityAdapter(Context context, int textViewResourceId,
			List<ReminderTime> objects, View.OnClickListener onDeleteCLickListener) {
		super(context, textViewResourceId, objects);
		// The same list reference is handed to ArrayAdapter and kept here, and getCount and
		// getItem read it directly.
		items = objects;
		inflater = (android.view.LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		deleteClickListener = onDeleteCLickListener;
	}

	public ReminderTime getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return getItemAt(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if (row == null) {
			row = inflater.inflate(R.layout.list_time_quantity, null);
			TimeQuantityViewHolder holder = new TimeQuantityViewHolder(this);
			holder.deleteImage = (ImageView) row.findViewById(R.id.deleteImage);
			// Set once per inflated row, and recycled rows keep it; the listener receives only the
			// clicked view.
			holder.deleteImage.setOnClickListener(deleteClickListener);
			holder.timeView = (TextView) row.findViewById(R.id.time);
			holder.quantityView = (TextView) row.findViewById(R.id.quantity);

			row.setTag(holder);
		}
		TimeQuantityViewHolder holder = (TimeQuantityViewHolder) row.getTag();
		ReminderTime reminderTime = items.get(position);
		java.util.Calendar calendar = reminderTime.getCalendar();
		// Calendar.HOUR runs from 0 to 11, so 0 maps to 12: 00:05 shows as 12:05 AM and 13:30 as
		// 01:30 PM.
		int h = calendar.get(Calendar.HOUR);
		int hour = h == 0 ? 12 : h;
		int minute = calendar.get(Calendar.MINUTE);
		String timeSet;
		if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
			timeSet = "PM";
		} else {
			timeSet = "AM";
		}
		String minutes;
		minutes = String.format("%02d", hour) + ":"
				+ String.format("%02d", minute) + " " + timeSet;
		holder.timeView.setText(minutes);
        holder.quantityView.setText("(take "+ reminderTime.getLabel() + ")");
		return row;
	}
}
