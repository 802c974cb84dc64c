/*
 * Watches the mobile number field and, once it holds ten characters while the name field is not
 * empty, starts a check of whether that number already belongs to a user. The check runs through a
 * CheckUserExistsTask that reports back to the order screen, which is set as its listener.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.voucher.controller.CheckUserExistsTask;

class MobileTextWatcher implements TextWatcher {
    final MedicineOrderNew order;

    MobileTextWatcher(MedicineOrderNew place1) {
        order = place1;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j,
                                  int k) {
    }

    public void onTextChanged(CharSequence charsequenceMob, int i, int j,
                              int k) {
        try{
            if (charsequenceMob != null) {
                // Only the exact length counts: typing the tenth digit fires the check, an
                // eleventh character does not, and deleting one digit then retyping it fires a new
                // check.
                if (charsequenceMob.length() == 10 && order.nameEdit != null
                        && order.nameEdit.getText().length() > 0) {
                    order.previousCellNumber = charsequenceMob.toString();
                    if (!AppUtils.isProgressShowing()) {
                        AppUtils.setProgressMessage("Validating Your Number");
                        AppUtils.showProgress();
                    }

                    Log.d("MedicineOrderNew", "calling CheckUserExistsParser");

                    // This value comes from saved preferences, not from the field just typed.
                    order.cellNumber = AppPrefs.getString2(order,
                            "cellNumber", "");

                    // Each qualifying change builds a new task and replaces the one the order
                    // screen held.
                    order.checkUserExistsTask = new CheckUserExistsTask(order);
                    order.checkUserExistsTask.setListener(order);
                    order.checkUserExistsTask.checkUserExists(order, charsequenceMob,
                            order.nameEdit.getText().toString(), "normalappflow");


                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
