/*
 * Tests the calendar menu's Sync. It fills the local tables from the two server medicine lists,
 * arms alarms for the doses still to come, shows them on today's page, and rebuilds everything on
 * a second sync without duplicates. It also covers the failure paths: an inactive member who must
 * be activated first, an empty server list, a start date the sync cannot parse, an unknown member
 * id, and a guest who has no id at all. The static helpers twoMedicinesOnTheServer and
 * runSyncService are shared with CabinetTest. Each flow taps Sync, waits for the service intent,
 * then runs the service by hand.
 */
package com.velvivo.healthmobile.medicine.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.ResultReceiver;

import backend.StandInServer;
import backend.StandInServer.Row;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;
import com.velvivo.healthmobile.medicine.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** J16: sync the member's medicines from the server with the calendar's menu. */
@Config(shadows = CalendarSyncTest.HandlerResultReceiver.class)
public class CalendarSyncTest extends AppTest {

    /**
     * ResultReceiver as Android runs it: the result is posted to the receiver's handler (Robolectric's
     * own shadow calls onReceiveResult on the sender's thread, here the sync thread).
     */
    @Implements(ResultReceiver.class)
    public static class HandlerResultReceiver {
    }

    /** dd/MM/yyyy of today plus days */
    static String date(int days) {
        // Adding to DAY_OF_YEAR carries into the month and year, so date(-1) on the first day of a
        // month gives the last day of the previous one.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    /** A medicine the pharmacy delivered to the member (admin list) and one the member entered with a buddy (app list). */
    public static void twoMedicinesOnTheServer(Row member) {
        // This medicine comes from the admin list and runs from today to two days on, one dose a
        // day at 07:00 AM. That gives the three Amlodipine doses the first test counts.
        server.orderedMedicines.add(StandInServer.row("medicineId", 301, "memberId", member.s("id"), "medicineName", "Amlodipine",
                "dosage", "1", "strengthName", "5", "strengthUnitName", "mg", "startDate", date(0), "endDate", date(2),
                "time", "07:00 AM", "quantity", "30", "prescriptionId", "", "patientName", "Asha", "deliveredMedicine", "Yes",
                "message", ""));
        // This buddy's med_friend_id of 7 is what the app-list medicine below points to through
        // medFriendId.
        server.friends.add(StandInServer.row("med_friend_id", 7, "user_id", member.i("id"), "med_friend_name", "Ravi",
                "med_friend_email", "ravi@mail.example", "med_friend_mobile", "9812345670", "med_miss_count", 0, "med_skip_count", 0));
        // This medicine comes from the app list and runs from yesterday to five days on. That is
        // seven days, one dose a day at 09:00 PM, so seven doses.
        server.appMedicines.add(StandInServer.row("medicineId", 101, "userId", member.i("id"), "medFriendId", 7, "shape", 2,
                "color1", 3, "color2", 0, "updateDeleteFlag", 0, "pills", 10.0, "quantity", 1.0, "medicineName", "Metformin",
                "patientName", "Asha", "description", "", "dosage", "1", "strengthName", "500.0", "strengthUnitName", "mg",
                "startDate", date(-1), "endDate", date(5), "tempEndDate", "", "time", "09:00 PM", "status", "A",
                "updateDeleteTime", "", "scheduleAction", "Everyday", "scheduleType", "1"));
    }

    /** The calendar's Sync item, as the member picks it from the menu. */
    static void sync(CalendarActivity calendar) {
        shadowOf(calendar).clickMenuItem(R.id.action_sync);
    }

    /** Runs the sync service that the screen started, as Android would. */
    public static void runSyncService() throws Exception {
        // getNextStartedService takes the intent out of Robolectric's queue, while
        // peekNextStartedService only looks. A second sync therefore needs a fresh start.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(SyncMedicineService.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services but does not run them, so the service is built here
        // from the recorded intent, then created and given one start command.
        Robolectric.buildService(SyncMedicineService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void syncFillsTheTablesArmsTheComingDosesAndShowsThemTodayAndSyncingAgainRebuildsThem() throws Exception {
        Row member = signIn("Asha", "9876500020", "A");
        twoMedicinesOnTheServer(member);
        CalendarActivity calendar = CalendarTest.openCalendar();

        sync(calendar);
        waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
        // The Sync item stays hidden while a sync runs; the later checks expect it back once the
        // sync ends.
        assertEquals(false, calendar.syncMenuItem.isVisible());
        runSyncService();
        waitFor(() -> "Medicine Sync completed.".equals(ShadowToast.getTextOfLatestToast()));

        MedicineDatabaseHelper db = new MedicineDatabaseHelper(app());
        List<MedicineReminder> meds = db.getActiveMedicines(member.s("id"));
        assertEquals(2, meds.size());
        assertEquals("Amlodipine", meds.get(0).getMedicineName());
        assertEquals("Metformin", meds.get(1).getMedicineName());
        MedicineReminder metformin = db.findMedicine(meds.get(1).getId(), member.s("id"));
        // The sync keeps the server's medicineId in extraTwo, and "M" in extraOne for the app-list
        // medicine.
        assertEquals("101", metformin.getExtraTwo());
        assertEquals("M", metformin.getExtraOne());
        // a dose a day from the start date to the end date
        assertEquals(3, db.getRemindersForMedicine(meds.get(0).getId()).size());
        List<ReminderDose> metforminDoses = db.getRemindersForMedicine(metformin.getId());
        assertEquals(7, metforminDoses.size());
        assertEquals("Ravi", db.getMedFriendsByMedicine(metformin.getId()).get(0).name);
        // After the sync, the DELETE_DATA preference must hold false. The default of true makes a
        // missing value fail the check.
        assertEquals(false, app().getSharedPreferences("DELETE_DATA", Context.MODE_PRIVATE).getBoolean("DELETE_DATA", true));

        // an alarm for each dose still to come
        List<Integer> coming = new ArrayList<Integer>();
        Calendar now = Calendar.getInstance();
        for (MedicineReminder med : meds) {
            for (ReminderDose dose : db.getRemindersForMedicine(med.getId())) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(Long.parseLong(dose.getTime()));
                // Times are compared in whole minutes, so a dose in the current minute counts as
                // already past and is expected to have no alarm.
                if (at.getTimeInMillis() / 60000 > now.getTimeInMillis() / 60000) {
                    coming.add(dose.getSequence());
                }
            }
        }
        // armed() is sorted, while coming is built in medicine and dose order. The match therefore
        // depends on the sequences coming out in ascending order.
        assertEquals(coming, CalendarTest.armed());

        Notification done = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("All Medicines are Synced", shadowOf(done).getContentTitle().toString());
        assertEquals(true, calendar.syncMenuItem.isVisible());
        // Only today's doses are shown: Amlodipine's first dose and Metformin's dose of today,
        // with each list's own quantity and strength text.
        assertEquals(Arrays.asList("Amlodipine 07:00 AM Take 1 (5.0mg)", "Metformin 09:00 PM Take 1.0 (500.0mg)"),
                CalendarTest.rows(CalendarTest.shownDay(calendar)));

        // syncing again rebuilds the member's medicines with their buddy, nothing twice
        ShadowToast.reset();
        sync(calendar);
        waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
        runSyncService();
        waitFor(() -> "Medicine Sync completed.".equals(ShadowToast.getTextOfLatestToast()));
        meds = db.getActiveMedicines(member.s("id"));
        assertEquals(2, meds.size());
        // A second sync still gives seven Metformin doses and a single buddy link, so the rebuild
        // replaces the stored rows instead of adding to them.
        assertEquals(7, db.getRemindersForMedicine(meds.get(1).getId()).size());
        assertEquals(1, db.getMedFriendsByMedicine(meds.get(1).getId()).size());
    }

    /** A dose of next year is armed too (the sync's own doses end a week past today, so one of 1 January is handed to its alarm step as the sync task does). */
    @Test
    public void aDoseAcrossTheYearsEndIsArmed() {
        Row member = signIn("Asha", "9876500022", "A");
        Calendar newYear = Calendar.getInstance();
        // The dose time is 09:00 on 1 January of next year, later than any dose the sync itself
        // produces.
        newYear.set(newYear.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1, 9, 0, 0);
        MedicineReminder med = CalendarTest.medicine(member.s("id"), "Metformin", 10, 3, "1", newYear.getTimeInMillis());
        // The doses are set on the medicine object before it is handed to scheduleAlarmsFor, as
        // the sync task hands them over.
        med.setDoses(new MedicineDatabaseHelper(app()).getRemindersForMedicine(med.getId()));
        SyncMedicineService.scheduleAlarmsFor(Robolectric.setupService(SyncMedicineService.class), med);
        assertEquals(Arrays.asList(med.getDoses().get(0).getSequence()), CalendarTest.armed());
    }

    @Test
    public void anInactiveMemberIsActivatedFirstAndAnEmptyListSaysNoMedicineFound() throws Exception {
        // Status "I" makes the sync ask for activation first, in an "Inactive User" alert. No
        // service may start before that alert is confirmed.
        Row member = signIn("Asha", "9876500021", "I");
        CalendarActivity calendar = CalendarTest.openCalendar();

        sync(calendar);
        waitFor(() -> alertTitled("Inactive User") != null);
        assertNull(shadowOf(app()).peekNextStartedService());
        alertTitled("Inactive User").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
        // Confirming the alert sets the status to "A" both on the server and in the local
        // preferences before the sync starts.
        assertEquals("A", server.member(member.s("id")).s("status"));
        assertEquals("A", AppPrefs.getString2(app(), "status", ""));

        runSyncService();
        // With nothing on the server for this member, the sync toasts "No Medicine found." and
        // stores nothing.
        waitFor(() -> "No Medicine found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, new MedicineDatabaseHelper(app()).getActiveMedicines(member.s("id")).size());
        assertEquals(true, calendar.syncMenuItem.isVisible());
    }

    @Test
    public void aStartDateTheSyncCannotReadEndsTheSyncAndGivesTheMenuBack() throws Exception {
        Row member = signIn("Asha", "9876500023", "A");
        twoMedicinesOnTheServer(member);
        // The admin-list medicine gets a start date in a form the sync cannot parse.
        server.orderedMedicines.get(0).put("startDate", "1/1/2025");
        CalendarActivity calendar = CalendarTest.openCalendar();
        sync(calendar);
        waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
        runSyncService();
        // A failed sync still gives the Sync item back and posts no completion notification.
        waitFor(() -> calendar.syncMenuItem.isVisible());
        assertNull(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
    }

    @Test
    public void anUnknownMemberIsToldSomethingWentWrongAndAGuestIsAskedToSignIn() throws Exception {
        // Id "999" belongs to no server member, so the sync stops with the generic error toast and
        // starts no service.
        AppPrefs.putString(app(), "id", "999");
        AppPrefs.putString(app(), "status", "A");
        CalendarActivity calendar = CalendarTest.openCalendar();
        sync(calendar);
        waitFor(() -> "Something went wrong, please try after sometime".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app()).peekNextStartedService());

        // An empty id makes the member a guest, which brings up the login toast and the sign-in
        // dialog instead of a sync.
        AppPrefs.putString(app(), "id", "");
        sync(calendar);
        idle();
        assertEquals("Please Login for medicine synchronization", ShadowToast.getTextOfLatestToast());
        android.app.Dialog signIn = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(true, signIn.isShowing() && signIn.findViewById(R.id.edtVoucherMobile) != null);
        assertNull(shadowOf(app()).peekNextStartedService());
    }
}
