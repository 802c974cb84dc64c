/*
 * Tests the calendar's day pages. Pages are indexed so that 31 is today, 30 is yesterday and 32 is
 * tomorrow. Each page lists the signed-in member's doses of that day, grouped by time of day.
 * Tapping a row opens a popup to take, skip or delete a dose, or delete a whole medicine. The
 * helpers at and medicine store medicines straight through MedicineDatabaseHelper, as the reminder
 * form would. shownDay, rows and pick read and drive the visible page, while arm and armed set and
 * read dose alarms through Robolectric's AlarmManager shadow. CabinetTest and CalendarSyncTest
 * reuse several of these static helpers.
 */
package com.velvivo.healthmobile.medicine.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;

import backend.StandInServer.Row;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.friend.data.IntPair;
import com.velvivo.healthmobile.medicine.friend.data.MedFriend;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** J10–J13: the doses of a day in the calendar, moving between days, and taking, skipping or deleting a dose. */
public class CalendarTest extends AppTest {

    static final long MINUTE = 60000L;

    /** Today (or days later) at this hour and minute, in epoch ms. */
    public static long at(int days, int hour, int minute) {
        // Adding to DAY_OF_YEAR rolls over into the month and year. at(1, 8, 0) is therefore
        // tomorrow at 08:00:00.000, even on the last day of a year.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A medicine of this user as the reminder form stores it (500 mg, server id 57, source M), one dose of "qty" at each time. */
    public static MedicineReminder medicine(String userId, String name, float pills, float threshold, String qty, long... times) {
        MedicineDatabaseHelper db = new MedicineDatabaseHelper(app());
        // The start is the first dose time and the end is the last dose time plus one day, so
        // every dose falls inside the range. At least one time must be passed, or times[0] throws.
        MedicineReminder med = new MedicineReminder(name, "Asha", 0, 0, 0, String.valueOf(times[0]),
                String.valueOf(times[times.length - 1] + 24 * 60 * MINUTE), 500, "mg", 1, "No Food Instructions", pills,
                "M", "57", "01/01/2024", userId);
        // The refill threshold is kept in the price field. The pill count comes back from
        // getDiscount, which drops as doses are taken.
        med.price = threshold;
        // insertMedicine returns a long row id, narrowed here to the int id the rest of the code
        // uses.
        med.setId((int) db.insertMedicine(med));
        for (long time : times) {
            ReminderDose dose = new ReminderDose(med.getId(), qty, String.valueOf(time), 0);
            // Status -1 marks a dose not yet acted on. The tests below expect 1 for taken on time,
            // 2 for taken late and 0 for skipped.
            dose.reminderStatus = -1;
            dose.takenTime = "";
            dose.label = userId;
            // The dose's sequence is its inserted row id; armed() reports alarms by this value.
            dose.setSequence(db.insertReminder(dose));
        }
        return med;
    }

    /** The calendar as home's reminder button opens it. */
    public static CalendarActivity openCalendar() {
        CalendarActivity calendar = start(CalendarActivity.class, new Intent(app(), CalendarActivity.class));
        // idle lets the pager create its pages before the tests look for one.
        idle();
        return calendar;
    }

    /** The day page the pager shows. */
    static CalendarFragment shownDay(CalendarActivity calendar) {
        idle();
        // The pager keeps neighbouring pages alive, so the fragment is picked by matching
        // currentDay to the pager's item and by having a view.
        int page = ((ViewPager) calendar.findViewById(R.id.calendar_view)).getCurrentItem();
        for (Fragment f : calendar.getSupportFragmentManager().getFragments()) {
            if (f instanceof CalendarFragment && ((CalendarFragment) f).currentDay == page && f.getView() != null) {
                return (CalendarFragment) f;
            }
        }
        throw new AssertionError("no page shown for day " + page);
    }

    /** Each dose row of the day as shown: "name time detail", morning to night. */
    static List<String> rows(CalendarFragment day) {
        List<String> rows = new ArrayList<String>();
        // Groups come in morning-to-night order (see slotOf), so walking groups and then children
        // gives the rows in time-of-day order.
        ExpandableListAdapter adapter = day.expandableList.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, day.expandableList);
                rows.add(text(row, R.id.doseName) + " " + text(row, R.id.doseTime) + " " + text(row, R.id.doseDetail));
            }
        }
        return rows;
    }

    /** Taps the dose row (group, child) and picks the popup item. */
    static void pick(CalendarFragment day, int group, int child, int item) {
        ExpandableListView list = day.expandableList;
        // ExpandableListView clicks take flat list positions, so the (group, child) pair is packed
        // and then converted.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the chosen item, as a tap on that item
        // would call it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void todayShowsTheMembersDosesByTimeOfDayAndTomorrowNone() {
        Row member = signIn("Asha", "9876500010", "A");
        // Metformin's times are given evening first, yet the page must show 08:30 before 20:00, so
        // the rows are ordered by time and not by insertion.
        medicine(member.s("id"), "Metformin", 20, 5, "1", at(0, 20, 0), at(0, 8, 30));
        medicine(member.s("id"), "Amlodipine", 20, 5, "2", at(0, 13, 15));
        medicine("999", "Someone else's", 20, 5, "1", at(0, 9, 0));
        Calendar lastYear = Calendar.getInstance();
        lastYear.setTimeInMillis(at(0, 10, 0));
        lastYear.add(Calendar.YEAR, -1);
        // One year back but with today's day-of-year number, so a day match that ignored the year
        // would wrongly show this dose today.
        lastYear.set(Calendar.DAY_OF_YEAR, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        medicine(member.s("id"), "Last year's", 20, 5, "1", lastYear.getTimeInMillis());

        CalendarActivity calendar = openCalendar();
        CalendarFragment today = shownDay(calendar);
        assertEquals(31, today.currentDay);
        assertEquals(true, text(today.getView(), R.id.calendarDayText).startsWith("Today, "));
        assertEquals(java.util.Arrays.asList("Metformin 08:30 AM Take 1 (500.0mg)", "Amlodipine 01:15 PM Take 2 (500.0mg)",
                "Metformin 08:00 PM Take 1 (500.0mg)"), rows(today));
        assertEquals(View.GONE, today.getView().findViewById(R.id.calendarEmpty).getVisibility());

        today.getView().findViewById(R.id.calendarNextDay).performClick();
        CalendarFragment tomorrow = shownDay(calendar);
        assertEquals(32, tomorrow.currentDay);
        assertEquals(true, text(tomorrow.getView(), R.id.calendarDayText).startsWith("Tomorrow, "));
        assertEquals(0, rows(tomorrow).size());
        assertEquals(View.VISIBLE, tomorrow.getView().findViewById(R.id.calendarEmpty).getVisibility());

        tomorrow.getView().findViewById(R.id.calendarPreviousDay).performClick();
        // Two steps back from tomorrow land on yesterday's page.
        shownDay(calendar).getView().findViewById(R.id.calendarPreviousDay).performClick();
        CalendarFragment yesterday = shownDay(calendar);
        assertEquals(30, yesterday.currentDay);
        assertEquals(0, rows(yesterday).size());
    }

    /** The page of the day this time falls on (31 today, 30 yesterday). */
    static int pageOf(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Only the day of year is compared: any time not on today's day number maps to page 30.
        // Callers therefore pass only times of today or yesterday.
        return c.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ? 31 : 30;
    }

    /** The day page of this dose time, opened in a new calendar. */
    static CalendarFragment dayOf(long time) {
        CalendarActivity calendar = openCalendar();
        calendar.showPage(pageOf(time));
        return shownDay(calendar);
    }

    static ReminderDose dose(int medId) {
        return new MedicineDatabaseHelper(app()).getRemindersForMedicine(medId).get(0);
    }

    @Test
    public void takingADoseOnTimeLowersThePillsMarksItTakenAndTellsTheServer() throws Exception {
        Row member = signIn("Asha", "9876500011", "A");
        // Five minutes ago, but never before today's midnight, so the dose stays on today's page.
        // At 00:02, for example, the time becomes 00:00.
        long time = Math.max(System.currentTimeMillis() - 5 * MINUTE, at(0, 0, 0));
        MedicineReminder med = medicine(member.s("id"), "Metformin", 10, 3, "2", time);

        CalendarFragment day = dayOf(time);
        pick(day, slotOf(time), 0, R.id.action_take);

        ReminderDose taken = dose(med.getId());
        assertEquals(1, taken.reminderStatus);
        assertEquals(true, Math.abs(Long.parseLong(taken.takenTime) - System.currentTimeMillis()) < MINUTE);
        // Taking 2 of 10 pills leaves 8. That stays above the threshold of 3, so no refill screen
        // is started.
        assertEquals(8f, new MedicineDatabaseHelper(app()).findMedicine(med.getId(), member.s("id")).getDiscount(), 0);
        assertEquals(true, rows(day).get(0).endsWith(" - Taken"));
        assertNull(nextStarted());

        waitFor(() -> !server.doseEvents.isEmpty());
        Row event = server.doseEvents.get(0);
        assertEquals("1", event.s("reminderStatus"));
        assertEquals("8.0", event.s("pills"));
        assertEquals("57", event.s("medcineInfoId"));
        assertEquals(member.s("id"), event.s("userId"));
    }

    @Test
    public void aDoseTakenLateIsMarkedLateAndReachingTheThresholdOpensRefill() throws Exception {
        Row member = signIn("Asha", "9876500012", "A");
        // Two hours ago counts as late. Just after midnight this falls on yesterday, which pageOf
        // maps to page 30.
        long time = System.currentTimeMillis() - 2 * 60 * MINUTE;
        MedicineReminder med = medicine(member.s("id"), "Metformin", 5, 3, "2", time);

        CalendarFragment day = dayOf(time);
        pick(day, slotOf(time), 0, R.id.action_take);

        ReminderDose taken = dose(med.getId());
        assertEquals(2, taken.reminderStatus);
        // 5 pills minus 2 leaves 3, which equals the threshold, so the refill screen opens for
        // this medicine and dose.
        assertEquals(3f, new MedicineDatabaseHelper(app()).findMedicine(med.getId(), member.s("id")).getDiscount(), 0);
        Intent refill = nextStarted();
        assertEquals(com.velvivo.healthmobile.medicine.reminder.controller.RefillActivity.class.getName(),
                refill.getComponent().getClassName());
        assertEquals(med.getId(), refill.getIntExtra("medicine_id", 0));
        assertEquals(taken.getSequence(), refill.getIntExtra("reminder_id", 0));
        assertEquals(2, refill.getIntExtra("notificationtype", 0));
        waitFor(() -> !server.doseEvents.isEmpty());
        assertEquals("2", server.doseEvents.get(0).s("reminderStatus"));
    }

    @Test
    public void offlineTheTakenDoseIsQueuedForTheServer() {
        Row member = signIn("Asha", "9876500013", "A");
        long time = Math.max(System.currentTimeMillis() - 5 * MINUTE, at(0, 0, 0));
        MedicineReminder med = medicine(member.s("id"), "Metformin", 10, 3, "1", time);
        CalendarFragment day = dayOf(time);
        // With no active network, the taken dose must go into the offline queue instead of to the
        // server.
        shadowOf((android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        pick(day, slotOf(time), 0, R.id.action_take);

        assertEquals(1, dose(med.getId()).reminderStatus);
        java.util.ArrayList<com.velvivo.healthmobile.medicine.offline.OfflineRequest> queued =
                new MedicineDatabaseHelper(app()).getOfflineData();
        assertEquals(1, queued.size());
        assertEquals(true, queued.get(0).getMedData().contains("<reminderStatus>1</reminderStatus>"));
        assertEquals(true, queued.get(0).getUrl().endsWith("/ReminderServices/addOfflineReminder"));
        assertEquals(0, server.doseEvents.size());
    }

    /** Group of the day list a dose time falls in: morning, afternoon, evening, night. */
    static int slotOf(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // For example, 08:05 gives 0, 13:15 gives 1, 20:00 gives 2 and 21:00 gives 3.
        return hour < 12 ? 0 : hour < 17 ? 1 : hour < 21 ? 2 : 3;
    }

    /** A buddy of the medicine, as a sync stores one (server id 7). */
    static MedFriend buddy(Row member, MedicineReminder med, String name, String phone) {
        MedicineDatabaseHelper db = new MedicineDatabaseHelper(app());
        // The buddy starts with miss and skip counts of 0. The skip tests check whether the miss
        // count rises to 1.
        MedFriend friend = new MedFriend(7, member.i("id"), name, "buddy@mail.example", phone, 0, 0, "", "", "", "", "");
        db.insertMedFriend(friend);
        // The medicine is linked to buddy 7 through the map table, which getMedFriendsByMedicine
        // reads back.
        db.insertMedFriendMap(new IntPair(med.getId(), 7));
        return friend;
    }

    @Test
    public void skippingADoseMarksItSkippedAndTextsTheBuddyOnce() throws Exception {
        Row member = signIn("Asha", "9876500014", "A");
        long time = at(0, 8, 5);
        MedicineReminder med = medicine(member.s("id"), "Metformin", 10, 3, "1", time);
        buddy(member, med, "Ravi", "9812345670");

        CalendarFragment day = dayOf(time);
        pick(day, 0, 0, R.id.action_skip);

        assertEquals(0, dose(med.getId()).reminderStatus);
        assertEquals(true, rows(day).get(0).endsWith(" - Skipped"));
        waitFor(() -> "Your med buddy has been informed".equals(ShadowToast.getTextOfLatestToast()));
        // The "Please wait..." progress alert must be gone once the buddy has been told.
        assertNull(alertSaying("Please wait..."));
        assertEquals(1, new MedicineDatabaseHelper(app()).getMedFriendsByMedicine(med.getId()).get(0).medMissCount);
        assertEquals(1, server.sms.size());
        // The day in the text is formatted as dd-MMM in English, matching the app's message
        // whatever the device locale.
        String day5 = new java.text.SimpleDateFormat("dd-MMM", java.util.Locale.ENGLISH).format(new java.util.Date(time));
        assertEquals("Dear Ravi , your friend Asha has missed to take the medicine Metformin on " + day5 + " at 08:05.",
                server.lastSms("9812345670"));
        waitFor(() -> !server.doseEvents.isEmpty());
        assertEquals("0", server.doseEvents.get(0).s("reminderStatus"));
    }

    @Test
    public void aBuddyNumberTheGatewayRefusesIsReportedAndTheCountNotKept() throws Exception {
        Row member = signIn("Asha", "9876500015", "A");
        long time = at(0, 8, 5);
        MedicineReminder med = medicine(member.s("id"), "Metformin", 10, 3, "1", time);
        // The gateway refuses the number "12345". The test expects an "Invalid Phone No." alert,
        // no SMS, and a miss count left at 0.
        buddy(member, med, "Ravi", "12345");

        pick(dayOf(time), 0, 0, R.id.action_skip);

        waitFor(() -> alertSaying("Invalid Phone No.") != null);
        assertNull(alertSaying("Please wait..."));
        assertEquals(0, new MedicineDatabaseHelper(app()).getMedFriendsByMedicine(med.getId()).get(0).medMissCount);
        assertEquals(0, server.sms.size());
    }

    /** Arms the dose's alarm as the reminder form and the sync do. */
    public static void arm(ReminderDose dose) {
        // The alarm is keyed by the medicine's reminder id and the dose's sequence, and fires at
        // the dose's stored epoch time.
        AppUtils.setDoseAlarm(app(), dose.getReminderId(), dose.getSequence(), 1, Long.parseLong(dose.getTime()));
    }

    /** The reminder rows (remind_id) whose alarms are set. */
    public static List<Integer> armed() {
        List<Integer> ids = new ArrayList<Integer>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            // Only alarms whose intent has no action are counted as dose alarms. Their reminder_id
            // extra gives the dose's sequence, and -1 marks an alarm without one.
            if (fired.getAction() == null) {
                ids.add(fired.getIntExtra("reminder_id", -1));
            }
        }
        // Sorting makes the result independent of the order in which alarms were set.
        java.util.Collections.sort(ids);
        return ids;
    }

    @Test
    public void deletingADoseOrAMedicineRemovesItsFutureDosesAndAlarms() {
        Row member = signIn("Asha", "9876500016", "A");
        MedicineReminder metformin = medicine(member.s("id"), "Metformin", 10, 3, "1", at(1, 8, 0), at(1, 20, 0));
        // Four doses are armed: Metformin tomorrow at 08:00 and 20:00, and Amlodipine tomorrow and
        // the day after at 09:00. all keeps them in that order.
        MedicineReminder amlodipine = medicine(member.s("id"), "Amlodipine", 10, 3, "1", at(1, 9, 0), at(2, 9, 0));
        MedicineDatabaseHelper db = new MedicineDatabaseHelper(app());
        List<Integer> all = new ArrayList<Integer>();
        for (MedicineReminder med : new MedicineReminder[] {metformin, amlodipine}) {
            for (ReminderDose dose : db.getRemindersForMedicine(med.getId())) {
                arm(dose);
                all.add(dose.getSequence());
            }
        }
        int metforminEvening = db.getRemindersForMedicine(metformin.getId()).get(1).getSequence();

        CalendarActivity calendar = openCalendar();
        calendar.showPage(32);
        // Row 0 of tomorrow's morning group is Metformin at 08:00. Deleting that dose drops the
        // first entry of all and leaves the other three armed.
        pick(shownDay(calendar), 0, 0, R.id.action_delete_dose);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(java.util.Arrays.asList("Amlodipine 09:00 AM Take 1 (500.0mg)", "Metformin 08:00 PM Take 1 (500.0mg)"),
                rows(shownDay(calendar)));
        assertEquals(1, db.getRemindersForMedicine(metformin.getId()).size());
        assertEquals(all.subList(1, 4), armed());

        // Row 0 is now Amlodipine at 09:00. Deleting the medicine removes both of its doses,
        // including the one of the day after, and their alarms, so only Metformin's evening alarm
        // is left.
        pick(shownDay(calendar), 0, 0, R.id.action_delete_medication);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(java.util.Arrays.asList("Metformin 08:00 PM Take 1 (500.0mg)"), rows(shownDay(calendar)));
        assertEquals(0, db.getRemindersForMedicine(amlodipine.getId()).size());
        List<MedicineReminder> active = db.getActiveMedicines(member.s("id"));
        assertEquals(1, active.size());
        assertEquals(metformin.getId(), active.get(0).getId());
        assertEquals(java.util.Arrays.asList(metforminEvening), armed());
    }
}
