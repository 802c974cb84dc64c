/*
 * Pager adapter that shows the fragment's imageIds as a strip of small icons, with each page
 * taking a fifth of the pager's width. A nonzero id becomes a 24dp square ImageView with 8dp
 * padding and the drawable centered inside. An id of 0 becomes an empty View, so that slot still
 * takes its place in the strip.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

    class ImagePagerAdapter extends PagerAdapter {
        final ReminderFragment fragment;
        ImagePagerAdapter(final ReminderFragment fragment) {
            this.fragment = fragment;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view;

            // A zero id marks a blank slot, and no drawable is looked up for it.
            if (fragment.imageIds[position] != 0) {
                ImageView image = new ImageView(fragment.getActivity());
                view = image;
                // dpToPx converts using the activity's display metrics, so the icon keeps the same
                // physical size on any screen density.
                image.setLayoutParams(new ViewGroup.LayoutParams(ReminderFragment.dpToPx(fragment.getActivity(), 24),
                        ReminderFragment.dpToPx(fragment.getActivity(), 24)));
                int paddingPxs = ReminderFragment.dpToPx(fragment.getActivity(), 8);
                image.setPadding(paddingPxs, paddingPxs, paddingPxs, paddingPxs);
                image.setImageDrawable(fragment.getResources().getDrawable(fragment.imageIds[position]));
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                container.addView(view);
            } else {
                view = new View(fragment.getActivity());
                container.addView(view);
            }

            return view;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return fragment.imageIds.length;
        }

        @Override
        public float getPageWidth(final int position) {
            // 0.2 of the width per page shows five pages at once.
            return 0.2f;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // The cast works because instantiateItem returned the view as the key.
            container.removeView((View) object);
        }
    }
