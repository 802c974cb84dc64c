/*
 * Shows a titleless dialog listing the seven weekdays with checkboxes and reports the ticked
 * names. onViewCreated builds dayItems in dayNames order, wires the set and cancel buttons and
 * attaches a DaysAdapter. DayCheckListener keeps dayItems in step with the checkboxes,
 * DaysSetTouchListener2 copies the ticked names into selectedDays and passes them to the listener,
 * and DaysCancelTouchListener2 passes null. The view getters look up views in getView(), so they
 * only work once the layout exists.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.velvivo.healthmobile.medicine.R;

import java.util.ArrayList;

public class DaysDialog extends DialogFragment {
    private ListView daysList;
    private Button setButton;
    private Button cancelButton;
    public ArrayList<String> selectedDays;
    public String[] dayNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    DaysSelectedListener2 listener;
    ArrayList<DayItem> dayItems = null;

    /**
     * The listener lives only in a field; nothing here is saved with the fragment's state.
     */
    public static DaysDialog newInstance(DaysSelectedListener2 listener) {
        DaysDialog fragment = new DaysDialog();
        fragment.listener = listener;
        return fragment;
    }

    public ListView getDaysList() {
        if (daysList == null)
            daysList = getView().findViewById(R.id.daysList);

        return daysList;
    }

    /**
     * Looks up the button once and attaches its touch listener on that first call, so repeated
     * calls never add another listener.
     */
    public Button getSetButton() {
        if (setButton == null) {
            setButton = getView().findViewById(R.id.setButton);
            setButton.setOnTouchListener(new DaysSetTouchListener2(this));
        }

        return setButton;
    }

    public Button getCancelButton() {
        if (cancelButton == null) {
            cancelButton = getView().findViewById(R.id.cancelButton);
            cancelButton.setOnTouchListener(new DaysCancelTouchListener2(this));
        }

        return cancelButton;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_days_specific, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreated by the system (rotation, restore), the dialog has no listener to report to, so
        // it closes without being shown
        if (listener == null) {
            setShowsDialog(false);
            dismiss();
            return;
        }

        // Items are added in dayNames order; DaysSetTouchListener2 relies on index i meaning the
        // same day in both.
        dayItems = new ArrayList<>();
        dayItems.add(new DayItem(dayNames[0], false));
        dayItems.add(new DayItem(dayNames[1], false));
        dayItems.add(new DayItem(dayNames[2], false));
        dayItems.add(new DayItem(dayNames[3], false));
        dayItems.add(new DayItem(dayNames[4], false));
        dayItems.add(new DayItem(dayNames[5], false));
        dayItems.add(new DayItem(dayNames[6], false));

        selectedDays = new ArrayList<>();

        getSetButton();
        getCancelButton();

        getDaysList().setAdapter(new DaysAdapter(this));
    }
}
