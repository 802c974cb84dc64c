package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.voucher.controller.CheckUserExistsTask;

/**
 * "Book" button of BookScreen. Needs at least one service, the patient's name (from the field in
 * use: the plain one, or the one with the profile drop-down when the phone holds several
 * profiles) and a 10-digit mobile number. It then checks that number with the server; the answer
 * comes to BookScreen.checkUserParserDidUserRegistered, which asks for the OTP of a new member and
 * sends the booking.
 */
class BookClickListener implements View.OnClickListener {
	final BookScreen bookScreen;

	BookClickListener(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public void onClick(View v) {
		EditText nameField = bookScreen.multipleUsers ? bookScreen.nameEditWithDropdown : bookScreen.nameEditText;
		String name = nameField.getText().toString().trim();
		String mobile = bookScreen.mobileEdit.getText().toString().trim();

		if (bookScreen.selectedServices == null || bookScreen.selectedServices.isEmpty()) {
			bookScreen.showNoServicesDialog();
		} else if (name.length() == 0) {
			Toast.makeText(bookScreen, "Please enter Name", Toast.LENGTH_SHORT).show();
		} else if (mobile.length() < 10) {
			Toast.makeText(bookScreen, "Please enter Mobile Number", Toast.LENGTH_SHORT).show();
		} else if (!NetworkUtils.isNetworkConnected(bookScreen)) {
			DialogUtils.showAlert(bookScreen,
					bookScreen.getResources().getString(R.string.alert_title_internet_unavailable),
					bookScreen.getResources().getString(R.string.alert_msg_internet_unavailable));
		} else {
			bookScreen.typedFirstName = name;
			bookScreen.typedCellNumber = mobile;
			// each press is a new booking attempt, so a failed one can be sent again
			bookScreen.userRegistered = false;
			AppUtils.initProgress(bookScreen);
			if (!AppUtils.isProgressShowing()) {
				AppUtils.setProgressMessage("Validating Your Number");
				AppUtils.showProgress();
			}
			bookScreen.checkUserExistsTask = new CheckUserExistsTask(bookScreen);
			bookScreen.checkUserExistsTask.setListener(bookScreen);
			bookScreen.checkUserExistsTask.checkUserExists(bookScreen, mobile, name, "normalappflow");
		}
	}
}
