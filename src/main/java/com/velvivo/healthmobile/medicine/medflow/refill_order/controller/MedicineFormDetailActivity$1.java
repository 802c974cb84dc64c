/*
 * Watches the mobile-number field and starts a check of whether the number belongs to an existing
 * user. The check starts once ten characters are typed, the name field is filled and no user ID is
 * known yet. The activity is passed to CheckUserExistsTask as its listener, so the result goes
 * back to it. If a cell number is already saved in preferences, the server check is skipped.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.voucher.controller.CheckUserExistsTask;

class MedicineFormDetailActivity$1 implements TextWatcher
{

    final MedicineFormDetailActivity this$0;

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        try
        {
            // An empty, non-null userID means no user is chosen yet. A null or non-empty userID
            // takes the logging branch, and nothing else happens.
            if (this$0.userID != null && this$0.userID.length() == 0)
            {
                // A full 10-digit number together with a name: check whether the user already exists
                if (charsequence != null && charsequence.length() == 10 && this$0.edtName != null && this$0.edtName.getText().length() > 0)
                {
                    this$0.user_cellnumber = charsequence.toString();
                    // The progress message is set only when no indicator is showing, so an
                    // indicator that is already up keeps its own text.
                    if (!AppUtils.isProgressShowing())
                    {
                        AppUtils.setProgressMessage("Validating Your Number");
                        AppUtils.showProgress();
                    }
                    // An empty stored cellNumber (the default) means no number is saved on the
                    // device, so the server check runs. Otherwise the indicator just shown is
                    // dismissed again.
                    this$0.actual_user_number = AppPrefs.getString2(this$0, "cellNumber", "");
                    if (this$0.actual_user_number.length() == 0)
                    {
                        this$0.checkUserExistsParser = new CheckUserExistsTask(this$0);
                        this$0.checkUserExistsParser.setListener(this$0);
                        this$0.checkUserExistsParser.checkUserExists(this$0, charsequence, this$0.edtName.getText().toString(), "normalappflow");
                        return;
                    } else
                    {
                        Log.d("MedicineFormDetailActivity", "DO NOTHING--");
                        AppUtils.dismissProgress();
                        return;
                    }
                }
            } else
            {
                Log.d("MedicineFormDetailActivity", "DO NOTHING");
                return;
            }
        }
        catch (NullPointerException nullpointerexception)
        {
            nullpointerexception.printStackTrace();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    MedicineFormDetailActivity$1(MedicineFormDetailActivity medicineformdetailactivity)
    {
        this$0 = medicineformdetailactivity;
    }
}
