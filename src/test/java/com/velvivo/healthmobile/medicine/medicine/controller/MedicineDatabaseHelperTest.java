/*
 * Tests MedicineDatabaseHelper on Robolectric's SQLite. One test checks a fresh creation, one an
 * upgrade from a version 3 file built by hand, and one a medicine and its dose written and read
 * back filtered by a user key. The columns helper lists a table's columns; an empty result means
 * the table does not exist.
 */
package com.velvivo.healthmobile.medicine.medicine.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app's SQLite schema, and a medicine with a dose written and read back through the helper. */
@RunWith(RobolectricTestRunner.class)
public class MedicineDatabaseHelperTest {
    /**
     * Each test gets its own helper; the database file is opened lazily by the first
     * getReadableDatabase call.
     */
    final MedicineDatabaseHelper helper = new MedicineDatabaseHelper(RuntimeEnvironment.getApplication());

    static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (c.moveToNext()) {
            names.add(c.getString(1));
        }
        c.close();
        return names;
    }

    @Test
    public void freshInstallHasEveryTableWithTheUpgradedColumns() {
        SQLiteDatabase db = helper.getReadableDatabase();
        for (String table : new String[] {"medicines", "reminders", "med_friend", "schedules", "med_friend_map",
                "offline_medicine_data", "healthtip", "userprofile"}) {
            assertTrue(table, !columns(db, table).isEmpty());
        }
        assertTrue(columns(db, "medicines").containsAll(
                java.util.Arrays.asList("source", "medicine_info_id", "actual_start_date", "user_id")));
        assertTrue(columns(db, "reminders").contains("user_id"));
        assertTrue(columns(db, "offline_medicine_data").containsAll(java.util.Arrays.asList("offline_url", "offline_type")));
    }

    @Test
    public void aVersion3InstallGetsTheColumnsOfEveryLaterVersion() {
        // Writes the version 3 file at the helper's own path before the helper opens it. The
        // helper then finds version 3 and upgrades instead of creating.
        java.io.File file = RuntimeEnvironment.getApplication().getDatabasePath(helper.getDatabaseName());
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Only the five tables created here exist in the old file; the asserts below need columns
        // and tables from later versions to appear through the upgrade.
        for (String create : new String[] {helper.createMedicinesSql, helper.createRemindersSql, helper.createMedFriendSql,
                helper.createSchedulesSql, helper.createMedFriendMapSql}) {
            old.execSQL(create);
        }
        old.setVersion(3);
        old.close();
        SQLiteDatabase db = helper.getReadableDatabase();
        assertTrue(columns(db, "medicines").containsAll(
                java.util.Arrays.asList("source", "medicine_info_id", "actual_start_date", "user_id")));
        assertTrue(columns(db, "offline_medicine_data").containsAll(java.util.Arrays.asList("offline_url", "offline_type")));
    }

    @Test
    public void medicineAndItsDoseAreStoredAndReadBackForTheirUserOnly() {
        MedicineReminder medicine = new MedicineReminder();
        medicine.setMedicineName("Paracetamol");
        medicine.setStartTime("16/12/2026");
        medicine.setEndTime("20/12/2026");
        // extraFour and the dose's label share the value 42, which the lookups filter by:
        // findMedicine with "42" returns the medicine and with "43" returns null.
        medicine.extraFour = "42";
        int medId = (int) helper.insertMedicine(medicine);
        assertTrue(medId > 0);

        ReminderDose dose = new ReminderDose();
        dose.setReminderId(medId);
        // The time is an epoch-millisecond string. updateReminderTaken matches on the medicine id
        // and this exact string, and its return of 1 is the count of rows changed.
        dose.setTime("1797400800000");
        dose.setQuantity("1");
        dose.label = "42";
        helper.insertReminder(dose);

        assertEquals("Paracetamol", helper.findMedicine(medId, "42").getMedicineName());
        assertNull(helper.findMedicine(medId, "43"));

        assertEquals(1, helper.updateReminderTaken(String.valueOf(medId), "1797400800000", "1", "1797400900000"));
        List<ReminderDose> doses = helper.getRemindersForMedicine(medId);
        assertEquals(1, doses.size());
        assertEquals("1", doses.get(0).getQuantity());
        // After the update the dose reads back with status 1 and the taken time passed as the last
        // argument.
        assertEquals(1, doses.get(0).reminderStatus);
        assertEquals("1797400900000", doses.get(0).takenTime);
    }
}
