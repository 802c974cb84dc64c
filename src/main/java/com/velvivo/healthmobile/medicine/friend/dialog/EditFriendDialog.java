/*
 * Lets the user change an existing friend's name, email and phone, reusing the add-friend layout
 * with a different title. newInstance keeps the listener and the friend in fields. onViewCreated
 * fills the inputs from the friend and wires EditSetButtonTouchListener and
 * EditCancelButtonTouchListener through the lazy getters. On a valid save, the set listener writes
 * the new values into that same MedFriend object and passes it to onFriendUpdated. validateInput
 * reads the cached fields directly, so it depends on onViewCreated having run.
 */
package com.velvivo.healthmobile.medicine.friend.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.friend.data.MedFriend;

public class EditFriendDialog extends DialogFragment{

    private TextView titleView;
    private EditText nameField, emailField, phoneField;

    private Button setButton;
    private Button cancelButton;

    EditFriendListener listener;
    /**
     * Edited in place, so the caller's MedFriend reference sees the new values after a save.
     */
    MedFriend friend;

    public static EditFriendDialog newInstance(EditFriendListener listener, MedFriend medFriend) {

        EditFriendDialog dialog = new EditFriendDialog();
        dialog.listener = listener;
        dialog.friend = medFriend;
        return dialog;
    }

    /**
     * Like the other getters, looks the view up once and needs getView() to be non-null, which
     * holds only after onCreateView.
     */
    public TextView getTitleView() {

        if (titleView==null) {
            titleView = (TextView) getView().findViewById(R.id.titleText);
        }
        return titleView;
    }

    public EditText getNameField() {

        if (nameField==null) {
            nameField = (EditText) getView().findViewById(R.id.firstName);
        }
        return nameField;
    }

    public EditText getEmailField() {

        if (emailField == null) {
            emailField = (EditText) getView().findViewById(R.id.email);
        }
        return emailField;
    }

    public EditText getPhoneField() {

        if (phoneField == null) {
            phoneField = (EditText) getView().findViewById(R.id.phoneNumber);
        }
        return phoneField;
    }

    public Button getSetButton() {

        if (setButton==null) {
            setButton = (Button) getView().findViewById(R.id.setButton);
            // Attached only on the first call, so calling the getter again never adds a second
            // listener.
            setButton.setOnTouchListener(new EditSetButtonTouchListener(this));
        }
        return setButton;
    }

    public Button getCancelButton() {

        if (cancelButton==null) {
            cancelButton = (Button) getView().findViewById(R.id.cancelButton);
            cancelButton.setOnTouchListener(new EditCancelButtonTouchListener(this));
        }
        return cancelButton;
    }

    /**
     * Uses the same rules as AddFriendDialog.validateInput, checked in order with the first
     * failure reported. An optional email must match the pattern. The phone must be non-empty,
     * match Patterns.PHONE and be longer than nine characters. A non-empty name must have at least
     * three characters after trimming; for example " ab " trims to two characters and fails.
     */
    public boolean validateInput() {

        boolean isValid = false;
        boolean isInValid = false;
        String message = null;

        if (!emailField.getText().toString().trim().equals("") &&
                        !Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()) {

            message = "Invalid email id.";
            isInValid = true;
        } else if (phoneField.getText().toString().trim().equals("")) {

            message = "Cell phone can not be empty.";
            isInValid = true;
        } else if (!Patterns.PHONE.matcher(phoneField.getText().toString().trim()).matches()) {

            message = "Invalid Cell Number.";
            isInValid = true;
        } else if (phoneField.getText().toString().trim().length() <=9)  {
            message = "Cell Number should have country code followed by 10 digit number.";
            isInValid =true;
        } else if(!nameField.getText().toString().equals("") && nameField.getText().toString().trim().length()<3){
            message = "Enter a valid Name.";
            isInValid = true;
        }else {

            isValid = true;
        }

        // The alert's OK handler cancels only the alert, so the edit dialog stays up for
        // correction.
        if (isInValid) {
            AlertDialog.Builder  dialogMenu = new AlertDialog.Builder(getActivity());
            dialogMenu.setTitle("Validation Error");
            dialogMenu.setMessage(message);
            dialogMenu.setPositiveButton("OK", new EditErrorDialogClickListener(this));
            dialogMenu.show();
        }

        return isValid;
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

        // The add-friend layout is reused; only the title text changes, later in onViewCreated.
        View view = inflater.inflate(R.layout.dialog_add_med_friend, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreated by the system (rotation, restore), the dialog has no friend to edit, so it
        // closes without being shown
        if (friend == null) {
            setShowsDialog(false);
            dismiss();
            return;
        }
        getNameField().requestFocus();

//        fill the fields with the friend's existing details
        getNameField().setText("");
        getNameField().append(friend.name);
        getDialog().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getSetButton();
        getCancelButton();

        getEmailField().setText("");
        getEmailField().append(friend.emailId);
        getPhoneField().setText("");
        getPhoneField().append(friend.phoneNumber);
        // Replaces the shared layout's title so the dialog reads as an update.
        getTitleView().setText("Update Med Buddy");

    }
}
