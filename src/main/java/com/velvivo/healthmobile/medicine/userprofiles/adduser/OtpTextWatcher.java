package com.velvivo.healthmobile.medicine.userprofiles.adduser;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;

/**
 * OTP field of the add-user OTP dialog: verifies the code of the member just checked (prefs
 * "id") as soon as four digits are present, typed or filled in from the SMS. The result comes
 * back to AddUserDialog.verifyOTPForUserParserDidUserVerified with "firsttimeotp".
 */
class OtpTextWatcher implements TextWatcher {

	private final AddUserDialog dialog;

	OtpTextWatcher(final AddUserDialog dialog) {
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
		if (s != null && s.length() == 4) {
			try {
				dialog.progressLayout.setVisibility(View.VISIBLE);
				dialog.progressText.setText("Verifying OTP");
				OtpVerifyTask verifyRequest = new OtpVerifyTask(dialog.getActivity());
				verifyRequest.setListener(dialog);
				verifyRequest.requestVerification(s.toString(),
						AppPrefs.getString2(dialog.getActivity(), "id", ""), "firsttimeotp");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
