/*
 * Shows a title-less dialog with a TimePicker and a quantity stepper for one reminder time.
 * newInstance opens the picker at 8:00 on today's date, and newInstanceWithTime starts from the
 * given calendar's hour and minute. Plus and minus touches go to this fragment's onTouch.
 * TimeSetTouchListener and TimeCancelTouchListener handle the set and cancel buttons and read the
 * package-visible calendar, timePicker and listener fields. The view getters look up and cache
 * views lazily, so they only work after the view is created, and onViewCreated calls each one to
 * fill the fields used later.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.ViewUtils;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerDialogFragment extends DialogFragment implements View.OnTouchListener {


    TimePicker timePicker;
    TimeSetListener listener;
    Calendar calendar;
    private String initialQuantity;

    private TextView quantityText;
    private ImageView minusButton;
    private ImageView plusButton;
    private Button setButton;
    private Button cancelButton;

    public static TimePickerDialogFragment newInstance(TimeSetListener listener) {
        TimePickerDialogFragment frag = new TimePickerDialogFragment();
        frag.listener = listener;
        return frag;
    }

    /**
     * The calendar supplies both the picker's starting hour and minute and the year, month and day
     * of the time that TimeSetTouchListener later reports.
     */
    public static TimePickerDialogFragment newInstanceWithTime(TimeSetListener listener, Calendar calendar) {
        TimePickerDialogFragment frag = new TimePickerDialogFragment();
        frag.listener = listener;
        frag.calendar = calendar;
        return frag;
    }

    public TimePicker getTimePicker() {
        if (timePicker == null) {
            timePicker = (TimePicker) getView().findViewById(R.id.timepicker);
        }
        return timePicker;

    }

    public ImageView getMinusButton() {
        if (minusButton == null) {
            minusButton = (ImageView) getView().findViewById(R.id.minus);
        }
        return minusButton;

    }

    public ImageView getPlusButton() {
        if (plusButton == null) {
            plusButton = (ImageView) getView().findViewById(R.id.plus);
        }
        return plusButton;

    }

    public TextView getQuantityText() {
        if (quantityText == null) {
            quantityText = (TextView) getView().findViewById(R.id.quantityText);
        }
        return quantityText;

    }

    /**
     * TimeSetTouchListener is attached only on the first lookup.
     */
    public Button getSetButton() {
        if (setButton == null) {
            setButton = (Button) getView().findViewById(R.id.setButton);
            setButton.setOnTouchListener(new TimeSetTouchListener(this));
        }
        return setButton;
    }

    public Button getCancelButton() {
        if (cancelButton == null) {
            cancelButton = (Button) getView().findViewById(R.id.cancelButton);
            cancelButton.setOnTouchListener(new TimeCancelTouchListener(this));
        }
        return cancelButton;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        return dialog;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_time_quantity, container, false);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
            ViewUtils.fadeOut(view, null);
            return true;
        }
        if (motionEvent.getActionMasked() == android.view.MotionEvent.ACTION_UP) {
            int id = view.getId();
            ViewUtils.fadeIn(view, null);
            switch (view.getId()) {
                case R.id.minus:
                    // Uses the cached field that getQuantityText filled in onViewCreated.
                    TextView textView = quantityText;
                    double current = Double.parseDouble(textView.getText().toString());
                    // Minus subtracts 0.5 only while the value is above 0.5, so 1.00 becomes 0.50
                    // and 0.50 stays as it is.
                    if (current > 0.5) {
                        // Locale.US forces a decimal point, which Double.parseDouble can read back
                        // on the next touch. A comma-decimal default locale would give 1,50, and
                        // parsing that would throw.
                        textView.setText(String.format(Locale.US, "%.2f", (current - 0.5)));
                    }
                    break;
                case R.id.plus:
                    TextView textView1 = quantityText;
                    double current1 = Double.parseDouble(textView1.getText().toString());
                    // Plus has no upper limit, so 1.50 becomes 2.00.
                    current1 += 0.5;
                    textView1.setText(String.format(Locale.US, "%.2f", current1));
                    break;
            }
            return false;
        }
        return false;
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
        // Fills the timePicker field, which the lines below and TimeSetTouchListener use directly.
        getTimePicker();
        // Without a starting calendar, today's date is kept for the set listener and the picker
        // opens at 8:00. Otherwise the picker shows the calendar's hour of day and minute.
        if (calendar == null) {
            calendar = Calendar.getInstance();
            timePicker.setCurrentHour(8);
            timePicker.setCurrentMinute(0);
        } else {
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }
        // The picker shows AM/PM, but getCurrentHour still reports 0 to 23, and
        // TimeSetTouchListener uses that value directly.
        timePicker.setIs24HourView(false);
        getSetButton();
        getCancelButton();
        initialQuantity = getQuantityText().getText().toString().trim();
        getPlusButton().setOnTouchListener(this);
        getMinusButton().setOnTouchListener(this);
        getQuantityText();
    }
}
