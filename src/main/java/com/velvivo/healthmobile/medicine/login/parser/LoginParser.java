/*
 * Logs a user in by phone number and password and stores the returned profile in app preferences.
 * login starts a GET FetchTask with this object as its listener; didReceivedData turns the body
 * into a string and executes this AsyncTask, so parsing runs in doInBackground off the main
 * thread. onPostExecute then hands the outcome to the LoginCallback set through setListener; with
 * no listener set, results are dropped.
 */
package com.velvivo.healthmobile.medicine.login.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;
import com.velvivo.healthmobile.medicine.global.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParser extends AsyncTask<String, Object, String> implements FetchListener {
	private Context context;
	private LoginCallback listener;


	public LoginParser(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		return parseResponse(params);
	}

	/**
	 * Returns "100" after saving the profile when message is "100" or the activation phrase, any
	 * other message value unchanged, an error text when the JSON is malformed or a read key is
	 * missing, and null if already cancelled.
	 */
	protected String parseResponse(String... params) {

		String status = null;
		if (!isCancelled()) {

			try {

				JSONObject jsonObj = new JSONObject(params[0]);
				// Reading id first makes a reply without it throw before message is read or
				// anything is saved.
				jsonObj.getString("id");
				status=jsonObj.getString("message");

				if(status.equals("100")||status.equals("you are activated valid user")){

					AppPrefs.putString(context,"sessionID","test");
					// Each getString throws if its key is missing, which skips the remaining
					// writes and returns the error text.
					AppPrefs.putString(context,"clientID",jsonObj.getString("clientID"));
					AppPrefs.putString(context,"message",jsonObj.getString("message"));
					AppPrefs.putString(context,"gender",jsonObj.getString("gender"));
					AppPrefs.putString(context,"deviceUDID",jsonObj.getString("deviceUdid"));
					AppPrefs.putString(context,"deviceToken",jsonObj.getString("deviceToken"));
					AppPrefs.putString(context,"osType",jsonObj.getString("osType"));
					AppPrefs.putString(context,"verificationCode",jsonObj.getString("verificationCode"));
					AppPrefs.putString(context,"verificationFlag",jsonObj.getString("verificationFlag"));
					AppPrefs.putString(context,"fileDetailList",jsonObj.getString("fileDetailList"));
					AppPrefs.putString(context,"state",jsonObj.getString("state"));
					AppPrefs.putString(context,"status",jsonObj.getString("status"));
					AppPrefs.putString(context,"country",jsonObj.getString("country"));
					AppPrefs.putString(context,"id",jsonObj.getString("id"));
					AppPrefs.putString(context,"userName",jsonObj.getString("userName"));
					AppPrefs.putString(context,"password",jsonObj.getString("password"));
					AppPrefs.putString(context,"address1",jsonObj.getString("address1"));
					AppPrefs.putString(context,"address2",jsonObj.getString("address2"));
					AppPrefs.putString(context,"postalCode",jsonObj.getString("postalCode"));
					AppPrefs.putString(context, "emailAddress", jsonObj.getString("emailAddress"));
					AppPrefs.putString(context, "subUserId", jsonObj.getString("subUserId"));
					AppPrefs.putString(context, "userGroupId", jsonObj.getString("userGroupId"));
					AppPrefs.putString(context, "phoneNumber", jsonObj.getString("phoneNumber"));
					AppPrefs.putString(context, "cellNumber", jsonObj.getString("cellNumber"));
					AppPrefs.putString(context, "created_By", jsonObj.getString("created_By"));
					AppPrefs.putString(context, "city", jsonObj.getString("city"));
					AppPrefs.putString(context, "osVersion", jsonObj.getString("osVersion"));
					AppPrefs.putString(context, "deviceName", jsonObj.getString("deviceName"));
					// Overwrites the deviceUDID value saved from deviceUdid above, so both keys
					// must be present and this later one is what stays.
					AppPrefs.putString(context, "deviceUDID", jsonObj.getString("deviceUDID"));
					AppPrefs.putString(context, "firstName", jsonObj.getString("firstName"));
					AppPrefs.putString(context, "lastName", jsonObj.getString("lastName"));
					AppPrefs.putString(context, "UNIQUENUMBERMEMBERCARD", jsonObj.getString("uniqueNumber"));

					// doctorId and doctorName are optional and read only when present, unlike the
					// keys above.
					if (jsonObj.has("doctorId")) {
						AppPrefs.putString(context, "doctorId", jsonObj.getString("doctorId"));
					}

					if (jsonObj.has("doctorName")) {
						AppPrefs.putString(context, "doctorName", jsonObj.getString("doctorName"));
					}

					AppPrefs.getString2(context, "id", "a");
					status="100";
				}

			}

			catch (JSONException e) {
				e.printStackTrace();
				status="Something went wrong. Please contact our administrator";
			}


		}
		else {
			cancel(true);
		}

		return status;

	}

	@Override
	public void onProgress(Double progress) {
	}
	@Override
	public void onResult(FetchResult result) {
		if(listener!=null){
			listener.onDetails(result);
		}
	}
	@Override
	protected void onPostExecute(String result) {
		handleResult(result);

	}
	/**
	 * Maps "100" to onSuccess, an empty message to "User Not Validated", and anything else, null
	 * included, to onFailure with the raw value.
	 */
	protected void handleResult(String result) {
		super.onPostExecute(result);

		if(listener!=null)
		{
			if(result!=null && result.equals("100")){
				listener.onSuccess(result);
			}
			else if(result!=null && result.equals("")){
				listener.onFailure("User Not Validated");

			}
			else{
				listener.onFailure(result);
			}
		}
	}
	public void setListener(LoginCallback callback){
		listener=callback;
	}






	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(listener!=null) {
			listener.onFailure("Verification Abrupted");
		}

	}
	/**
	 * An empty or missing client id (default "-1") becomes defaultclient; the phone number and
	 * password are concatenated into the path as given.
	 */
	public void login(final String phonenumber, String pass) {
		FetchTask task = new FetchTask(FetchMethod.GET);
		String clientID = AppPrefs.getString2(context, "clientID","-1");
		if(clientID.equals("") || clientID.equals("-1")){
			clientID ="defaultclient";
		}
		task.setListener(this);
		task.startFetch("http://api.medapp.example/service/jaxrs/LoginServices/loginForMobile/" + clientID + "/" + phonenumber + "/" + pass);
	}
	@Override
	public void didReceivedData(byte[] data) {
		// new String uses the platform default charset. An AsyncTask executes only once, so a
		// second delivery to the same instance throws IllegalStateException.
		String str = new String(data);
		// The body holds the user's password, so only its size is logged
		Log.d("LoginUserParser", "didReceivedData length " + data.length);
		this.execute(str);
	}

}
