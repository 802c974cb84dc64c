/*
 * Builds a text message telling a friend that a dose was missed and sends it through an HTTP SMS
 * gateway with a GET request. sendMissedDoseSms reads the medicine and the dose from the local
 * database, formats the dose time into the text and starts a FetchTask with this object as
 * listener. didReceivedData then maps the gateway's reply onto MissedDoseSmsCallback. The
 * AsyncTask part does no work: doInBackground only returns parseResponse's null.
 */
package com.velvivo.healthmobile.medicine.friend.data;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * sends SMS to Medical Friend , notifying that Friend has missed to take the dose.
 */
public class MissedDoseSmsTask extends AsyncTask implements FetchListener {

    private Context context;
    private MissedDoseSmsCallback callback;
    /**
     * Indexed by Calendar.MONTH, which counts from 0, so January maps to Jan and December, which
     * is 11, maps to Dec.
     */
    private String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    public MissedDoseSmsTask(Context context) {

        super();
        this.context = context;
    }

    protected String parseResponse(String... params) {
        return null;
    }

    @Override
    public void onResult(FetchResult fetchResult) {

        if (callback != null) {
            callback.onResponse(fetchResult);
        }
    }

    public void sendMissedDoseSms(MedFriend medFriend, int medId, int reminderId) {

        FetchTask fetchTask = new FetchTask(FetchMethod.GET);
        MedicineDatabaseHelper medicineDatabaseHelper = new MedicineDatabaseHelper(context);

        // An empty user id is used when none is stored; both lookups below are filtered by it.
        String userId = AppPrefs.getString2(this.context, "id", "");
        Log.v("SmsParser", "userID "+userId);

        // medId and reminderId must name rows stored for this user, since both results are used
        // without null checks.
        MedicineReminder medicineReminder = medicineDatabaseHelper.findMedicine(medId, userId);
        ReminderDose medDose = medicineDatabaseHelper.getReminderByIdAndUser(reminderId, userId);
        Calendar calendar = new GregorianCalendar();
        // The dose time is stored as milliseconds since the epoch in a string, so a non-numeric
        // value throws NumberFormatException.
        calendar.setTimeInMillis(Long.parseLong(medDose.getTime()));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Day, hour and minute pass through AppUtils.decimalFormat, the month comes from the
        // months table, and the friend's name in the text is the reminder's source.
        String message = "Dear " + medFriend.name + " , your friend " + medicineReminder.getSource() + " has missed to take the medicine "
                + medicineReminder.getMedicineName() + " on " + AppUtils.decimalFormat.format((double) calendar.get(Calendar.DAY_OF_MONTH))
                + "-" + months[calendar.get(Calendar.MONTH)] + " at " +
                AppUtils.decimalFormat.format((double) calendar.get(Calendar.HOUR_OF_DAY)) + ":" + AppUtils.decimalFormat.format((double) calendar.get(Calendar.MINUTE)) + ".";

        fetchTask.setListener(this);
        // Phone number and message are URL-encoded so that spaces, commas and colons in the text
        // survive as query values.
        fetchTask.startFetch("http://sms6.routesms.com:8080/bulksms/bulksms?username=YOUR_USERNAME&password=YOUR_PASSWORD&type=0&dlr=1&destination="+encodeParam(medFriend.phoneNumber)+"&source=HEALTH&message="+encodeParam(message));
    }

    private static String encodeParam(String value) {
        try {
            // String.valueOf turns null into the text null rather than failing. UTF-8 is always
            // supported, so the catch exists only for the checked exception.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setCallback(MissedDoseSmsCallback callback) {

        this.callback = callback;
    }

    @Override
    public void onProgress(Double percent) {

    }

    @Override
    public void didReceivedData(byte[] data) {

        String doc = new String(data);
        // the first four characters carry the gateway's status code
        doc = doc.substring(0, Math.min(doc.length(), 4));
        Log.d("SMSParser", "didReceivedData is " + doc + " and " + new String(data));
        if(callback != null){
            // 1701 goes to onSuccess with the code itself, 1706 goes to onError with the phone
            // message, and every other prefix gets the generic error.
            switch (doc){
                case "1701":
                    callback.onSuccess(doc); break;
                case "1706" :
                    callback.onError("Invalid Phone No."); break;
                default:
                    callback.onError("Something went wrong"); break;
            }
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {

        return parseResponse((String[]) params);
    }
}
