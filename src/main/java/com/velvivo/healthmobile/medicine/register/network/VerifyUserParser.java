/*
 * Verifies a code by GET and reports the outcome to a VerifyUserCallback. verifyUser builds the
 * URL from the stored client and user ids and starts a FetchTask. The received bytes execute this
 * task, parseResponse normalises the text, and onPostExecute reports "100" as success and anything
 * else as failure.
 */
package com.velvivo.healthmobile.medicine.register.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;
import com.velvivo.healthmobile.medicine.global.AppPrefs;

public class VerifyUserParser extends AsyncTask<String, Void, String> implements FetchListener{
	private Context context; 	 	
	private FetchTask request;
	private VerifyUserCallback callback;
	
	public VerifyUserParser(Context context) {
		this.context=context;
	}
	
	@Override
	protected String doInBackground(final String... parms) {

		return parseResponse(parms);
	}

	/**
	 * Maps a "{100}" response to "100" when the task has not been cancelled.
	 */
	protected String parseResponse(final String...parms) {
		// "{100}" becomes "100" and succeeds, while "{101}" passes on unchanged and ends in
		// onVerifyFailure("{101}").
		String status=parms[0];
		
		if (!isCancelled()) {
			if(status.equals("{100}"))
			{
				status="100";
			}
		}
		return status;
	}

	
	//=============================Network Callbacks========================
	@Override
	public void onResult(FetchResult error) {
		if(callback!=null)
		{
			callback.onRequestError(error);
		}
	}
	
	public void setCallback(VerifyUserCallback callback) {
		this.callback = callback;
	}
	
	public void verifyUser(String code)
	{
		String url;
		request = new FetchTask(FetchMethod.GET);
	
		
		String clientID=AppPrefs.getString2(context, "clientID", "-1");	 
		// An empty or unset client id falls back to "democlient", and a missing user id goes into
		// the path as "-1".
		if(clientID.equals("")|| clientID.equals("-1"))
			clientID="democlient";
		
		request.setListener(this);
		url="http://www.service-host.example/sService/jaxrs/UserServices/verifyUserForMobile/" + clientID + "/" + AppPrefs.getString2(context, "id", "-1") + "/" + code;
		request.startFetch(url);
	}

	@Override
	protected void onPostExecute(String status) {
		super.onPostExecute(status);
		if(callback!=null)
		{
			// Only the exact text "100" reaches onVerifySuccess.
			if(status.equals("100"))
				callback.onVerifySuccess(status);
			else 
				callback.onVerifyFailure(status);
		}
	}

	@Override
	public void didReceivedData(byte[] data) {
		String response = new String(data);
		Log.d("VerifyUserParser", "didReceivedData is "+response);
		execute(response);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(callback!=null)
		{
			callback.onVerifyFailure("Verification Abrupted");
		}
	}
	
	@Override
	public void onProgress(Double progress) {
		
	}
	
}
