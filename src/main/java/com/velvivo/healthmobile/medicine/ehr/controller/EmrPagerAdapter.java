/*
 * Pager adapter that builds one PictureDetailFragment per record in the activity's current
 * emrItems list.
 */
package com.velvivo.healthmobile.medicine.ehr.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velvivo.healthmobile.medicine.ehr.model.EmrParcelable;
import com.velvivo.healthmobile.medicine.ehr.model.PictureDetailFragment;

class EmrPagerAdapter extends FragmentStatePagerAdapter {
    final EhrActivity activity;

    public EmrPagerAdapter(EhrActivity activity, FragmentManager fm) {
        super(fm);

        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets the record's image URL and created-on date; fragments may be destroyed
        // and rebuilt through this call as the user pages.
        return PictureDetailFragment.newInstance(activity.emrItems.get(position).prescriptionImageUrl, activity.emrItems.get(position).createdOn);
    }

    @Override
    public int getCount() {
        // The count follows whatever list the activity holds, which is why a new adapter is set
        // each time the list is replaced.
        return activity.emrItems.size();
    }
}
