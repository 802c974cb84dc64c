package com.velvivo.healthmobile.medicine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velvivo.healthmobile.medicine.global.SharedPrefManager;
import com.velvivo.healthmobile.medicine.healthtips.controller.modal.HealthTip;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;

/**
 * Handles push messages and registration. Messages with statusCode 3 are stored as health tips.
 */
public class GCMIntentService extends com.google.android.gcm.GCMBaseIntentService
{
	private MedicineDatabaseHelper healthTipController;
	private SharedPrefManager preferences;
	public static String lastStatus="0";

	public GCMIntentService(){
		super("YOUR_GCM_SENDER_ID");
	}

	// Handles an incoming push message.
	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i("===GCMIntentService===", "new message=>>>> " + intent);


		Bundle extras = intent.getExtras();
		/*handling clever tap here */
		String e=com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(context).getMessageType(intent);
		// Messages that GoogleCloudMessaging classes as "gcm" also go to the CleverTap SDK. The app's own handling
		// below still runs for them.
		if("gcm".equals(e)) {
			Log.d("pushmessage", com.clevertap.android.sdk.CleverTapAPI.getNotificationInfo(extras).toString());
			com.clevertap.android.sdk.CleverTapAPI.createNotification(context, extras);
		}
		// Null extras, a missing statusCode or a non-numeric tipId all throw here. The error is
		// caught and only printed, so the message is dropped.
		try {
			String statusNumber=extras.getString("statusCode");

			int statusCode=Integer.parseInt(statusNumber);
			/*specific itel number for updated tips COde:3 */
			if(statusCode==3){
				String id=extras.getString("tipId"); 
				String msg=extras.getString("alertMessage"); 

				Log.d("test", "tipId: "+ id);
				HealthTip healthTip=new HealthTip();
				healthTip.setTipsId(Integer.parseInt(id));
				// The empty-string prefix makes an absent alertMessage get stored as the text
				// "null".
				healthTip.setName(""+msg);
				healthTip.setLabel("No");
				Log.d("===GCMIntentService===", "insertion==" + healthTip);
				// Created lazily because a message can arrive before onRegistered() has set the helper.
				if (healthTipController == null) {
					// generate a new object
					healthTipController = new MedicineDatabaseHelper(getApplicationContext());
				}
				healthTipController.insertHealthTip(healthTip);
			}


		} catch (Throwable e1) {
			e1.printStackTrace();
		}
	}


	@Override
	protected boolean onRecoverableError(Context arg0, String arg1) {
		return super.onRecoverableError(arg0, arg1);
	}

	@Override
	protected void onError(Context arg0, String arg1) {
		
	}

	// Receives the registration id and stores it in the preferences.
	@Override
	protected void onRegistered(Context context, String gcmRegistrationId) {
		Log.i("===GCMIntentService===", "Device registered: regId = " + gcmRegistrationId);
		healthTipController = new MedicineDatabaseHelper(context);
		preferences=new SharedPrefManager();
		preferences.saveBookingValue(getApplicationContext(), SharedPrefManager.gcmPrefName, gcmRegistrationId);

	}

	@Override
	protected void onUnregistered(Context arg0, String arg1) {
		Log.i("===GCMIntentService===", "unregistered = " + arg1);
	}

}
