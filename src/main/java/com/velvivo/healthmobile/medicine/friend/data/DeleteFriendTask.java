/*
 * Asks the server to delete one friend with a GET whose path ends in the friend's medFriendId, and
 * reports through the single onResult method of DeleteFriendCallback. The reply is interpreted
 * directly in didReceivedData on the fetch side, so the AsyncTask methods do no parsing:
 * parseResponse always returns null and onPostExecute only calls super. Callers receive a
 * FetchResult from onResult and plain strings from the reply handling and onCancelled, so they
 * must check the type.
 */
package com.velvivo.healthmobile.medicine.friend.data;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;

/**
 * Delete the MedFriend of given id
 */
public class DeleteFriendTask extends AsyncTask<String, Void, Object> implements FetchListener {

    private Context context;
    private DeleteFriendCallback callback;

    public DeleteFriendTask(Context context) {

        super();
        this.context = context;
    }

    protected Object parseResponse(String... params) {
        return null;
    }

    @Override
    public void onResult(FetchResult fetchResult) {

        if (callback != null) {
            callback.onResult(fetchResult);
        }
    }

    public void setCallback(DeleteFriendCallback callback) {

        this.callback = callback;
    }

    public void sendDeleteRequest(MedFriend medFriend) {

        FetchTask fetchTask = new FetchTask(FetchMethod.GET);
        // The session and client segments are fixed text and only the friend id varies; for
        // example, id 42 ends the path in /42.
        String requestURL = "http://server.example/api/jaxrs/MedFriendServices/deleteMedFriend/test/YOUR_CLIENT_ID/" + medFriend.medFriendId;
        Log.d("requestXML ", "requestXML " + requestURL);
        fetchTask.setListener(this);
        fetchTask.startFetch(requestURL);
    }

    @Override
    public void onProgress(Double percent) {

    }

    @Override
    public void didReceivedData(byte[] data) {

        String doc = new String(data);
        Log.d("LoginUserParser", "didReceivedData is " + doc);
//        On Success message 100 will show
        if(callback!=null) {
            // The whole body must equal a code exactly, with no trimming. "100" is passed on as
            // is, "101" becomes the error text, and anything else, including "100" followed by a
            // newline, is reported as a connection error.
            switch (doc) {
                case "100":
                    callback.onResult(doc);
                    break;
                case "101":
                    callback.onResult("Error occurred while updating MedFriend");
                    break;
                default:
                    callback.onResult("Connection Error");
                    break;
            }
        }
    }

    @Override
    protected Object doInBackground(String... params) {
        return parseResponse(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if(callback != null){
            callback.onResult("Process Abrupt");
        }
    }

    @Override
    protected void onPostExecute(Object object) {

        super.onPostExecute(object);
    }
}
