/*
 * Toggles a clicked group of the fragment's expandableList, collapsing it if it is expanded and
 * expanding it otherwise.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CalendarFragment fragment;
    GroupClickListener(CalendarFragment fragmentParam){
        fragment = fragmentParam;
    }
    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long l) {
        if (fragment.expandableList.isGroupExpanded(groupPosition)) {
           fragment.expandableList.collapseGroup(groupPosition);
        } else {
           fragment.expandableList.expandGroup(groupPosition);
               }
        // Returning true marks the click as handled, so the list's own expand-or-collapse step
        // does not run as well.
        return true;
      }
}
