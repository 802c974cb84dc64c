/*
 * Edits one number for the caller, with a heading chosen by a mode string and a starting value
 * given at creation. Set reports the text together with the mode, so one listener can serve
 * several fields. newInstance keeps mode and initialValue both in fields and in the arguments
 * bundle, and onViewCreated reads them back from the bundle when the mode field is empty. The
 * shared onTouch handler steps the number by one with plus and minus, reports on set and just
 * closes on cancel.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.ViewUtils;

public class QuantityEditDialog extends DialogFragment implements View.OnTouchListener {
    private Button setButton;
    private Button cancelButton;
    private EditText quantityText;
    private TextView headText;
    private ImageView minusButton;
    private ImageView plusButton;

    QuantityEditListener listener;
    private String mode;
    private String initialValue;

    public static QuantityEditDialog newInstance(QuantityEditListener listener, String mode, String initialValue) {
        QuantityEditDialog fragment = new QuantityEditDialog();
        fragment.listener = listener;
        fragment.mode = mode;
        fragment.initialValue = initialValue;

        // The arguments bundle survives fragment recreation, unlike the fields set above.
        Bundle args = new Bundle();
        args.putString("mode", mode);
        args.putString("initialValue", initialValue);
        fragment.setArguments(args);

        return fragment;
    }

    public ImageView getMinusButton() {
        if (minusButton == null) {
            minusButton = getView().findViewById(R.id.minus);
        }

        return minusButton;
    }

    public ImageView getPlusButton() {
        if (plusButton == null) {
            plusButton = getView().findViewById(R.id.plus);
        }

        return plusButton;
    }

    public TextView getHeadText() {
        if (headText == null) {
            headText = getView().findViewById(R.id.headText);
        }

        return headText;
    }

    /**
     * The starting value is written only on the first lookup, so later calls never overwrite what
     * the user typed; this is why mode and initialValue must be known before the first call.
     */
    public EditText getQuantityText() {
        if (quantityText == null) {
            quantityText = getView().findViewById(R.id.quantityText);
            if (initialValue != null) {
                quantityText.setText("");
                quantityText.append(initialValue);
            }
        }

        return quantityText;
    }

    public Button getSetButton() {
        if (setButton == null) {
            setButton = getView().findViewById(R.id.setButton);
            setButton.setOnTouchListener(this);
        }

        return setButton;
    }

    public Button getCancelButton() {
        if (cancelButton == null) {
            cancelButton = getView().findViewById(R.id.cancelButton);
            cancelButton.setOnTouchListener(this);
        }

        return cancelButton;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialogue_schedule_days, container, false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewUtils.fadeOut(v, null);
            consumed = true;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int id = v.getId();
            ViewUtils.fadeIn(v, null);
            // quantityText is read directly; getQuantityText has filled it in onViewCreated before
            // any touch. Empty text or "0" becomes "1" before parsing.
            if (quantityText.getText().toString().equals("")
                    || quantityText.getText().toString().equals("0")) {
                quantityText.setText("1");
            }

            switch (id) {
                case R.id.minus:
                    int minusQty = Integer.parseInt(quantityText.getText().toString());

                    // Lower bound is 1: "5" becomes "4", and "1" stays.
                    if (minusQty > 1) {
                        quantityText.setText(String.valueOf(minusQty - 1));
                    }
                    consumed = true;
                    break;
                case R.id.plus:
                    int plusQty = Integer.parseInt(quantityText.getText().toString());

                    plusQty++;

                    quantityText.setText(String.valueOf(plusQty));
                    consumed = true;
                    break;
                case R.id.cancelButton:
                    // Cancel closes without calling the listener, so the caller hears nothing
                    // back.
                    dismiss();

                    consumed = true;
                    break;
                case R.id.setButton:
                    if (listener != null) {
                        // The mode goes back with the value, for example ("12", "l1"), letting the
                        // caller tell which field was edited.
                        listener.onQuantityEdited(quantityText.getText().toString(), mode);
                    }

                    dismiss();

                    consumed = true;
                    break;
            }
        }

        return consumed;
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

        // Must run before getQuantityText below, which reads initialValue on its first call.
        if (mode == null && getArguments() != null) {
            mode = getArguments().getString("mode");
            initialValue = getArguments().getString("initialValue");
        }

        // The mode picks the heading: "d1" and "d2" ask for day counts for the first and the first
        // recurring reminder, "l1" asks for the pills on hand, and any other mode asks for the
        // default pill count.
        if (mode.equals("d1")) {
            getHeadText().setText("Set number of days for first RX reminder");
        } else if (mode.equals("d2")) {
            getHeadText().setText("Set number of days for first recurring RX reminder");
        } else if (mode.equals("l1")) {
            getHeadText().setText("Number of pills I currently have");
        } else {
            getHeadText().setText("Default number of pills");
        }

        getSetButton();
        getCancelButton();

        // Plus and minus share the same onTouch handler as the buttons.
        getPlusButton().setOnTouchListener(this);
        getMinusButton().setOnTouchListener(this);

        // This is the first getQuantityText call, which also inserts initialValue; focus with
        // SOFT_INPUT_STATE_VISIBLE opens the keyboard on it.
        getQuantityText().requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
