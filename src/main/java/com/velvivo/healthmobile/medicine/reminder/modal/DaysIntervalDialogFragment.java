/*
 * Shows a title-less dialog where the user steps an every-N-days interval up or down and then
 * confirms or cancels it. The set and cancel buttons get their own touch listeners,
 * DaysSetTouchListener and DaysCancelTouchListener, which read this fragment's package-visible
 * listener and intervalText fields and dismiss it. The plus and minus images use this fragment's
 * own onTouch. The view getters look views up lazily and cache them, so they only work once the
 * view exists. onViewCreated calls each getter to wire the listeners and fill the cached fields.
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

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.ViewUtils;

public class DaysIntervalDialogFragment extends DialogFragment implements View.OnTouchListener {


    TextView intervalText;
    DaysSelectedListener listener;

    private ImageView minusButton;
    private ImageView plusButton;
    private Button setButton;
    private Button cancelButton;

    public String dayNames[] = {
            "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};


    /**
     * Stores the callback in a plain field rather than in the fragment's arguments Bundle.
     */
    public static DaysIntervalDialogFragment newInstance(DaysSelectedListener _listener) {
        DaysIntervalDialogFragment frag = new DaysIntervalDialogFragment();
        frag.listener = _listener;
        return frag;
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

    public TextView getIntervalText() {
        if (intervalText == null) {
            intervalText = (TextView) getView().findViewById(R.id.quantityText);
        }
        return intervalText;

    }

    /**
     * The touch listener is attached only on the first lookup, so calling this getter again
     * doesn't add a second one.
     */
    public Button getSetButton() {
        if (setButton == null) {
            setButton = (Button) getView().findViewById(R.id.setButton);
            setButton.setOnTouchListener(new DaysSetTouchListener(this));
        }
        return setButton;
    }

    public Button getCancelButton() {
        if (cancelButton == null) {
            cancelButton = (Button) getView().findViewById(R.id.cancelButton);
            cancelButton.setOnTouchListener(new DaysCancelTouchListener(this));
        }
        return cancelButton;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // There is no title bar, and touches outside the window don't close it, so the set and
        // cancel buttons are the on-screen ways to close it. The transparent window background
        // leaves the visible background to the inflated layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        return dialog;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_days_interval, container, false);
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
            // The interval is read back from the label by stripping non-digits, so every 3 days
            // becomes 3. The label must hold digits, or Integer.parseInt throws
            // NumberFormatException.
            String text = intervalText.getText().toString();
            text = text.replaceAll("[^0-9]", "");
            switch (view.getId()) {
                case R.id.minus:
                    int current = Integer.parseInt(text);
                    // Minus stops at 1: every 2 days becomes every 1 days, and at 1 nothing
                    // changes. Plus has no upper limit.
                    if (current > 1) {
                        intervalText.setText("every " + String.valueOf(current - 1) + " days");
                    }
                    break;
                case R.id.plus:
                    int current1 = Integer.parseInt(text);
                    current1 += 1;
                    intervalText.setText("every " + String.valueOf(current1) + " days");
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
        getSetButton();
        getCancelButton();
        getPlusButton().setOnTouchListener(this);
        getMinusButton().setOnTouchListener(this);
        // Fills the intervalText field, which onTouch and DaysSetTouchListener read directly
        // without the getter.
        getIntervalText();
    }
}
