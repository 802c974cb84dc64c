/*
 * Deletes the medicine selected in CabinetActivity on a background thread. It loads the stored
 * record and asks the server to delete it when both the info ID and the source are non-empty. It
 * then flags the row deleted, cancels the alarm and notification of each reminder and removes the
 * future reminders. The server reply only shows a toast, so the local deletion does not depend on
 * it. Unless doInBackground returned an exception, onPostExecute removes the item from the
 * activity's list and marks the calendar for reload.
 */
package com.velvivo.healthmobile.medicine.cabinet.controller;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.calendar.CalendarActivity;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.AlarmReceiver;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;

import java.util.List;

/**
 * Reads selectedMedicine, request, adapter and progressDialog straight from the held activity, so
 * selectedMedicine must be set before execute and stay unchanged until onPostExecute.
 */
class CabinetDeleteTask extends AsyncTask<Integer, Void, Object> implements FetchListener {
    final CabinetActivity activity;

    CabinetDeleteTask(CabinetActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Integer... params) {
        try {
            MedicineDatabaseHelper myDb = new MedicineDatabaseHelper(activity);

            // The lookup key is the selected medicine's id as text; a null record fails at the
            // first log call and lands in the outer catch, which returns the exception.
            MedicineReminder medicine = myDb.getMedicineById(String.valueOf(activity.selectedMedicine.getId()));

            Log.v("CabinetActivity","Medicine Name "+medicine.getMedicineName());
            Log.v("CabinetActivity","Dose "+medicine.getDose());
            Log.v("CabinetActivity","Unit "+medicine.getComposition());
            Log.v("CabinetActivity","Start Date "+medicine.getExtraThree());
            Log.v("CabinetActivity","End Date "+medicine.getEndTime());
            Log.v("CabinetActivity","Source "+medicine.getExtraOne());
            Log.v("CabinetActivity","Medicine Info ID "+medicine.getExtraTwo());

            // The end time is stored as epoch milliseconds in text, so a non-numeric value throws
            // here and is returned as the exception; the pattern puts dd/MM/yyyy in the first ten
            // characters and hh:mm aa from index 11.
            String convertedDate = CabinetActivity.formatDate(Long
                    .valueOf(medicine.getEndTime()), "dd/MM/yyyy hh:mm aa");

            Log.v("CabinetActivity","Converted end Date "+convertedDate);

            String endDate = convertedDate.substring(0, 10);
            Log.v("CabinetActivity","end Date "+endDate);

            String[] separatedDate = endDate.split("/");
            for(String split:separatedDate) {
                Log.v("CabinetActivity","split "+split);
            }
            // Day of month decremented by one
            int finalDateDecremented = Integer.valueOf(separatedDate[0]) - 1;
            endDate = String.valueOf(finalDateDecremented + "/" + separatedDate[1] + "/" + separatedDate[2]);
            Log.v("CabinetActivity","final date "+endDate);

            Log.v("CabinetActivity","Time "+convertedDate.substring(11));

            // Joined below as medID/sourceID, these form the last path segments of the delete
            // request.
            String medID = medicine.getExtraTwo().toString().trim();
            String sourceID = medicine.getExtraOne().toString().trim();

            if(medID!=null || !medID.equalsIgnoreCase("") || sourceID!=null || !sourceID.equalsIgnoreCase("")){

                StringBuilder temp = new StringBuilder();
                temp.append(medID);
                temp.append("/");
                temp.append(sourceID);

                String testArray = temp.toString();

                try {
                    // The request is kept on the activity and this task is its listener, so the
                    // server reply arrives in didReceivedData.
                    activity.request = new FetchTask(FetchMethod.GET);
                    activity.request.setListener(this);

                    // The request is sent only when both parts are non-empty; the local steps
                    // below run either way.
                    if(!medID.equalsIgnoreCase("") && !sourceID.equalsIgnoreCase("")) {
                        activity.request.startFetch("http://backend.example/service/jaxrs/MappMemberMedicineServices/deleteMemberMedicine/appuser/test/"+testArray);
                    }

                } catch (Exception e) {
                    // A failure to start the request is only printed, so the local deletion still
                    // runs.
                    e.printStackTrace();
                }

                // Marks the row with delete flag -1 instead of removing it.
                myDb.updateMedicineDeleteFlag("-1", activity.selectedMedicine.getId());
                List<ReminderDose> currentReminders = myDb
                        .getRemindersForMedicine(activity.selectedMedicine.getId());
                // Cancel every scheduled alarm of the deleted medicine
                for (ReminderDose reminder : currentReminders) {

                    // PendingIntents are matched by intent filter fields such as the component,
                    // plus the request code, but not by extras, so the receiver class and the
                    // reminder sequence used as request code must equal those used when the alarm
                    // was set.
                    Intent intent = new Intent(activity, AlarmReceiver.class);
                    intent.putExtra("medicine_id", reminder.getReminderId());
                    intent.putExtra("reminder_id", reminder.getSequence());
                    if(reminder.getQuantityType()==0){
                        intent.putExtra("notificationtype", 1);
                    }else{
                        intent.putExtra("notificationtype", 3);
                    }

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(
                            activity.getApplicationContext(), reminder.getSequence(), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) activity.getApplicationContext()
                            .getSystemService(Context.ALARM_SERVICE);
                    // Cancelling the alarm stops the future fire, and cancelling the PendingIntent
                    // also voids the token itself.
                    alarmManager.cancel(pendingIntent);
                    pendingIntent.cancel();

                    AppUtils.cancelReminderNotification(activity.getApplicationContext(), reminder, 10);
                }
                // Runs after the loop because the loop needs these reminder rows to rebuild each
                // alarm's intent.
                myDb.deleteFutureReminders(activity.selectedMedicine.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning the exception instead of null is how onPostExecute tells failure from
            // success.
            return e;
        }
        return null;
    }

    @Override
    public void onResult(FetchResult arg0) {
        Log.v("CabinetActivity", "didReceivedError---- " + arg0);

    }

    @Override
    public void onProgress(Double arg0) {
        Log.v("CabinetActivity", "didReceivedProgress--- " + arg0);

    }

    @Override
    public void didReceivedData(byte[] arg0) {
        // Decoded with the platform default charset; a body of exactly 100 counts as success, and
        // any other body is shown to the user as it is.
        String str = new String(arg0);
        Log.v("CabinetActivity", "didReceivedData--- " + str);

        if(str.equalsIgnoreCase("100")){

            Toast.makeText(activity.getApplicationContext(), "Medicine deleted successfully", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(activity.getApplicationContext(), "" + str.toString().trim(), Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    protected void onPostExecute(Object result) {
        // On failure the item stays in the list, while the progress dialog is closed in both
        // cases.
        if (!(result instanceof Exception)) {
            // Static flag that CalendarActivity checks in onStart and onResume to rebuild its
            // pager.
            CalendarActivity.needsReload = true;
            activity.adapter.remove(activity.selectedMedicine);
            activity.adapter.notifyDataSetChanged();
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
