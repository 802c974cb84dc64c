/*
 * Sends a new friend's details to the server as an XML POST and turns the JSON reply into a
 * MedFriend for the caller. sendAddRequest starts a FetchTask with this object as its listener.
 * When the body arrives, didReceivedData executes this AsyncTask on it, doInBackground parses it
 * off the main thread, and onPostExecute or onCancelled reports to the AddFriendCallback. Because
 * an AsyncTask can be executed only once, each instance serves a single request. The callback must
 * be set before the reply arrives, since every report is dropped while it is null.
 */
package com.velvivo.healthmobile.medicine.friend.data;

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

/**
 * Adds a Medical Friend on the server and parses the returned friend.
 */
public class AddFriendTask extends AsyncTask<String, Void, Object> implements FetchListener {

    private Context context;
    private AddFriendCallback callback;

    public AddFriendTask(Context context) {

        super();
        this.context = context;
    }

    /**
     * Returns a filled MedFriend only when the JSON message field is "100" or the activation text.
     * Any other message yields null, and so does any missing or mistyped key, which throws
     * JSONException; onPostExecute turns null into onError.
     */
    protected Object parseResponse(String... params) {

        Object o = null;
        if (!isCancelled()) {
            try {

                JSONObject jsonObject = new JSONObject(params[0]);
                if (jsonObject.getString("message").equals("100") || jsonObject.getString("message").equals("you are activated valid user")) {

                    MedFriend friend = new MedFriend();
                    friend.sessionId = jsonObject.getString("sessionID");
                    friend.clientId = jsonObject.getString("clientID");
                    friend.medFriendId = jsonObject.getInt("med_friend_id");
                    friend.userId = jsonObject.getInt("user_id");
                    friend.name = jsonObject.getString("med_friend_name");
                    friend.emailId = jsonObject.getString("med_friend_email");
                    friend.phoneNumber = jsonObject.getString("med_friend_mobile");
                    friend.medMissCount = jsonObject.getInt("med_miss_count");
                    friend.medSkipCount = jsonObject.getInt("med_skip_count");
                    friend.extra1 = jsonObject.getString("extra_1");
                    friend.extra2 = jsonObject.getString("extra_2");
                    friend.extra3 = jsonObject.getString("extra_3");
                    friend.extra4 = jsonObject.getString("extra_4");
                    friend.extra5 = jsonObject.getString("extra_5");

                    o = friend;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {

            // When the task is already cancelled this returns null, and onCancelled reports
            // instead of onPostExecute.
            cancel(true);
        }

        return o;
    }

    @Override
    public void onResult(FetchResult fetchResult) {

        // Forwards the fetch result unchanged, separately from the parsed outcome that onSuccess
        // or onError reports later.
        if (callback != null) {
            callback.onResponse(fetchResult);
        }
    }

    public void setCallback(AddFriendCallback callback) {

        this.callback = callback;
    }

    public void sendAddRequest(MedFriend medFriend) {

        FetchTask fetchTask = new FetchTask(FetchMethod.POST_HEADER);
        // The client id falls back to the fixed text when the preference is missing or, through
        // the line below, empty; the user id falls back to "-1".
        String clientIdForRequest = AppPrefs.getString2(context, "clientID", "YOUR_CLIENT_ID");
        String idForRequest = AppPrefs.getString2(context, "id", "-1");
        clientIdForRequest = clientIdForRequest.equals("") ? "YOUR_CLIENT_ID" : clientIdForRequest;
        // User-entered values pass through escapeXml so that a < or & in a name cannot end an
        // element early; the session id is always the literal test.
        String requestXML = "<medFriend><clientID>" + clientIdForRequest + "</clientID><sessionID>test</sessionID><user_id>" +
                idForRequest + "</user_id><med_friend_name>" + escapeXml(medFriend.name) + "</med_friend_name><med_friend_email>" + escapeXml(medFriend.emailId) + "</med_friend_email>" +
                "<med_friend_mobile>" + escapeXml(medFriend.phoneNumber) + "</med_friend_mobile></medFriend>";
        Log.d("requestXML ", "requestXML " + requestXML);
        // The XML body travels in FetchTask's url field, while the endpoint goes to startFetch.
        fetchTask.url = requestXML;
        fetchTask.startFetch("http://server.example/api/jaxrs/MedFriendServices/addMedFriend");
        fetchTask.setListener(this);
    }

    // escapes the characters that would break the XML request
    private static String escapeXml(String value) {
        // A null value stays null, and the string concatenation in sendAddRequest then writes the
        // four letters null into the element.
        if (value == null) {
            return null;
        }
        // & is replaced first so that the ampersands added by the later replacements are not
        // escaped again; for example a<b&c becomes a&lt;b&amp;c.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    @Override
    public void onProgress(Double percent) {

    }

    @Override
    public void didReceivedData(byte[] data) {

        String doc = new String(data);
        Log.d("LoginUserParser", "didReceivedData is " + doc);
        // Decodes the bytes with the platform default charset and hands the text to doInBackground
        // as params[0].
        this.execute(doc);
    }

    @Override
    protected Object doInBackground(String... params) {

        return parseResponse(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (callback!=null) {
            callback.onError("Process Abrupt");
        }
    }

    @Override
    protected void onPostExecute(Object object) {

        super.onPostExecute(object);
        // A null result, from a rejected message or a parse failure, becomes the fixed error text.
        if (callback!=null) {

            if (object!=null) {

                callback.onSuccess(object);
            } else {
                callback.onError("Error occurred while adding MedFriend");
            }
        }
    }
}
