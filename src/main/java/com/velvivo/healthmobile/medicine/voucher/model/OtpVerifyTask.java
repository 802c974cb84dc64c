/*
 * Sends an OTP verification or resend request and turns the reply into one listener callback. Each
 * request method stores the mobile number and starts a GET FetchTask with this task as its
 * listener. The received bytes then run this AsyncTask: its background step passes the body
 * through, and its post-execute step reads "status" to choose between success and processing
 * error. Fetch failures go straight to the listener through onResult, and a cancelled run reports
 * "Verification Abrupted". An AsyncTask runs only once, so each instance serves a single response.
 */
package com.velvivo.healthmobile.medicine.voucher.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OtpVerifyTask extends AsyncTask implements FetchListener {
    private Context context;
    private OtpVerifyListener listener;
    private String mobile;
    private FetchTask request;
    /**
     * Written by the background parse and then overwritten in handleResult when it parses the
     * reply again.
     */
    private String status;

    public OtpVerifyTask(Context context) {
        this.context = context;
    }

    protected String parseOtpResponse(String... params) {
        JSONObject sObj;
        String result = null;
        Object json = null;
        try {
            json = new JSONTokener(params[0]).nextValue();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Only a reply that is a JSON object updates status; arrays, bare values and unparseable
        // text leave status as it was.
        if (json instanceof JSONObject) {
            try {
                sObj = new JSONObject(params[0]);
            } catch (JSONException e) {
                e.printStackTrace();
                sObj = null;
            }
            this.status = sObj.optString("status");
            Log.d("VerifyOTPForUserParser", "-------------resend" + this.status);
            result = params[0];
        } else if (isCancelled()) {
            if (params[0].equals("{100}") || this.status.equalsIgnoreCase("100")) {
                result = "100";
            } else {
                result = params[0];
            }
        } else {
            result = params[0];
        }
        return result;
    }

    @Override
    public void onResult(FetchResult result) {
        if (this.listener != null) {
            this.listener.verifyOTPForUserParserDidReceivedConnectionError(result);
        }
    }

    public void setListener(OtpVerifyListener callback) {
        this.listener = callback;
    }

    @Override
    public void onProgress(Double progress) {
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        if (this.listener == null) {
            return;
        }
        try {
            this.status = new JSONObject(result).getString("status");
            // For example, {"status":"100"} reports the user as verified with the mobile number
            // from the last request, while {"status":"101"} passes the whole body to the
            // processing-error callback. A body that is not a JSON object with a "status" key
            // lands in the catch, and no callback fires.
            if (result.equals("100") || this.status.equalsIgnoreCase("100")) {
                this.listener.verifyOTPForUserParserDidUserVerified(result, this.mobile);
                return;
            }
            this.listener.verifyOTPForUserParserDidReceivedProcessingError(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestResend(String sessionId, String mobileNo) {
        this.mobile = mobileNo;
        this.request = new FetchTask(FetchMethod.GET);
        String clientId = AppPrefs.getString2(this.context, "clientID", "-1");
        // A stored client id of "" or the "-1" default is replaced by the placeholder id before
        // the URL is built.
        if (clientId.equals("") || clientId.equals("-1")) {
            clientId = "YOUR_CLIENT_ID";
        }
        this.request.setListener(this);
        // The resend path is clientId/test/sessionId, while verification below uses
        // clientId/sessionId/otp, and no segment is URL-encoded.
        this.request.startFetch("https://www.backend.example/sApi/jaxrs/UserServices/resendVerificationCode/" + clientId + "/test/" + sessionId);
    }

    public void requestVerification(String otp, String sessionId, String mobileNo) {
        this.mobile = mobileNo;
        this.request = new FetchTask(FetchMethod.GET);
        String clientId = AppPrefs.getString2(this.context, "clientID", "-1");
        if (clientId.equals("") || clientId.equals("-1")) {
            clientId = "YOUR_CLIENT_ID";
        }
        this.request.setListener(this);
        this.request.startFetch("https://www.backend.example/sApi/jaxrs/UserServices/verifyUserForMobileNew/" + clientId + "/" + sessionId + "/" + otp);
    }

    @Override
    public void didReceivedData(byte[] rawData) {
        // Decodes the bytes with the platform default charset, then hands the text to execute,
        // which throws if this task has already been started.
        String response = new String(rawData);
        Log.d("test", "didReceivedData01 is " + response);
        execute(new String[]{response});
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return parseOtpResponse((String[]) params);
    }

    /**
     * Runs in place of onPostExecute once the task is cancelled, so the listener gets this fixed
     * message instead of the reply.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (this.listener != null) {
            this.listener.verifyOTPForUserParserDidReceivedProcessingError("Verification Abrupted");
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }
}
