/*
 * Handles the verification screen's cancel button: it finishes the owning activity, then starts
 * the splash screen as a new task.
 */
package com.velvivo.healthmobile.medicine.register.controller;

import com.velvivo.healthmobile.medicine.global.ActivityNavigator;
import com.velvivo.healthmobile.medicine.splashscreen.controller.SplashActivity;

class CancelButtonListener implements android.view.View.OnClickListener {
	final VerificationCodeActivity owner;
	CancelButtonListener(final VerificationCodeActivity owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(android.view.View v)
	{
		owner.finish();
		ActivityNavigator.startNewTask(owner, SplashActivity.class);			
	}
}
