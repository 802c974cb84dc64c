/*
 * Asks for a medicine dose as a decimal amount plus a unit from a spinner and reports both as one
 * string. onViewCreated wires the set, cancel, plus and minus views to the single onTouch handler,
 * fills the spinner from units_array and starts the amount at 100.00. onItemSelected keeps the
 * chosen unit in a field. On release, onTouch first forces the amount to at least 1, then either
 * steps it by one or ends the dialog, passing "amount unit" on set and null on cancel.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.ViewUtils;

import java.util.Locale;

public class DosageDialog extends DialogFragment implements View.OnTouchListener, AdapterView.OnItemSelectedListener {
    private Button setButton;
    private Button cancelButton;
    private EditText quantityText;
    private Spinner unitSpinner;
    private ImageView minusButton;
    private ImageView plusButton;
    /**
     * Last unit picked in the spinner; used when building the result on set.
     */
    private String unit;

    DosageListener listener;

    public static DosageDialog newInstance(DosageListener listener) {
        DosageDialog fragment = new DosageDialog();

        fragment.listener = listener;

        return fragment;
    }

    public Spinner getUnitSpinner() {
        if (unitSpinner == null)
            unitSpinner = getView().findViewById(R.id.unitSpinner);

        return unitSpinner;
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

    public EditText getQuantityText() {
        if (quantityText == null)
            quantityText = getView().findViewById(R.id.quantityText);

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
        return inflater.inflate(R.layout.dialog_dosage, container, false);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        unit = String.valueOf(adapterView.getItemAtPosition(i));
        Log.d("DosageDialog", unit);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) { unit = "mg"; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;

        // Touch down only dims the view; the action happens on release, so every button gets the
        // same press feedback.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewUtils.fadeOut(v, null);
            consumed = true;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int id = v.getId();

            ViewUtils.fadeIn(v, null);

            // Reads quantityText directly; onViewCreated filled that field through getQuantityText
            // before any touch can arrive. Empty text, "0", anything below 1 and unparseable text
            // (parseQuantity gives 0) all become "1.00", so the parse below always sees a number
            // of at least 1; both "0.5" and "abc" become "1.00".
            if (quantityText.getText().toString().equals("")
                    || quantityText.getText().toString().equals("0")
                    || parseQuantity(quantityText.getText().toString()) < 1) {
                quantityText.setText("1.00");
            }

            switch (id) {
                case R.id.minus:
                    double minusQty = Double.parseDouble(quantityText.getText().toString());

                    // Only values above 1 are lowered, so 1.00 stays put while 2.25 becomes 1.25.
                    if (minusQty > 1) {
                        minusQty--;

                        quantityText.setText("");
                        // Formatting with Locale.US keeps a dot as decimal separator, so
                        // Double.parseDouble can read the text back on the next touch; 100 prints
                        // as "100.00".
                        quantityText.append(String.format(Locale.US, "%.2f", minusQty));
                    }
                    consumed = true;
                    break;
                case R.id.plus:
                    double plusQty = Double.parseDouble(quantityText.getText().toString());

                    plusQty++;

                    quantityText.setText("");
                    quantityText.append(String.format(Locale.US, "%.2f", plusQty));
                    consumed = true;
                    break;
                case R.id.cancelButton:
                    if (listener != null) {
                        // Null tells the caller that no dose was chosen.
                        listener.onDosageSet(null);
                    }

                    dismiss();

                    consumed = true;
                    break;
                case R.id.setButton:
                    if (listener != null) {
                        // The result joins the amount text and the unit with a space, for example
                        // "101.00 mg" if the spinner shows mg.
                        listener.onDosageSet(quantityText.getText().toString() + " " + unit);
                    }

                    dismiss();

                    consumed = true;
                    break;
            }
        }

        return consumed;
    }

    /**
     * Turns text into a number, giving 0 for text Double.parseDouble rejects so the caller's
     * below-1 check catches it.
     */
    private double parseQuantity(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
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

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.units_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        getUnitSpinner().setAdapter(adapter);
        // Preselects the fifth entry of units_array before the listener is attached.
        getUnitSpinner().setSelection(4);
        getUnitSpinner().setOnItemSelectedListener(this);
        getPlusButton().setOnTouchListener(this);
        getMinusButton().setOnTouchListener(this);

        // Amount starts at 100.00; focus plus SOFT_INPUT_STATE_VISIBLE opens the keyboard on it
        // when the dialog appears.
        getQuantityText().setText("");
        getQuantityText().append("100.00");
        getQuantityText().requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
