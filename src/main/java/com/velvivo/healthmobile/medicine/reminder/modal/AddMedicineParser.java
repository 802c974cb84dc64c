/*
 * Builds an XML payload describing one medicine reminder, with its doses, schedule and med-friend
 * link, and either POSTs it or queues it in the local database for later sending. addMedicine is
 * the entry point: it records the reminder's local id, formats timestamps, assembles the XML and
 * picks a route. With a network connection and a stored user id, it hands the XML to a FetchTask
 * and registers this object as that task's FetchListener. Without a connection or without a user
 * id, the XML goes into an OfflineRequest row instead. When data arrives, didReceivedData takes
 * the first number in the response and stores it against the local id, then runs this AsyncTask
 * with the response text.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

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
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineForm;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.offline.OfflineRequest;
import com.velvivo.healthmobile.medicine.reminder.controller.ReminderFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.Scanner;

/**
 * Each instance serves one addMedicine call, because medicineId and request are overwritten by
 * every call. The inherited AsyncTask can also be executed only once, so a second data callback on
 * the same instance makes execute throw IllegalStateException.
 */
public class AddMedicineParser extends AsyncTask implements FetchListener {
	private FetchTask request;
	private Context context;
	/**
	 * Per instance: a response updates the local id stored by this parser's addMedicine call.
	 */
	private int medicineId = 0;
	private ErrorListener listener;
	/**
	 * Formats epoch-millisecond values as year-month-day plus a 24-hour hours:minutes time in the
	 * device's default time zone. Every date in the payload goes through this one pattern.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public AddMedicineParser(Context c) {
		this.context = c;
	}

	protected String parseResponse(String... result) {
		return null;
	}

	/**
	 * Encodes characters such as <, >, & and quotes as entities via TextUtils.htmlEncode. A null
	 * input stays null and then concatenates as the text null.
	 */
	private static String escapeXml(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
	}

	public void addMedicine(MedicineReminder reminder) {

		Log.d("AddMedicineParser", "addMedicine----------= "
				+ reminder.getMedicineName());
		Log.d("AddMedicineParser",
				"METHOD_ADD_MEDICINE----------= "
						+ "http://www.medapi.example/service/jaxrs/AppUserMedicineDataServices/addAppUserMedicineData");

		Log.d("AddMedicineParser", "get_medID----------= " + reminder.getId());

		// Kept in a field so that didReceivedData, which runs later from the fetch callback, knows
		// which local row to update with the server's id.
		medicineId = reminder.getId();

		// A fresh POST task is made for each call. The XML body is later placed in its url field,
		// and the endpoint is passed to startFetch.
		request = new FetchTask(FetchMethod.POST_HEADER);

		ArrayList<ReminderDose> doses = reminder.getDoses();
		MedicineForm medicineForm = reminder.getType();

		AppPrefs.getString2(this.context, "clientID", "");

		String str_UserID = AppPrefs.getString2(this.context, "id", "");

		String str_EndTime = "", str_TEMP_END_DATE = "", str_GenericName = "";

		// getEndTime is either the literal N/A, which is sent through unchanged, or a millisecond
		// timestamp string. Anything else makes Long.parseLong throw NumberFormatException, and
		// addMedicine stops before sending or queueing.
		str_EndTime = reminder.getEndTime();
		if (!str_EndTime.equals("N/A")) {
			str_EndTime = dateFormat.format(Long.parseLong(reminder
					.getEndTime()));
		}

		str_GenericName = reminder.genericName;

		// genericName carries a millisecond timestamp that becomes tempEndDate; null sends an
		// empty tag.
		if (str_GenericName == null) {
			str_TEMP_END_DATE = "";
		} else {
			str_TEMP_END_DATE = dateFormat.format(Long.parseLong(str_GenericName));
		}

		StringBuilder strreminder = new StringBuilder();
		// Each dose adds formatted time, comma, quantity and a bar, so two doses give T1,q1|T2,q2|
		// with a trailing bar. The later doses.get(0) lookups need at least one dose, or they
		// throw IndexOutOfBoundsException.
		for (ReminderDose dose : doses) {
			strreminder.append(dateFormat.format(Long.parseLong(dose.getTime())));
			strreminder.append(",");
			strreminder.append(dose.getQuantity());
			strreminder.append("|");
		}
		
		// six-character request id
		Random rand = new Random();
		StringBuilder str_randomChar = new StringBuilder();
		String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";
	    // 36 allowed characters over 6 positions give 36^6 = 2,176,782,336 possible ids; nothing
	    // checks for repeats.
	    for (int i=0; i<6; i++) {
	        char randomChar =ALLOWED_CHARACTERS.charAt(rand.nextInt(ALLOWED_CHARACTERS.length()));
	        str_randomChar.append(randomChar);
	    }
	     
	    MedicineDatabaseHelper sqlHelper = new MedicineDatabaseHelper(context);
	    
	    sqlHelper.getAllMedFriends();
	    String str_UserStatus = "A";
	    
		String str_UserID_UPDATE = str_UserID ;
		
		// An empty stored user id is replaced by a fixed marker, which then also lands in every
		// userId and createdBy tag. The network branch below tests for the same marker to decide
		// to queue the request offline.
		if(str_UserID_UPDATE.equalsIgnoreCase("")){
			
			str_UserID_UPDATE = "#123#";
			
			Log.v("AddMedicineParser", "No user ID");
		}else{
			Log.v("AddMedicineParser", "user ID exists");
		}
		// Values are concatenated straight into the tags, and only the medicine name and unit name
		// go through escapeXml. The startDate tag needs getStartTime to be a millisecond string
		// for Long.parseLong.
		String requestXML = "<appUserMedicineData>"+

		    		"<sessionID>test</sessionID>"+
		    		"<clientID>YOUR_CLIENT_ID</clientID>"+
		    		"<userId>"+str_UserID_UPDATE+"</userId>"+
		    		"<requestId>"+str_randomChar.toString()+"</requestId>"+
		    		"<status>"+str_UserStatus+"</status>"+
		    		"<createdBy>"+str_UserID_UPDATE+"</createdBy>"+
		    		"<extra_1></extra_1>"+
		    		"<extra_2></extra_2>"+
		    		"<extra_3></extra_3>"+
		    		"<extra_4></extra_4>"+
		    		"<extra_5></extra_5>"+
		    		"<offlineId>######</offlineId>"+

		    		"<medicineInfo>"+
		    				"<sessionID>test</sessionID>"+
		    				"<clientID>YOUR_CLIENT_ID</clientID>"+
		    				"<userId>"+str_UserID_UPDATE+"</userId>"+		
							"<medicineName>"+escapeXml(reminder.getMedicineName())+"</medicineName>"+
							"<shape>"+reminder.getQuantity()+"</shape>"+
							"<color1>"+reminder.getTakenCount()+"</color1>"+
							"<color2>"+reminder.getSkipCount()+"</color2>"+
							"<dose>"+reminder.getDose()+"</dose>"+
							"<unit>"+reminder.getComposition()+"</unit>"+
							"<pills>"+reminder.getDiscount()+"</pills>"+
							"<startDate>"+dateFormat.format(Long.parseLong(reminder.getStartTime()))+"</startDate>"+
							"<endDate>"+str_EndTime+"</endDate>"+
							"<description>"+escapeXml(reminder.getUnitName())+"</description>"+
							"<totalPills>"+reminder.price+"</totalPills>"+
							"<tempEndDate>"+str_TEMP_END_DATE+"</tempEndDate>"+
							"<forWhom>"+reminder.getSource()+"</forWhom>"+
							"<updateDeleteFlag>"+reminder.strength+"</updateDeleteFlag>"+
							"<updateDeleteTime>"+reminder.form+"</updateDeleteTime>"+
							"<status>"+str_UserStatus+"</status>"+
							"<createdBy>"+str_UserID_UPDATE+"</createdBy>"+
							"<extra_1>"+doses.get(0).getQuantity()+"</extra_1>"+
							"<extra_2></extra_2>"+
							"<extra_3></extra_3>"+
							"<extra_4></extra_4>"+
							"<extra_5></extra_5>"+
						"</medicineInfo>"+
						
						"<reminder>"+
				    		"<sessionID>test</sessionID>"+
				    		"<clientID>YOUR_CLIENT_ID</clientID>"+
				    		"<medcineInfoId>"+reminder.getId()+"</medcineInfoId>"+
				    		"<quantity>0</quantity>"+
				    		"<time>"+strreminder+"</time>"+
				    		"<quantityType>"+doses.get(0).getQuantityType()+"</quantityType>"+
				    		"<reminderStatus>"+doses.get(0).reminderStatus+"</reminderStatus>"+
				    		"<takenTime>0</takenTime>"+
				    		"<snoozed>0</snoozed>"+
				    		"<snoozedTime></snoozedTime>"+
				    		"<status>"+str_UserStatus+"</status>"+
				    		"<createdBy>"+str_UserID_UPDATE+"</createdBy>"+
				    		"<extra_1></extra_1>"+
				    		"<extra_2></extra_2>"+
				    		"<extra_3></extra_3>"+
				    		"<extra_4></extra_4>"+
				    		"<extra_5></extra_5>"+
						"</reminder>"+
			"<schedule>"+
	    		"<sessionID>test</sessionID>"+
	    		"<clientID>YOUR_CLIENT_ID</clientID>"+
	    		"<action>"+medicineForm.getName()+"</action>"+
	    		"<type>"+medicineForm.getPackSize()+"</type>"+
	    		"<medicineInfoId>"+medicineForm.getMedicineId()+"</medicineInfoId>"+
	    		"<status>"+str_UserStatus+"</status>"+
	    		"<createdBy>"+str_UserID_UPDATE+"</createdBy>"+
	    		"<extra_1></extra_1>"+
	    		"<extra_2></extra_2>"+
	    		"<extra_3></extra_3>"+
	    		"<extra_4></extra_4>"+
	    		"<extra_5></extra_5>"+
			"</schedule>"+

		    "<mappMedFriend>"+
		    		"<sessionID>test</sessionID>"+
		    		"<clientID>YOUR_CLIENT_ID</clientID>"+
		    		"<medFriendId>"+ReminderFragment.medFriendId+"</medFriendId>"+
		    		"<medcineInfoId></medcineInfoId>"+
		    		"<status>"+str_UserStatus+"</status>"+
		    		"<createdBy>"+str_UserID_UPDATE+"</createdBy>"+
		    		"<extra_1></extra_1>"+
		    		"<extra_2></extra_2>"+
		    		"<extra_3></extra_3>"+
		    		"<extra_4></extra_4>"+
		    		"<extra_5></extra_5>"+
		    "</mappMedFriend>"+
		 "</appUserMedicineData>";
		
		Log.d("requestXML ", "requestXML "+requestXML);
		// There are three routes: connected with a user id sends now, while connected without one,
		// or not connected at all, stores an OfflineRequest. That request holds the user id, the
		// XML, the local medicine id and the offline endpoint.
		if (NetworkUtils.isNetworkConnected(context)) {
			if (str_UserID_UPDATE.equalsIgnoreCase("#123#")){
				Log.v("AddMedicineParser", "No user ID");
		        sqlHelper.insertOfflineData(new OfflineRequest(str_UserID_UPDATE, requestXML, String.valueOf(medicineId), "http://www.medapi.example/service/jaxrs/AppUserMedicineDataServices/addAppUserMedicineDataOffline", "1"));
			}else {
	            Log.v("AddMedicineParser", "user ID exists");
	            // The XML body travels in the task's url field while the endpoint goes to
	            // startFetch. setListener(this) below makes this object the receiver of the
	            // progress, result and data callbacks.
	            request.url=requestXML;
				request.startFetch("http://www.medapi.example/service/jaxrs/AppUserMedicineDataServices/addAppUserMedicineData");
				Log.d("requestXML ", "requestXML"+"METHOD_ADD_MEDICINE=== "+"http://www.medapi.example/service/jaxrs/AppUserMedicineDataServices/addAppUserMedicineData");

				request.setListener(this);	
	        }
		} else {
			Log.d("AddMedicineParser", "Broadcast Receiver NO");
			System.out.println("Internet Connection NOT Available !!");
	        sqlHelper.insertOfflineData(new OfflineRequest(str_UserID_UPDATE, requestXML, String.valueOf(medicineId), "http://www.medapi.example/service/jaxrs/AppUserMedicineDataServices/addAppUserMedicineDataOffline", "1"));
		}

	}

	@Override
	public void onProgress(Double progress) {
		Log.d("addMedicineParser",
				"didReceivedProgress is " + progress.toString());
	}

	@Override
	public void onResult(FetchResult result) {
		Log.d("addMedicineParser",
				"didReceivedError error status " + result);
		// Forwards the result when a listener is set; otherwise it is only logged.
		if (listener != null) {
			listener.onError(result);
		}
	}

	@Override
	public void didReceivedData(byte[] data) {
		String str = "";
		try {
			str = new String(data);
			Log.d("addMedicineParser", "didReceivedData is " + str);
			// the server's medicine info id is the first number in the response
			Scanner s = new Scanner(str);
			
			// Treating every run of non-digits as a delimiter makes nextInt return the first run
			// of digits, so a body of <id>42</id> yields 42. No digits throws
			// NoSuchElementException, and a run beyond int range throws InputMismatchException.
			// Both are caught below, which leaves the local row unchanged.
			s.useDelimiter("[^0-9]+");
			int num = s.nextInt();
			Log.d("addMedicineParser", "intMedInfoId is " + num);
			Log.d("addMedicineParser", "local DB's str_MedID "
					+ medicineId);

			MedicineDatabaseHelper sqlHelper = new MedicineDatabaseHelper(
					this.context);
			sqlHelper.updateMedicineInfoId(medicineId,
					num);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even after a parse failure, passing the raw text, or an empty string if decoding
		// failed. The String[] arrives in doInBackground as the varargs array itself, which is why
		// the String[] cast there succeeds.
		execute(new String[]{str});
	}

	@Override
	protected Object doInBackground(Object[] data) {
		return parseResponse((String[])data);
	}
}
