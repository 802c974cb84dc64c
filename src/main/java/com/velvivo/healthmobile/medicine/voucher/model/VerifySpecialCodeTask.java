/*
 * Checks a special coupon code with the backend and reports the outcome through a
 * SpecialCodeCallback. verifySpecialCode starts a GET FetchTask, whose bytes come back through
 * didReceivedData and run this AsyncTask once. The background step logs the reply's status and
 * passes the body on. handleResult then parses the body again and chooses onSuccess or onError2.
 * Fetch failures reach the callback through onResult, and cancellation reaches it through
 * onCancelled.
 */
package com.velvivo.healthmobile.medicine.voucher.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;
import com.velvivo.healthmobile.medicine.voucher.controller.VoucherActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifySpecialCodeTask extends AsyncTask implements FetchListener {
    private FetchTask request;
    private SpecialCodeCallback callback;
    /**
     * Set by both parse steps; it stays null if no reply parses as a JSON object with a "status"
     * key.
     */
    private String status;
    private Context context;

    public VerifySpecialCodeTask(Context context) {
        this.context = context;
    }

    protected String parseResponse(String... params) {
        try {
            JSONObject sObj = new JSONObject(params[0]);
            status = sObj.getString("status");
            Log.d("CheckValidateSpecailCodeParser", ">>>>>" + status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a cancelled run can rewrite the body, and it maps "{100}" or a status of "100" to
        // "100".
        if (isCancelled()) {
            if (params[0].equals("{100}") || status.equalsIgnoreCase("100")) {
                return "100";
            }
            return params[0];
        }
        return params[0];
    }

    @Override
    public void onResult(FetchResult result) {
        if (callback != null) {
            callback.onConnectionError2(result);
        }
    }

    public void verifySpecialCode(VoucherActivity screen, String couponCode) {
        this.request = new FetchTask(FetchMethod.GET);
        AppPrefs.getString2(context, "sessionID", "-1");
        String clientId = AppPrefs.getString2(context, "clientID", "-1");
        // fall back to the default client when none is stored
        if (clientId.equals("") || clientId.equals("-1")) {
            clientId = "YOUR_CLIENT_ID";
        }
        // Member id read from preferences; the empty default leaves that URL segment empty.
        String id = AppPrefs.getString2(context, "id", "");
        this.request.setListener(this);
        // Uri.encode turns a code such as "AB 12/X" into "AB%2012%2FX", so the code stays a single
        // path segment.
        this.request.startFetch("https://www.backend.example/sApi/jaxrs/MappMemberVoucherServices/verifySpecialCode/" + clientId + "/test/" + id + "/" + Uri.encode(couponCode));
    }

    public void setCallback(SpecialCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(Double progress) {
    }

    @SuppressLint({"LongLogTag"})
    protected void handleResult(String result) {
        super.onPostExecute(result);
        if (this.callback != null) {
            try {
                JSONObject sObj = new JSONObject(result);
                this.status = sObj.getString("status");
                Log.d("CheckValidateSpecailCodeParser", "-----onPostExecute--------resend" + this.status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Comparing against the literal "100" first lets a null status fall through to
                // onError2. For example, {"status":"100"} gives onSuccess, {"status":"205"} gives
                // onError2 with the whole body, and a bare 100 body fails to parse but still
                // succeeds through result.equals.
                if (result.equals("100") || "100".equalsIgnoreCase(this.status)) {
                    Log.d("CheckValidateSpecailCodeParser", "s--------s-----" + result);
                    this.callback.onSuccess(result);
                    return;
                }
                Log.d("CheckValidateSpecailCodeParser", "s-------validateSpecailParserDidReceivedProcessingError-s-----" + result);
                this.callback.onError2(result);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void didReceivedData(byte[] rawData) {
        String response = new String(rawData);
        Log.d("VerifyUserOTPParser", "didReceivedData is " + response);
        // The text, decoded with the default charset, goes to execute, which refuses a second run
        // of the same task.
        execute(new String[]{response});
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return parseResponse((String[]) params);
    }

    /**
     * Called instead of onPostExecute for a cancelled task, so the callback sees "Verification
     * Abrupted" rather than the reply.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (this.callback != null) {
            this.callback.onError2("Verification Abrupted");
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }
}
