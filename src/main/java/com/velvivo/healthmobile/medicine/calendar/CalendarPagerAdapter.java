/*
 * Supplies the day pager with one CalendarFragment per position, created through
 * CalendarFragment.newInstance; the state-saving base adapter can destroy and rebuild fragments
 * that leave the screen.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class CalendarPagerAdapter  extends FragmentStatePagerAdapter {

    final CalendarActivity activity;


    public CalendarPagerAdapter(CalendarActivity activityParam, FragmentManager fragmentManager) {
        super(fragmentManager);
        activity = activityParam;
    }

    @Override
    public Fragment getItem(int i) {
        // The page position becomes the fragment's day index, so positions run 0 to 61.
        return CalendarFragment.newInstance(i);
    }

    // Number of day pages
    @Override
    public int getCount() {
        return 62;
    }
}
