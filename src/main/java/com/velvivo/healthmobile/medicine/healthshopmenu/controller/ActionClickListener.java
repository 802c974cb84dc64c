/*
 * Click handler that asks the fragment's listener to open the drawer, and does nothing while no
 * listener has been set.
 */
package com.velvivo.healthmobile.medicine.healthshopmenu.controller;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    ActionClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.listener != null) {
            fragment.listener.openDrawer();
        }
    }
}
