/*
 * Watches one of the four single-digit code fields on the verification screen. Each edit that
 * leaves text in field one, two or three moves focus to the next field. The watcher then rebuilds
 * the activity's entered code from all four fields, and enables the verify button only once that
 * code is complete.
 */
package com.velvivo.healthmobile.medicine.register.controller;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.ViewUtils;

class CodeTextWatcher implements TextWatcher {

	final VerificationCodeActivity owner;
	/**
	 * The field this watcher is attached to, so one class can serve all four fields.
	 */
	private View view;
	
	CodeTextWatcher(VerificationCodeActivity owner,View view) {
		this.owner = owner;
		this.view = view;
	} 
	
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // move focus to the next digit once this one is filled
        if (editable.length() > 0) {
        

            // Field four has no case, so focus stays on it after the last digit.
            switch(view.getId()) {
                case R.id.verificationCode1:
                	owner.codeDigit2.requestFocus();
                    break;

                case R.id.verificationCode2:
                	owner.codeDigit3.requestFocus();
                    break;

                case R.id.verificationCode3:
                	owner.codeDigit4.requestFocus();
                    break;
            }
        }
        
         // Rebuilt after every edit in any field, so deleting a digit also shortens the stored
         // code.
         owner.enteredCode =  owner.codeDigit1.getText().toString() + owner.codeDigit2.getText().toString() + owner.codeDigit3.getText().toString() + owner.codeDigit4.getText().toString();
        // For example, digits 1, 2 and 3 give length 3 and keep the button disabled; a fourth
        // digit gives length 4 and enables it.
        if (owner.enteredCode.length() > 3){
      
        	ViewUtils.setEnabledRecursive(owner.verifyButton, true);
      
       		}else{
        	ViewUtils.setEnabledRecursive(owner.verifyButton, false);
     }
       	
    }
}
