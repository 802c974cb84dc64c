/*
 * Shows the health shop home content and routes taps on its action view to a HomeActionListener
 * through ActionClickListener. The listener field is read at tap time, so a listener set after the
 * view is built still receives taps.
 */
package com.velvivo.healthmobile.medicine.healthshopmenu.controller;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

public class HomeFragment extends Fragment {
    /**
     * Set by the hosting activity after the fragment is attached or restored. It stays null until
     * then, and taps are ignored while it is null.
     */
    HomeActionListener listener;

    public void setListener(HomeActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_health_shop_home, container, false);
        TextView actionDummy = (TextView) rootView.findViewById(R.id.action_dummy);
        actionDummy.setOnClickListener(new ActionClickListener(this));
        return rootView;
    }
}
