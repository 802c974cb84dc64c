/*
 * Requests a new OTP for the stored id preference when the network is up, and otherwise shows a
 * toast without sending anything.
 */
package com.velvivo.healthmobile.medicine.userprofiles.adduser;

import android.view.View;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;

/*
 * Listens to clicks on the resend OTP link, shows the progress and
 * prepares an OTP request with the dialog as its listener
 */
class ResendOtpClickListener implements View.OnClickListener {

	private final AddUserDialog dialog;

	ResendOtpClickListener(final AddUserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {


		try {
			if (NetworkUtils.isNetworkConnected(dialog.getActivity())) {

				// The progress row shown here is hidden again by whichever OtpVerifyListener
				// callback answers the request.
				dialog.progressLayout.setVisibility(View.VISIBLE);
				dialog.progressText.setText("Resending OTP");
				dialog.resendOtpRequest = new OtpVerifyTask(dialog.getActivity());
				// Setting the fragment as listener routes the reply to AddUserDialog's verifyOTP
				// callbacks.
				dialog.resendOtpRequest.setListener(dialog);
				dialog.resendOtpRequest.requestResend(AppPrefs.getString2(dialog.getActivity(), "id", ""), "resendotp");
			}
			else {
				Toast.makeText(dialog.getActivity(),
						dialog.getResources().getString(R.string.alert_title_internet_unavailable),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception exception) {
			// Any exception is printed and the click does nothing further.
			exception.printStackTrace();
		}

	}
}
