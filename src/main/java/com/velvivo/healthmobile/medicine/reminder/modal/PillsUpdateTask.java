/*
 * Sends a pills update for one medicine reminder to a web service as an XML body. sendPillsUpdate
 * reads the client and user ids from AppPrefs, builds the XML from the MedicineReminder, and
 * starts a FetchTask POST with this object as listener. When data arrives, didReceivedData turns
 * the bytes into a string and runs the task, whose background step hands it to parseResponse.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;

import java.text.SimpleDateFormat;

public class PillsUpdateTask extends AsyncTask implements FetchListener {
    private Context context;
    private FetchTask request;
    /**
     * Formats the response time to minute precision in the device's default time zone.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public PillsUpdateTask(Context context) {
        this.context = context;
    }

    /**
     * Returns null for any response, so the background result is always null.
     */
    protected String parseResponse(String... params) {
        return null;
    }

    @Override
    public void onResult(FetchResult res) {

    }

    @Override
    public void onProgress(Double progress) {

    }

    // Escapes text so it can be placed inside an XML element.
    private static String escapeXml(Object value) {
        // The ampersand is replaced first so the & inside entities added later is not escaped
        // again; "a<b" becomes "a&lt;b".
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    public void sendPillsUpdate(String responseTime,MedicineReminder medicineReminder) {

        request = new FetchTask(FetchMethod.POST_HEADER);

        String clientID = AppPrefs.getString2(context,"clientID","");
        String userId = AppPrefs.getString2(context,"id","");

        // responseTime must be a millisecond count written as decimal text; otherwise
        // Long.parseLong throws NumberFormatException before any request is sent. The pills
        // element carries medicineReminder.getDiscount().
        String  requestXML = "<reminder>" +
                         "<sessionID>test</sessionID>"+
                         "<clientID>"+escapeXml(clientID)+"</clientID>"+
                         "<userId>"+escapeXml(userId)+"</userId>"+
                         "<medicineName>"+escapeXml(medicineReminder.getMedicineName())+"</medicineName>"+
                         "<dose>"+escapeXml(medicineReminder.getDose())+"</dose>"+
                         " <time>"+timeFormat.format(Long.parseLong(responseTime))+"</time>"+
                         "<pills>"+escapeXml(medicineReminder.getDiscount())+"</pills>"+
                         "<status>A</status>"+
                         "<createdBy>"+escapeXml(userId)+"</createdBy>"+
                         "<extra_1></extra_1>"+
                         "<extra_2></extra_2>"+
                         "<extra_3></extra_3>"+
                         "<extra_4></extra_4>"+
                         "<extra_5></extra_5>"+
                         "</reminder>";


        Log.d("requestXML ", "requestXML " + requestXML);

        // The XML is stored in request.url, while the service address is passed separately to
        // startFetch.
        request.url = requestXML;
        request.startFetch("http://reminders.example/app/jaxrs/ReminderServices/updatePills");
        request.setListener(this);
    }

    @Override
    public void didReceivedData(byte[] buffer) {
        // Decodes with the platform default charset.
        String responseString = new String(buffer);
        Log.d("addMedicineParser", "didReceivedData is " + responseString);
        // An AsyncTask instance can be executed only once, so a second delivery of data to this
        // object would throw IllegalStateException.
        execute(new String[]{responseString});
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return parseResponse((String[]) params);
    }

}
