/*
 * Sends a registration request and turns the reply into a status for a RegisterUserCallback.
 * registerUser builds an escaped XML user record and starts a FetchTask with this object as
 * listener. When bytes arrive, didReceivedData executes this task, parseResponse stores the
 * returned user fields in AppPrefs in the background, and onPostExecute reports "100" as success
 * and anything else as failure. Fetch errors go straight to onRequestError, and cancellation goes
 * to onRegisterFailure. registerGcmId sends a device record the same way.
 */
package com.velvivo.healthmobile.medicine.register.network;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance can run execute once, so one instance serves a single response.
 */
public class RegisterUserParser extends AsyncTask<String, Void, String> implements FetchListener {
	private Context context;
	private FetchTask request;
	private RegisterUserCallback callback;
	
	public RegisterUserParser(Context context) {
		this.context=context;
	}
	
	@Override
	protected String doInBackground(final String... parms) {

		return parseResponse(parms);
	}

	/**
	 * Stores the registered user's details when the server answers with "100".
	 */
	protected String parseResponse(final String...parms) {
		// Starts as "100", so only a non-"100" message or one of the error paths below changes it.
		String status ="100";
		
		if (!isCancelled()) {
		
			try {
				JSONObject json = new JSONObject(parms[0]);
			
				if ((!"100".equals(json.optString("message")))&&(!"100".equals(json.optString("message")))) {
					// getString turns a JSON null into the text "null", which the activity
					// replaces, and a missing key throws and ends in the generic error. For
					// example, {"message":"101"} returns "101", and the activity then gets
					// onRegisterFailure("101").
					status= json.getString("message");
			} else
			{
				status= "100";
			
				// Each getString throws when its key is missing, so one absent field ends the run
				// with the generic error, while fields already stored stay in AppPrefs.
				AppPrefs.putString(context, "sessionID",
						json.getString("sessionID"));
				AppPrefs.putString(context, "clientID",
						json.getString("clientID"));
				AppPrefs.putString(context, "message",
						json.getString("message"));
				AppPrefs.putString(context, "gender",
						json.getString("gender"));
				AppPrefs.putString(context, "deviceToken",
						json.getString("deviceToken"));
				AppPrefs.putString(context, "osType",
						json.getString("osType"));
				AppPrefs.putString(context, "verificationCode",
						json.getString("verificationCode"));
				AppPrefs.putString(context, "verificationFlag",
						json.getString("verificationFlag"));
				AppPrefs.putString(context, "fileDetailList",
						json.getString("fileDetailList"));
				AppPrefs.putString(context, "state",
						json.getString("state"));
				AppPrefs.putString(context, "status",
						json.getString("status"));
				AppPrefs.putString(context, "country",
						json.getString("country"));
				AppPrefs.putString(context, "id", json.getString("id"));
				AppPrefs.putString(context, "userName",
						json.getString("userName"));
				AppPrefs.putString(context, "address1",
						json.getString("address1"));
				AppPrefs.putString(context, "address2",
						json.getString("address2"));
				AppPrefs.putString(context, "postalCode",
						json.getString("postalCode"));
				AppPrefs.putString(context, "emailAddress",
						json.getString("emailAddress"));
				AppPrefs.putString(context, "subUserId",
						json.getString("subUserId"));
				AppPrefs.putString(context, "userGroupId",
						json.getString("userGroupId"));
				AppPrefs.putString(context, "phoneNumber",
						json.getString("phoneNumber"));
				AppPrefs.putString(context, "cellNumber",
						json.getString("cellNumber"));
				AppPrefs.putString(context, "created_By",
						json.getString("created_By"));
				AppPrefs.putString(context, "city",
						json.getString("city"));
				AppPrefs.putString(context, "osVersion",
						json.getString("osVersion"));
				AppPrefs.putString(context, "deviceName",
						json.getString("deviceName"));
				AppPrefs.putString(context, "deviceUDID",
						json.getString("deviceUDID"));
				
			}
			} catch (JSONException e) {
				e.printStackTrace();
				status = "Something went wrong. Please contact our administrator";
			}
		}
		else
		{	cancel(true);
			status = "Something went wrong. Please contact our administrator";
		}
		return status;
	}

	@Override
	public void onProgress(Double progress) {
		
	}

	
	//=============================Network Callbacks========================
	@Override
	public void onResult(FetchResult error) {
		// Forwards the fetch result unparsed to onRequestError; no background parse runs on this
		// path.
		Log.d("RegisterUserParser", "didReceivedError error status "+error);
		if(callback!=null)
		{
			callback.onRequestError(error);
		}
	}
	
	public void setCallback(RegisterUserCallback callback) {
		this.callback = callback;
	}
	
	
	/**
	 * Registers the GCM id together with the user and device details.
	 * @param gcmId
	 */
	
	public void registerGcmId(String gcmId)
	{
		Log.v("Beta", "Inside registerGCMID"+"*******"+gcmId);
		request =new FetchTask(FetchMethod.POST_HEADER);

		TelephonyManager tel =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Both values are the ones parseResponse stored after a successful registration.
		String id = AppPrefs.getString2(context, "id", "");
		AppPrefs.getString2(context, "clientID", "democlient");
		String status = AppPrefs.getString2(context, "status", "");
		
		Log.v("Beta", "userId"+" "+id);
		
		// An empty GCM id sends nothing.
		if(gcmId.length()>=1)
		{
			if(id!=null || status!=null)
			{
				// With no stored user id, or a status other than "A", the device record is sent
				// without a user id; otherwise it carries the stored id and puts the GCM id in
				// extra_1.
				if(id.length()==0 || !status.equalsIgnoreCase("A"))
				{
					Log.v("Beta", "Open");
					String requestXML ="<mappUserDeviceInfo><osType>A</osType><osVersion>"+AppUtils.getOsVersion()+"</osVersion><deviceUDID>"+tel.getDeviceId()+"</deviceUDID><deviceName>"+AppUtils.getDeviceName()+"</deviceName><gcmId>"+gcmId+"</gcmId><status>A</status><createdBy>1</createdBy><clientID>democlient</clientID> </mappUserDeviceInfo>";
					Log.d("Beta", "requestXML "+requestXML);
					// The XML is placed in the FetchTask url field, and the endpoint is passed to
					// startFetch.
					request.url=requestXML;
					request.startFetch("http://www.service-host.example/sService/jaxrs/MappUserDeviceInfoServices/addNonExistsUserDeviceInfo");
					request.setListener(this);	
					
				}else
				{
					Log.v("Beta", "Existing");
					String requestXML ="<mappUserDeviceInfo><clientID>democlient</clientID><sessionID>test</sessionID><userId>"+id+"</userId><deviceUDID>"+
							tel.getDeviceId()+"</deviceUDID><status>A</status><deviceUDID>"+tel.getDeviceId()+"</deviceUDID><osVersion>"+
								AppUtils.getOsVersion()+"</osVersion><deviceName>"+AppUtils.getDeviceName()+"</deviceName><createdBy>0</createdBy><extra_1>"+gcmId+"</extra_1> </mappUserDeviceInfo>";
					Log.d("Beta", "requestXML "+requestXML);
					request.url=requestXML;
					request.startFetch("http://www.service-host.example/sService/jaxrs/MappUserDeviceInfoServices/addMappUserDeviceInfo");
					request.setListener(this);	
						 				
				}
			
			}
		}
	}
	
	public void registerUser(String password,String firstNamee,String lastName,String gender,String postalCode, String cellNumber, String userEmail)
	{
		String param;
		
		request = new FetchTask(FetchMethod.POST_HEADER);
		TelephonyManager tel =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		// User-typed values pass through escapeXml. A 10-character cell number gets "91"
		// prepended, so "9876543210" becomes "919876543210"; other lengths are sent unchanged.
		param="<user><clientID>democlient</clientID><userName>"+escapeXml(userEmail)+"</userName><password>"+escapeXml(password)+"</password><firstName>"+escapeXml(firstNamee)+"</firstName>"
				+"<lastName>"+escapeXml(lastName)+"</lastName><gender>"+escapeXml(gender)+"</gender><postalCode>"+escapeXml(postalCode)+"</postalCode><userGroupId>5</userGroupId><cellNumber>"+escapeXml(cellNumber.length()==10?"91"+cellNumber:cellNumber)+"</cellNumber><emailAddress>"
				+escapeXml(userEmail)+"</emailAddress><deviceToken>"+AppUtils.getDeviceToken()+"</deviceToken><deviceUdid>"+tel.getDeviceId()+"</deviceUdid>"
				+"<osType>A</osType><deviceUDID>"+tel.getDeviceId()+"</deviceUDID><osVersion>"+
				AppUtils.getOsVersion()+"</osVersion><deviceName>"+AppUtils.getDeviceName()+"</deviceName><uniqueNumber></uniqueNumber><vochuerFlag>N</vochuerFlag></user>";
		// The password is masked so it never reaches the log
		Log.d("requestXML ", "requestXML "+param.replace("<password>"+escapeXml(password)+"</password>", "<password>***</password>"));
		request.url=param;
		
		request.startFetch("http://www.service-host.example/sService/jaxrs/UserServices/addUserMobile");
		request.setListener(this);
	
	}

	/**
	 * Escapes user input so it cannot change the structure of the request XML.
	 */
	private static String escapeXml(String value) {
		// TextUtils.htmlEncode replaces <, >, &, ' and " with entities; null stays null and is
		// then concatenated as the text "null".
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	@Override
	protected void onPostExecute(String respStatus) {
		super.onPostExecute(respStatus);	
		// Only the exact text "100" counts as success; every other status, including the generic
		// error text, goes to onRegisterFailure.
		if(callback!=null)
		{	if(respStatus.equals("100"))
			callback.onRegisterSuccess(respStatus);
			else 
			callback.onRegisterFailure(respStatus);
		}
	}

	@Override
	public void didReceivedData(byte[] data) {
		// Decodes with the platform default charset, which is UTF-8 on Android.
		String response = new String(data);
		Log.d("RegisterUserParser", "didReceivedData is "+response);
		// Runs this AsyncTask on the response; a second response to the same instance would throw
		// IllegalStateException, because a task executes only once.
		execute(response);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(callback!=null)
		{
			// Reports a fixed message in place of onPostExecute once the task has been cancelled.
			callback.onRegisterFailure("Registration Abrupted");
		}
	}
	
}
