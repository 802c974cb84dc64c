package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Time tab of DisableDaysActivity: the half-hour slots within the partner's opening hours (the
 * hours shown on the partner details page: Metropolis 7 AM - 7 PM, The Pilates & Altitude
 * Training Studio 7 AM - 9 PM, others 9 AM - 6 PM). A tapped slot goes to the activity's time
 * header (hour, minute, AM/PM) and marks the time as chosen; a time already in the header is
 * shown checked. days is how many whole days after tomorrow the picked day lies (0 = tomorrow).
 */
public class TimeFragment extends Fragment implements AdapterView.OnItemClickListener {

	private final long days;
	/** minutes after midnight of each slot, in the order shown */
	private final ArrayList<Integer> slotMinutes = new ArrayList<Integer>();

	public TimeFragment(long days) {
		this.days = days;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_book_time, container, false);
		TextView hint = (TextView) view.findViewById(R.id.lblTimeSlotsHint);
		ListView slotList = (ListView) view.findViewById(R.id.lstTimeSlots);

		int openHour;
		int closeHour;
		if ("Metropolis".equals(DisableDaysActivity.partnerId)) {
			openHour = 7;
			closeHour = 19;
		} else if ("The Pilates & Altitude Training Studio".equals(DisableDaysActivity.partnerId)) {
			openHour = 7;
			closeHour = 21;
		} else {
			openHour = 9;
			closeHour = 18;
		}

		DisableDaysActivity activity = (DisableDaysActivity) getActivity();
		String chosen = activity.hourText.getText() + ":" + activity.minuteText.getText() + " "
				+ activity.amPmText.getText();
		ArrayList<String> labels = new ArrayList<String>();
		int checked = -1;
		slotMinutes.clear();
		for (int minutes = openHour * 60; minutes < closeHour * 60; minutes += 30) {
			slotMinutes.add(minutes);
			labels.add(label(minutes));
			if (label(minutes).equals(chosen)) {
				checked = labels.size() - 1;
			}
		}

		hint.setText((days == 0 ? "Tomorrow" : "In " + (days + 1) + " days") + ", open " + label(openHour * 60)
				+ " - " + label(closeHour * 60) + ". Select a time:");
		slotList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		slotList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, labels));
		slotList.setOnItemClickListener(this);
		if (checked >= 0) {
			slotList.setItemChecked(checked, true);
		}
		((TimeChangeListener) activity).setTimeSelected(checked >= 0);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int minutes = slotMinutes.get(position);
		DisableDaysActivity activity = (DisableDaysActivity) getActivity();
		activity.hourText.setText(String.format(Locale.US, "%02d", hour12(minutes)));
		activity.minuteText.setText(String.format(Locale.US, "%02d", minutes % 60));
		activity.amPmText.setText(minutes < 12 * 60 ? "AM" : "PM");
		((TimeChangeListener) activity).setTimeSelected(true);
	}

	private static int hour12(int minutes) {
		int hour = (minutes / 60) % 12;
		return hour == 0 ? 12 : hour;
	}

	/** e.g. 570 gives "09:30 AM", the header's hour:minute AM/PM */
	private static String label(int minutes) {
		return String.format(Locale.US, "%02d:%02d %s", hour12(minutes), minutes % 60, minutes < 12 * 60 ? "AM" : "PM");
	}
}
