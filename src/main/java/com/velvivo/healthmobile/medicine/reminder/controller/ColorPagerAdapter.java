/*
 * Supplies a ViewPager with one page per entry in the fragment's colors array: a tinted color cell
 * for ordinary entries and an empty placeholder view for Color.TRANSPARENT entries.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velvivo.healthmobile.medicine.R;

class ColorPagerAdapter extends PagerAdapter {

    final ReminderFragment fragment;

    ColorPagerAdapter(ReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Object instantiateItem(ViewGroup container, int position) {
        View v;
        // Transparent entries get a bare View so they still take a slot in the strip without
        // drawing a cell; both branches add the view to the container and return it.
        if (fragment.colors[position] != Color.TRANSPARENT) {
            v = View.inflate(container.getContext(), R.layout.cell_color, null);
            v.findViewById(R.id.color).getBackground().setColorFilter(fragment.colors[position], PorterDuff.Mode.MULTIPLY);
            container.addView(v);
        } else {
            v = new View(fragment.getActivity());
            container.addView(v);
        }
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough
        // to match a view to its page.
        return view == object;
    }

    @Override
    public int getCount() {
        return fragment.colors.length;
    }

    @Override
    public float getPageWidth(int position) {
        // A fifth of the pager width per page, so five slots are visible at once.
        return 0.2f;
    }
}
