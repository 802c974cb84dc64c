/*
 * Covers the work home does each time it opens or resumes. This includes the version check against
 * server.latestAppVersion, registering the GCM id and uploading it with the device details, and
 * replaying dose events queued offline. It also includes a fresh member look-up when no local
 * profiles exist. homeController builds and sets up a real activity controller, so tests can open
 * home repeatedly or cycle it through pause, stop, restart and resume. The @Before sets the server
 * version to 1, so the update dialog stays away unless a test raises it.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import backend.StandInServer.Row;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.GCMIntentService;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.SharedPrefManager;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.AddMedicineParser;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J45 update check and J46 upkeep (GCM id and device info, offline queue, user re-check) when home opens. */
public class HomeUpkeepTest extends AppTest {

    @Before
    public void currentVersion() {
        server.latestAppVersion = 1;
    }

    /** Home as the launcher opens it, with its controller (to pause and restart it). */
    static ActivityController<NewHomeScreenActivity> homeController() {
        ActivityController<NewHomeScreenActivity> home =
            Robolectric.buildActivity(NewHomeScreenActivity.class, new Intent(app(), NewHomeScreenActivity.class)).setup();
        // idle runs the main looper after setup, so posted startup work is done before the caller
        // asserts.
        idle();
        return home;
    }

    @Test
    public void newerVersionOffersTheStoreAndLaterJustCloses() throws Exception {
        server.latestAppVersion = 2;
        homeController();
        // Version 2 is above the app's, so the update dialog appears; its negative button only
        // closes it and starts nothing.
        waitFor(() -> alertTitled("Version Update") != null);
        AlertDialog update = alertTitled("Version Update");
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(update.isShowing());
        assertNull(nextStarted());

        homeController();
        // The second opening must show a new dialog, not the dismissed one, hence the identity
        // check. Its positive button opens the store page for the app's package.
        waitFor(() -> alertTitled("Version Update") != null && alertTitled("Version Update") != update);
        alertTitled("Version Update").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.velvivo.healthmobile.medicine", store.getDataString());
    }

    @Test
    public void gcmIdIsStoredAndSentWithTheDeviceOnTheNextStart() throws Exception {
        ActivityController<NewHomeScreenActivity> home = homeController();
        Intent registration = shadowOf(app()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
        // The recorded registration service is run by hand, and its stored id is awaited because
        // it is saved asynchronously.
        Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
        waitFor(() -> SharedPrefManager.getBookingValue(app(), SharedPrefManager.gcmPrefName, "").length() > 0);
        String gcmId = SharedPrefManager.getBookingValue(app(), SharedPrefManager.gcmPrefName, "");

        // The restart cycle makes home send a device record. Before sign-in the userId is empty;
        // after sign-in a second record carries the member id with the same GCM id.
        home.pause().stop().restart().resume();
        waitFor(() -> server.devices.size() == 1);
        assertEquals(gcmId, server.devices.get(0).s("gcmId"));
        assertEquals("", server.devices.get(0).s("userId"));

        Row m = signIn("Asha", "9800000001", "A");
        home.pause().stop().restart().resume();
        waitFor(() -> server.devices.size() == 2);
        assertEquals(m.s("id"), server.devices.get(1).s("userId"));
        assertEquals(gcmId, server.devices.get(1).s("gcmId"));
    }

    @Test
    public void queuedDoseWaitsForAMemberIdThenIsReplayed() throws Exception {
        MedicineReminder medicine = new MedicineReminder();
        medicine.setId(1);
        medicine.setMedicineName("Paracip 500");
        medicine.setExtraOne("U");
        medicine.setExtraTwo("7");
        // A taken dose (status 1, taken at its scheduled time) submitted before any sign-in lands
        // in the offline table.
        ReminderDose dose = new ReminderDose(1, "1", String.valueOf(System.currentTimeMillis()), 1);
        dose.takenTime = dose.getTime();
        dose.reminderStatus = 1;
        new AddMedicineParser(app()).submitReminder(dose, medicine, 9f);
        final MedicineDatabaseHelper db = new MedicineDatabaseHelper(app());
        assertEquals(1, db.getOfflineData().size());

        // Opening home as a guest leaves the queued row in place and sends nothing.
        homeController();
        assertEquals(1, db.getOfflineData().size());
        assertTrue(server.doseEvents.isEmpty());

        Row m = signIn("Asha", "9800000001", "A");
        homeController();
        // After sign-in the next opening replays the row and empties the table, so both conditions
        // are awaited together.
        waitFor(() -> server.doseEvents.size() == 1 && db.getOfflineData().isEmpty());
        assertEquals(m.s("id"), server.doseEvents.get(0).s("userId"));
        assertEquals("Paracip 500", server.doseEvents.get(0).s("medicineName"));
        assertEquals("1", server.doseEvents.get(0).s("reminderStatus"));
    }

    @Test
    public void memberWithoutLocalProfilesIsCheckedAgainAndHisFamilyStored() throws Exception {
        Row m = signIn("Asha", "9800000001", "A");
        // A second member on the same number gives that number two members, while the local
        // profile table starts empty for it.
        server.addMember("Ravi", "9800000001", "A");
        final MedicineDatabaseHelper db = new MedicineDatabaseHelper(app());
        assertTrue(db.getUserProfilesByCell("9800000001").isEmpty());

        homeController();
        // Home checks the member again and stores both profiles for the number, keeping the
        // signed-in member's id in prefs.
        waitFor(() -> db.getUserProfilesByCell("9800000001").size() == 2);
        assertEquals("Ravi", db.getUserProfile("Ravi", "9800000001").getFirstName());
        assertEquals(m.s("id"), AppPrefs.getString2(app(), "id", ""));
    }
}
