/*
 * Covers adding a medicine reminder from the cabinet, and supplies the form helpers that the other
 * reminder tests reuse. emptyForm opens the form the way the cabinet does, openForm adds a name
 * and a strength of 500, and addTime and setDays drive the time picker and duration dialogs.
 * dialog finds whichever dialog is on top, because all of them are added under
 * ReminderFragment.TAG. The tests then check the local database, the server's medicine rows, the
 * scheduled alarms, the offline queue, and how the form behaves when it is recreated.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.cabinet.controller.CabinetActivity;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;
import com.velvivo.healthmobile.medicine.medicineSearch.controller.MedicineSearchActivity;
import com.velvivo.healthmobile.medicine.medicineSearch.controller.MedicineSearchTest;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;
import com.velvivo.healthmobile.medicine.offline.OfflineRequest;
import com.velvivo.healthmobile.medicine.reminder.modal.DaysDialog;

import backend.StandInServer.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/** J08: add a medicine reminder from the cabinet's "set here", with its schedule, alarms and server copy. */
public class ReminderAddTest extends AppTest {

    /** The dialog the form has on top, once its transaction has run. */
    static <T extends DialogFragment> T dialog(ReminderActivity form, Class<T> type) {
        // idle lets the pending fragment transaction commit first; without it, findFragmentByTag
        // can return null. type.cast throws a ClassCastException if a different dialog is on top,
        // and passes null through unchanged.
        idle();
        return type.cast(form.getFragmentManager().findFragmentByTag(ReminderFragment.TAG));
    }

    /** The empty form as the cabinet's "set here" opens it. */
    static ReminderActivity emptyForm() {
        CabinetActivity cabinet = start(CabinetActivity.class, new Intent());
        cabinet.findViewById(R.id.my_meds_set_here).performClick();
        // Starting from the intent the cabinet fired gives the form the same extras as a real
        // launch, such as CurrCal.
        return start(ReminderActivity.class, nextStarted());
    }

    /** Opens the form as the cabinet's "set here" does, named and with a strength. */
    static ReminderActivity openForm(String name) {
        ReminderActivity form = emptyForm();
        ((EditText) form.findViewById(R.id.reminderMedicineName)).setText(name);
        // The strength is set through the dosage dialog, not typed into the form.
        form.findViewById(R.id.reminderDosage).performClick();
        com.velvivo.healthmobile.medicine.reminder.modal.DosageDialog dosage =
                dialog(form, com.velvivo.healthmobile.medicine.reminder.modal.DosageDialog.class);
        dosage.getQuantityText().setText("500");
        tap(dosage.getSetButton());
        return form;
    }

    static void addTime(ReminderActivity form, int hour) {
        form.findViewById(R.id.reminderAddTime).performClick();
        com.velvivo.healthmobile.medicine.reminder.modal.TimePickerDialogFragment picker =
                dialog(form, com.velvivo.healthmobile.medicine.reminder.modal.TimePickerDialogFragment.class);
        TimePicker time = picker.getTimePicker();
        // The hour is in 24-hour form with minute 0, so 8 gives 08:00 AM and 20 gives 8 PM.
        time.setCurrentHour(hour);
        time.setCurrentMinute(0);
        tap(picker.getSetButton());
        idle();
    }

    /** Sets the number of days in the duration dialog. */
    static void setDays(ReminderActivity form, String days) {
        form.findViewById(R.id.reminderDuration).performClick();
        com.velvivo.healthmobile.medicine.reminder.modal.QuantityDialog dialog =
                dialog(form, com.velvivo.healthmobile.medicine.reminder.modal.QuantityDialog.class);
        dialog.getQuantityText().setText(days);
        tap(dialog.getSetButton());
        idle();
    }

    @Test
    public void twoTimesADayForFiveDaysAreStoredArmedAndSent() throws Exception {
        Row member = signIn("Asha", "9876500001", "A");
        // "set here" in the afternoon starts the form at that hour of the day
        TimeZone zone = TimeZone.getDefault();
        // The offset (15 - utcHour + 36) % 24 - 12 shifts the default zone so that local time is
        // 15:00 and the offset stays within -12 to +11. For utcHour 9: 42 % 24 - 12 = +6. For
        // utcHour 20: 31 % 24 - 12 = -5. Both give 15:00.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        try {
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (15 - utcHour + 36) % 24 - 12)));
            start(CabinetActivity.class, new Intent()).findViewById(R.id.my_meds_set_here).performClick();
            Calendar set = Calendar.getInstance();
            set.setTimeInMillis(nextStarted().getLongExtra("CurrCal", 0));
            assertTrue(set.get(Calendar.HOUR_OF_DAY) >= 12);
        } finally {
            // Restores the zone so that later code sees the real default.
            TimeZone.setDefault(zone);
        }
        ReminderActivity form = openForm("Metformin");
        addTime(form, 8);
        addTime(form, 20);
        // Two times a day for five days gives the ten dose rows and ten alarms checked below.
        setDays(form, "5");

        form.findViewById(R.id.reminderSave).performClick();
        // The server row and the toast can arrive in either order, so the test waits for each of
        // them.
        waitFor(() -> !server.appMedicines.isEmpty());
        waitFor(() -> "Successfully Created".equals(ShadowToast.getTextOfLatestToast()));

        MedicineDatabaseHelper db = new MedicineDatabaseHelper(app());
        ArrayList<MedicineReminder> meds = db.getActiveMedicines(member.s("id"));
        assertEquals(1, meds.size());
        MedicineReminder med = meds.get(0);
        assertEquals("Metformin", med.getMedicineName());
        assertEquals(500.0, med.getDose(), 0);
        assertEquals("mg", med.getComposition());
        ArrayList<ReminderDose> doses = db.getRemindersForMedicine(med.getId());
        assertEquals(10, doses.size());
        assertEquals("Everyday", db.getSchedule(med.getId()).getName());

        Row sent = server.appMedicines.get(0);
        assertEquals("Metformin", sent.s("medicineName"));
        // The server receives the first time of day, in 12-hour form.
        assertEquals("08:00 AM", sent.s("time"));
        // the server's id is kept with the local medicine
        waitFor(() -> String.valueOf(sent.i("medicineId")).equals(db.getMedicineById(String.valueOf(med.getId())).getExtraTwo()));

        // one dose alarm per dose, to the alarm receiver with the dose's ids
        int doseAlarms = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            // Counts only alarms with no action that belong to this medicine, the same filter
            // DoseAlarmTest uses.
            if (fired.getAction() == null && fired.getIntExtra("medicine_id", -1) == med.getId()) {
                doseAlarms++;
                assertEquals(1, fired.getIntExtra("notificationtype", 0));
            }
        }
        assertEquals(10, doseAlarms);
        // The form closes after a successful save.
        assertTrue(form.isFinishing());
    }

    @Test
    public void specificDaysAreTheDaysTickedEvenWhenTheListReusesARow() {
        signIn("Meera", "9876500004", "A");
        ReminderActivity form = emptyForm();
        form.findViewById(R.id.frequencySpecificDays).performClick();
        DaysDialog days = dialog(form, DaysDialog.class);
        ListView list = days.getDaysList();
        // The days run from index 0, so child 1 is Mon and index 4 is Thu.
        View monday = list.getChildAt(1);
        monday.findViewById(R.id.checkboxDays).performClick();
        // scrolled out of sight, Mon's row is handed back for a later day
        View thursday = list.getAdapter().getView(4, monday, list);
        assertEquals("Thu", text(thursday, R.id.daysText));
        assertFalse(((CheckBox) thursday.findViewById(R.id.checkboxDays)).isChecked());
        tap(days.getSetButton());
        // Only the day actually ticked is recorded.
        assertEquals("Mon", text(form, R.id.reminderFrequencyText));
    }

    @Test
    public void turningThePhoneWithTheTimeDialogOpenClosesItInsteadOfDroppingTheTime() {
        signIn("Nisha", "9876500005", "A");
        start(CabinetActivity.class, new Intent()).findViewById(R.id.my_meds_set_here).performClick();
        ActivityController<ReminderActivity> screen = Robolectric.buildActivity(ReminderActivity.class, nextStarted()).setup();
        screen.get().findViewById(R.id.reminderAddTime).performClick();
        idle();
        // Recreating while the time picker is open must leave no TimePickerDialogFragment among
        // the fragments.
        screen.recreate();
        idle();
        for (android.app.Fragment shown : screen.get().getFragmentManager().getFragments()) {
            assertFalse(shown instanceof com.velvivo.healthmobile.medicine.reminder.modal.TimePickerDialogFragment);
        }
    }

    @Test
    public void saveAsksForTheNameTheStrengthAndATime() {
        signIn("Ravi", "9876500002", "A");
        ReminderActivity form = emptyForm();
        // Save checks the name, then the strength, then a time, and the alert names the first one
        // missing.
        form.findViewById(R.id.reminderSave).performClick();
        assertEquals("Please enter the medicine name", latestAlertMessage());
        ((EditText) form.findViewById(R.id.reminderMedicineName)).setText("Aspirin");
        form.findViewById(R.id.reminderSave).performClick();
        assertEquals("Please set the strength of the medicine", latestAlertMessage());

        form = openForm("Aspirin");
        form.findViewById(R.id.reminderSave).performClick();
        assertEquals("Please add at least one time of day", latestAlertMessage());
        // None of the refused saves stored a medicine.
        assertTrue(new MedicineDatabaseHelper(app()).getActiveMedicines(AppPrefs.getString2(app(), "id", "")).isEmpty());
    }

    @Test
    public void withoutAUserTheMedicineIsQueuedForLater() throws Exception {
        // With an empty id, the medicine is stored under "" and queued as an offline request of
        // type "1" whose XML body holds the medicine, instead of being sent.
        AppPrefs.putString(app(), "id", "");
        ReminderActivity form = openForm("Cetirizine");
        addTime(form, 21);
        form.findViewById(R.id.reminderSave).performClick();
        waitFor(() -> "Successfully Created".equals(ShadowToast.getTextOfLatestToast()));

        MedicineDatabaseHelper db = new MedicineDatabaseHelper(app());
        assertEquals(1, db.getActiveMedicines("").size());
        OfflineRequest queued = db.getOfflineData().get(0);
        assertEquals("1", queued.getType());
        assertTrue(queued.getUrl().endsWith("/addAppUserMedicineDataOffline"));
        assertTrue(queued.getMedData().contains("<medicineName>Cetirizine</medicineName>"));
        // Nothing for this medicine reached the server.
        for (Row sent : server.appMedicines) {
            assertTrue(!sent.s("medicineName").equals("Cetirizine"));
        }
    }

    @Test
    public void aMedicinePickedInTheSearchFillsTheFormAndSavingGoesHome() throws Exception {
        signIn("Farah", "9876500003", "A");
        CabinetActivity cabinet = start(CabinetActivity.class, new Intent());
        cabinet.findViewById(R.id.my_meds_set_here).performClick();
        ActivityController<ReminderActivity> controller = Robolectric.buildActivity(ReminderActivity.class, nextStarted()).setup();
        ReminderActivity form = controller.get();
        ((EditText) form.findViewById(R.id.reminderMedicineName)).setText("Febrinil");
        // Opens MedicineSearchActivity from the form, with the name already typed.
        form.findViewById(R.id.reminderSearchMedicine).performClick();
        MedicineSearchActivity search = start(MedicineSearchActivity.class, nextStarted());
        MedicineSearchTest.searchView(search);
        ListView list = MedicineSearchTest.results(search);
        // Opened from the form, the search hides its add-reminder button.
        assertEquals(View.GONE, search.findViewById(R.id.addReminderButton).getVisibility());
        // Picking a result closes the search.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(search.isFinishing());

        // The form applies the picked medicine only after a pause and resume: the name becomes
        // "Febrinil 650" and the strength "650 mg".
        controller.pause().resume();
        assertEquals("Febrinil 650", ((EditText) form.findViewById(R.id.reminderMedicineName)).getText().toString());
        assertEquals("650 mg", ((TextView) form.findViewById(R.id.reminderDosage)).getText().toString());
        addTime(form, 8);
        form.findViewById(R.id.reminderSave).performClick();
        waitFor(() -> "Successfully Created".equals(ShadowToast.getTextOfLatestToast()));
        // Saving on this path starts the home screen.
        assertEquals(NewHomeScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        controller.destroy();
    }
}
