/*
 * Tracks a ViewPager's scroll state for the fragment: dragging and settling set its userScrolling
 * flag, and reaching idle calls its onPageIdle.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.support.v4.view.ViewPager;

class PagerScrollStateListener implements ViewPager.OnPageChangeListener {

    final ReminderFragment fragment;

    PagerScrollStateListener(ReminderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Scroll offsets and page selection are ignored; only state changes matter here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // A drag and release runs DRAGGING, SETTLING, then IDLE, so the flag is set twice
            // before onPageIdle runs.
            case ViewPager.SCROLL_STATE_IDLE:
                fragment.onPageIdle();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                fragment.userScrolling = true;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                fragment.userScrolling = true;
                break;
        }
    }
}
