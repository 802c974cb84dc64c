/*
 * Downloads one member's medicine data with OkHttp when an intent arrives, parses it with Gson
 * into MedicineDataModel, and logs the app-user and admin-user medicine names. It then posts an
 * ongoing progress notification and starts a SyncMedicineTask thread that holds this service.
 * scheduleAlarms turns the future doses of a MedicineReminder into exact wake-up alarms broadcast
 * to AlarmReceiver. httpClient is set only in onHandleIntent, so fetchResponse works only after
 * that step; the notification fields are filled by showProgressNotification.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.ResultReceiver;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.google.gson.Gson;
import com.velvivo.healthmobile.medicine.MedicineDataModel;
import com.velvivo.healthmobile.medicine.ObjAdminUserMedicineDatum;
import com.velvivo.healthmobile.medicine.ObjAppUserMedicineDatum;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.medicine.modal.AlarmReceiver;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class SyncMedicineService extends IntentService {
    public static int SYNCMEDICINESIGNAL = 0;

    /**
     * Taken from the "receiverTag" extra of each handled intent.
     */
    ResultReceiver resultReceiver;
    private String response;
    /**
     * Parsed download result, stored before the sync thread starts, so the task built with this
     * service can reach it.
     */
    MedicineDataModel medicineData;
    /**
     * Created fresh for each handled intent; fetchResponse depends on it being set.
     */
    private OkHttpClient httpClient;
    String memberId;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;

    /**
     * No-argument constructor needed for the system to create the service; the name labels
     * IntentService's worker thread.
     */
    public SyncMedicineService() {
        super("SyncMedicineService");
    }


    public SyncMedicineService(String name) {
        super(name);
    }

    // Lets the background sync task schedule the alarms of a downloaded reminder.
    static void scheduleAlarmsFor(SyncMedicineService service, MedicineReminder medicineReminder) {
        service.scheduleAlarms(medicineReminder);
    }

    /**
     * Walks the doses in list order, skipping any whose time is the literal "N/A".
     */
    private void scheduleAlarms(MedicineReminder medicineReminder){
        Calendar todayCal = AppUtils.getCurrentCalendar();

        for (int i = 0; i < medicineReminder.getDoses().size(); i++) {
            ReminderDose reminderDose = (ReminderDose) medicineReminder.getDoses().get(i);
            if(!(reminderDose.getTime().equals("N/A"))) {
                Calendar setcalendar = new GregorianCalendar();
                // Dose time is epoch milliseconds held as a string; any other non-numeric text
                // throws NumberFormatException here and stops the loop.
                setcalendar.setTimeInMillis(Long.parseLong(reminderDose.getTime()));

                // only doses later than now are scheduled, across the year's end too (a January 1
                // dose checked on December 31); dose times are whole minutes, so a dose in the
                // current minute is not.
                boolean validDate = setcalendar.after(todayCal);

                if(validDate){
                    // register alarm
                    Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
                    // The dose's reminder ID travels as "medicine_id" and its sequence as
                    // "reminder_id".
                    intent.putExtra("medicine_id", reminderDose.getReminderId());
                    intent.putExtra("reminder_id", reminderDose.getSequence());

                    // Quantity type 0 maps to notification type 1 and type 1 to type 3; any other
                    // type adds no "notificationtype" extra.
                    if (reminderDose.getQuantityType() == 0) {
                        intent.putExtra("notificationtype", 1);
                    } else if (reminderDose.getQuantityType() == 1) {
                        intent.putExtra("notificationtype", 3);
                    }
                    // The request code is the dose sequence, so doses sharing a sequence share one
                    // PendingIntent, and FLAG_UPDATE_CURRENT makes the latest extras win.
                    PendingIntent alarmIntent = PendingIntent.getBroadcast(
                            getApplicationContext().getApplicationContext(), reminderDose.getSequence(),
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getApplicationContext().getApplicationContext()
                            .getSystemService(Context.ALARM_SERVICE);
                    // Clears any alarm already pending for this PendingIntent before the new time
                    // is set.
                    alarmManager.cancel(alarmIntent);
                    // Before API 19 set() fires at the exact time; from 19 on it may be batched,
                    // so setExact keeps the dose on time.
                    if (Build.VERSION.SDK_INT < 19) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, Long.parseLong(reminderDose.getTime()), alarmIntent);
                    } else {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, Long.parseLong(reminderDose.getTime()), alarmIntent);
                    }
                    // Only quantity type 0 doses also get the AppUtils dose notification, called
                    // with 10 as its last argument.
                    if (reminderDose.getQuantityType() == 0) {
                        AppUtils.setDoseNotification(getApplicationContext().getApplicationContext(), reminderDose, 10);
                    }
                }
            }
        }
    }

    /**
     * The notification is posted first; the task then runs on its own thread, so onHandleIntent
     * returns without waiting for the sync.
     */
    private void runSyncInBackground() {
        showProgressNotification();
        Thread syncThread = new Thread(new SyncMedicineTask(this));
        syncThread.start();
    }

    /**
     * Blocking GET on the calling thread that returns the whole body as text; a network failure
     * throws IOException.
     */
    String fetchResponse(String sURL) throws IOException {
        Request request = new Request.Builder().url(sURL).build();
        return this.httpClient.newCall(request).execute().body().string();
    }

    public void showProgressNotification() {
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(
                this);

        notificationBuilder
                .setContentTitle("Medicine Sync in progress")
                .setContentText("Download in progress")
                .setLargeIcon(largeIcon)
                .setOngoing(true)
                .setSmallIcon(android.R.drawable.stat_sys_download);
        // Max and progress of 0 with the indeterminate flag give a spinning bar rather than a
        // percentage.
        notificationBuilder.setProgress(0, 0, true);
        // 1 is NotificationCompat.PRIORITY_HIGH.
        notificationBuilder.setPriority(1);
        Intent notificationIntent = new Intent(getApplicationContext(), CalendarActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                notificationIntent, 0);
        notificationBuilder.setContentIntent(contentIntent);
        // Uses ID 0, so a later call replaces this notification instead of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        resultReceiver = (android.os.ResultReceiver) intent.getParcelableExtra("receiverTag");
        this.httpClient = new OkHttpClient();
        // The intent must carry extras; "id" is the member whose medicines are fetched and is
        // appended to the URL.
        memberId = intent.getExtras().getString("id");
        String sURL = "https://api.medsync.example/sApp/jaxrs/MappMemberMedicineServices/getMedicinesOfAMemberForMobileNew/test/YOUR_API_KEY/" + memberId;
        Log.v("SyncMedicineService", "sURL " + sURL);

        try {
            // A fetch failure lands in the outer catch and is only printed, so no sync thread
            // starts.
            this.response = fetchResponse(sURL);
            Log.v("SyncMedicineService", "response " + this.response);
            try {
                Gson gson = new Gson();
                // The response is parsed twice: this copy feeds the logging below, while
                // medicineData is kept on the service.
                MedicineDataModel tempMedicineData=gson.fromJson(response, MedicineDataModel.class);

                medicineData = gson.fromJson(response, MedicineDataModel.class);
                Log.d("AdminUserMedicineData ", "" + tempMedicineData.getObjAdminUserMedicineData());
                Log.d("AppUserMedicineData ", "" + tempMedicineData.getObjAppUserMedicineData());

                List<ObjAppUserMedicineDatum> appUserMedicineDatumList = tempMedicineData.getObjAppUserMedicineData();
                List<ObjAdminUserMedicineDatum> adminUserMedicineDatumList = tempMedicineData.getObjAdminUserMedicineData();
                // Either list can be missing from the JSON and come back null, so each is checked
                // before logging.
                if (appUserMedicineDatumList != null) {
                    Log.d("SyncMedicineService", "objAppUserMedicineData.size() " + appUserMedicineDatumList.size());
                    for (int i = 0; i < appUserMedicineDatumList.size();i++) {
                        Log.d("SyncMedicineService", "AppUserMedicineData "+ appUserMedicineDatumList.get(i).getMedicineName());
                    }
                }
                if (adminUserMedicineDatumList != null) {
                    Log.d("SyncMedicineService", "objAdminUserMedicineData.size() " + adminUserMedicineDatumList.size());
                    for (int i = 0; i < adminUserMedicineDatumList.size();i++) {
                        Log.d("SyncMedicineService", "AdminUserMedicineData "+ adminUserMedicineDatumList.get(i).getMedicineName());
                    }
                }
                // Reached only after parsing and logging succeed; an exception above skips the
                // sync.
                runSyncInBackground();

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Gson error", "" + e);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
