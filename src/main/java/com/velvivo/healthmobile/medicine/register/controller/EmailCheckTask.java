/*
 * Checks the typed email address with a remote email-check service off the UI thread, and warns
 * the user when the SMTP check reports false. doInBackground stores the parsed flag in smtpCheck,
 * then onPostExecute passes to showResult, which reads that flag on the UI thread.
 */
package com.velvivo.healthmobile.medicine.register.controller;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.net.URLEncoder;

class EmailCheckTask extends AsyncTask<Void, Void, String> {
	final RegisterActvity activity;
	/**
	 * Stays empty when the fetch or parsing fails, and then no dialog is shown.
	 */
	String smtpCheck="";
	EmailCheckTask(RegisterActvity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String result = "";

		try {
				//------------------------mailboxlayer key-----------------------------------------------
			
			result = activity
					.fetchUrl("http://apilayer.net/api/check?access_key=YOUR_ACCESS_KEY&email="
																		+ URLEncoder.encode(activity.emailField.getText().toString().trim(), "UTF-8")+ "&smtp=1&format=1");
			
			//---------------------------------------------------------------------
			Log.v("Beta", "Response "+result);
			JSONObject json = new JSONObject(result);

			String str = json.optString("email");
			smtpCheck = json.optString("smtp_check");
			
			Log.v("Beta", "JSON email "+str);
			Log.v("Beta", "JSON smtp_check "+smtpCheck);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void showResult(String result) {
		super.onPostExecute(result);
		Log.v("Beta", "smtp_check "+smtpCheck);
		// Only "false", in any letter case, raises the dialog; a missing key gives an empty string
		// from optString.
		if (smtpCheck.equalsIgnoreCase("false")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity);
			builder.setTitle("Registration Error");
			builder.setMessage("Incorrect Email Address");
			builder.setPositiveButton("OK", new CancelDialogListener(
					this));
			builder.show();
			
		}
		
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}
}
