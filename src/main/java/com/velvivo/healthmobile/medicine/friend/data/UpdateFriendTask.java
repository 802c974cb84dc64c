/*
 * Sends a MedFriend update as an XML POST and reports the outcome to an UpdateFriendCallback.
 * submitUpdate escapes the friend's fields into the request and starts a FetchTask with this
 * object as its listener. The raw reply arrives in didReceivedData, which maps the status text to
 * a message. The AsyncTask side does no background work and only reports cancellation. setCallback
 * must be called before a result arrives for the result to be seen.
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

public class UpdateFriendTask extends AsyncTask<String, Void, Object> implements
        FetchListener {

    private UpdateFriendCallback callback;
    private Context context;

    public UpdateFriendTask(Context context) {
        this.context = context;
    }

    /**
     * Returns null, so doInBackground yields null and onPostExecute adds nothing beyond the base
     * call.
     */
    protected Object runRequest(String... parameters) {
        return null;
    }

    /**
     * Forwards the fetch result object itself, which is why the callback takes an Object.
     */
    @Override
    public void onResult(FetchResult result) {
        if (callback != null)
            callback.onResult(result);
    }

    @Override
    public void onProgress(Double progress) {
    }

    // escapes values so they cannot alter the request XML
    private static String escapeXml(Object value) {
        // "&" is replaced first so the entities added by later replacements are not escaped again:
        // "<" becomes "&lt;", not "&amp;lt;". A null value becomes the text "null".
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    public void submitUpdate(MedFriend friend) {

        FetchTask xmlFetch = new FetchTask(FetchMethod.POST_HEADER);

        // clientId and sessionId are constants and are not escaped; every other element value goes
        // through escapeXml.
        String clientId = "YOUR_CLIENT_ID";
        String sessionId = "test";
        String friendId = escapeXml(friend.medFriendId);
        // Falls back to -1 when no id is stored.
        String userId = escapeXml(AppPrefs.getString2(context, "id", "-1"));
        String friendName = escapeXml(friend.name);
        String friendEmail = escapeXml(friend.emailId);
        String friendMobile = escapeXml(friend.phoneNumber);
        String medMissCount = escapeXml(friend.medMissCount);
        String medSkipCount = escapeXml(friend.medSkipCount);

        StringBuilder builder = new StringBuilder();
        builder.append("<medFriend>");
        builder.append("<clientID>").append(clientId).append("</clientID>");
        builder.append("<sessionID>").append(sessionId).append("</sessionID>");
        builder.append("<med_friend_id>").append(friendId).append("</med_friend_id>");
        builder.append("<user_id>").append(userId).append("</user_id>");
        builder.append("<med_friend_name>").append(friendName).append("</med_friend_name>");
        builder.append("<med_friend_email>").append(friendEmail).append("</med_friend_email>");
        builder.append("<med_friend_mobile>").append(friendMobile).append("</med_friend_mobile>");
        builder.append("<med_miss_count>").append(medMissCount).append("</med_miss_count>");
        builder.append("<med_skip_count>").append(medSkipCount).append("</med_skip_count>");
        builder.append("<extra_1/>");
        builder.append("<extra_2/>");
        builder.append("<extra_3/>");
        builder.append("<extra_4/>");
        builder.append("<extra_5/>");
        builder.append("</medFriend>");

        String requestXML = builder.toString();
        Log.d("requestXML ", "requestXML " + requestXML);

        // The request XML is stored in the task's url field, and the endpoint address is passed to
        // startFetch.
        xmlFetch.url = requestXML;
        xmlFetch.setListener(this);
        xmlFetch.startFetch("https://api.example/jaxrs/MedFriendServices/updateMedFriend");

    }

    public void setCallback(UpdateFriendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void didReceivedData(byte[] data) {

        // Decodes with the platform default charset; the reply is compared as a whole, so any
        // surrounding whitespace or newline falls into the default branch.
        String string = new String(data);
        Log.d("UpdateFriendParser", "didReceivedData is " + string);

        if (callback != null) {
            // "100" passes through unchanged as the success marker, "101" becomes an update error
            // message, and anything else becomes a connection error.
            switch (string) {
                case "100":
                    callback.onResult(string);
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
        return runRequest(params);
    }

    /**
     * Reports cancellation to the callback as a fixed message.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (callback != null)
            callback.onResult("Process Abrupt");
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }

}
