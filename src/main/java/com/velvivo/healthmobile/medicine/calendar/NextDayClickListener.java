/*
 * Moves the calendar forward one day by asking the hosting CalendarActivity to show the page after
 * the fragment's currentDay.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.view.View;

class NextDayClickListener implements View.OnClickListener {
    final CalendarFragment fragment;
    NextDayClickListener(CalendarFragment fragmentParam){
        fragment = fragmentParam;
    }
    @Override
    public void onClick(View view) {
        // When currentDay is 62 or more, the click does nothing.
        if (fragment.currentDay < 62) {
           ((CalendarActivity) fragment.getActivity()).showPage(fragment.currentDay + 1);
              }
        }
}
