/*
 * Builds an adherence report each time a spinner changes. showReport reads the chosen period and
 * medicine, asks MedicineDatabaseHelper for three lists of per-medicine rows (on time, late,
 * missed), merges them with count, and derives the three totals, the score and one line per
 * medicine. pie then draws the three totals as stacked arc drawables. The medicine list is read
 * once in onCreate, and the second spinner's positions map onto it shifted by one because of the
 * leading "All medicines" entry.
 */
package com.velvivo.healthmobile.medicine.pieChart.controller;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.pieChart.model.PieChartEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Adherence report opened from the drawer and from deep links: for the past week, month, three
 * or six months and for all or one medicine, the doses taken on time, taken late and missed as a
 * pie chart, the adherence score (doses taken / doses due) and each medicine's share.
 */
public class PieChartActivity extends NavigationBaseActivity implements AdapterView.OnItemSelectedListener {

    /** The last adherence score shown, e.g. "85%"; cleared when the profile changes. */
    public static String adherenceScore = "";

    /**
     * PERIODS and PERIOD_DAYS are parallel: the period spinner's position indexes both, so "Past
     * three months" gives 90 days.
     */
    private static final String[] PERIODS = {"Past week", "Past month", "Past three months", "Past six months"};
    private static final int[] PERIOD_DAYS = {7, 30, 90, 180};
    /**
     * Slice colours in the order pie receives the counts: on time, late, missed.
     */
    private static final int ON_TIME_COLOR = Color.rgb(67, 160, 71);
    private static final int LATE_COLOR = Color.rgb(255, 160, 0);
    private static final int MISSED_COLOR = Color.rgb(229, 57, 53);

    private Spinner periodSpinner, medicineSpinner;
    private ImageView chartImage;
    private TextView scoreText, onTimeText, lateText, missedText, medicinesText;
    /**
     * Entry i here is entry i + 1 in the medicine spinner, after "All medicines".
     */
    private final ArrayList<MedicineReminder> medicines = new ArrayList<MedicineReminder>();
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_pie_chart, frameLayout);
        // position, mDrawerList and frameLayout come from NavigationBaseActivity; the report
        // layout is inflated into its content frame.
        mDrawerList.setItemChecked(position, true);
        setTitle("Adherence");

        periodSpinner = (Spinner) findViewById(R.id.pieChartPeriod);
        medicineSpinner = (Spinner) findViewById(R.id.pieChartMedicine);
        chartImage = (ImageView) findViewById(R.id.pieChartImage);
        scoreText = (TextView) findViewById(R.id.pieChartScore);
        onTimeText = (TextView) findViewById(R.id.pieChartOnTime);
        lateText = (TextView) findViewById(R.id.pieChartLate);
        missedText = (TextView) findViewById(R.id.pieChartMissed);
        medicinesText = (TextView) findViewById(R.id.pieChartMedicines);

        // An empty string when no member id is stored; the same value is passed to every chart
        // query.
        userId = AppPrefs.getString2(this, "id", "");
        medicines.addAll(new MedicineDatabaseHelper(this).getActiveMedicines(userId));
        ArrayList<String> medicineNames = new ArrayList<String>();
        medicineNames.add("All medicines");
        for (MedicineReminder medicine : medicines) {
            medicineNames.add(medicine.getMedicineName());
        }

        ArrayAdapter<String> periodAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, PERIODS);
        periodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(periodAdapter);
        ArrayAdapter<String> medicineAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, medicineNames);
        medicineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        medicineSpinner.setAdapter(medicineAdapter);
        periodSpinner.setOnItemSelectedListener(this);
        medicineSpinner.setOnItemSelectedListener(this);
        // Draws the first report with the default choices: the past week and all medicines.
        showReport();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        showReport();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // A spinner may report no selection; showReport copes with a position of -1.
        showReport();
    }

    private void showReport() {
        // Math.max turns a missing selection (-1) into the first period.
        int days = PERIOD_DAYS[Math.max(0, periodSpinner.getSelectedItemPosition())];
        int medicine = medicineSpinner.getSelectedItemPosition();
        // Position 0 ("All medicines") or no selection passes "0"; any other position picks
        // medicines[position - 1] by its id.
        String medId = medicine > 0 ? String.valueOf(medicines.get(medicine - 1).getId()) : "0";

        MedicineDatabaseHelper db = new MedicineDatabaseHelper(this);
        // The second argument picks the taken state: 1 for the on-time list, 2 for late, 0 for
        // missed or skipped.
        ArrayList<PieChartEntry> onTime = db.getPieChartData(days, 1, userId, medId);
        ArrayList<PieChartEntry> late = db.getPieChartData(days, 2, userId, medId);
        ArrayList<PieChartEntry> missed = db.getPieChartData(days, 0, userId, medId);

        // each medicine once, with its doses due and taken in the period
        LinkedHashMap<Integer, PieChartEntry> byMedicine = new LinkedHashMap<Integer, PieChartEntry>();
        LinkedHashMap<Integer, Integer> takenByMedicine = new LinkedHashMap<Integer, Integer>();
        // On time and late go first and count as taken; missed comes last with taken false, so a
        // medicine with only missed doses still gets a line, showing 0 taken.
        int onTimeCount = count(onTime, byMedicine, takenByMedicine, true);
        int lateCount = count(late, byMedicine, takenByMedicine, true);
        int missedCount = count(missed, byMedicine, takenByMedicine, false);
        int total = 0;
        // Each medicine counts once, with totalReminders of the first row seen for it. Example: 24
        // doses due for one medicine and 10 for another give 34.
        for (PieChartEntry entry : byMedicine.values()) {
            total += entry.totalReminders;
        }

        // Example: 20 on time, 5 late, 34 due: 100 × 25 / 34 = 73.5, rounded to 74 ("74%"). With
        // nothing due the score is 0 and not shown.
        int score = total > 0 ? Math.round(100f * (onTimeCount + lateCount) / total) : 0;
        adherenceScore = total > 0 ? score + "%" : "";
        scoreText.setText(total > 0 ? "Adherence " + adherenceScore : "No doses due in this period");
        onTimeText.setText("Taken on time: " + onTimeCount);
        lateText.setText("Taken late: " + lateCount);
        missedText.setText("Missed or skipped: " + missedCount);

        StringBuilder lines = new StringBuilder();
        for (PieChartEntry entry : byMedicine.values()) {
            // Gives lines such as "Vitamin D: 25 of 34 doses taken", in the order the medicines
            // were first met.
            lines.append(entry.medName).append(": ").append(takenByMedicine.get(entry.medId))
                    .append(" of ").append(entry.totalReminders).append(" doses taken\n");
        }
        // trim drops the newline after the last line.
        medicinesText.setText(lines.toString().trim());
        chartImage.setImageDrawable(pie(new int[]{onTimeCount, lateCount, missedCount},
                new int[]{ON_TIME_COLOR, LATE_COLOR, MISSED_COLOR}));
    }

    /**
     * Returns the sum of reminderCount over entries. A medicine's first row anywhere fixes its
     * byMedicine entry and starts its taken count at 0; later rows only add to that count, and
     * only when taken is true.
     */
    private static int count(ArrayList<PieChartEntry> entries, LinkedHashMap<Integer, PieChartEntry> byMedicine,
                             LinkedHashMap<Integer, Integer> takenByMedicine, boolean taken) {
        int sum = 0;
        for (PieChartEntry entry : entries) {
            sum += entry.reminderCount;
            if (!byMedicine.containsKey(entry.medId)) {
                byMedicine.put(entry.medId, entry);
                takenByMedicine.put(entry.medId, 0);
            }
            if (taken) {
                takenByMedicine.put(entry.medId, takenByMedicine.get(entry.medId) + entry.reminderCount);
            }
        }
        return sum;
    }

    /** Slices in proportion to the counts; a grey disc when there is nothing to show. */
    private Drawable pie(int[] counts, int[] sliceColors) {
        // The drawable is 200 dp square, converted to pixels with the screen density.
        int size = Math.round(200 * getResources().getDisplayMetrics().density);
        int total = 0;
        for (int count : counts) {
            total += count;
        }
        ArrayList<Drawable> slices = new ArrayList<Drawable>();
        if (total == 0) {
            slices.add(slice(0, 360, Color.LTGRAY, size));
        } else {
            // ArcShape measures angles clockwise from three o'clock, so -90 starts the first slice
            // at twelve o'clock.
            float start = -90;
            for (int i = 0; i < counts.length; i++) {
                if (counts[i] > 0) {
                    // Example: counts 17, 3 and 4 (total 24) give sweeps of 255, 45 and 60
                    // degrees; a zero count gets no slice.
                    float sweep = 360f * counts[i] / total;
                    slices.add(slice(start, sweep, sliceColors[i], size));
                    start += sweep;
                }
            }
        }
        // Every slice is a full-size layer; each fills only its own arc, so the stack reads as one
        // pie.
        return new LayerDrawable(slices.toArray(new Drawable[slices.size()]));
    }

    /**
     * The arc runs from start for sweep degrees; the intrinsic size sets the drawable's width and
     * height.
     */
    private static ShapeDrawable slice(float start, float sweep, int color, int size) {
        ShapeDrawable slice = new ShapeDrawable(new ArcShape(start, sweep));
        slice.getPaint().setColor(color);
        slice.setIntrinsicWidth(size);
        slice.setIntrinsicHeight(size);
        return slice;
    }
}
