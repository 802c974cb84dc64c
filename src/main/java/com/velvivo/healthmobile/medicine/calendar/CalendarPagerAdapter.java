package com.velvivo.healthmobile.medicine.calendar;

import android.support.v4.app.ah;
import android.support.v4.app.ar;
import android.support.v4.app.bc;

public class CalendarPagerAdapter  extends bc {

    final CalendarActivity activity;


    public CalendarPagerAdapter(CalendarActivity activityParam, ar fragmentManager) {
        super(fragmentManager);
        activity = activityParam;
    }

    /**
     * Page position and day index are the same number passed to the fragment.
     */
    @Override
    public ah a(int i) {
        return CalendarFragment.newInstance(i);
    }

    // Number of day pages
    @Override
    public int b() {
        // Fixed count, so positions run 0 to 61.
        return 62;
    }
}
