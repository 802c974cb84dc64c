/*
 * Shows one calendar day as an expandable list of doses. onCreate reads the day number from the
 * arguments, with 31 for today and each step one day. onCreateView labels the date, loads that
 * day's CalendarEvent rows from MedicineDatabaseHelper into four time-of-day lists, and binds them
 * through DayDoseAdapter with every group expanded. A tapped dose is stored in timeSlot,
 * doseIndex, doseState and doseRecord before a popup opens, whose MenuItemClickListener is built
 * with this fragment. The missed-dose SMS task reports back through the callbacks here, which
 * close the loading dialog and then save the buddies or show an alert.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.friend.data.MedFriend;
import com.velvivo.healthmobile.medicine.friend.data.MissedDoseSmsCallback;
import com.velvivo.healthmobile.medicine.friend.data.MissedDoseSmsTask;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.global.LoadingDialog;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.AddMedicineParser;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * One day page of the CalendarActivity pager (day 31 is today): the doses of that day grouped
 * into morning, afternoon, evening and night. Tapping a dose opens its menu (take, skip, medicine
 * info, delete the dose or the medicine, see MenuItemClickListener); a skip texts the med buddy.
 */
public class CalendarFragment extends Fragment implements ExpandableListView.OnChildClickListener,
        MissedDoseSmsCallback {

    /** Keys of dosesBySlot in group order; the group position is the time slot. */
    static final String[] SLOTS = {"morning", "afternoon", "evening", "night"};

    int currentDay;
    MedicineDatabaseHelper database;
    HashMap<String, ArrayList<CalendarEvent>> dosesBySlot = new HashMap<String, ArrayList<CalendarEvent>>();
    ExpandableListView expandableList;
    BaseExpandableListAdapter adapter;
    /** the tapped dose: its row, its reminder record, its group and its index in the group */
    CalendarEvent doseState;
    ReminderDose doseRecord;
    int timeSlot;
    int doseIndex;
    AddMedicineParser addMedicineParser;
    ArrayList<MedFriend> friends;
    /** the buddy who gets the missed-dose SMS */
    int friendIndex = 0;
    LoadingDialog loadingDialog;

    public static CalendarFragment newInstance(int day) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putInt("day", day);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without a "day" entry, the page falls back to 31, which is today.
        currentDay = getArguments() != null ? getArguments().getInt("day", 31) : 31;
        database = new MedicineDatabaseHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar_day, container, false);
        view.findViewById(R.id.calendarPreviousDay).setOnClickListener(new PreviousDayClickListener(this));
        view.findViewById(R.id.calendarNextDay).setOnClickListener(new NextDayClickListener(this));

        Calendar day = Calendar.getInstance();
        // The offset is counted from 31, so day 28 moves the date back three days and day 33
        // forward two.
        day.add(Calendar.DAY_OF_YEAR, currentDay - 31);
        String dayText = new SimpleDateFormat("EEE, dd MMM yyyy").format(day.getTime());
        if (currentDay == 31) {
            dayText = "Today, " + dayText;
        } else if (currentDay == 32) {
            dayText = "Tomorrow, " + dayText;
        } else if (currentDay == 30) {
            dayText = "Yesterday, " + dayText;
        }
        ((TextView) view.findViewById(R.id.calendarDayText)).setText(dayText);

        // loadDoses must run before the adapter and the count loop below, which reads every slot
        // list and would throw on a missing key.
        loadDoses();
        expandableList = (ExpandableListView) view.findViewById(R.id.calendarDoseList);
        adapter = new DayDoseAdapter(this);
        expandableList.setAdapter(adapter);
        expandableList.setOnGroupClickListener(new GroupClickListener(this));
        expandableList.setOnChildClickListener(this);
        int doses = 0;
        for (int group = 0; group < SLOTS.length; group++) {
            doses += dosesBySlot.get(SLOTS[group]).size();
            expandableList.expandGroup(group);
        }
        // The empty view shows only when all four slots together hold zero doses.
        view.findViewById(R.id.calendarEmpty).setVisibility(doses == 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    /** The day's doses of the signed-in member, by time of day and in time order. */
    private void loadDoses() {
        // Fresh lists are made on every call, so a reload does not double the rows and every slot
        // key exists even on a day without doses.
        for (String slot : SLOTS) {
            dosesBySlot.put(slot, new ArrayList<CalendarEvent>());
        }
        String userId = AppPrefs.getString2(getActivity(), "id", "");
        for (CalendarEvent event : database.getCalendarEvents(currentDay, userId)) {
            int hour = minutesOf(event.time) / 60;
            // Before hour 12 is morning, 12 to 16 afternoon, 17 to 20 evening, and 21 or later
            // night. For example "16:59" gives hour 16, afternoon, and "21:00" gives night.
            String slot = hour < 12 ? SLOTS[0] : hour < 17 ? SLOTS[1] : hour < 21 ? SLOTS[2] : SLOTS[3];
            dosesBySlot.get(slot).add(event);
        }
        for (String slot : SLOTS) {
            // Each slot is sorted by minutes since midnight, so "9:05" (545) comes before "10:00"
            // (600), an order a plain string sort of "H:M" would reverse.
            Collections.sort(dosesBySlot.get(slot), new Comparator<CalendarEvent>() {
                @Override
                public int compare(CalendarEvent a, CalendarEvent b) {
                    return minutesOf(a.time) - minutesOf(b.time);
                }
            });
        }
    }

    /** "H:M" as minutes since midnight */
    static int minutesOf(String time) {
        // Each part is trimmed before parsing, so "7:5" gives 425 and " 18 : 30" gives 1110. A
        // time without a colon, or with non-digits, throws.
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // The tapped group and child are stored first because the menu's listener fires later and
        // reaches the dose only through this fragment.
        timeSlot = groupPosition;
        doseIndex = childPosition;
        doseState = dosesBySlot.get(SLOTS[groupPosition]).get(childPosition);
        // The dose's reminder record is read fresh from the database, matched by the event's
        // reminder id and the signed-in member's id.
        doseRecord = database.getReminderByIdAndUser(doseState.remindId, AppPrefs.getString2(getActivity(), "id", ""));
        PopupMenu popup = new PopupMenu(getActivity(), view);
        popup.getMenuInflater().inflate(R.menu.menu_dose_popup, popup.getMenu());
        popup.setOnMenuItemClickListener(new MenuItemClickListener(this));
        popup.show();
        return true;
    }

    MissedDoseSmsTask getSmsSender() {
        // A new task is made for each SMS, with this fragment as its callback, so onSuccess,
        // onError or onResponse runs when it ends.
        MissedDoseSmsTask task = new MissedDoseSmsTask(getActivity());
        task.setCallback(this);
        return task;
    }

    void openActivity(Intent intent) {
        startActivity(intent);
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // The field is cleared after dismissing, so a later callback finds nothing left to
            // dismiss.
            loadingDialog = null;
        }
    }

    /** The buddy was texted: the raised missed-dose counts are kept. */
    @Override
    public void onSuccess(String message) {
        hideLoading();
        // The buddy rows in friends are written back through updateMedFriend only on this success
        // path.
        for (MedFriend friend : friends) {
            database.updateMedFriend(friend);
        }
        Toast.makeText(getActivity(), "Your med buddy has been informed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String message) {
        hideLoading();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Missed Dose SMS");
        builder.setMessage(message);
        builder.setPositiveButton("OK", new SixthCancelClickListener(this));
        builder.show();
    }

    @Override
    public void onResponse(FetchResult fetchResult) {
        // A request that failed before the server answered is shown through the same alert as
        // onError, with the text from AppUtils.getErrorMessage.
        onError(AppUtils.getErrorMessage(fetchResult));
    }
}
