/*
 * Starts a new email check each time the email field loses focus, first giving the activity a
 * fresh OkHttpClient that fetchUrl then uses.
 */
package com.velvivo.healthmobile.medicine.register.controller;

import android.view.View;

import com.squareup.okhttp.OkHttpClient;

class EmailFocusListener implements View.OnFocusChangeListener{
	
	final RegisterActvity activity;

	EmailFocusListener(RegisterActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		if (!arg1) {
			activity.httpClient = new OkHttpClient();
			new EmailCheckTask(activity)
					.execute(new Void[0]);
		}
		
	}

}
