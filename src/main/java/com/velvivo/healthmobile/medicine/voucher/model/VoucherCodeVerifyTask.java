/*
 * Verifies a network partner code for a booked service and maps the reply's "Status" to a listener
 * call. verifyVoucherCode starts a GET FetchTask, and its bytes run this AsyncTask once. The
 * background step returns the body unchanged unless the run was cancelled. handleResult then reads
 * "Status" and calls onVerified or onFailure. Fetch errors arrive through onResult, and
 * cancellation through onCancelled.
 */
package com.velvivo.healthmobile.medicine.voucher.model;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherCodeVerifyTask extends AsyncTask implements FetchListener {
    private Context context;
    private VoucherCodeListener listener;
    private FetchTask request;
    private String status;

    public VoucherCodeVerifyTask(Context context) {
        this.context = context;
    }

    protected String parseResponse(String... params) {
        if (isCancelled()) {
            if (params[0].equals("{100}")) {
                return "100";
            }
            return params[0];
        }
        return params[0];
    }

    @Override
    public void onResult(FetchResult result) {
        if (this.listener != null) {
            this.listener.onConnectionError(result);
        }
    }

    public void setListener(VoucherCodeListener callback) {
        this.listener = callback;
    }

    @Override
    public void onProgress(Double progress) {
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        if (this.listener != null) {
            Log.d("VerifyVoucherCodeParser", "onPostExecute------" + result);
            try {
                // Reads the capitalised key "Status"; a reply keyed "status" fails here just like
                // non-JSON text, and onFailure receives the raw body.
                this.status = new JSONObject(result).getString("Status");
                Log.d("VerifyVoucherCodeParser", "sObj" + this.status);
            } catch (JSONException e) {
                e.printStackTrace();
                this.listener.onFailure(result);
                return;
            }
            // For example, "100" and the two "Invalid ..." messages, matched in any case, all go
            // to onVerified, with the messages passed as fixed strings. "101" and any other status
            // go to onFailure with the status alone.
            if (this.status.equals("100")) {
                this.listener.onVerified(this.status);
            } else if (this.status.equalsIgnoreCase("Invalid BookAServiceId")) {
                this.listener.onVerified("Invalid BookAServiceId");
            } else if (this.status.equalsIgnoreCase("Invalid VerificationCode")) {
                this.listener.onVerified("Invalid VerificationCode");
            } else if (this.status.equalsIgnoreCase("101")) {
                this.listener.onFailure(this.status);
            } else {
                this.listener.onFailure(this.status);
            }
        }
    }

    public void verifyVoucherCode(String bookAServiceId, String code) {
        this.request = new FetchTask(FetchMethod.GET);
        String id = AppPrefs.getString2(this.context, "id", "");
        this.request.setListener(this);
        // The client and session segments are fixed in the URL. bookAServiceId is inserted without
        // encoding, while the code is Uri-encoded, so a "/" in the code cannot add a path segment.
        this.request.startFetch("https://www.backend.example/sApi/jaxrs/MappNetworkPartnerCodeServices/verifyMappNetworkPartnerCode/YOUR_CLIENT_ID/test/"
                + bookAServiceId + "/" + Uri.encode(code) + "/" + id);
    }

    @Override
    public void didReceivedData(byte[] rawData) {
        // Text decoded with the platform default charset is handed to execute, which can run this
        // task only once.
        String response = new String(rawData);
        Log.d("verifyVoucherCodeParser", "didReceivedData is " + response);
        execute(new String[]{response});
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return parseResponse((String[]) params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (this.listener != null) {
            this.listener.onFailure("Verification Abrupted");
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }
}
