/*
 * Shows a title-less dialog with a transparent background that lists snooze durations in minutes
 * and reports the pick to an OnSelectedListener. newInstance stores the listener only in a field
 * of the instance. The list adapter and the click handlers read both listener and snoozeOptions
 * straight from this fragment. A row tap reports the chosen minutes, Cancel reports -1, and with a
 * listener set either one dismisses the dialog.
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

public class SnoozeDialogFragment extends DialogFragment {
    /**
     * Package-private so the click handlers in this package can read it. It is held only in this
     * field, not in the fragment's arguments.
     */
    OnSelectedListener listener = null;
    /**
     * Minute values; row position i shows and reports snoozeOptions[i].
     */
    public Integer[] snoozeOptions = new Integer[]{10, 15, 30};

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public static SnoozeDialogFragment newInstance(OnSelectedListener listener) {
        SnoozeDialogFragment f = new SnoozeDialogFragment();
        f.setListener(listener);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it, so a choice comes from a row tap or the
        // Cancel button.
        dialog.setCanceledOnTouchOutside(false);

        //set transparent background
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_snooze_dialog, container, false);

        return view;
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
        ListView listView = (ListView) view.findViewById(R.id.daysList);
        listView.setAdapter(new DaysAdapter2(this));
        listView.setOnItemClickListener(new DayClickListener(this));
        ((Button) view.findViewById(R.id.cancelButton)).setOnClickListener(new CancelClickListener(this));
    }
}
