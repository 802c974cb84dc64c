/*
 * Adapts CalendarFragment's dosesBySlot map for an ExpandableListView. Group positions index
 * CalendarFragment.SLOTS, and each group's children are that slot's list, read from the fragment
 * on every call so the rows follow whatever the fragment last loaded. Group rows show the
 * capitalised slot name with its dose count. Child rows keep their views in a ReminderViewHolder
 * tag and show the name, time, quantity and dose, the taken state and the tinted shape.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.reminder.controller.ReminderFragment;

import java.util.ArrayList;

/**
 * The doses of a calendar day: one group per time of day (morning, afternoon, evening, night),
 * one row per dose with the medicine's shape in its colour, the time and whether it was taken.
 */
class DayDoseAdapter extends BaseExpandableListAdapter {

    final CalendarFragment fragment;

    DayDoseAdapter(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The list is looked up by slot key each time, so it relies on loadDoses having put all four
     * keys; a missing key makes callers throw a NullPointerException.
     */
    private ArrayList<CalendarEvent> slot(int groupPosition) {
        return fragment.dosesBySlot.get(CalendarFragment.SLOTS[groupPosition]);
    }

    @Override
    public int getGroupCount() {
        return CalendarFragment.SLOTS.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return slot(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return slot(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return slot(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are reminder ids, but hasStableIds returns false, so the list does not depend
        // on them staying fixed.
        return slot(groupPosition).get(childPosition).remindId;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.row_calendar_group, parent, false);
        }
        // The slot key is capitalised and the count appended, so "evening" with 2 doses shows as
        // "Evening (2)".
        String name = CalendarFragment.SLOTS[groupPosition];
        ((TextView) convertView.findViewById(R.id.calendarGroupText)).setText(
                Character.toUpperCase(name.charAt(0)) + name.substring(1) + " (" + getChildrenCount(groupPosition) + ")");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ReminderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.row_calendar_dose, parent, false);
            holder = new ReminderViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.doseIcon);
            holder.nameText = (TextView) convertView.findViewById(R.id.doseName);
            holder.detailText = (TextView) convertView.findViewById(R.id.doseDetail);
            holder.timeText = (TextView) convertView.findViewById(R.id.doseTime);
            convertView.setTag(holder);
        } else {
            holder = (ReminderViewHolder) convertView.getTag();
        }
        CalendarEvent event = slot(groupPosition).get(childPosition);
        holder.nameText.setText(event.medName);
        holder.timeText.setText(clock(event.time));
        // Taken states 1 and 2 add the taken time when there is one, 0 adds "Skipped", and -1
        // (pending) adds nothing. For example: "Take 1 (500 mg) - Taken at 08:15 AM".
        String detail = "Take " + event.quantity + " (" + event.dose + ")";
        if (event.taken == 1) {
            detail += " - Taken" + (event.takenTime != null && event.takenTime.length() > 0 ? " at " + clock(event.takenTime) : "");
        } else if (event.taken == 2) {
            detail += " - Taken late" + (event.takenTime != null && event.takenTime.length() > 0 ? " at " + clock(event.takenTime) : "");
        } else if (event.taken == 0) {
            detail += " - Skipped";
        }
        holder.detailText.setText(detail);
        if (event.shape >= 0 && event.shape < ReminderFragment.imageIds.length && ReminderFragment.imageIds[event.shape] != 0) {
            holder.icon.setImageResource(ReminderFragment.imageIds[event.shape]);
            // color1 indexes ReminderFragment.colors and is multiplied over the shape image;
            // color2 is not read here.
            if (event.color1 >= 0 && event.color1 < ReminderFragment.colors.length) {
                holder.icon.setColorFilter(ReminderFragment.colors[event.color1], PorterDuff.Mode.MULTIPLY);
            }
        } else {
            // An invalid shape index, or a zero image id, shows no image.
            holder.icon.setImageDrawable(null);
        }
        return convertView;
    }

    /** "H:M" shown as "hh:mm AM" */
    private static String clock(String time) {
        // Minutes become a 12-hour clock. 0 gives "12:00 AM", 725 ("12:5") gives "12:05 PM"
        // because hour 0 of either half is shown as 12, and 1110 gives "06:30 PM".
        int minutes = CalendarFragment.minutesOf(time);
        int hour = minutes / 60 % 12;
        return String.format("%02d:%02d %s", hour == 0 ? 12 : hour, minutes % 60, minutes < 720 ? "AM" : "PM");
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true keeps dose rows enabled; without it the list would not pass their taps to
        // the fragment's onChildClick.
        return true;
    }
}
