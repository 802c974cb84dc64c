/*
 * Exercises the dose alarm from start to finish under Robolectric. A reminder is created through
 * the real add form, its scheduled PendingIntent is fired by hand, and the resulting notification,
 * alarm screen and snooze dialog are checked against the local database and the alarm manager.
 * addAndTakeFirstAlarm reuses ReminderAddTest's form helpers and picks the dose alarm out of all
 * scheduled alarms, and notifications exposes the shadowed notification service. The "reminder_id"
 * extra in the alarm's intent is also the notification id and the database key, which ties the
 * three together.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;
import com.velvivo.healthmobile.medicine.reminder.modal.SnoozeDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** J14: the dose alarm rings, its notification opens the alarm screen, and snooze moves the dose. */
public class DoseAlarmTest extends AppTest {

    /**
     * Looks up the shadow of the app's notification manager on every call.
     */
    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** A one-day reminder at the hour, added through the form; its first dose alarm. */
    static ShadowAlarmManager.ScheduledAlarm addAndTakeFirstAlarm(String name, int hour) throws Exception {
        ReminderActivity form = ReminderAddTest.openForm(name);
        ReminderAddTest.addTime(form, hour);
        ReminderAddTest.setDays(form, "1");
        form.findViewById(R.id.reminderSave).performClick();
        // Saving is asynchronous; the success toast shows that the alarms have been set.
        waitFor(() -> "Successfully Created".equals(ShadowToast.getTextOfLatestToast()));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Any alarm whose saved intent has an action is skipped. The first alarm without an
            // action is taken as the dose alarm.
            if (shadowOf(alarm.operation).getSavedIntent().getAction() == null) {
                return alarm;
            }
        }
        // Reached only when every scheduled alarm has an action.
        throw new AssertionError("no dose alarm");
    }

    @Test
    public void alarmNotifiesAndSnoozeMovesTheDose() throws Exception {
        signIn("Leela", "9876500031", "A");
        ShadowAlarmManager.ScheduledAlarm alarm = addAndTakeFirstAlarm("Metformin", 8);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // -1 is returned when the extra is missing. In that case getNotification finds nothing and
        // the assertNotNull below fails.
        int reminderId = fired.getIntExtra("reminder_id", -1);

        // send delivers the saved intent as if the alarm had gone off, and idle runs the main
        // looper so the receiver can post its notification.
        alarm.operation.send();
        idle();
        Notification shown = notifications().getNotification(reminderId);
        assertNotNull(shown);
        assertEquals("Time to take Metformin", shadowOf(shown).getContentTitle().toString());
        // Built from quantity 1, the 500 mg strength that openForm sets, and the 08:00 time added
        // above.
        assertEquals("Take 1 (500 mg) at 08:00 AM", shadowOf(shown).getContentText().toString());

        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        DoseAlarmActivity screen = start(DoseAlarmActivity.class, open);
        screen.findViewById(R.id.doseAlarmSnooze).performClick();
        idle();
        // The snooze dialog is found under the tag "DoseAlarmActivity".
        SnoozeDialogFragment snooze = (SnoozeDialogFragment) screen.getFragmentManager().findFragmentByTag("DoseAlarmActivity");
        ListView options = (ListView) snooze.getView().findViewById(R.id.daysList);
        // Recorded just before choosing, so the new trigger time can be compared with now plus the
        // snooze.
        long before = System.currentTimeMillis();
        // Chooses the first option, which the assertions below show is 10 minutes.
        shadowOf(options).performItemClick(0);
        idle();

        ReminderDose dose = new MedicineDatabaseHelper(app()).getReminderByIdAndUser(reminderId,
                com.velvivo.healthmobile.medicine.global.AppPrefs.getString2(app(), "id", ""));
        assertEquals(10, dose.snoozed);
        ShadowAlarmManager.ScheduledAlarm again = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getAction() == null && i.getIntExtra("reminder_id", -1) == reminderId) {
                again = a;
            }
        }
        assertNotNull(again);
        // Allows one minute either way: the trigger must lie between before + 9 minutes and before
        // + 11 minutes, that is, within 60000 ms of before + 600000.
        assertTrue(Math.abs(again.triggerAtTime - (before + 10 * 60000L)) < 60000L);
        // Snoozing also removes the notification, and then the screen finishes.
        assertEquals(null, notifications().getNotification(reminderId));
        assertEquals("Reminder snoozed for 10 min", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelledSnoozeKeepsTheDoseAndATakenDoseRingsNoMore() throws Exception {
        signIn("Gopal", "9876500032", "A");
        ShadowAlarmManager.ScheduledAlarm alarm = addAndTakeFirstAlarm("Amlodipine", 9);
        int reminderId = shadowOf(alarm.operation).getSavedIntent().getIntExtra("reminder_id", -1);
        alarm.operation.send();
        idle();
        Notification shown = notifications().getNotification(reminderId);
        DoseAlarmActivity screen = start(DoseAlarmActivity.class, shadowOf(shown.contentIntent).getSavedIntent());
        screen.findViewById(R.id.doseAlarmSnooze).performClick();
        idle();
        MedicineDatabaseHelper db = new MedicineDatabaseHelper(app());
        String userId = com.velvivo.healthmobile.medicine.global.AppPrefs.getString2(app(), "id", "");
        // Read after the dialog opened but before any choice, as the baseline for the cancel
        // check.
        int notSnoozed = db.getReminderByIdAndUser(reminderId, userId).snoozed;
        SnoozeDialogFragment snooze = (SnoozeDialogFragment) screen.getFragmentManager().findFragmentByTag("DoseAlarmActivity");
        snooze.getView().findViewById(R.id.cancelButton).performClick();
        idle();
        ReminderDose dose = db.getReminderByIdAndUser(reminderId, userId);
        assertEquals(notSnoozed, dose.snoozed);
        // Cancel leaves the dose unchanged and keeps the alarm screen open.
        assertTrue(!screen.isFinishing());
        screen.findViewById(R.id.doseAlarmDismiss).performClick();
        // Dismiss removes the notification.
        assertEquals(null, notifications().getNotification(reminderId));

        // Marks the dose as taken with reminderStatus 1, straight in the database. Re-firing the
        // same alarm must then post no notification.
        dose.reminderStatus = 1;
        db.updateReminder(dose);
        alarm.operation.send();
        idle();
        assertEquals(null, notifications().getNotification(reminderId));
    }
}
