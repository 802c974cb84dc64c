/*
 * Builds one reminder XML request from a MedicineReminder and one ReminderDose, then either posts
 * it to the online reminder service or stores it as an OfflineRequest through
 * MedicineDatabaseHelper. Network state and whether AppPrefs holds a user id decide which path
 * runs, and only the online path registers this object as the FetchTask listener. When FetchTask
 * hands back bytes through didReceivedData, the object runs itself as an AsyncTask whose
 * background step returns null. Android allows execute only once per AsyncTask, so each instance
 * handles one response.
 */
package com.velvivo.healthmobile.medicine.medicine.modal;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.offline.OfflineRequest;

import java.text.SimpleDateFormat;

public class AddMedicineParser extends AsyncTask<String, Void, String> implements FetchListener {

	/**
	 * Formats the millisecond strings in a dose's time and takenTime as minute-precision text in
	 * the device's default time zone.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private Context context;
	private FetchTask request;
	private String logTag = "UpdateTakeSkipCountParser";

	public AddMedicineParser(Context context) {
		this.context = context;
	}

	/**
	 * Sends the medicine's extraTwo under medcineInfoId and extraOne under extra_2, and the packs
	 * argument under pills.
	 */
	public void submitReminder(ReminderDose reminderDose,
							   MedicineReminder medicine, float packs) {

		String medicineName = medicine.getMedicineName();
		double dose = medicine.getDose();
		String medicineInfoId = medicine.getExtraTwo();
		String source = medicine.getExtraOne();
		int medId = medicine.getId();
		Log.v(logTag, "medInfoID " + medicineInfoId);
		Log.v(logTag, "src " + source);
		Log.v(logTag, "medID " + medId);
		request = new FetchTask(FetchMethod.POST_HEADER);
		String userId = AppPrefs.getString2(context, "id", "");
		// An empty saved id means no signed-in user; the fixed marker id then fills both userId
		// and createdBy, and later forces the offline route even when the network is up.
		if (userId.equalsIgnoreCase("")) {
			// Offline Task
			Log.v(logTag, "No user ID");
			userId = "#123#";
		} else
			Log.v(logTag, "user ID exists");

		// Only medicineName, medicineInfoId and source pass through escapeXml; the other values
		// are concatenated as they are. time and takenTime must be empty, which gives an empty
		// tag, or plain digits, because Long.parseLong throws NumberFormatException on anything
		// else and a null takenTime throws on equals. For example, time "0" becomes "1970-01-01
		// 00:00" when the zone is UTC.
		String uRequest = "<reminder><sessionID>"
				+ "test"
				+ "</sessionID><clientID>"
				+ "medapp"
				+ "</clientID><offlineId>"
				+ "######"
				+ "</offlineId><userId>"
				+ userId
				+ "</userId><medicineName>"
				+ escapeXml(medicineName)
				+ "</medicineName><medcineInfoId>"
				+ escapeXml(medicineInfoId)
				+ "</medcineInfoId><dose>"
				+ dose
				+ "</dose> <quantity>"
				+ reminderDose.getQuantity()
				+ "</quantity><time>"
				+ (reminderDose.getTime().equals("") ? "" : dateFormat.format(Long.parseLong(reminderDose
				.getTime())))
				+ "</time><quantityType>"
				+ reminderDose.getQuantityType()
				+ "</quantityType><reminderStatus>"
				+ reminderDose.reminderStatus
				+ "</reminderStatus><takenTime>"
				+ (reminderDose.takenTime.equals("") ? "" : dateFormat.format(Long
				.parseLong(reminderDose.takenTime)))
				+ "</takenTime><snoozed>"
				+ reminderDose.snoozed
				+ "</snoozed><snoozedTime></snoozedTime><pills>"
				+ packs
				+ "</pills><status>A</status><createdBy>"
				+ userId
				+ "</createdBy><extra_1></extra_1><extra_2>"
				+ escapeXml(source)
				+ "</extra_2><extra_3></extra_3><extra_4></extra_4><extra_5></extra_5></reminder>";

		Log.d("requestXML ", "requestXML " + uRequest);
		// Offline scenario
		MedicineDatabaseHelper helper = new MedicineDatabaseHelper(context);
		// A connected device with a signed-in user posts directly. A missing user id or no
		// connection both queue the same XML for the offline endpoint, keyed by the medicine id as
		// text and the type value "2".
		if (NetworkUtils.isNetworkConnected(context)) {
			if (userId.equalsIgnoreCase("#123#")) {
				Log.v(logTag, "No user ID");
				OfflineRequest offlineRequest = new OfflineRequest(userId,
						uRequest, String.valueOf(medId),
						"http://www.service-host.example/sMedApp/jaxrs/ReminderServices/addOfflineReminder",
						"2");
				helper.insertOfflineData(offlineRequest);

			} else {
				Log.v(logTag, "user ID exists");
				// The XML body travels in FetchTask's url field, while the endpoint address is
				// passed to startFetch.
				request.url = uRequest;
				request.startFetch("http://www.service-host.example/sMedApp/jaxrs/ReminderServices/addOnlineReminder");
				Log.d("requestXML ", "requestMETHOD_UPDATE_TASK=== http://www.service-host.example/sMedApp/jaxrs/ReminderServices/addOnlineReminder");
				request.setListener(this);
			}

		} else {
			Log.d(logTag, "Broadcast Receiver NO");
			System.out.println("Internet Connection NOT Available !!");
			OfflineRequest offlineRequest = new OfflineRequest(userId,
					uRequest, String.valueOf(medId),
					"http://www.service-host.example/sMedApp/jaxrs/ReminderServices/addOfflineReminder",
					"2");
			helper.insertOfflineData(offlineRequest);
		}

	}

	// Escapes free-text values before they are placed in the request XML
	private static String escapeXml(String value) {
		// htmlEncode turns characters such as <, > and & into entities, so "A&B" goes into the tag
		// as "A&amp;B". A null value stays null and then appears as the text "null" after string
		// concatenation.
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Only didReceivedData reacts to FetchTask; onResult and onProgress do nothing.
	 */
	@Override
	public void onResult(FetchResult result) {

	}

	@Override
	public void onProgress(Double percentage) {

	}

	@Override
	public void didReceivedData(byte[] data) {
		// new String(data) decodes the bytes with the platform default charset.
		String result = new String(data);
		Log.d("addMedicineParser", "didReceivedData is " + result);
		// Starts this AsyncTask with the response text as its only parameter; a second call on the
		// same instance throws IllegalStateException.
		execute(result);
	}

	@Override
	protected String doInBackground(String... params) {
		// Passes the varargs array on unchanged, so an override of parseResponse gets the response
		// text at index 0.
		return parseResponse(params);
	}

	// The response content is not used
	protected String parseResponse(String... response) {
		return null;

	}

}
