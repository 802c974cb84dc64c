/*
 * Checks the two refill screens reached from a saved reminder. The first test turns on refill
 * tracking in the add form, then opens RefillActivity with the extras the calendar's Take passes,
 * and checks the quantity rule, the local medicine row and the server's copy. The second fires the
 * prescription alarm and follows it to RefillDaysActivity and its dial intent. edit drives the
 * quantity dialog that several form fields share, and sentRow looks a medicine up among the rows
 * the server has received.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;
import com.velvivo.healthmobile.medicine.reminder.modal.QuantityEditDialog;

import backend.StandInServer.Row;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** J15: the refill screen after the low-pill warning: the quantity rule, the count stored and sent. */
public class RefillTest extends AppTest {

    /**
     * Clicking the field opens a QuantityEditDialog. The value is typed and confirmed, and idle
     * lets the form apply it before the next step.
     */
    static void edit(ReminderActivity form, int field, String value) {
        form.findViewById(field).performClick();
        QuantityEditDialog dialog = ReminderAddTest.dialog(form, QuantityEditDialog.class);
        dialog.getQuantityText().setText(value);
        tap(dialog.getSetButton());
        idle();
    }

    static Row sentRow(String name) {
        for (Row med : server.appMedicines) {
            // Returns the first row with this name, or null while the save is still in flight;
            // waitFor polls for that.
            if (med.s("medicineName").equals(name)) {
                return med;
            }
        }
        return null;
    }

    @Test
    public void aQuantityAboveTheThresholdIsStoredAndSent() throws Exception {
        Row member = signIn("Sunita", "9876500041", "A");
        ReminderActivity form = ReminderAddTest.openForm("Levothyroxine");
        ReminderAddTest.addTime(form, 7);
        ((CheckBox) form.findViewById(R.id.reminderRefillCheck)).performClick();
        // Refill tracking is on, with 10 pills and a threshold of 3.
        edit(form, R.id.reminderPills, "10");
        edit(form, R.id.reminderPillsThreshold, "3");
        form.findViewById(R.id.reminderSave).performClick();
        waitFor(() -> sentRow("Levothyroxine") != null);
        Row sent = sentRow("Levothyroxine");
        assertEquals(10.0, sent.d("pills"), 0);

        // as the calendar's Take opens it when the pills left reach the threshold
        MedicineDatabaseHelper db = new MedicineDatabaseHelper(app());
        MedicineReminder med = db.getActiveMedicines(member.s("id")).get(0);
        ReminderDose dose = db.getRemindersForMedicine(med.getId()).get(0);
        Intent warning = new Intent(app(), RefillActivity.class);
        warning.putExtra("reminder_id", dose.getSequence());
        warning.putExtra("medicine_id", med.getId());
        warning.putExtra("time", dose.getTime());
        warning.putExtra("notificationtype", 2);
        RefillActivity refill = start(RefillActivity.class, warning);
        assertEquals("Time to refill Levothyroxine", ((TextView) refill.findViewById(R.id.refillTitle)).getText().toString());

        EditText quantity = (EditText) refill.findViewById(R.id.refillQuantity);
        quantity.setText("3");
        tap(refill.findViewById(R.id.refillUpdate));
        // A quantity equal to the threshold of 3 is refused with this alert, the stored count
        // stays at 10, and the screen stays open.
        assertEquals("Invalid  Value", latestAlertMessage());
        // As these assertions show, the pill count is read through getDiscount and the threshold
        // through price.
        assertEquals(10.0f, db.findMedicine(med.getId(), member.s("id")).getDiscount(), 0);
        assertTrue(!refill.isFinishing());

        quantity.setText("40");
        tap(refill.findViewById(R.id.refillUpdate));
        assertTrue(refill.isFinishing());
        MedicineReminder stored = db.findMedicine(med.getId(), member.s("id"));
        assertEquals(40.0f, stored.getDiscount(), 0);
        assertEquals(3.0f, stored.price, 0);
        // sent is the same Row object the server updates, so polling it sees the new count once
        // the asynchronous update lands.
        waitFor(() -> sent.d("pills") == 40.0);
    }

    @Test
    public void thePrescriptionReminderOpensTheRefillCallScreen() throws Exception {
        signIn("Arjun", "9876500042", "A");
        ReminderActivity form = ReminderAddTest.openForm("Insulin");
        ReminderAddTest.addTime(form, 7);
        ((CheckBox) form.findViewById(R.id.reminderRxCheck)).performClick();
        edit(form, R.id.reminderRxFirst, "2");
        form.findViewById(R.id.reminderSave).performClick();
        waitFor(() -> "Successfully Created".equals(ShadowToast.getTextOfLatestToast()));

        ShadowAlarmManager.ScheduledAlarm rx = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Keeps the last alarm whose notificationtype is 3. If none matches, rx stays null and
            // send throws a NullPointerException.
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("notificationtype", 0) == 3) {
                rx = alarm;
            }
        }
        rx.operation.send();
        idle();
        Intent opened = nextStarted();
        assertEquals(RefillDaysActivity.class.getName(), opened.getComponent().getClassName());
        RefillDaysActivity screen = start(RefillDaysActivity.class, opened);
        assertEquals("Time to refill your prescription of Insulin",
                ((TextView) screen.findViewById(R.id.refillDaysTitle)).getText().toString());
        tap(screen.findViewById(R.id.refillDaysCall));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the number already filled in; it does not place a
        // call.
        assertEquals("tel:000-5550-0100", dial.getDataString());
    }
}
