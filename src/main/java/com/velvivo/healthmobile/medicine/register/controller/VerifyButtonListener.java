/*
 * Verify button handler: it compares the stored verification code (default "-1") with the code
 * typed into the activity, and passes the boolean result to handleVerificationResult.
 */
package com.velvivo.healthmobile.medicine.register.controller;

import com.velvivo.healthmobile.medicine.global.AppPrefs;

class VerifyButtonListener implements android.view.View.OnClickListener {
	final VerificationCodeActivity owner;
	VerifyButtonListener(VerificationCodeActivity owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(android.view.View v)
	{
		String vcidkey = AppPrefs.getString2(owner, "verificationCode", "-1");
		
		if(vcidkey.equals(owner.enteredCode)){
			owner.handleVerificationResult(true);
		}else{
			owner.handleVerificationResult(false);
		}
	}
}
