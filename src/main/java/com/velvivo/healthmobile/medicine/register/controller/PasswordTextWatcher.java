/*
 * Shows the password rules as a long toast when an edit begins on an empty password field; the
 * other two callbacks do nothing.
 */
package com.velvivo.healthmobile.medicine.register.controller;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class PasswordTextWatcher implements TextWatcher{
	
	final RegisterActvity activity;

	PasswordTextWatcher(RegisterActvity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		// beforeTextChanged sees the text before the change, so a length of 0 means the field was
		// empty when this edit started.
		if(arg0.length()==0)
		{
			Toast.makeText(activity,"Password should range between 8-16 characters and " +
					" should be alphanumeric, special characters not allowed", Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

	

}
