package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.velvivo.healthmobile.medicine.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar tab of DisableDaysActivity. Only days from tomorrow on can be picked, and Sundays are
 * disabled for partners that close on Sunday (all but Metropolis, see the opening hours on the
 * partner details page). A picked day goes to the activity's header and to its DateRangeListener
 * (the day at midnight against now); until a day is picked the header follows the shown month.
 * The picked day is kept while the time tab is shown, so it is still selected on coming back.
 */
public class CalendarFragment extends Fragment implements OnDateSelectedListener, OnMonthChangedListener {

	private MaterialCalendarView calendarView;
	private CalendarDay selectedDay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_book_calendar, container, false);
		calendarView = (MaterialCalendarView) view.findViewById(R.id.bookCalendarView);

		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		calendarView.state().edit().setMinimumDate(CalendarDay.from(tomorrow)).commit();
		if (!"Metropolis".equals(DisableDaysActivity.partnerId)) {
			calendarView.addDecorator(new DayViewDecorator() {
				@Override
				public boolean shouldDecorate(CalendarDay day) {
					return day.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
				}

				@Override
				public void decorate(DayViewFacade facade) {
					facade.setDaysDisabled(true);
				}
			});
		}

		DisableDaysActivity activity = (DisableDaysActivity) getActivity();
		if (selectedDay != null) {
			calendarView.setSelectedDate(selectedDay);
			calendarView.setCurrentDate(selectedDay);
		} else {
			activity.onMonthChanged(calendarView, CalendarDay.today());
		}
		calendarView.setOnDateChangedListener(this);
		calendarView.setOnMonthChangedListener(this);
		return view;
	}

	@Override
	public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
		DisableDaysActivity activity = (DisableDaysActivity) getActivity();
		if (!selected) {
			selectedDay = null;
			activity.onDateRangeSet(0, 0, null, null);
			return;
		}
		selectedDay = date;
		activity.onMonthChanged(widget, date);
		activity.onDateSelected(widget, date, selected);

		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(date.getYear(), date.getMonth(), date.getDay());
		long now = System.currentTimeMillis();
		activity.onDateRangeSet(day.getTimeInMillis(), now, day.getTime(), new Date(now));
	}

	@Override
	public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
		// once a day is picked the header keeps showing it while other months are browsed
		if (selectedDay == null) {
			((DisableDaysActivity) getActivity()).onMonthChanged(widget, date);
		}
	}

	/**
	 * Tells the user why the time tab cannot open yet.
	 */
	public void showAlert(DisableDaysActivity activity, String message, String title) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK", null)
				.show();
	}
}
