/*
 * Rebuilds the local medicine tables and alarms from the two record lists held on
 * service.medicineData, as a Runnable bound to a SyncMedicineService. run clears stored data
 * first: every table on the first sync of an install, otherwise only service.memberId's rows. It
 * then walks the admin-user records and then the app-user records. Each record becomes one
 * medicine row plus daily doses from its start date through six days past today, cut off at the
 * end date, with schedule rows and alarms set through SyncMedicineService.scheduleAlarmsFor.
 * Progress shows in one notification built with service.notificationBuilder, and the outcome goes
 * to service.resultReceiver as code 1 or 0 with a matching "status" string. The static
 * SyncMedicineService.SYNCMEDICINESIGNAL is shared state: it is reset at the start of each sync
 * and used to store a med friend only when the friend id changes between consecutive app-user
 * records.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.velvivo.healthmobile.medicine.ObjAdminUserMedicineDatum;
import com.velvivo.healthmobile.medicine.ObjAppUserMedicineDatum;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.friend.data.IntPair;
import com.velvivo.healthmobile.medicine.friend.data.MedFriend;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineForm;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds the owning service, whose medicine lists, member id, notification objects and result
 * receiver run reads and writes.
 */
class SyncMedicineTask implements Runnable {

    /** The service this task syncs for */
    final SyncMedicineService service;

    /**
     * Only stores the service; all the work happens in run.
     */
    SyncMedicineTask(SyncMedicineService appUserLocalNotificationService) {
        this.service = appUserLocalNotificationService;
    }



    /**
     * Does the whole sync in one pass on the calling thread and reports to service.resultReceiver:
     * code 1 after every record is processed, or code 0 when both lists are empty or an uncaught
     * exception stops the run.
     */
    @Override
    public void run() {


        // maxSize is the total record count shown in the notification title, incr counts doses
        // handled for the current admin record, and alarmCount is the 1-based position of the
        // record being processed across both lists.
        int maxSize = 0, incr = 0, alarmCount = 1;
        try {

            // Both lists come from service.medicineData and either may be null; each is replaced
            // by an empty list below, so the size() calls that follow do not throw.
            List<ObjAdminUserMedicineDatum> adminUserMedicineDatumArrayList = service.medicineData.getObjAdminUserMedicineData();
            List<ObjAppUserMedicineDatum> appUserMedicineDatumArrayList = service.medicineData.getObjAppUserMedicineData();
            Log.v("SyncMedicineService", "getObjAdminUserMedicineData " + service.medicineData.getObjAdminUserMedicineData());

            // Calling size() on a null admin list throws NullPointerException, and the catch turns
            // that into an empty list; the log inside does not affect the flow.
            try{
                if(service.medicineData.getObjAdminUserMedicineData().size() > 0) {
                    Log.v("SyncMedicineService", "getObjAdminUserMedicineData is null ");
                }
            }catch(NullPointerException nullEx){
                adminUserMedicineDatumArrayList = new ArrayList<>();
            }
            if (appUserMedicineDatumArrayList == null) {
                appUserMedicineDatumArrayList = new ArrayList<>();
            }


            Log.v("SyncMedicineService", "----------------------------");


            if ((adminUserMedicineDatumArrayList != null) || (appUserMedicineDatumArrayList != null)) {
                Log.v("SyncMedicineService", "------------inside if----------------");

                // With records in at least one list, the data is cleared and rebuilt; with both
                // lists empty, the else branch cancels notifications and reports code 0 without
                // touching the database.
                if ((adminUserMedicineDatumArrayList.size() > 0) ||
                        (appUserMedicineDatumArrayList.size() > 0)) {

                    Log.v("SyncMedicineService", "------------inside if of size----------------");

                    // Cancels any notifications this app has already posted before the sync
                    // progress notification, id 0, starts updating.
                    service.notificationManager.cancelAll();


                    MedicineDatabaseHelper db = new MedicineDatabaseHelper(service.getApplicationContext());
                    // The flag sits in a private preferences file and under a key both named
                    // DELETE_DATA. It reads true until first written, so the first sync on an
                    // install wipes every table and later syncs clear only this member's rows.
                    SharedPreferences prefs = service.getSharedPreferences("DELETE_DATA", Context.MODE_PRIVATE);
                    boolean isFirstTime = prefs.getBoolean("DELETE_DATA", true);

                    if (isFirstTime) {
                        // delete call when fresh install
                        Log.v("SyncMedicineService", "isFirstTime " + isFirstTime);
                        db.clearAllData();
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("DELETE_DATA", false);
                        // commit writes synchronously, so the flag is stored before any records
                        // are inserted.
                        editor.commit();
                    } else {
                        // clear only this member's data
                        Log.v("SyncMedicineService", "isFirstTime " + isFirstTime);
                        // Only rows for service.memberId are removed, so other members' data
                        // survives the sync.
                        db.clearUserData(service.memberId);
                    }
                    // a new run: the friend last inserted is no longer known to the cleared tables
                    SyncMedicineService.SYNCMEDICINESIGNAL = 0;

                    Log.v("SyncMedicineService", "useid ID status " + db.hasReminderForUser(service.memberId));

                    // maxSize is the sum of both list sizes: 3 admin and 2 app-user records give
                    // 5, the total shown in the syncing title.
                    if(adminUserMedicineDatumArrayList.size() > 0){
                        maxSize = adminUserMedicineDatumArrayList.size();
                        Log.v("SyncMedicineService", "maxSize " + maxSize);
                    }
                    if(appUserMedicineDatumArrayList.size() > 0){
                        maxSize = maxSize + appUserMedicineDatumArrayList.size();
                        Log.v("SyncMedicineService", "maxSize " + maxSize);
                    }



                    Log.v("SyncMedicineService", "incr " + incr);


                    if(adminUserMedicineDatumArrayList.size() > 0) {
                        for (ObjAdminUserMedicineDatum medicineData : adminUserMedicineDatumArrayList) {

                            Log.v("SyncMedicineService", "medicineDataModelArrayList" + " med ID " + medicineData.getMedicineId() + " Med time " + medicineData.getTime() + " Start date " + medicineData.getStartDate() + " end date " + medicineData.getEndDate() + " dosage " + medicineData.getDosage() + " med name " + medicineData.getMedicineName() + " strength name " + medicineData.getStrengthName() + " strength unit name " + medicineData.getStrengthUnitName());

                            // The time string goes through CalendarActivity.convertTo24Hour and
                            // the result is split on ':' into hour and minute. A result without a
                            // colon, or with non-numeric parts, throws here, and the outer catch
                            // ends the whole sync.
                            String stringMinut = medicineData.getTime();
                            String datamain2 = CalendarActivity.convertTo24Hour(stringMinut);
                            String[] hahaa = datamain2.split(":");
                            int HOUR = Integer.parseInt(hahaa[0].trim());
                            int MIN = Integer.parseInt(hahaa[1].trim());
                            Log.v("SyncMedicineService", "Hour " + HOUR);
                            Log.v("SyncMedicineService", "min " + MIN);

                            // Getting current date and time
                            Calendar c = Calendar.getInstance();
                            System.out.println("Current time => " + c.getTime());
                            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                            String formattedDate = df.format(c.getTime());


                            String no_of_days = "";
                            no_of_days = String.valueOf(CalendarActivity.daysBetween(medicineData.getStartDate(), formattedDate));

                            Log.v("SyncMedicineService", "no_of_days " + no_of_days);

                            String strStartDate = medicineData.getStartDate();


                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                Date startDate = sdf.parse(medicineData.getStartDate());
                                Date currentDate = sdf.parse(formattedDate);

                                if (startDate.compareTo(currentDate) < 0) {
                                    // startDate is before currentDate
                                    Log.v("SyncMedicineService", "current date is greater then server's date ");
                                    Log.v("SyncMedicineService", "formattedDate " + formattedDate);
                                } else {
                                    // startDate is equal to currentDate or after currentDate
                                    Log.v("SyncMedicineService", "server's date is greater then current date ");
                                    Log.v("SyncMedicineService", "formattedDate " + medicineData.getStartDate());
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                                Log.v("SyncMedicineService", "Date exception " + e.toString());
                            } catch (Exception e) {
                                Log.v("SyncMedicineService", "Date Parsing exception " + e.toString());
                            }

                            // The start date is cut at fixed positions, so it must be exactly
                            // dd/MM/yyyy with a two-digit day and month and a four-digit year. A
                            // shorter string throws StringIndexOutOfBoundsException and a
                            // non-digit part throws NumberFormatException; both end the sync in
                            // the outer catch.
                            String date1 = medicineData.getStartDate();
                            String DD= date1.substring(0, 2);
                            String MM= date1.substring(3, 5);
                            String YY= date1.substring(6, 10);
                            Log.v("SyncMedicineService", "Start Date " + "DD " + DD + " MM " + MM + " YY " + YY);



                            int YYYY = Integer.parseInt(date1.substring(6, 10));
                            int MM1 = Integer.parseInt(date1.substring(3, 5));
                            int DD2 = Integer.parseInt(date1.substring(0, 2));

                            // Calendar months are zero-based, hence MM1 - 1. The result is the
                            // start date at the dose time, stored on the medicine as epoch
                            // milliseconds in startDate.
                            Calendar cal = new GregorianCalendar(YYYY, MM1 - 1, DD2, HOUR, MIN, 0);
                            cal.set(Calendar.MILLISECOND, 0);
                            String startDate = String.valueOf(cal.getTimeInMillis());

                            // toString on a null name throws NullPointerException, which the outer
                            // catch turns into a failed sync.
                            String MedName = medicineData.getMedicineName().toString().trim();



                            Log.v("SyncMedicineService", "start Date " + startDate);
                            Log.v("SyncMedicineService", "Med Name " + MedName);

                            // DD, MM and YY are reused for the end date, which must follow the
                            // same fixed dd/MM/yyyy layout.
                            String date = medicineData.getEndDate();
                            DD= date.substring(0, 2);
                            MM= date.substring(3, 5);
                            YY= date.substring(6, 10);
                            Log.v("SyncMedicineService", "End Date " + "DD " + DD + " MM " + MM + " YY " + YY);


                            Log.v("SyncMedicineService", "Number of days " + CalendarActivity.daysBetween(date1, date));
                            // The end instant is one day past the end date at the dose time, so
                            // doses on the end date itself still pass the check in the loop below.
                            // With a count of 2 for 01/03 to 03/03, it lands on 04/03, and doses
                            // on 1, 2 and 3 March are kept.
                            // set from the end date itself
                            cal.set(Integer.parseInt(YY), Integer.parseInt(MM) - 1, Integer.parseInt(DD) + 1);
                            // cal still carries the start's hour and minute, and the lenient
                            // calendar rolls an overflowing day into the next month: an end date
                            // of 31/03 sets day 32 of March, which becomes 01/04 at the dose time.
                            String StringDate = String.valueOf(cal.getTimeInMillis());

                            // The logged-in user's id from AppPrefs, or an empty string if none is
                            // stored. It goes onto the medicine, onto each dose's label and onto
                            // each schedule row.
                            String userIdPref = AppPrefs.getString2(service.getApplicationContext(),
                                    "id", "");
                            Log.v("SyncMedicineService", "userID " + userIdPref);
                            // Admin records carry no patient name, so the stored name is the
                            // user's first and last name joined by a space; with neither set it is
                            // a single space.
                            String nameline = AppPrefs.getString2(service.getApplicationContext(),
                                    "firstName", "") + " " + AppPrefs.getString2(service.getApplicationContext(), "lastName", "");
                            String patientName = nameline;
                            Log.v("SyncMedicineService", "Patient nameline- " + patientName);
                            Log.v("SyncMedicineService", "End Date " + StringDate);

                            // dayIncrements holds the single step of 1 day by which todaysCal
                            // advances after every dose, so the doses repeat daily.
                            ArrayList<Integer> dayIncrements = new ArrayList<Integer>();
                            ArrayList<Integer> dayIncrements_int = new ArrayList<Integer>();
                            dayIncrements.add(1);
                            dayIncrements_int.addAll(dayIncrements);

                            // The strength name is parsed with Double.parseDouble when the
                            // medicine is built, so a non-numeric strength throws and ends the
                            // whole sync. The dosage string is passed unchanged to each dose as
                            // its quantity.
                            String dosage = medicineData.getStrengthName();
                            String doseunit = medicineData.getStrengthUnitName();
                            String qty = medicineData.getDosage();
                            Log.v("SyncMedicineService", "dosage " + dosage);
                            Log.v("SyncMedicineService", "dosage Unit " + doseunit);

                            // The server's medicine id is kept on the row as a string. The fixed
                            // values 16, 11 and 11 below fill the slots the app-user branch fills
                            // with the record's shape and two colours, and this branch passes "A"
                            // where that one passes "M".
                            String medId = String.valueOf(medicineData.getMedicineId());


                            // Inserting medicine details to Db
                            MedicineReminder med = new MedicineReminder(MedName, patientName, 16, 11, 11, startDate, StringDate,
                                    Double.parseDouble(dosage), doseunit, 1, "No Food Instructions", -1.0F, "A",
                                    medId, strStartDate, userIdPref);
                            med.price = -1.0F;
                            // insertMedicine returns the new row id as a long; it is narrowed to
                            // int and becomes the medicine id under which every dose and schedule
                            // row below is stored.
                            med.setId((int) db.insertMedicine(med));


                            // First reminder at the start date and dose time
                            Calendar todaysCal = new GregorianCalendar(YYYY, MM1 - 1, DD2, HOUR, MIN, 0);


                            Calendar c1 = Calendar.getInstance();
                            System.out.println("Current time => " + c1.getTime());
                            // Today's date in the dd/MM/yyyy form the start date uses, so both
                            // parse with one pattern into local-midnight instants.
                            String formattedDate1 = df.format(c.getTime());

                            Log.v("Beta1", "appUser.getStartDate() "+medicineData.getStartDate());
                            Log.v("Beta1", "formattedDate "+formattedDate1);

                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                            // If either date fails to parse, days stays 0 and the loop below runs
                            // 7 times from the start date.
                            int days = 0;

                            // days is the count of whole days from the start date to today. It is
                            // negative when the start lies in the future, and rounded to the
                            // nearest whole day.
                            try {

                                Date d = sdf.parse(medicineData.getStartDate());

                                Date d1 = sdf.parse(formattedDate1);



                                long startTime = d.getTime();

                                long endTime = d1.getTime();

                                long diffTime = endTime - startTime;

                                // Rounding absorbs days that are not 24 hours long across a
                                // daylight-saving change: four days that include a 23-hour day
                                // span 95 hours, and 95 / 24 = 3.96 rounds to 4.
                                long NoOfDays1 = Math.round(diffTime / (double) TimeUnit.DAYS.toMillis(1));
                                Log.v("Beta1", "Days: " + NoOfDays1);

                                days = Integer.parseInt(String.valueOf(NoOfDays1));

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                            // The title shows the record's overall position and the total, e.g.
                            // "Medicine Syncing 3 / 5" for the third of five records.
                            service.notificationBuilder.setContentTitle("Medicine Syncing   "+alarmCount+" / "+maxSize);
                            service.notificationBuilder.setContentText("Medicine Name: "+medicineData.getMedicineName().toString().trim());
                            // Doses run from the start date through six days after today. A start
                            // of 01/03 with today 05/03 gives days 4 and cou 11, so doses fall on
                            // 01/03 to 11/03. A start of 10/03 gives days -5 and cou 2, so doses
                            // fall on 10/03 and 11/03. A start more than six days ahead gives cou
                            // 0 or less and no doses. The end-date check can stop the loop sooner.
                            int cou = 7 + days;



                            // incr restarts for every record because the progress bar measures
                            // only the doses of the current medicine.
                            incr=0;
                            for (int i = 0; i < cou; i++) {

                                // The bar shows incr doses done out of cou; when the end date
                                // breaks the loop early, it never reaches full.
                                service.notificationBuilder.setProgress(cou, incr, false);
                                // Each dose takes todaysCal's current instant, is keyed to the
                                // medicine id, and carries the record's dosage as its quantity.
                                ReminderDose rDose = new ReminderDose(med.getId(), qty, String.valueOf(todaysCal.getTimeInMillis()), 0);
                                // New doses get status -1, an empty taken time and the user id as
                                // their label.
                                rDose.reminderStatus = -1;
                                rDose.takenTime = "";
                                rDose.label = userIdPref;

                                String StartDateLong = rDose.getTime();
                                Calendar cal1 = new GregorianCalendar();
                                cal1.setTimeInMillis(Long.parseLong(StartDateLong));

                                if (!StringDate.equals("N/A")) {
                                    Calendar cal2 = new GregorianCalendar();
                                    cal2.setTimeInMillis(Long.parseLong(StringDate));
                                    // Seconds and milliseconds are zeroed so the end instant
                                    // compares with dose instants, which have none either, exactly
                                    // to the minute. For example, an end date of 03/03 with dose
                                    // time 08:00 gives an end instant of 04/03 08:00. The 03/03
                                    // 08:00 dose is stored, while the 04/03 08:00 dose compares
                                    // equal and ends the loop.
                                    cal2.set(Calendar.SECOND, 0);
                                    cal2.set(Calendar.MILLISECOND, 0);
                                    // stop once the dose falls on or after the end date
                                    if (cal2.compareTo(cal1) < 1)
                                        break;

                                    // Only doses strictly before the end instant reach this
                                    // insert; the value insertReminder returns becomes the dose's
                                    // sequence.
                                    rDose.setSequence(db.insertReminder(rDose));

                                } else {
                                    rDose.setSequence(db.insertReminder(rDose));
                                }


                                // Next day
                                todaysCal.add(Calendar.DATE, dayIncrements.get(0));

                                // Reloads every dose stored so far for this medicine, including
                                // the one just inserted, and attaches them when any exist, so the
                                // alarm call below sees the current list.
                                ArrayList<ReminderDose> doses = db.getRemindersForMedicine(med.getId());
                                if (doses != null && doses.size() > 0) {
                                    med.setDoses(doses);
                                }


                                // An "Everyday" schedule row with the value 1 is inserted on every
                                // pass. The latest schedule is then read back and, when present,
                                // set as the medicine's type.
                                db.insertSchedule(new MedicineForm(med.getId(), "Everyday", 1,
                                        userIdPref));
                                MedicineForm type = db.getLatestSchedule();
                                if (type != null) {
                                    med.setType(type);
                                }


                                // Alarms are set through SyncMedicineService.scheduleAlarmsFor
                                // after each dose, each time with the medicine's dose list as
                                // reloaded above.
                                SyncMedicineService.scheduleAlarmsFor(service, med);

                                incr=incr+1;
                                Log.v("SyncMedicineService", "incr " + incr);
                                // Posting under the fixed id 0 replaces the single progress
                                // notification instead of adding a new one.
                                service.notificationManager.notify(0, service.notificationBuilder.build());

                            }

                            // alarmCount is not reset between the two lists, so app-user records
                            // continue the numbering, e.g. 4 / 5 after three admin records.
                            alarmCount++;
                        }

                    }


                    Log.v("SyncMedicineService", "incr " + incr);

                    if (appUserMedicineDatumArrayList.size() > 0) {

                        // Each app-user record takes the same path as an admin record, with these
                        // differences: the patient name, shape and colours come from the record,
                        // the dosage must be a whole number, the medicine gets "M", and med friend
                        // data is stored as well.
                        for (ObjAppUserMedicineDatum appUserMedicineData : appUserMedicineDatumArrayList) {

                            Log.v("SyncMedicineService", "medicineDataModelArrayList" + " PatientName " + appUserMedicineData.getPatientName() + " med ID " + appUserMedicineData.getMedicineId() + " Med time " + appUserMedicineData.getTime() + " Start date " + appUserMedicineData.getStartDate() + " end date " + appUserMedicineData.getEndDate() + " dosage " + appUserMedicineData.getDosage() + " Color1 " + appUserMedicineData.getColor1() + " Color2 " + appUserMedicineData.getColor2() + " Shape " + appUserMedicineData.getShape() + " med name " + appUserMedicineData.getMedicineName() + " strength name " + appUserMedicineData.getStrengthName() + " strength unit name " + appUserMedicineData.getStrengthUnitName());

                            // Same time parsing as for admin records: a converted time without a
                            // colon, or with non-numeric parts, throws and ends the sync.
                            String stringMinut = appUserMedicineData.getTime();
                            String datamain2 = CalendarActivity.convertTo24Hour(stringMinut);
                            String[] hahaa = datamain2.split(":");
                            int HOUR = Integer.parseInt(hahaa[0].trim());
                            int MIN = Integer.parseInt(hahaa[1].trim());
                            Log.v("SyncMedicineService", "Hour " + HOUR);
                            Log.v("SyncMedicineService", "min " + MIN);

                            // Getting current date and time
                            Calendar c = Calendar.getInstance();
                            System.out.println("Current time => " + c.getTime());
                            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                            String formattedDate = df.format(c.getTime());


                            String strStartDate = appUserMedicineData.getStartDate();


                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                Date startDate = sdf.parse(appUserMedicineData.getStartDate());
                                Date currentDate = sdf.parse(formattedDate);

                                if (startDate.compareTo(currentDate) < 0) {
                                    // startDate is before currentDate
                                    Log.v("SyncMedicineService", "current date is greater then server's date ");
                                    Log.v("SyncMedicineService", "formattedDate " + formattedDate);
                                } else {
                                    // startDate is equal to currentDate or after currentDate
                                    Log.v("SyncMedicineService", "server's date is greater then current date ");
                                    Log.v("SyncMedicineService", "formattedDate " + appUserMedicineData.getStartDate());
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                                Log.v("SyncMedicineService", "Date exception " + e.toString());
                            } catch (Exception e) {
                                Log.v("SyncMedicineService", "Date Parsing exception " + e.toString());
                            }


                            // Same fixed dd/MM/yyyy slicing as above; the parsed year, month and
                            // day also seed todaysCal below.
                            String date1 = appUserMedicineData.getStartDate();
                            String DD= date1.substring(0, 2);
                            String MM= date1.substring(3, 5);
                            String YY= date1.substring(6, 10);
                            Log.v("SyncMedicineService", "Start Date " + "DD " + DD + " MM " + MM + " YY " + YY);



                            int YYYY = Integer.parseInt(date1.substring(6, 10));
                            int MM1 = Integer.parseInt(date1.substring(3, 5));
                            int DD2 = Integer.parseInt(date1.substring(0, 2));

                            Calendar cal = new GregorianCalendar(YYYY, MM1 - 1, DD2, HOUR, MIN, 0);
                            cal.set(Calendar.MILLISECOND, 0);
                            String startDate = String.valueOf(cal.getTimeInMillis());

                            String MedName = appUserMedicineData.getMedicineName().toString().trim();



                            Log.v("SyncMedicineService", "start Date " + startDate);
                            Log.v("SyncMedicineService", "Med Name " + MedName);

                            String date = appUserMedicineData.getEndDate();
                            DD= date.substring(0, 2);
                            MM= date.substring(3, 5);
                            YY= date.substring(6, 10);
                            Log.v("SyncMedicineService", "End Date " + "DD " + DD + " MM " + MM + " YY " + YY);


                            Log.v("SyncMedicineService", "Number of days " + CalendarActivity.daysBetween(date1, date));
                            // set from the end date itself
                            cal.set(Integer.parseInt(YY), Integer.parseInt(MM) - 1, Integer.parseInt(DD) + 1);
                            // As for admin records, the end instant is the day after the end date
                            // at the dose time, rolling into the next month when the day
                            // overflows.
                            String StringDate = String.valueOf(cal.getTimeInMillis());

                            String userIdPref = AppPrefs.getString2(service.getApplicationContext(),
                                    "id", "");
                            Log.v("SyncMedicineService", "userID " + userIdPref);
                            String nameline = AppPrefs.getString2(service.getApplicationContext(), "firstName", "") + " " + AppPrefs.getString2(service.getApplicationContext(), "lastName", "");

                            // App-user records store the patient name they carry.
                            String patientName = appUserMedicineData.getPatientName();
                            Log.v("SyncMedicineService", "Patient name " + patientName);
                            Log.v("SyncMedicineService", "End Date " + StringDate);

                            ArrayList<Integer> dayIncrements = new ArrayList<Integer>();
                            ArrayList<Integer> dayIncrements_int = new ArrayList<Integer>();
                            dayIncrements.add(1);
                            dayIncrements_int.addAll(dayIncrements);

                            String dosage = appUserMedicineData.getStrengthName();
                            String doseunit = appUserMedicineData.getStrengthUnitName();
                            Log.d("SyncMedicineService", "dosage==" + dosage + "doseUnit==" + doseunit);

                            // The dosage must be a whole number: "2" becomes 2, then 2.0, so qty
                            // is "2.0". A value such as "1.5" throws NumberFormatException, and
                            // the outer catch ends the whole sync.
                            int temp1 = Integer.parseInt(appUserMedicineData.getDosage());
                            Log.d("SyncMedicineService", "dosage=temp1=" + temp1);

                            double dTemp = temp1;
                            Log.d("SyncMedicineService", "dosage=dTemp=" + dTemp);

                            String qty = String.valueOf(dTemp);



                            Log.v("SyncMedicineService", "dTemp " + dTemp);
                            Log.v("SyncMedicineService", "qty " + qty);
                            Log.v("SyncMedicineService", "dosage " + dosage);
                            Log.v("SyncMedicineService", "dosage Unit " + doseunit);


                            // Shape and both colours are taken from the record and stored on the
                            // medicine, in the slots the admin branch fills with fixed values.
                            int Shape = appUserMedicineData.getShape();
                            int color1 = appUserMedicineData.getColor1();
                            int color2 = appUserMedicineData.getColor2();


                            // Add the med friend when the med friend id changes
                            if (SyncMedicineService.SYNCMEDICINESIGNAL != appUserMedicineData.getMedFriendId()) {
                                // SYNCMEDICINESIGNAL remembers the med friend id of the previous
                                // record, so a friend is stored once per run of consecutive
                                // records that share it. Ids 7, 7, 9 store 7 and 9 once each,
                                // while 7, 9, 7 store 7 twice. Because the signal starts at 0,
                                // leading records with id 0 skip this block.
                                SyncMedicineService.SYNCMEDICINESIGNAL = appUserMedicineData.getMedFriendId();

                                int med_id = appUserMedicineData.getMedFriendId();
                                // An id of 0 still updates the signal but stores no friend.
                                if (med_id != 0) {
                                    Log.v("SyncMedicineService", "inside medFriend");
                                    int id = appUserMedicineData.getUserId();
                                    // toString on a null friend name, mobile number or email
                                    // throws NullPointerException and ends the sync through the
                                    // outer catch.
                                    String med_name = appUserMedicineData.getMedFriendName().toString();
                                    String mobile = appUserMedicineData.getMedFriendMobile().toString();
                                    String email = appUserMedicineData.getMedFriendEmail().toString();
                                    int miss_count = appUserMedicineData.getMedMissCount();
                                    int skip_count = appUserMedicineData.getMedSkipCount();
                                    String gcm_reg_id = "";
                                    String reg_date = "";
                                    String reg_place = "";
                                    String last_modified = "";
                                    String primary_medical_professional = "";


                                    // The registration fields are not in the record and are stored
                                    // as empty strings; the record's user id is passed as the
                                    // second value.
                                    db.insertMedFriend(new MedFriend(med_id, id, med_name, email, mobile, miss_count, skip_count, gcm_reg_id, reg_date, reg_place, last_modified, primary_medical_professional));

                                }
                            }


                            // Inserting medicine details to Db
                            MedicineReminder med = new MedicineReminder(MedName, patientName, Shape, color1, color2, startDate, StringDate,
                                    Double.parseDouble(dosage), doseunit, 1, "No Food Instructions", -1.0F, "M",
                                    String.valueOf(appUserMedicineData.getMedicineId()), strStartDate, userIdPref);
                            med.price = -1.0F;
                            // The new row id, narrowed to int, keys this medicine's doses and
                            // schedule rows.
                            med.setId((int) db.insertMedicine(med));


                            // spanDays plus the day count to today gives the loop length, so doses
                            // run through six days after today, as in the admin branch.
                            int spanDays = 7;

                            // First reminder at the start date and dose time
                            Calendar todaysCal = new GregorianCalendar(YYYY, MM1 - 1, DD2, HOUR, MIN, 0);


                            Calendar c1 = Calendar.getInstance();
                            System.out.println("Current time => " + c1.getTime());
                            String formattedDate1 = df.format(c.getTime());

                            Log.v("Beta1", "appUser.getStartDate() "+appUserMedicineData.getStartDate());
                            Log.v("Beta1", "formattedDate "+formattedDate1);

                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                            int days = 0;

                            // Same rounded day count as for admin records; a parse failure leaves
                            // days at 0.
                            try {

                                Date d = sdf.parse(appUserMedicineData.getStartDate());

                                Date d1 = sdf.parse(formattedDate1);



                                long startTime = d.getTime();

                                long endTime = d1.getTime();

                                long diffTime = endTime - startTime;

                                long NoOfDays1 = Math.round(diffTime / (double) TimeUnit.DAYS.toMillis(1));
                                Log.v("Beta1", "Days: " + NoOfDays1);

                                days = Integer.parseInt(String.valueOf(NoOfDays1));

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                            service.notificationBuilder.setContentTitle("Medicine Syncing   "+alarmCount+" / "+maxSize);
                            service.notificationBuilder.setContentText("Medicine Name: "+appUserMedicineData.getMedicineName().toString().trim());
                            int cou = spanDays + days;

                            // j plays the role incr plays above: it counts the doses handled for
                            // this record and feeds the progress bar.
                            int j=0;
                            for (int i = 0; i < cou; i++) {

                                service.notificationBuilder.setProgress(cou, j, false);
                                ReminderDose rDose = new ReminderDose(med.getId(), qty, String.valueOf(todaysCal.getTimeInMillis()), 0);
                                rDose.reminderStatus = -1;
                                rDose.takenTime = "";
                                rDose.label = userIdPref;

                                String StartDateLong = rDose.getTime();
                                Calendar cal1 = new GregorianCalendar();
                                cal1.setTimeInMillis(Long.parseLong(StartDateLong));

                                if (!StringDate.equals("N/A")) {
                                    // Same end check as above: a dose at or after the end instant
                                    // ends the loop before it is stored.
                                    Calendar cal2 = new GregorianCalendar();
                                    cal2.setTimeInMillis(Long.parseLong(StringDate));
                                    cal2.set(Calendar.SECOND, 0);
                                    cal2.set(Calendar.MILLISECOND, 0);
                                    // stop once the dose falls on or after the end date
                                    if (cal2.compareTo(cal1) < 1)
                                        break;

                                    rDose.setSequence(db.insertReminder(rDose));

                                } else {
                                    rDose.setSequence(db.insertReminder(rDose));
                                }


                                // Next day
                                todaysCal.add(Calendar.DATE, dayIncrements.get(0));

                                // Reloading the doses, inserting a schedule row and scheduling
                                // alarms repeat on every pass, as in the admin loop.
                                ArrayList<ReminderDose> doses = db.getRemindersForMedicine(med.getId());
                                if (doses != null && doses.size() > 0) {
                                    med.setDoses(doses);
                                }


                                db.insertSchedule(new MedicineForm(med.getId(), "Everyday", 1,
                                        userIdPref));
                                MedicineForm type = db.getLatestSchedule();
                                if (type != null) {
                                    med.setType(type);
                                }


                                SyncMedicineService.scheduleAlarmsFor(service, med);

                                j=j+1;
                                Log.v("SyncMedicineService", "incr " + j);

                                service.notificationManager.notify(0, service.notificationBuilder.build());


                            }

                            alarmCount++;

                            // After the doses, a record with a med friend links that friend to a
                            // medicine id found by name through getMedicineIdByName, not to the
                            // row id inserted above.
                            int medFriendId = appUserMedicineData.getMedFriendId();
                            Log.v("SyncMedicineService", "medFriendId1 " + medFriendId);

                            if (medFriendId != 0) {

                                String medId_get = db.getMedicineIdByName(appUserMedicineData.getMedicineName().toString());
                                // A missing or non-numeric id from the name lookup throws inside
                                // this try. It is printed and only the link is skipped, so the
                                // sync goes on with the next record.
                                try {
                                    IntPair intPair = new IntPair(Integer.parseInt(medId_get), medFriendId);
                                    Log.v("SyncMedicineService", "medID----------> " + medId_get);
                                    db.insertMedFriendMap(intPair);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        }


                        // Reached after the app-user loop. setProgress(0, 0, false) removes the
                        // bar, and notification id 0 now shows completion.
                        service.notificationBuilder.setContentTitle("All Medicines are Synced");
                        service.notificationBuilder.setContentText("Download complete").setProgress(0, 0, false);
                        service.notificationBuilder.setSmallIcon(R.drawable.reminder_set_icon);
                        service.notificationManager.notify(0, service.notificationBuilder.build());

                    } else {

                        // Reached with admin records only, when the app-user list is empty, so the
                        // same completion notification is shown here.
                        service.notificationBuilder.setContentTitle("All Medicines are Synced");
                        service.notificationBuilder.setContentText("Download complete").setProgress(0, 0, false);
                        service.notificationBuilder.setSmallIcon(R.drawable.reminder_set_icon);
                        service.notificationManager.notify(0, service.notificationBuilder.build());

                    }
                    // Whichever list had records, success is reported as code 1 with "status" "1"
                    // once every record is done.
                    Bundle bundle = new Bundle();
                    bundle.putString("status","1");
                    service.resultReceiver.send(1, bundle);


                } else {
                    // Both lists are empty: no data is cleared, notifications are cancelled, and
                    // code 0 with "status" "0" is sent.
                    service.notificationManager.cancelAll();
                    Bundle bundle = new Bundle();
                    bundle.putString("status","0");
                    service.resultReceiver.send(0, bundle);
                }

            }
        }
        catch(Exception e){
            // Any exception not caught further in ends here. It is logged, the remaining
            // medicines are skipped, and, as when there is nothing to sync, the notifications are
            // cancelled and resultReceiver gets result code 0 with "status" "0".
            Log.v("SyncMedicineService", "final Entry method exception " + e);
            service.notificationManager.cancelAll();
            Bundle bundle = new Bundle();
            bundle.putString("status","0");
            service.resultReceiver.send(0, bundle);
        }


    }
}
