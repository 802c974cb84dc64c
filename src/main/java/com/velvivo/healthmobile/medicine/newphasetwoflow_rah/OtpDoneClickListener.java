package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;

/**
 * OTP field of BookScreen's OTP dialog: as soon as four digits are there (typed, or filled in
 * from the SMS) the code is sent for verification for the member found by the number check. The
 * answer comes to BookScreen.verifyOTPForUserParserDidUserVerified with "firsttimeotp".
 */
class OtpDoneClickListener implements TextWatcher {
	final BookScreen bookScreen;

	OtpDoneClickListener(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null && s.length() == 4 && bookScreen.userJson != null) {
			try {
				AppUtils.initProgress(bookScreen);
				if (!AppUtils.isProgressShowing()) {
					AppUtils.setProgressMessage("Please wait...");
					AppUtils.showProgress();
				}
				bookScreen.otpVerifyTask = new OtpVerifyTask(bookScreen);
				bookScreen.otpVerifyTask.setListener(bookScreen);
				bookScreen.otpVerifyTask.requestVerification(s.toString(), ""
						+ bookScreen.userJson.optString("id"), "firsttimeotp");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
