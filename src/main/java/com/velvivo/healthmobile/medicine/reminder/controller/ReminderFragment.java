/*
 * Edits one medicine reminder and turns it into stored rows, alarms and a server request. onCreate
 * reads the arguments of newInstanceForDate or newInstanceForMedicine, onCreateView wires the
 * buttons, lists and pagers, and onViewCreated loads the buddy list and, for an edit, fills the
 * form through the same callbacks the dialogs use. Those callbacks only update fields and texts;
 * nothing is stored until save passes its checks and hands the work to MedicineSaveTask, after
 * which saveMedicine writes the medicine, doses, schedule, buddy link and alarms. Static fields
 * outlive the fragment, so onCreate resets the buddy choice.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.calendar.CalendarActivity;
import com.velvivo.healthmobile.medicine.friend.data.AddFriendCallback;
import com.velvivo.healthmobile.medicine.friend.data.AddFriendTask;
import com.velvivo.healthmobile.medicine.friend.data.DeleteFriendCallback;
import com.velvivo.healthmobile.medicine.friend.data.FriendListAdapter;
import com.velvivo.healthmobile.medicine.friend.data.IntPair;
import com.velvivo.healthmobile.medicine.friend.data.MedFriend;
import com.velvivo.healthmobile.medicine.friend.data.UpdateFriendCallback;
import com.velvivo.healthmobile.medicine.friend.data.UpdateFriendTask;
import com.velvivo.healthmobile.medicine.friend.dialog.AddFriendDialog;
import com.velvivo.healthmobile.medicine.friend.dialog.AddFriendListener;
import com.velvivo.healthmobile.medicine.friend.dialog.EditFriendListener;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineForm;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;
import com.velvivo.healthmobile.medicine.medicineSearch.controller.MedicineSearchActivity;
import com.velvivo.healthmobile.medicine.reminder.modal.AddMedicineParser;
import com.velvivo.healthmobile.medicine.reminder.modal.DaysDialog;
import com.velvivo.healthmobile.medicine.reminder.modal.DaysIntervalDialogFragment;
import com.velvivo.healthmobile.medicine.reminder.modal.DaysSelectedListener;
import com.velvivo.healthmobile.medicine.reminder.modal.DaysSelectedListener2;
import com.velvivo.healthmobile.medicine.reminder.modal.DosageDialog;
import com.velvivo.healthmobile.medicine.reminder.modal.DosageListener;
import com.velvivo.healthmobile.medicine.reminder.modal.QuantityDialog;
import com.velvivo.healthmobile.medicine.reminder.modal.QuantityEditDialog;
import com.velvivo.healthmobile.medicine.reminder.modal.QuantityEditListener;
import com.velvivo.healthmobile.medicine.reminder.modal.QuantityListener;
import com.velvivo.healthmobile.medicine.reminder.modal.ReminderTime;
import com.velvivo.healthmobile.medicine.reminder.modal.TimePickerDialogFragment;
import com.velvivo.healthmobile.medicine.reminder.modal.TimeQuantityAdapter;
import com.velvivo.healthmobile.medicine.reminder.modal.TimeSetListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

/**
 * The add / edit reminder form hosted by ReminderActivity: the medicine and its strength, for
 * whom, the start date, the times of day with the quantity taken, how often and for how long,
 * the pill and prescription refill reminders, the shape and colours of the medicine and the med
 * buddy told by SMS about missed doses. Save stores the medicine with its doses, schedule and
 * buddy, sets the dose alarms and sends it to the server; an edit replaces the old version
 * (MedicineSaveTask).
 */
public class ReminderFragment extends Fragment implements View.OnClickListener, TimeSetListener,
        DosageListener, QuantityListener, QuantityEditListener, DaysSelectedListener,
        DaysSelectedListener2, DatePickerDialog.OnDateSetListener, AddFriendListener,
        EditFriendListener, AddFriendCallback, DeleteFriendCallback, UpdateFriendCallback {

    public static final String TAG = "ReminderFragment";

    /** Hour and minute of the last time picked; an edit sends them to the server. */
    static Integer hour;
    static Integer minute;
    /** Server id of the med buddy sent with the medicine (0 = none). */
    public static int medFriendId = 0;
    /** "A" (given by the admin) or "M" (entered by the member) of the medicine being edited. */
    static String medicineSource = "";
    /**
     * Server id of the buddy ticked in the list; loadFriends marks the friend with this id, and it
     * is cleared when that buddy is deleted.
     */
    static int selectedMedFriendId = 0;

    /**
     * Pill shapes, five on a pager width; the two zeros at each end are spacers so that every
     * shape can sit in the centre. A medicine stores the index of its shape.
     */
    public static final int[] imageIds = {0, 0,
            R.drawable.pill_shape_01, R.drawable.pill_shape_02, R.drawable.pill_shape_03,
            R.drawable.pill_shape_04, R.drawable.pill_shape_05, R.drawable.pill_shape_06,
            R.drawable.pill_shape_07, R.drawable.pill_shape_08, R.drawable.pill_shape_09,
            R.drawable.pill_shape_10, R.drawable.pill_shape_11, R.drawable.pill_shape_12,
            R.drawable.pill_shape_13, R.drawable.pill_shape_14, R.drawable.pill_shape_15,
            R.drawable.pill_shape_16, 0, 0};

    /** Pill colours, with TRANSPARENT spacers like imageIds; a medicine stores two indexes. */
    public static final int[] colors = {Color.TRANSPARENT, Color.TRANSPARENT,
            Color.WHITE, Color.rgb(255, 235, 59), Color.rgb(255, 152, 0), Color.rgb(244, 67, 54),
            Color.rgb(233, 30, 99), Color.rgb(156, 39, 176), Color.rgb(63, 81, 181),
            Color.rgb(3, 169, 244), Color.rgb(76, 175, 80), Color.rgb(121, 85, 72),
            Color.rgb(158, 158, 158), Color.rgb(33, 33, 33), Color.TRANSPARENT, Color.TRANSPARENT};

    /**
     * -1 for a new medicine; any other value makes onViewCreated load that medicine and save
     * replace it.
     */
    int medicineId = -1;
    App homeNavigation;
    FetchTask requestSender;
    ProgressDialog progressDialog;
    FriendListAdapter friendAdapter;
    MedFriend selectedBuddy;
    int selectedFriendId;
    /**
     * When true, the next onTimeSet replaces the time at editingPosition; the add-time button and
     * every onTimeSet set it back to false.
     */
    boolean editingTime;
    int editingPosition;
    /**
     * onPageIdle only reads the pagers while this is true, and clears it.
     */
    boolean userScrolling;

    private ScrollView scrollView;
    private EditText nameInput, patientInput, instructionsInput;
    private TextView dosageText, startDateText, frequencyText, durationText;
    private TextView pillsText, thresholdText, rxFirstText, rxRecurringText;
    private View refillLayout, rxLayout;
    private CheckBox refillCheck, rxCheck;
    private RadioButton everyDayButton, specificDaysButton, intervalButton;
    private ListView timeList, friendList;
    private ViewPager shapePager, color1Pager, color2Pager;
    private ImageView preview1, preview2;

    /**
     * Kept sorted after every change, so times[0] is the earliest time, which saveMedicine uses
     * for the start and for prescription reminders.
     */
    private final ArrayList<ReminderTime> times = new ArrayList<ReminderTime>();
    private final ArrayList<MedFriend> friends = new ArrayList<MedFriend>();
    private TimeQuantityAdapter timeAdapter;
    private Calendar startCalendar;
    /**
     * null until a strength is set; save refuses to go on while it is null.
     */
    private String dosage;
    /** 1 every day, 2 specific days of the week, 3 every intervalDays days */
    private int scheduleType = 1;
    private ArrayList<String> selectedDays = new ArrayList<String>();
    private int intervalDays = 1;
    /** 0 = continuous */
    private int durationDays = 0;
    /**
     * -1 means not entered; the dialogs then offer 30 pills and a threshold of 5.
     */
    private float pills = -1, pillsThreshold = -1;
    private int rxFirstDays = 0, rxRecurringDays = 0;
    /**
     * Index 2 is the first real entry after the two spacers in imageIds and colors.
     */
    private int shape = 2, color1 = 2, color2 = 2;
    /**
     * Tells onResult whether a "100" answer confirms a delete or an update.
     */
    private boolean deletingBuddy;

    /**
     * The start date travels as milliseconds; onCreate treats 0 as no date and keeps the current
     * time.
     */
    public static ReminderFragment newInstanceForDate(Calendar calendar) {
        ReminderFragment fragment = new ReminderFragment();
        Bundle args = new Bundle();
        args.putLong("start_time", calendar.getTimeInMillis());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the id is passed; the form reads everything else from the database in loadMedicine.
     */
    public static ReminderFragment newInstanceForMedicine(int medicineId) {
        ReminderFragment fragment = new ReminderFragment();
        Bundle args = new Bundle();
        args.putInt("medicine_id", medicineId);
        fragment.setArguments(args);
        return fragment;
    }

    /** Reformats a date, e.g. ("05/03/2024", "dd/MM/yyyy", "yyyy-MM-dd"); null if it does not parse. */
    public static String convertDate(String date, String inputPattern, String outputPattern) {
        // The example gives "2024-03-05". Both formats use the default locale; a date that fails
        // to parse prints the exception and yields null.
        try {
            return new SimpleDateFormat(outputPattern).format(new SimpleDateFormat(inputPattern).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Example: 16 dp at density 2.0 gives 32 px.
     */
    public static int dpToPx(Activity activity, int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    public ListView getTimeList() {
        return timeList;
    }

    public ListView getFriendList() {
        return friendList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context must be App: it carries the medicine picked in the search screen
        // between this form and MedicineSearchActivity.
        homeNavigation = (App) getActivity().getApplicationContext();
        Bundle args = getArguments();
        // Without arguments, or with a start time of 0, the start date is now.
        startCalendar = new GregorianCalendar();
        if (args != null) {
            medicineId = args.getInt("medicine_id", -1);
            long start = args.getLong("start_time", 0L);
            if (start != 0L) {
                startCalendar.setTimeInMillis(start);
            }
        }
        // The static selection could still hold the previous form's buddy, so each new form starts
        // with none.
        selectedMedFriendId = 0;
        selectedFriendId = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminder, container, false);
        scrollView = (ScrollView) view.findViewById(R.id.reminderScroll);
        nameInput = (EditText) view.findViewById(R.id.reminderMedicineName);
        patientInput = (EditText) view.findViewById(R.id.reminderPatientName);
        instructionsInput = (EditText) view.findViewById(R.id.reminderInstructions);
        dosageText = (TextView) view.findViewById(R.id.reminderDosage);
        startDateText = (TextView) view.findViewById(R.id.reminderStartDate);
        frequencyText = (TextView) view.findViewById(R.id.reminderFrequencyText);
        durationText = (TextView) view.findViewById(R.id.reminderDuration);
        pillsText = (TextView) view.findViewById(R.id.reminderPills);
        thresholdText = (TextView) view.findViewById(R.id.reminderPillsThreshold);
        rxFirstText = (TextView) view.findViewById(R.id.reminderRxFirst);
        rxRecurringText = (TextView) view.findViewById(R.id.reminderRxRecurring);
        refillLayout = view.findViewById(R.id.reminderRefillLayout);
        rxLayout = view.findViewById(R.id.reminderRxLayout);
        refillCheck = (CheckBox) view.findViewById(R.id.reminderRefillCheck);
        rxCheck = (CheckBox) view.findViewById(R.id.reminderRxCheck);
        everyDayButton = (RadioButton) view.findViewById(R.id.frequencyEveryDay);
        specificDaysButton = (RadioButton) view.findViewById(R.id.frequencySpecificDays);
        intervalButton = (RadioButton) view.findViewById(R.id.frequencyInterval);
        timeList = (ListView) view.findViewById(R.id.reminderTimeList);
        friendList = (ListView) view.findViewById(R.id.reminderFriendList);
        shapePager = (ViewPager) view.findViewById(R.id.reminderShapePager);
        color1Pager = (ViewPager) view.findViewById(R.id.reminderColor1Pager);
        color2Pager = (ViewPager) view.findViewById(R.id.reminderColor2Pager);
        preview1 = (ImageView) view.findViewById(R.id.reminderPreview1);
        preview2 = (ImageView) view.findViewById(R.id.reminderPreview2);

        // Every id here must exist in fragment_reminder, or findViewById returns null and setting
        // the listener fails.
        int[] clickable = {R.id.reminderSearchMedicine, R.id.reminderDosage, R.id.reminderStartDate,
                R.id.reminderAddTime, R.id.frequencyEveryDay, R.id.frequencySpecificDays,
                R.id.frequencyInterval, R.id.reminderDuration, R.id.reminderRefillCheck,
                R.id.reminderPills, R.id.reminderPillsThreshold, R.id.reminderRxCheck,
                R.id.reminderRxFirst, R.id.reminderRxRecurring, R.id.reminderAddBuddy,
                R.id.reminderSave};
        for (int id : clickable) {
            view.findViewById(id).setOnClickListener(this);
        }

        // The adapter shows the same times list the form edits, so notifyDataSetChanged after each
        // change is enough to redraw it.
        timeAdapter = new TimeQuantityAdapter(getActivity(), R.layout.list_time_quantity, times,
                new RemoveItemClickListener(this));
        timeList.setAdapter(timeAdapter);
        timeList.setOnItemClickListener(new ItemPickerClickListener(this));

        friendAdapter = new FriendListAdapter(getActivity(), friends, new SelectFriendClickListener(this));
        friendList.setAdapter(friendAdapter);
        friendList.setOnItemClickListener(new BuddyItemClickListener(this));

        // Shape and colour pagers get separate listeners; both lead to onPageIdle, which reads all
        // three pagers together.
        shapePager.setAdapter(new ImagePagerAdapter(this));
        shapePager.addOnPageChangeListener(new PagerPageChangeListener(this));
        color1Pager.setAdapter(new ColorPagerAdapter(this));
        color1Pager.addOnPageChangeListener(new PagerScrollStateListener(this));
        color2Pager.setAdapter(new ColorCellPagerAdapter(this));
        color2Pager.addOnPageChangeListener(new PagerScrollStateListener(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Buddies load first; loadMedicine reloads them after it sets the selected buddy, and
        // showStartDate and showAppearance run after it so they show the loaded values.
        loadFriends();
        if (medicineId != -1) {
            loadMedicine();
        }
        showStartDate();
        showAppearance();
        // Brings the form back to its top once the lists have been filled.
        scrollView.postDelayed(new ScrollTopDelayedRunnable(this), 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A medicine picked in the search (or the detail screen that opened the form) fills the
        // name and strength once.
        if (homeNavigation.reminderFormActive && homeNavigation.reminderMedicineName != null
                && homeNavigation.reminderMedicineName.length() > 0) {
            nameInput.setText(homeNavigation.reminderMedicineName);
            String strength = homeNavigation.reminderMedicineStrength;
            // A blank strength or "0" leaves the strength unset.
            if (strength != null && strength.trim().length() > 0 && !strength.trim().equals("0")) {
                onDosageSet(strength.trim());
            }
            // Clearing both keeps a later resume from overwriting what the member typed.
            homeNavigation.reminderMedicineName = null;
            homeNavigation.reminderMedicineStrength = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reminderSearchMedicine) {
            // Tells onResume that the search was opened from this form, so a picked medicine fills
            // it on return.
            homeNavigation.reminderFormActive = true;
            Intent intent = new Intent(getActivity(), MedicineSearchActivity.class);
            intent.putExtra("searchName", nameInput.getText().toString().trim());
            intent.putExtra("isform", true);
            startActivity(intent);
        } else if (id == R.id.reminderDosage) {
            DosageDialog.newInstance(this).show(getFragmentManager(), TAG);
        } else if (id == R.id.reminderStartDate) {
            new DatePickerDialog(getActivity(), this, startCalendar.get(Calendar.YEAR),
                    startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH)).show();
        } else if (id == R.id.reminderAddTime) {
            editingTime = false;
            TimePickerDialogFragment.newInstance(this).show(getFragmentManager(), TAG);
        } else if (id == R.id.frequencyEveryDay) {
            scheduleType = 1;
            frequencyText.setText("Everyday");
        } else if (id == R.id.frequencySpecificDays) {
            DaysDialog.newInstance(this).show(getFragmentManager(), TAG);
        } else if (id == R.id.frequencyInterval) {
            DaysIntervalDialogFragment.newInstance(this).show(getFragmentManager(), TAG);
        } else if (id == R.id.reminderDuration) {
            QuantityDialog.newInstance(this).show(getFragmentManager(), TAG);
        } else if (id == R.id.reminderRefillCheck) {
            showSection(refillLayout, refillCheck.isChecked());
        } else if (id == R.id.reminderPills) {
            // The mode string ("l1", "l2", "d1", "d2") tells onQuantityEdited which field the
            // number is for; the last value entered is offered, or 30, 5, 30 and 30 when none is
            // set.
            QuantityEditDialog.newInstance(this, "l1", pills > 0 ? String.valueOf((int) pills) : "30")
                    .show(getFragmentManager(), TAG);
        } else if (id == R.id.reminderPillsThreshold) {
            QuantityEditDialog.newInstance(this, "l2", pillsThreshold > 0 ? String.valueOf((int) pillsThreshold) : "5")
                    .show(getFragmentManager(), TAG);
        } else if (id == R.id.reminderRxCheck) {
            showSection(rxLayout, rxCheck.isChecked());
        } else if (id == R.id.reminderRxFirst) {
            QuantityEditDialog.newInstance(this, "d1", rxFirstDays > 0 ? String.valueOf(rxFirstDays) : "30")
                    .show(getFragmentManager(), TAG);
        } else if (id == R.id.reminderRxRecurring) {
            QuantityEditDialog.newInstance(this, "d2", rxRecurringDays > 0 ? String.valueOf(rxRecurringDays) : "30")
                    .show(getFragmentManager(), TAG);
        } else if (id == R.id.reminderAddBuddy) {
            AddFriendDialog.newInstance(this).show(getFragmentManager(), TAG);
        } else if (id == R.id.reminderSave) {
            save();
        }
    }

    /**
     * A shown section fades in over 300 ms, and the form scrolls to its end after 100 ms so the
     * new section is in view; hiding is immediate.
     */
    private void showSection(View section, boolean show) {
        if (show) {
            section.setAlpha(0f);
            section.setVisibility(View.VISIBLE);
            section.animate().alpha(1f).setDuration(300).setListener(new AnimationEndListener(this));
            scrollView.postDelayed(new ScrollToBottomAction(this), 100);
        } else {
            section.setVisibility(View.GONE);
        }
    }

    private void showStartDate() {
        // Weekday, day, month name and year in the default locale; the time of day is not shown.
        startDateText.setText(new SimpleDateFormat("EEE, dd MMM yyyy").format(startCalendar.getTime()));
    }

    /** Centres the pagers on the chosen shape and colours and tints the preview. */
    private void showAppearance() {
        // A pager shows five pages and its current item is the leftmost one, so index - 2 centres
        // the entry. Example: shape 5 sets page 3, showing entries 3 to 7 with 5 in the middle.
        shapePager.setCurrentItem(shape - 2);
        color1Pager.setCurrentItem(color1 - 2);
        color2Pager.setCurrentItem(color2 - 2);
        showPreview();
    }

    private void showPreview() {
        preview1.setImageResource(imageIds[shape]);
        preview1.setColorFilter(colors[color1], PorterDuff.Mode.MULTIPLY);
        preview2.setImageResource(imageIds[shape]);
        preview2.setColorFilter(colors[color2], PorterDuff.Mode.MULTIPLY);
    }

    /** The entry in the middle of the five visible pages, snapped off the spacers. */
    private int centreOf(ViewPager pager, int count) {
        // Real entries run from 2 to count - 3. Example: imageIds has 20 entries, so current page
        // 17 would centre 19, a spacer; it is clamped to 17 and the pager slides back to page 15.
        int centre = Math.max(2, Math.min(pager.getCurrentItem() + 2, count - 3));
        if (centre - 2 != pager.getCurrentItem()) {
            pager.setCurrentItem(centre - 2, true);
        }
        return centre;
    }

    /** A pager came to rest: the entries in the middle become the shape and colours. */
    void onPageIdle() {
        // Whichever pager settled, all three are read, so the shape and both colours always match
        // what is centred.
        if (userScrolling) {
            userScrolling = false;
            shape = centreOf(shapePager, imageIds.length);
            color1 = centreOf(color1Pager, colors.length);
            color2 = centreOf(color2Pager, colors.length);
            showPreview();
        }
    }

    // ---- dialogs of the form

    @Override
    public void onDosageSet(String dosage) {
        // A null strength (a cancelled dialog) keeps the previous one.
        if (dosage != null) {
            this.dosage = dosage;
            dosageText.setText(dosage);
        }
    }

    @Override
    public void onQuantitySet(String quantity) {
        // null means continuous; any other value must parse as an integer, e.g. "14" gives "For 14
        // days".
        if (quantity == null) {
            durationDays = 0;
            durationText.setText("Continuous");
        } else {
            durationDays = Integer.parseInt(quantity.trim());
            durationText.setText("For " + durationDays + " days");
        }
    }

    @Override
    public void onQuantityEdited(String quantity, String mode) {
        // The quantity must parse as an integer; an unknown mode changes nothing.
        int value = Integer.parseInt(quantity.trim());
        if (mode.equals("l1")) {
            pills = value;
            pillsText.setText("Pills I currently have: " + value);
        } else if (mode.equals("l2")) {
            pillsThreshold = value;
            thresholdText.setText("Remind me when pills left: " + value);
        } else if (mode.equals("d1")) {
            rxFirstDays = value;
            rxFirstText.setText("First prescription reminder after: " + value + " days");
        } else if (mode.equals("d2")) {
            rxRecurringDays = value;
            rxRecurringText.setText("Then every: " + value + " days");
        }
    }

    @Override
    public void onIntervalSelected(String interval) {
        if (interval == null) {
            restoreFrequency();
            return;
        }
        // Only the digits count: "every 3 days" gives 3, while the text is shown as given.
        intervalDays = Integer.parseInt(interval.replaceAll("[^0-9]", ""));
        scheduleType = 3;
        frequencyText.setText(interval);
    }

    @Override
    public void onDaysSelected(ArrayList<String> days) {
        // A cancelled or empty choice keeps the schedule in force.
        if (days == null || days.isEmpty()) {
            restoreFrequency();
            return;
        }
        selectedDays = days;
        scheduleType = 2;
        frequencyText.setText(joinDays());
    }

    private String joinDays() {
        return TextUtils.join(",", selectedDays);
    }

    /** A cancelled days dialog puts the radio buttons back on the schedule in force. */
    private void restoreFrequency() {
        everyDayButton.setChecked(scheduleType == 1);
        specificDaysButton.setChecked(scheduleType == 2);
        intervalButton.setChecked(scheduleType == 3);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The start keeps its time of day; saveMedicine drops it through startOfDay.
        startCalendar.set(year, month, dayOfMonth);
        showStartDate();
    }

    @Override
    public void onSetStart() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
    }

    @Override
    public void onTimeSet(Calendar dateTime, String quantity, Integer hour, Integer minute) {
        ReminderFragment.hour = hour;
        ReminderFragment.minute = minute;
        ReminderTime time = new ReminderTime(dateTime, quantity, hour, minute);
        // The bound check falls back to adding when editingPosition no longer points into the
        // list.
        if (editingTime && editingPosition < times.size()) {
            times.set(editingPosition, time);
        } else {
            times.add(time);
        }
        editingTime = false;
        // ReminderTime's own ordering puts the times in order through the day.
        Collections.sort(times);
        timeAdapter.notifyDataSetChanged();
        scrollView.postDelayed(new ScrollToBottomRunnable(this), 100);
    }

    // ---- med buddies

    private void loadFriends() {
        MedicineDatabaseHelper db = new MedicineDatabaseHelper(getActivity());
        friends.clear();
        friends.addAll(db.getAllMedFriends());
        for (MedFriend friend : friends) {
            // A buddy with id 0 never counts as selected, even when no buddy is selected.
            friend.selected = friend.medFriendId != 0 && friend.medFriendId == selectedMedFriendId;
        }
        friendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFriendAdded(MedFriend medFriend) {
        if (medFriend == null) {
            return;
        }
        // The progress dialog cannot be cancelled; onSuccess, onError and onResponse each dismiss
        // it.
        progressDialog = ProgressDialog.show(getActivity(), "Working", "Adding Med Buddy...", true, false);
        AddFriendTask task = new AddFriendTask(getActivity());
        task.setCallback(this);
        task.sendAddRequest(medFriend);
    }

    @Override
    public void onSuccess(Object object) {
        dismissProgress();
        MedFriend friend = (MedFriend) object;
        // The buddy the server returned is stored locally and keeps the new row id.
        friend.localId = (int) new MedicineDatabaseHelper(getActivity()).insertMedFriend(friend);
        friends.add(friend);
        friendAdapter.notifyDataSetChanged();
        scrollView.postDelayed(new ScrollToBottomTask(this), 100);
    }

    @Override
    public void onError(String errorMessage) {
        dismissProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Med Buddy");
        builder.setMessage(errorMessage);
        builder.setPositiveButton("OK", new CancelOptionListener(this));
        builder.show();
    }

    @Override
    public void onResponse(FetchResult fetchResult) {
        // A failed request shows the same dialog as an error message.
        onError(AppUtils.getErrorMessage(fetchResult));
    }

    @Override
    public void onFriendUpdated(MedFriend friend) {
        if (friend == null) {
            return;
        }
        // Cleared so a "100" answer is taken as the update succeeding.
        deletingBuddy = false;
        progressDialog = ProgressDialog.show(getActivity(), "Working", "Updating Data...", true, false);
        UpdateFriendTask task = new UpdateFriendTask(getActivity());
        task.setCallback(this);
        task.submitUpdate(friend);
    }

    /** Asks before the buddy chosen in the list is deleted; both dialogs close either way. */
    public void deleteBuddy(DialogInterface dialog) {
        // Set before the confirmation, so the answer that follows in onResult is treated as a
        // delete.
        deletingBuddy = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Delete Med Buddy");
        builder.setMessage("Are you sure?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DeleteDataListener(this, dialog));
        builder.setNegativeButton("No", new ConfirmCancelListener(this, dialog));
        builder.show();
    }

    /** Answer of the delete or the update request of the chosen buddy ("100" = done). */
    @Override
    public void onResult(Object result) {
        dismissProgress();
        MedicineDatabaseHelper db = new MedicineDatabaseHelper(getActivity());
        // selectedBuddy must still be the buddy the request was sent for; the list is reloaded
        // from the database whatever the answer.
        if ("100".equals(result)) {
            if (deletingBuddy) {
                db.deleteMedFriend(selectedBuddy.medFriendId);
                // Dropping a deleted buddy's selection keeps save from linking the medicine to it.
                if (selectedMedFriendId == selectedBuddy.medFriendId) {
                    selectedMedFriendId = 0;
                }
                Toast.makeText(getActivity(), "Med Buddy deleted", Toast.LENGTH_SHORT).show();
            } else {
                db.updateMedFriend(selectedBuddy);
                Toast.makeText(getActivity(), "Med Buddy updated", Toast.LENGTH_SHORT).show();
            }
        } else {
            String message = result instanceof FetchResult
                    ? AppUtils.getErrorMessage((FetchResult) result) : String.valueOf(result);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Med Buddy");
            builder.setMessage(message);
            builder.setPositiveButton("OK", new CancelChoiceListener(this));
            builder.show();
        }
        loadFriends();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // ---- loading a medicine to edit

    private void loadMedicine() {
        MedicineDatabaseHelper db = new MedicineDatabaseHelper(getActivity());
        String userId = AppPrefs.getString2(getActivity(), "id", "");
        // When the medicine is not found for the signed-in member, it is looked up by id alone.
        MedicineReminder medicine = db.findMedicine(medicineId, userId);
        if (medicine == null) {
            medicine = db.getMedicineById(String.valueOf(medicineId));
        }
        nameInput.setText(medicine.getMedicineName());
        patientInput.setText(medicine.getSource());
        instructionsInput.setText(medicine.getUnitName());
        // "0.##" drops needless decimals: 500.0 gives "500" and 2.5 gives "2.5", followed by a
        // space and the composition, the same shape saveMedicine splits apart.
        onDosageSet(new java.text.DecimalFormat("0.##").format(medicine.getDose()) + " " + medicine.getComposition());
        // Only real entries (2 to length - 3) replace the defaults; anything else keeps index 2.
        if (medicine.getQuantity() >= 2 && medicine.getQuantity() < imageIds.length - 2) {
            shape = medicine.getQuantity();
        }
        if (medicine.getTakenCount() >= 2 && medicine.getTakenCount() < colors.length - 2) {
            color1 = medicine.getTakenCount();
        }
        if (medicine.getSkipCount() >= 2 && medicine.getSkipCount() < colors.length - 2) {
            color2 = medicine.getSkipCount();
        }
        // Start and end are stored as millisecond strings; an end of "N/A", as saved for a
        // continuous medicine, leaves the duration continuous.
        if (medicine.getStartTime() != null && medicine.getStartTime().matches("[0-9]+")) {
            startCalendar.setTimeInMillis(Long.parseLong(medicine.getStartTime()));
            if (medicine.getEndTime() != null && medicine.getEndTime().matches("[0-9]+")) {
                // Example: an end stored 10 days after the start day's midnight gives 10, "For 10
                // days"; results below 1 become 1.
                long days = (Long.parseLong(medicine.getEndTime()) - startOfDay(startCalendar).getTimeInMillis())
                        / (24L * 60 * 60 * 1000);
                onQuantitySet(String.valueOf(Math.max(1, days)));
            }
        }
        // A pill count of -1 means refill reminders were off; the threshold is restored only when
        // it is not negative.
        if (medicine.getDiscount() >= 0) {
            refillCheck.setChecked(true);
            refillLayout.setVisibility(View.VISIBLE);
            onQuantityEdited(String.valueOf((int) medicine.getDiscount()), "l1");
            if (medicine.price >= 0) {
                onQuantityEdited(String.valueOf((int) medicine.price), "l2");
            }
        }

        // The times of day and quantities of its doses
        for (ReminderDose dose : db.getRemindersForMedicine(medicineId)) {
            // Only dose times (type 0) with a millisecond time count; refill reminders (type 1)
            // are skipped.
            if (dose.getQuantityType() != 0 || dose.getTime() == null || !dose.getTime().matches("[0-9]+")) {
                continue;
            }
            Calendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(Long.parseLong(dose.getTime()));
            int h = calendar.get(Calendar.HOUR_OF_DAY), m = calendar.get(Calendar.MINUTE);
            boolean known = false;
            for (ReminderTime time : times) {
                // The same time of day repeats on every scheduled day, so each hour and minute is
                // kept once.
                known |= time.getHour() == h && time.getMinute() == m;
            }
            if (!known) {
                times.add(new ReminderTime(calendar, dose.getQuantity(), h, m));
            }
        }
        Collections.sort(times);
        if (!times.isEmpty()) {
            hour = times.get(0).getHour();
            minute = times.get(0).getMinute();
        }
        timeAdapter.notifyDataSetChanged();

        // The schedule's pack size holds the schedule type: 2 reads the comma-separated day names
        // and 3 the digits of the interval text; any other value keeps every day.
        MedicineForm schedule = db.getSchedule(medicineId);
        if (schedule != null && schedule.getName() != null) {
            if (schedule.getPackSize() == 2) {
                selectedDays = new ArrayList<String>();
                for (String day : schedule.getName().split(",")) {
                    selectedDays.add(day.trim());
                }
                scheduleType = 2;
            } else if (schedule.getPackSize() == 3 && schedule.getName().matches(".*[0-9].*")) {
                intervalDays = Integer.parseInt(schedule.getName().replaceAll("[^0-9]", ""));
                scheduleType = 3;
            }
            restoreFrequency();
            frequencyText.setText(schedule.getName());
        }

        // When several buddies are linked, the last one read becomes the selection.
        for (MedFriend friend : db.getMedFriendsByMedicine(medicineId)) {
            selectedMedFriendId = friend.medFriendId;
            selectedFriendId = friend.medFriendId;
        }
        loadFriends();
    }

    /**
     * Midnight of the same date in the default time zone; the three-field constructor already
     * zeroes hours, minutes and seconds.
     */
    private static Calendar startOfDay(Calendar calendar) {
        Calendar day = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    // ---- saving

    private void showMessage(String title, String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", okListener);
        builder.show();
    }

    /**
     * Checks run in order and only the first failure is shown. The refill check needs a positive
     * pill count and a threshold from 0 to below it: 30 and 5 pass, 5 and 5 fail.
     */
    private void save() {
        if (nameInput.getText().toString().trim().length() == 0) {
            showMessage("Medicine", "Please enter the medicine name", new CancelButtonListener(this));
            scrollView.post(new ScrollTopRunnable(this));
        } else if (dosage == null) {
            showMessage("Strength", "Please set the strength of the medicine", new DismissButtonListener(this));
        } else if (times.isEmpty()) {
            showMessage("Time", "Please add at least one time of day", new ScrollDownAfterCancelListener(this));
        } else if (scheduleType == 2 && selectedDays.isEmpty()) {
            showMessage("Days", "Please choose the days of the week", new ScrollBottomAfterCancelListener(this));
        } else if (refillCheck.isChecked() && (pills <= 0 || pillsThreshold < 0 || pillsThreshold >= pills)) {
            showMessage("Refill", "The pills left for the reminder must be fewer than the pills you have",
                    new NeutralButtonListener(this));
        } else {
            // Copying the buddy into the static field lets saveMedicine read it from the
            // background task.
            medFriendId = selectedMedFriendId;
            requestSender = new FetchTask(FetchMethod.GET);
            progressDialog = ProgressDialog.show(getActivity(), "Working", "Saving Data...", true, false);
            new MedicineSaveTask(this).execute(medicineId);
        }
    }

    /** Saves the form as a new medicine and sends it to the server (runs off the UI thread). */
    void showNewState() {
        saveMedicine(false);
    }

    /**
     * Saves the edited form as the new version of the medicine; the old one was flagged and its
     * future doses deleted, and the server was told by updateMemberMedicine.
     */
    void showSavedState() {
        saveMedicine(true);
    }

    private void saveMedicine(boolean edited) {
        // The application context stays valid while the task runs, even if the fragment's activity
        // has gone.
        Context context = homeNavigation;
        MedicineDatabaseHelper db = new MedicineDatabaseHelper(context);
        String userId = AppPrefs.getString2(context, "id", "");

        // Example: "500 mg" gives 500 and "mg"; "2.5" gives 2.5 and an empty unit; "mg" fails to
        // parse, so the dose stays 0 and the unit keeps the whole text.
        double dose = 0;
        String unit = dosage.trim();
        int space = unit.indexOf(' ');
        try {
            dose = Double.parseDouble(space > 0 ? unit.substring(0, space) : unit);
            unit = space > 0 ? unit.substring(space + 1).trim() : "";
        } catch (NumberFormatException e) {
            Log.v(TAG, "strength without a number: " + unit);
        }

        // The medicine starts on the first day at the earliest time of day.
        Calendar firstDay = startOfDay(startCalendar);
        ReminderTime firstTime = times.get(0);
        Calendar start = (Calendar) firstDay.clone();
        start.set(Calendar.HOUR_OF_DAY, firstTime.getHour());
        start.set(Calendar.MINUTE, firstTime.getMinute());
        // A continuous medicine gets its doses for the month the calendar shows ahead.
        int days = durationDays > 0 ? durationDays : 31;
        Calendar end = (Calendar) firstDay.clone();
        end.add(Calendar.DATE, days);
        // The end is midnight after the last day, e.g. 7 days from a Monday ends at the next
        // Monday's midnight; continuous saves "N/A".
        String endTime = durationDays > 0 ? String.valueOf(end.getTimeInMillis()) : "N/A";

        // A new medicine is always "M" with no server info id; an edit keeps the source and the
        // old version's server info id.
        String source = "M", infoId = "";
        if (edited) {
            MedicineReminder old = db.getMedicineById(String.valueOf(medicineId));
            source = medicineSource != null && medicineSource.length() > 0 ? medicineSource : "M";
            infoId = old.getExtraTwo() != null ? old.getExtraTwo() : "";
        }
        String description = instructionsInput.getText().toString().trim();
        MedicineReminder med = new MedicineReminder(nameInput.getText().toString().trim(),
                patientInput.getText().toString().trim(), shape, color1, color2,
                String.valueOf(start.getTimeInMillis()), endTime, dose, unit, 1,
                description.length() > 0 ? description : "No Food Instructions",
                refillCheck.isChecked() ? pills : -1.0F, source, infoId,
                new SimpleDateFormat("dd/MM/yyyy").format(firstDay.getTime()), userId);
        // With refill off, both the pill count and the threshold are saved as -1, which
        // loadMedicine reads as off.
        med.price = refillCheck.isChecked() ? pillsThreshold : -1.0F;
        med.setId((int) db.insertMedicine(med));

        // The schedule text is what loadMedicine reads back: day names joined by commas for type
        // 2, "every N days" for type 3.
        String action = scheduleType == 2 ? joinDays() : scheduleType == 3 ? "every " + intervalDays + " days" : "Everyday";

        // An edit keeps the doses already past with the old version, so the new one starts now.
        long now = System.currentTimeMillis();
        ArrayList<ReminderDose> doses = new ArrayList<ReminderDose>();
        // Calendar numbers Sunday as 1, hence the -1; selectedDays must hold these same
        // three-letter names for a day to match.
        String[] dayNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        for (int day = 0; day < days; day++) {
            Calendar date = (Calendar) firstDay.clone();
            date.add(Calendar.DATE, day);
            if (scheduleType == 2 && !selectedDays.contains(dayNames[date.get(Calendar.DAY_OF_WEEK) - 1])) {
                continue;
            }
            // Interval days count from the first day: every 3 days over 31 days gives days 0, 3,
            // and so on to 30, eleven days in all.
            if (scheduleType == 3 && day % intervalDays != 0) {
                continue;
            }
            // The same Calendar is reused for each time; insertDose stores its milliseconds at
            // once, so moving it on afterwards is harmless.
            for (ReminderTime time : times) {
                date.set(Calendar.HOUR_OF_DAY, time.getHour());
                date.set(Calendar.MINUTE, time.getMinute());
                if (edited && date.getTimeInMillis() <= now) {
                    continue;
                }
                // The time's label is stored as the dose quantity, with type 0 for a dose.
                doses.add(insertDose(db, med.getId(), time.getLabel(), date, 0, userId));
            }
        }
        // Prescription refill reminders: the first after rxFirstDays, then every rxRecurringDays
        if (rxCheck.isChecked() && rxFirstDays > 0) {
            // The upper bound lets the first reminder exist even past the dose range; with no
            // recurring interval, the step overshoots the bound, so only one is made. Example: 31
            // days, first after 10, then every 7: days 10, 17 and 24.
            for (int day = rxFirstDays; day < Math.max(days, rxFirstDays + 1);
                 day += rxRecurringDays > 0 ? rxRecurringDays : days + rxFirstDays) {
                Calendar date = (Calendar) firstDay.clone();
                date.add(Calendar.DATE, day);
                date.set(Calendar.HOUR_OF_DAY, firstTime.getHour());
                date.set(Calendar.MINUTE, firstTime.getMinute());
                doses.add(insertDose(db, med.getId(), "0", date, 1, userId));
            }
        }
        med.setDoses(doses);

        // The schedule type is stored as the pack size that loadMedicine reads.
        MedicineForm schedule = new MedicineForm(med.getId(), action, scheduleType, userId);
        db.insertSchedule(schedule);
        med.setType(schedule);

        if (medFriendId != 0) {
            db.insertMedFriendMap(new IntPair(med.getId(), medFriendId));
        }

        for (ReminderDose reminderDose : doses) {
            // A new medicine can have doses earlier today; they are stored but get no alarm.
            if (Long.parseLong(reminderDose.getTime()) > now) {
                scheduleAlarm(context, reminderDose);
            }
        }
        CalendarActivity.needsReload = true;

        // the request carries the first dose's quantity and type
        if (!edited && !doses.isEmpty()) {
            // Only a new medicine with at least one dose is sent from here.
            new AddMedicineParser(context).addMedicine(med);
        }
    }

    private static ReminderDose insertDose(MedicineDatabaseHelper db, int medId, String quantity,
                                           Calendar time, int quantityType, String userId) {
        // Seconds and milliseconds are zeroed so every stored time falls on a whole minute.
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        ReminderDose dose = new ReminderDose(medId, quantity, String.valueOf(time.getTimeInMillis()), quantityType);
        dose.reminderStatus = -1;
        dose.takenTime = "";
        dose.label = userId;
        // The row id from the insert becomes the dose's sequence, passed to setDoseAlarm in
        // scheduleAlarm.
        dose.setSequence(db.insertReminder(dose));
        return dose;
    }

    /**
     * The dose alarm and its follow-up, set like SyncMedicineService's: request code = the dose's
     * reminder id.
     */
    private static void scheduleAlarm(Context context, ReminderDose dose) {
        // Doses get alarm type 1 and prescription refills type 3; only doses also get
        // setDoseNotification.
        AppUtils.setDoseAlarm(context, dose.getReminderId(), dose.getSequence(), dose.getQuantityType() == 0 ? 1 : 3,
                Long.parseLong(dose.getTime()));
        if (dose.getQuantityType() == 0) {
            AppUtils.setDoseNotification(context, dose, 10);
        }
    }
}
