/*
 * Feeds a ViewPager one tinted color cell per entry in the fragment's colors array, creating and
 * removing the page views as the pager asks for them.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.annotation.TargetApi;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velvivo.healthmobile.medicine.R;

class ColorCellPagerAdapter extends PagerAdapter {

    final ReminderFragment fragment;

    ColorCellPagerAdapter(ReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Object instantiateItem(ViewGroup container, int position) {
        View v = View.inflate(container.getContext(), R.layout.cell_color, null);
        // The MULTIPLY filter tints the cell's background drawable with the entry at this
        // position; positions stay within the array because getCount returns its length.
        v.findViewById(R.id.color).getBackground().setColorFilter(fragment.colors[position], PorterDuff.Mode.MULTIPLY);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return fragment.colors.length;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes a fifth of the pager width, so five cells show at once; with 10 colors
        // the strip is two pager widths long.
        return 0.2f;
    }
}
