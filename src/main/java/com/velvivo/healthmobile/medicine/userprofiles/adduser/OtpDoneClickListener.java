/*
 * Accepts the OTP dialog's Done press when the OTP field holds exactly four characters, marking
 * dismissal reason 2 and closing the dialog.
 */
package com.velvivo.healthmobile.medicine.userprofiles.adduser;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.global.AppPrefs;

class OtpDoneClickListener implements View.OnClickListener {

	private final AddUserDialog dialog;

	OtpDoneClickListener(final AddUserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {


		try {
			String clientId = AppPrefs.getString2(dialog.getActivity(), "id", "");
			String status = AppPrefs.getString2(dialog.getActivity(), "status", "");
			// Example: 1234 closes the dialog; 123 or 12345 shows a toast and keeps it open.
			// Reason 2 makes SessionClearListener keep the form and stored data.
			if(AddUserDialog.otpField.getText().length()==4){
				
				AddUserDialog.dismissReason = 2;
				if(dialog.otpDialog.isShowing())
					dialog.otpDialog.dismiss();
			}
			else
			{
				Toast.makeText(dialog.getActivity(), "Please enter valid OTP",
						Toast.LENGTH_SHORT).show();
			}


		} catch (Exception exception) {
			Log.i("Exception", "Exception in book button click : "+exception.toString());
		}

	}
}
