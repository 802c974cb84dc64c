/*
 * Moves the calendar back one day by asking the hosting CalendarActivity to show the page before
 * the fragment's currentDay.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.view.View;

class PreviousDayClickListener implements View.OnClickListener {
    final CalendarFragment fragment;
    PreviousDayClickListener(CalendarFragment fragmentParam){
        fragment = fragmentParam;
    }
    @Override
    public void onClick(View view) {
        int firstDay = 0;
        // On day 0, the first page, the click does nothing, so no negative page is ever requested.
        if (fragment.currentDay > firstDay) {
           ((CalendarActivity) fragment.getActivity()).showPage(fragment.currentDay - 1);
            }
        }
}
