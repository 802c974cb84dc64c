/*
 * Fires the user check from the cell number field: at exactly ten characters, with a non-empty
 * name and a network connection, it shows a progress dialog, copies the stored cellNumber into the
 * fragment and starts a CheckUserExistsTask whose callbacks go to AddUserDialog.
 */
package com.velvivo.healthmobile.medicine.userprofiles.adduser;

import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.voucher.controller.CheckUserExistsTask;

/**
 * Watches over the entry of the cell number and checks the user
 * once ten digits are entered
 *
 */
class CellNumberWatcher implements TextWatcher {

	private final AddUserDialog dialog;

	CellNumberWatcher(final AddUserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}


	@Override

	public void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {
	}


	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {

		try {
			if (s != null) {
				// Exact match: the tenth character triggers a check, an eleventh does not, and
				// deleting back to ten triggers another.
				if (s.length() == 10) {

					if ((dialog.nameField != null) && (dialog.nameField.getText().length() > 0)) {

						if (NetworkUtils.isNetworkConnected(dialog.getActivity())) {

							Log.i("test", "status of user is : "+dialog.status);

							dialog.progressDialog = new ProgressDialog(dialog.getActivity());

							dialog.progressDialog.setMessage("Please wait...");
							dialog.progressDialog.show();
							// Read before the request so showOtpDialog can compare the typed
							// number with what was stored.
							dialog.cellNumber = AppPrefs.getString2(dialog.getActivity(), "cellNumber", "");

							dialog.registrationController = new CheckUserExistsTask(dialog.getActivity());
							dialog.registrationController.setListener(dialog);
							dialog.registrationController.checkUserExists(dialog.getActivity(), s, dialog.nameField.getText().toString(),
									"normalappflow");						}
						else {
							Toast.makeText(dialog.getActivity(),
									dialog.getResources().getString(R.string.alert_title_internet_unavailable),
									Toast.LENGTH_SHORT).show();
						}    				

					} /* Name is left blank */
					else
					{
						// Clearing the number refires this method with length zero, which does
						// nothing, so there is no loop.
						dialog.cellNumberField.setText("");

						Toast.makeText(dialog.getActivity(), "Please enter name",
								Toast.LENGTH_SHORT).show();
					}      			

				}


			}

		}
		catch (NullPointerException npe) {
			// Any exception is only printed, leaving the typed text and dialog as they are.
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}




	}
} /* End of CellNumberWatcher */
