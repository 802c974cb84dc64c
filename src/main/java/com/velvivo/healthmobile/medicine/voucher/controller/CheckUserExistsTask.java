/*
 * Looks up a user by name and mobile number and turns the JSON reply into a listener callback.
 * checkUserExists builds an XML user record and posts it with a FetchTask that reports back to
 * this object. didReceivedData then runs this AsyncTask on the reply text, doInBackground parses
 * it off the main thread, and onPostExecute passes the message to dispatchResult. A "100" message
 * goes to checkUserParserDidUserRegistered with the raw JSON and userKey, any other message goes
 * to the processing-error callback, and a fetch failure goes to the connection-error callback.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUserExistsTask extends AsyncTask<String, Double, String>
  implements FetchListener
{
  /**
   * Not used in the request itself; it is handed back unchanged with a successful result.
   */
  private String userKey = "";
  private FetchTask xmlRequest;
  /**
   * Written in doInBackground and read in dispatchResult on the main thread; AsyncTask makes the
   * background write visible to onPostExecute.
   */
  private String responseJson;
  private CheckUserListener listener;
  private Context context;

  public CheckUserExistsTask(Context context)
  {
    this.context = context;
  }

  protected String parseResponse(String[] result)
  {
    // A cancelled task skips parsing, and AsyncTask then calls onCancelled instead of
    // onPostExecute, so the fallback text below is not dispatched.
    if (!isCancelled()) {
      try {
        JSONObject JSONRootResult = new JSONObject(result[0]);

        this.responseJson = JSONRootResult.toString();

        // Both branches return the message field, e.g. {"message":"100"} yields "100"; a reply
        // without that field yields an empty string, which dispatchResult treats as an error.
        if (AppPrefs.getString2(this.context, "id", "").length() == 0) {
          if ((JSONRootResult.optString("message").equals("100")) || (JSONRootResult.optString("message").equals("100")))
          {
            return "100";
          }

          Log.d("CheckUserExistsParser", "response164==============");
          return JSONRootResult.optString("message");
        }

        Log.d("CheckUserExistsParser", "response168==============" + this.responseJson);
        return JSONRootResult.optString("message");
      } catch (JSONException exc) {
        exc.printStackTrace();
      }
    }
    else
    {
      cancel(true);
    }
    // Reached when the reply is not valid JSON; this text then goes to the processing-error
    // callback.
    return "Something went wrong. Please contact our administrator";
  }

  public void checkUserExists(Context context, CharSequence mobileNumber, CharSequence name, String userKey)
  {
    this.userKey = userKey;

    this.xmlRequest = new FetchTask(FetchMethod.POST_HEADER);
    TelephonyManager tm = (TelephonyManager)context
      .getSystemService("phone");
    // Normalize the stored city to one of the supported values.
    String city = AppPrefs.getString2(context, "USER_CITY", "NA");
    // Matching is by substring and only for capitalised or all-lowercase spellings: "Navi Mumbai"
    // becomes "Mumbai", while "BANGALORE" and "Pune" both become "NA".
    if (city == null)
      city = "NA";
    else if ((city.contains("Mumbai")) || (city.contains("mumbai")))
      city = "Mumbai";
    else if ((city.contains("Bengaluru")) || (city.contains("bengaluru")) || (city.contains("Bangalore")) || (city.contains("bangalore")))
      city = "Bangalore";
    else {
      city = "NA";
    }

    // Only the name and number go through htmlEncode, so an & or < in them cannot break the XML;
    // the device id fills both deviceUdid and deviceUDID.
    String isResetPwd = "<user><clientID>YOUR_CLIENT_ID</clientID><userName></userName><password></password><firstName>" + TextUtils.htmlEncode(String.valueOf(name)) + "</firstName><lastName></lastName><gender></gender>" + "<postalCode></postalCode><userGroupId>5</userGroupId><cellNumber>" + TextUtils.htmlEncode(String.valueOf(mobileNumber)) + "</cellNumber>" + "<emailAddress></emailAddress><deviceToken>" + AppUtils.getDeviceToken() + "</deviceToken>" + "<deviceUdid>" + tm.getDeviceId() + "</deviceUdid><osType>A</osType>" + "<deviceUDID>" + tm.getDeviceId() + "</deviceUDID><osVersion>" + AppUtils.getOsVersion() + "</osVersion>" + "<deviceName>" + AppUtils.getDeviceName() + "</deviceName>" + "<city>" + city + "</city>" + "<uniqueNumber></uniqueNumber><vochuerFlag>N</vochuerFlag></user>";

    Log.d("requestXML ", "requestXML " + isResetPwd);

    // The XML body travels in the task's url field, while the endpoint address is passed to
    // startFetch.
    this.xmlRequest.url = isResetPwd;
    this.xmlRequest.startFetch("http://www.voucher-api.example/service/jaxrs/UserServices/checkUserExistsNew");
    this.xmlRequest.setListener(this);
  }

  public void onResult(FetchResult error)
  {
    Log.d("checkUserExistsListener", "didReceivedError error status " + error);
    if (this.listener != null)
      this.listener.checkUserParserDidReceivedConnectionError(error);
  }

  public void setListener(CheckUserListener listener)
  {
    this.listener = listener;
  }

  public void onProgress(Double arg0)
  {
  }

  protected void dispatchResult(String result)
  {
    super.onPostExecute(result);
    if (this.listener != null) {
      Log.i("test", "message of s is : " + result);
      // parseResponse never returns null (optString gives "" for a missing field), so comparing
      // result directly is fine.
      if (result.equals("100")) {
        this.listener.checkUserParserDidUserRegistered(result, 
          this.responseJson, this.userKey);
      } else {
        this.listener.checkUserParserDidReceivedProcessingError(result);
      }
    }
  }

  /**
   * An AsyncTask runs only once, so a second data callback on the same instance would make execute
   * throw IllegalStateException.
   */
  public void didReceivedData(byte[] data)
  {
    String result = new String(data);

    Log.d("ChexkUSerParser", "didReceivedData is " + result);

    execute(new String[] { result });
  }

  @Override
  protected String doInBackground(String... params)
  {
    return parseResponse(params);
  }

  protected void onCancelled()
  {
    // Cancellation is reported as a processing error with a fixed message.
    super.onCancelled();

    if (this.listener != null)
      this.listener.checkUserParserDidReceivedProcessingError("Registration Abrupted");
  }

  @Override
  protected void onPostExecute(String result)
  {
    dispatchResult(result);
  }
}
