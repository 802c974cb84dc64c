/*
 * Watches the mobile number field on the home screen. Once exactly ten characters are present and
 * a name has been typed, it stores the number, shows a progress dialog and starts a server check
 * of the user, with the activity as the listener for the answer.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.voucher.controller.CheckUserExistsTask;

class PhoneNumberTextWatcher implements TextWatcher {

    final NewHomeScreenActivity activity;

    PhoneNumberTextWatcher(NewHomeScreenActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        try {
            // This runs on every edit, so reaching ten characters starts a check; deleting to nine
            // and typing again starts another one.
            if (s!= null && s.length() == 10 && activity.nameEditText!=null && activity.nameEditText.getText().length() > 0) {
                // a full number and a name are entered: check the user with the server.
                activity.cellNumber = s.toString();

                // The progress dialog is shown only when none is already up, so repeated checks
                // don't stack dialogs.
                AppUtils.initProgress(activity);

                if(!AppUtils.isProgressShowing()) {
                    Log.i("test", "Dialog opened in NewHomeScreenActivity");
                    AppUtils.setProgressMessage("Validating Your Number");
                    AppUtils.showProgress();
                }
                // Each check gets a fresh task stored on the activity, replacing the reference to
                // any earlier one.
                activity.checkUserTask = new CheckUserExistsTask(activity);
                activity.checkUserTask.setListener(activity);
                activity.checkUserTask.checkUserExists(activity,s, activity.nameEditText.getText().toString(),"normalappflow");
            }
        }catch(NullPointerException e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
