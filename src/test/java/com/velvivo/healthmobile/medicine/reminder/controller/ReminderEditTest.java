/*
 * Drives one edit of a medicine reminder end to end under Robolectric. A reminder is added through
 * the add form, then opened again from the cabinet list. Its only dose time is moved from 8 to
 * 9:05 and the form is saved. The checks then read three places: the local database through
 * MedicineDatabaseHelper, the record the server holds for the medicine, and the alarms held by
 * Robolectric's shadow AlarmManager. waitFor is used wherever a value only appears after the
 * exchange with the server.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.cabinet.controller.CabinetActivity;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;
import com.velvivo.healthmobile.medicine.reminder.modal.TimePickerDialogFragment;

import backend.StandInServer.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** J09: edit a reminder from the cabinet's "Edit Medicine": server told, old version retired, doses and alarms renewed. */
public class ReminderEditTest extends AppTest {

    @Test
    public void cabinetEditMovesTheDoseTime() throws Exception {
        Row member = signIn("Meera", "9876500011", "A");
        ReminderActivity add = ReminderAddTest.openForm("Losartan");
        ReminderAddTest.addTime(add, 8);
        ReminderAddTest.setDays(add, "3");
        ((EditText) add.findViewById(R.id.reminderInstructions)).setText("After food");
        add.findViewById(R.id.reminderSave).performClick();
        MedicineDatabaseHelper db = new MedicineDatabaseHelper(app());
        // Nothing can be read back until the server has received the added medicine, so the test
        // waits for its first record.
        waitFor(() -> !server.appMedicines.isEmpty());
        Row sent = server.appMedicines.get(0);
        // At this point the member has exactly one active medicine, so the first entry is the one
        // just added.
        int oldId = db.getActiveMedicines(member.s("id")).get(0).getId();
        // Waits until the local row carries the medicineId the server assigned, so the id check on
        // the renewed row compares like with like.
        waitFor(() -> sent.s("medicineId").equals(db.getMedicineById(String.valueOf(oldId)).getExtraTwo()));

        CabinetActivity cabinet = start(CabinetActivity.class, new Intent());
        ListView list = (ListView) cabinet.findViewById(R.id.medCabinetList);
        // Clicking the first cabinet row opens a dialog, and its negative button is the edit
        // choice that starts the reminder form.
        shadowOf(list).performItemClick(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent edit = nextStarted();
        // The edit intent names the local medicine under "id". A result of -1 would mean the extra
        // is absent.
        assertEquals(oldId, edit.getIntExtra("id", -1));

        // Built through a controller rather than start so that it can be destroyed after saving,
        // once the update toast has appeared.
        ActivityController<ReminderActivity> controller = Robolectric.buildActivity(ReminderActivity.class, edit).setup();
        ReminderActivity form = controller.get();
        assertEquals("Losartan", ((EditText) form.findViewById(R.id.reminderMedicineName)).getText().toString());
        assertEquals("After food", ((EditText) form.findViewById(R.id.reminderInstructions)).getText().toString());
        ListView times = (ListView) form.findViewById(R.id.reminderTimeList);
        // One dose time was added, so the list must hold one entry for the picker to open.
        assertEquals(1, times.getAdapter().getCount());
        shadowOf(times).performItemClick(0);
        TimePickerDialogFragment picker = ReminderAddTest.dialog(form, TimePickerDialogFragment.class);
        TimePicker time = picker.getTimePicker();
        // The picker opens on the stored hour 8 and is then moved to 9:05 before Set is tapped.
        assertEquals(8, (int) time.getCurrentHour());
        time.setCurrentHour(9);
        time.setCurrentMinute(5);
        tap(picker.getSetButton());
        idle();
        form.findViewById(R.id.reminderSave).performClick();
        waitFor(() -> "Successfully Updated".equals(ShadowToast.getTextOfLatestToast()));
        controller.destroy();

        // the old version is retired with its future doses, the new one carries the new time
        assertEquals("1", db.findMedicine(oldId, member.s("id")).strength);
        // Retiring the old version also removes all of its dose rows.
        assertTrue(db.getRemindersForMedicine(oldId).isEmpty());
        ArrayList<MedicineReminder> active = db.getActiveMedicines(member.s("id"));
        assertEquals(1, active.size());
        MedicineReminder renewed = active.get(0);
        // The instructions text is read back through getUnitName on the renewed row.
        assertEquals("After food", db.findMedicine(renewed.getId(), member.s("id")).getUnitName());
        // The renewed row keeps the same server medicineId as the original, not a new one.
        assertEquals(sent.s("medicineId"), db.getMedicineById(String.valueOf(renewed.getId())).getExtraTwo());
        ArrayList<ReminderDose> doses = db.getRemindersForMedicine(renewed.getId());
        // Three doses are expected: one time a day over the 3 days set when the reminder was
        // added.
        assertEquals(3, doses.size());
        Calendar first = new GregorianCalendar();
        first.setTimeInMillis(Long.parseLong(doses.get(0).getTime()));
        assertEquals(9, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, first.get(Calendar.MINUTE));
        // The server record shows the new time in 12-hour form with a zero-padded hour.
        waitFor(() -> "09:05 AM".equals(sent.s("time")));

        int renewedAlarms = 0;
        // Each scheduled alarm's PendingIntent is unpacked to reach the medicine_id extra of its
        // saved intent.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            int medicineId = shadowOf(alarm.operation).getSavedIntent().getIntExtra("medicine_id", -1);
            // No alarm may still point at the retired version.
            assertTrue(medicineId != oldId);
            renewedAlarms += medicineId == renewed.getId() ? 1 : 0;
        }
        // The check is "at least 3" rather than exactly 3: one alarm per dose is required, and
        // alarms beyond those are not counted against the test.
        assertTrue(renewedAlarms >= 3);
    }
}
