package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.velvivo.healthmobile.medicine.userprofiles.model.UserProfileFields;

import java.util.ArrayList;

/**
 * Lets BookScreen's user pick who the booking is for among the family profiles stored for the
 * signed-in mobile number (first name and mobile of each). The picked profile fills the patient
 * name and mobile on BookScreen (fillUserFields).
 */
public class UserPickerDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private final ArrayList<UserProfileFields> profiles;

	public UserPickerDialog(ArrayList<UserProfileFields> profiles) {
		this.profiles = profiles;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String[] names = new String[profiles.size()];
		for (int i = 0; i < profiles.size(); i++) {
			names[i] = profiles.get(i).getFirstName() + " (" + profiles.get(i).getCellNumber() + ")";
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle("Book for")
				.setItems(names, this)
				.setNegativeButton("Cancel", null)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((BookScreen) getActivity()).fillUserFields(profiles.get(which));
		dialog.dismiss();
	}
}
