package com.velvivo.healthmobile.medicine;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.newphasetwoflow_rah.BookScreen;
import com.velvivo.healthmobile.medicine.voucher.controller.VoucherActivity;

import java.util.Scanner;

/**
 * Takes the OTP from incoming SMS sent by the three listed senders. It stores the code and passes
 * it to the booking or voucher screen.
 */
public class IncomingSmsOTP extends BroadcastReceiver {

	// Get the object of SmsManager
	final SmsManager smsManager = SmsManager.getDefault();

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void onReceive(Context context, Intent intent) {

		// Retrieves a map of extended data from the intent.
		try {

			// A null action throws here, and the outer catch logs it.
			if (!intent.getAction().equals(
					"android.provider.Telephony.SMS_RECEIVED")) {
				return;
			}

			Bundle bundle = intent.getExtras();

			if (bundle == null) {
				return;
			}

			// Failures while reading the PDUs are swallowed without a log, unlike the outer catch.
			try {
				Object[] pdusObj = (Object[]) bundle.get("pdus");


				SmsMessage[] msgs = new SmsMessage[pdusObj.length];

				for (int i = 0; i < msgs.length; i++) {
					msgs[i] = SmsMessage
							.createFromPdu((byte[]) pdusObj[i]);

					String originatingAddress=msgs[i].getOriginatingAddress();

					String msgBody=msgs[i].getMessageBody();

					Log.d("IncomingSmsOTP", "*************************"+msgBody);
					// Splitting on runs of non-digits makes next return the first number in the
					// body as text. So "One Time Password (OTP) : 0482" yields "0482" (leading
					// zeros kept), and an earlier number in the text would be taken instead.
					Scanner scanner = new Scanner( msgBody ).useDelimiter("[^0-9]+");

					if(msgBody.toLowerCase().contains(
							"One Time Password (OTP) :".toLowerCase())
							&& (originatingAddress.equalsIgnoreCase("DM-HEALTH")
									|| originatingAddress.equalsIgnoreCase("VM-HEALTH")
									|| originatingAddress.equalsIgnoreCase("VK-HEALTH")))
					{
						String intOTRP = scanner.next();
						Log.d("IncomingSmsOTP", "***************intOTRP****msg_from******"+intOTRP +"msg_from---"+originatingAddress);
						AppPrefs.putString(context, "OTP", intOTRP+"");
						// Preference "Y" equal to "YES" in any case routes to BookScreen. Any
						// other value, including none, routes to VoucherActivity.
						if(AppPrefs.getString2(context,"Y","").equalsIgnoreCase("YES"))
						{
							BookScreen.showOtp(intOTRP);
						}else {
							VoucherActivity.showOtp(intOTRP);
						}
					}


				}
			} catch (Exception ex) {
			}

		} catch (Exception e) {
			Log.e("SmsReceiver", "Exception smsReceiver" + e);

		}
	}
}
