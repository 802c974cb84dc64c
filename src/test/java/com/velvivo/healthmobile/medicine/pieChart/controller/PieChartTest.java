/*
 * Checks the adherence report opened from the calendar drawer's item 4 and from deep link 11.
 * medicineWith creates a medicine through CalendarTest.medicine with doses at given ages before
 * now. It then overwrites each dose's reminderStatus in the database, so the report sees known
 * taken states. The first test mixes two medicines of the signed-in member with one under another
 * user id, which must not count. The second switches the period and medicine spinners, then signs
 * in a new member with no doses.
 */
package com.velvivo.healthmobile.medicine.pieChart.controller;

import static com.velvivo.healthmobile.medicine.calendar.CalendarTest.medicine;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Spinner;

import backend.StandInServer.Row;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.calendar.CalendarTest;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;

import org.junit.Test;

import java.util.List;

/** J43: the adherence report from the drawer and from deep link 11, built from the doses' taken states. */
public class PieChartTest extends AppTest {

    /**
     * Millisecond constants. Ages are subtracted from now, so a negative age such as -DAY puts a
     * dose in the future.
     */
    static final long HOUR = 60 * 60000L, DAY = 24 * HOUR;

    /** Doses at now minus each age, marked with the taken states in order (1 on time, 2 late, 0 skipped, -1 missed). */
    static MedicineReminder medicineWith(String userId, String name, long[] ages, int... states) {
        long now = System.currentTimeMillis();
        long[] times = new long[ages.length];
        for (int k = 0; k < ages.length; k++) {
            times[k] = now - ages[k];
        }
        MedicineReminder med = medicine(userId, name, 30, 3, "1", times);
        MedicineDatabaseHelper db = new MedicineDatabaseHelper(app());
        // states[k] goes to the k-th dose in the order getRemindersForMedicine returns them.
        // states must hold at least as many values as there are doses, or the loop throws
        // ArrayIndexOutOfBoundsException.
        List<ReminderDose> doses = db.getRemindersForMedicine(med.getId());
        for (int k = 0; k < doses.size(); k++) {
            doses.get(k).reminderStatus = states[k];
            db.updateReminder(doses.get(k));
        }
        return med;
    }

    @Test
    public void theDrawersAdherenceShowsThePastWeeksDosesTakenOnTimeLateAndMissed() {
        Row member = signIn("Asha", "9876500040", "A");
        // Over the past week the doses aged 1 hour to 3 days count, and the 10-day dose does not.
        medicineWith(member.s("id"), "Metformin", new long[] {HOUR, DAY + HOUR, 2 * DAY, 3 * DAY, 10 * DAY}, 1, 2, 0, 1, 1);
        medicineWith(member.s("id"), "Amlodipine", new long[] {HOUR, 2 * DAY, -DAY}, 1, -1, -1);
        // A dose under a different user id checks that the report counts only the signed-in
        // member's medicines.
        medicineWith("999", "Someone else's", new long[] {HOUR}, 0);

        drawer(CalendarTest.openCalendar(), 4);
        Intent adherence = nextStarted();
        assertEquals(PieChartActivity.class.getName(), adherence.getComponent().getClassName());
        PieChartActivity report = start(PieChartActivity.class, adherence);

        // past week: Metformin 2 on time, 1 late, 1 skipped; Amlodipine 1 on time, 1 missed (its future dose is not due)
        assertEquals("Adherence 67%", text(report, R.id.pieChartScore));
        assertEquals("Taken on time: 3", text(report, R.id.pieChartOnTime));
        assertEquals("Taken late: 1", text(report, R.id.pieChartLate));
        assertEquals("Missed or skipped: 2", text(report, R.id.pieChartMissed));
        assertEquals("Metformin: 3 of 4 doses taken\nAmlodipine: 1 of 2 doses taken", text(report, R.id.pieChartMedicines));
        // 4 taken of 6 due is 66.7 percent, shown as 67; the activity also keeps the score in a
        // static field.
        assertEquals("67%", PieChartActivity.adherenceScore);
    }

    @Test
    public void oneMedicineOverAMonthAndANewMemberWithNothingDue() {
        Row member = signIn("Asha", "9876500041", "A");
        medicineWith(member.s("id"), "Metformin", new long[] {HOUR, DAY + HOUR, 2 * DAY, 3 * DAY, 10 * DAY}, 1, 2, 0, 1, 1);
        // A single missed dose, which drops out once the medicine filter picks Metformin alone.
        medicineWith(member.s("id"), "Amlodipine", new long[] {HOUR}, -1);

        openLink("11");
        Intent adherence = nextStarted();
        assertEquals(PieChartActivity.class.getName(), adherence.getComponent().getClassName());
        PieChartActivity report = start(PieChartActivity.class, adherence);

        ((Spinner) report.findViewById(R.id.pieChartPeriod)).setSelection(1);
        ((Spinner) report.findViewById(R.id.pieChartMedicine)).setSelection(1);
        idle();
        // Over a month the 10-day dose counts too, so Metformin has 4 taken of 5, or 80 percent.
        assertEquals("Adherence 80%", text(report, R.id.pieChartScore));
        assertEquals("Metformin: 4 of 5 doses taken", text(report, R.id.pieChartMedicines));

        signIn("Ravi", "9876500042", "A");
        // A plain intent with no extras is enough to open the report.
        report = start(PieChartActivity.class, new Intent(app(), PieChartActivity.class));
        assertEquals("No doses due in this period", text(report, R.id.pieChartScore));
        // One entry remains in the medicine spinner when the member has no medicines.
        assertEquals(1, ((Spinner) report.findViewById(R.id.pieChartMedicine)).getCount());
    }
}
