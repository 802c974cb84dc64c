/*
 * Walks the medicine cabinet screen through three member journeys: deleting a medicine, opening
 * edit or generic search from a row, and syncing an empty cabinet from the server. Each test signs
 * a member in, stores medicines locally with CalendarTest.medicine or on the server, and opens
 * CabinetActivity. The helpers are used in order: openCabinet, then names to read the list, then
 * choose to tap a row and get its action dialog. The tests then check the local database, the
 * server lists, the armed alarms and the intents the screen started. The Config line installs the
 * ResultReceiver shadow from CalendarSyncTest, so the sync service's result reaches the screen.
 */
package com.velvivo.healthmobile.medicine.cabinet.controller;

import static com.velvivo.healthmobile.medicine.calendar.CalendarTest.at;
import static com.velvivo.healthmobile.medicine.calendar.CalendarTest.medicine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.StandInServer;
import backend.StandInServer.Row;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.calendar.CalendarActivity;
import com.velvivo.healthmobile.medicine.calendar.CalendarSyncTest;
import com.velvivo.healthmobile.medicine.calendar.CalendarTest;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;
import com.velvivo.healthmobile.medicine.medicineSearch.controller.MedicineSearchActivity;
import com.velvivo.healthmobile.medicine.reminder.controller.ReminderActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J17: the medicine cabinet lists the member's medicines; delete, edit, generic search, and sync of an empty cabinet. */
@Config(shadows = CalendarSyncTest.HandlerResultReceiver.class)
public class CabinetTest extends AppTest {

    static CabinetActivity openCabinet() {
        return start(CabinetActivity.class, new Intent(app(), CabinetActivity.class));
    }

    /**
     * Each row reads as name, a space, then dosage, for example "Metformin 500 mg". This is the
     * form every list assertion below compares against.
     */
    static List<String> names(CabinetActivity cabinet) {
        ListView list = (ListView) cabinet.findViewById(R.id.medCabinetList);
        List<String> names = new ArrayList<String>();
        // The adapter builds a view for each position instead of the ListView's laid-out children,
        // so every row counts whether or not it is on screen. A list with no adapter yet reads as
        // empty instead of throwing.
        for (int k = 0; list.getAdapter() != null && k < list.getAdapter().getCount(); k++) {
            View row = list.getAdapter().getView(k, null, list);
            names.add(((TextView) row.findViewById(R.id.cabinetName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.cabinetDosage)).getText());
        }
        return names;
    }

    /** Taps the row and returns the "what to do" dialog. */
    static AlertDialog choose(CabinetActivity cabinet, int position) {
        ListView list = (ListView) cabinet.findViewById(R.id.medCabinetList);
        // The tap is fired with a freshly built row view, its position and its item id, as a real
        // tap would be, so the list's item-click listener runs. The dialog it shows is then the
        // latest alert dialog.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void deletingAMedicineRemovesItFromTheListTheServerItsDosesAndAlarms() throws Exception {
        Row member = signIn("Asha", "9876500030", "A");
        // Metformin has two doses, tomorrow and the day after, both at 08:00. It has 10 pills and
        // a refill threshold of 3.
        MedicineReminder metformin = medicine(member.s("id"), "Metformin", 10, 3, "1", at(1, 8, 0), at(2, 8, 0));
        MedicineReminder amlodipine = medicine(member.s("id"), "Amlodipine", 10, 3, "1", at(1, 9, 0));
        // The row belonging to user "999" must never appear in this member's cabinet.
        medicine("999", "Someone else's", 10, 3, "1", at(1, 9, 0));
        // The server row carries medicineId 57, the same server id CalendarTest.medicine stores,
        // so deleting Metformin can find it and remove it.
        server.appMedicines.add(StandInServer.row("medicineId", 57, "userId", member.i("id"), "medicineName", "Metformin"));
        MedicineDatabaseHelper db = new MedicineDatabaseHelper(app());
        // Only Metformin's doses are armed, so after its deletion no alarms at all may remain.
        for (ReminderDose dose : db.getRemindersForMedicine(metformin.getId())) {
            CalendarTest.arm(dose);
        }
        // The flag is cleared first, so the check at the end proves the delete set it.
        CalendarActivity.needsReload = false;

        CabinetActivity cabinet = openCabinet();
        assertEquals(Arrays.asList("Metformin 500 mg", "Amlodipine 500 mg"), names(cabinet));
        // The positive button of the row's dialog starts the delete, which opens a confirmation
        // dialog.
        choose(cabinet, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // On the confirmation dialog, "OK" sits on the negative button. Checking the label first
        // makes a swapped button fail here, instead of silently cancelling the delete.
        assertEquals("OK", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // The delete reaches the server off the main thread, so the test waits for the toast and
        // then for the list to shrink.
        waitFor(() -> "Medicine deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> names(cabinet).size() == 1);
        assertEquals(Arrays.asList("Amlodipine 500 mg"), names(cabinet));
        assertEquals(0, server.appMedicines.size());
        List<MedicineReminder> active = db.getActiveMedicines(member.s("id"));
        assertEquals(1, active.size());
        assertEquals(amlodipine.getId(), active.get(0).getId());
        assertEquals(0, db.getRemindersForMedicine(metformin.getId()).size());
        assertEquals(Collections.emptyList(), CalendarTest.armed());
        assertTrue(CalendarActivity.needsReload);
    }

    @Test
    public void editOpensTheReminderFormAndGenericSearchLooksUpNameAndStrength() {
        Row member = signIn("Asha", "9876500031", "A");
        MedicineReminder metformin = medicine(member.s("id"), "Metformin", 10, 3, "1", at(1, 8, 0));
        CabinetActivity cabinet = openCabinet();

        // The negative button opens the reminder form in edit mode, with the medicine's local id.
        choose(cabinet, 0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent edit = nextStarted();
        assertEquals(ReminderActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(metformin.getId(), edit.getIntExtra("id", 0));
        assertEquals("1", edit.getStringExtra("edit"));
        assertTrue(ReminderActivity.editMode);
        // editMode is static, so it is reset here to keep it from leaking into later code and
        // tests.
        ReminderActivity.editMode = false;

        // The neutral button opens generic search. The stored "500 mg" strength arrives split into
        // a strength name "500" and a unit "mg".
        choose(cabinet, 0).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent search = nextStarted();
        assertEquals(MedicineSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Metformin", search.getStringExtra("searchName"));
        assertEquals("1", search.getStringExtra("searchDRUG"));
        assertEquals("500", search.getStringExtra("strengthName"));
        assertEquals("mg", search.getStringExtra("strengthUnit"));
    }

    @Test
    public void anEmptyCabinetSyncsTheMembersMedicinesFromTheServer() throws Exception {
        Row member = signIn("Asha", "9876500032", "A");
        CalendarSyncTest.twoMedicinesOnTheServer(member);
        CabinetActivity cabinet = openCabinet();
        // With nothing stored locally, the cabinet shows the sync-here panel.
        assertEquals(View.VISIBLE, cabinet.findViewById(R.id.rl_my_meds).getVisibility());

        cabinet.findViewById(R.id.tv_my_meds_sync_here).performClick();
        // The click only starts the sync service, so the test waits for the start and then runs
        // the service itself through runSyncService.
        waitFor(() -> org.robolectric.Shadows.shadowOf(app()).peekNextStartedService() != null);
        CalendarSyncTest.runSyncService();
        waitFor(() -> "Medicine Sync completed.".equals(ShadowToast.getTextOfLatestToast()));
        // After the sync the cabinet finishes and restarts itself. The intent it started is used
        // to open the new screen, which lists both server medicines.
        assertTrue(cabinet.isFinishing());
        CabinetActivity again = start(CabinetActivity.class, nextStarted());
        assertEquals(Arrays.asList("Amlodipine 5 mg", "Metformin 500 mg"), names(again));
    }
}
