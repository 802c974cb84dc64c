/*
 * Runs on every dismissal of the OTP dialog but acts only when dismissReason is 1, set by the back
 * key; reason 2 from the Done button leaves everything as it is. In the reason 1 case it empties
 * both form fields, returns focus to the name, and removes the stored profile and session
 * preference keys.
 */
package com.velvivo.healthmobile.medicine.userprofiles.adduser;

import android.content.DialogInterface;

import com.velvivo.healthmobile.medicine.global.AppPrefs;

/*
 * User backs out of the OTP dialog
 */
class SessionClearListener implements DialogInterface.OnDismissListener {

	private final AddUserDialog dialog;

	SessionClearListener(final AddUserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(final DialogInterface dialog1) {
		if (AddUserDialog.dismissReason == 1) {
			// Emptying the number refires CellNumberWatcher with length zero, so no new check
			// starts.
			dialog.nameField.setText("");
			dialog.cellNumberField.setText("");
			dialog.nameField.requestFocus();


			// Clear all locally stored session variables

			AppPrefs.remove(dialog.getActivity(), "sessionID");
			AppPrefs.remove(dialog.getActivity(),"clientID");
			AppPrefs.remove(dialog.getActivity(),"message");
			AppPrefs.remove(dialog.getActivity(),"gender");
			AppPrefs.remove(dialog.getActivity(),"deviceToken");
			AppPrefs.remove(dialog.getActivity(),"osType");
			AppPrefs.remove(dialog.getActivity(),"verificationCode");
			AppPrefs.remove(dialog.getActivity(),"verificationFlag");
			AppPrefs.remove(dialog.getActivity(),"fileDetailList");
			AppPrefs.remove(dialog.getActivity(),"state");
			// Removing status and id means a later verification or resend reads their defaults
			// instead of the backed-out user's values.
			AppPrefs.remove(dialog.getActivity(),"status");
			AppPrefs.remove(dialog.getActivity(),"country");
			AppPrefs.remove(dialog.getActivity(),"id");

			AppPrefs.remove(dialog.getActivity(),"userName");
			AppPrefs.remove(dialog.getActivity(),"address1");
			AppPrefs.remove(dialog.getActivity(),"address2");
			AppPrefs.remove(dialog.getActivity(),"postalCode");
			AppPrefs.remove(dialog.getActivity(),"emailAddress");
			AppPrefs.remove(dialog.getActivity(),"subUserId");
			AppPrefs.remove(dialog.getActivity(),"userGroupId");
			AppPrefs.remove(dialog.getActivity(),"phoneNumber");
			
			// With cellNumber removed, the next check loads an empty stored number, which never
			// equals the ten-character entry, so showOtpDialog clears the saved OTP.
			AppPrefs.remove(dialog.getActivity(),"cellNumber");
			AppPrefs.remove(dialog.getActivity(),"created_By");
			AppPrefs.remove(dialog.getActivity(),"city");
			AppPrefs.remove(dialog.getActivity(),"osVersion");
			AppPrefs.remove(dialog.getActivity(),"deviceName");
			AppPrefs.remove(dialog.getActivity(),"userName");
			
			AppPrefs.remove(dialog.getActivity(),"firstName");
			AppPrefs.remove(dialog.getActivity(),"lastName");
			

		} /* End of if condition */	
	}
}
