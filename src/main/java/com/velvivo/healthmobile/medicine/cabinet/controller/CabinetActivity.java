/*
 * Shows the user's active medicines from the local database and offers to add a reminder, sync
 * from the server, or edit, delete or search a chosen one. onCreate reads the stored user id and
 * tomorrow's date, loads the list and switches between the list and the empty layout; onResume
 * repeats the load. Tapping a row stores it in selectedMedicine, which the dialog listener classes
 * read. Sync first checks the user's status over Volley; SyncResponseListener or
 * callMethodFromVolley then starts SyncMedicineService, whose result comes back through
 * syncReceiver to onResult.
 */
package com.velvivo.healthmobile.medicine.cabinet.controller;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.cabinet.adapter.CabinetAdapter;
import com.velvivo.healthmobile.medicine.calendar.CalendarActivity;
import com.velvivo.healthmobile.medicine.calendar.SyncMedicineService;
import com.velvivo.healthmobile.medicine.calendar.SyncResultReceiver;
import com.velvivo.healthmobile.medicine.calendar.SyncResultListener;
import com.velvivo.healthmobile.medicine.global.ActivationListener;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.loader.FetchTask;
import com.velvivo.healthmobile.medicine.loader.LoadCallback;
import com.velvivo.healthmobile.medicine.loader.LoadResult;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.reminder.controller.ReminderActivity;
import com.velvivo.healthmobile.medicine.userprofiles.adduser.VolleyCallback;
import com.velvivo.healthmobile.medicine.userprofiles.model.UserStatusChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CabinetActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, LoadCallback, SyncResultListener,
        ActivationListener, VolleyCallback {

    private TextView setHereButton;
    private TextView syncButton;
    private TextView orText;
    private ListView medList;
    private LinearLayout medsLayout;
    private RelativeLayout emptyLayout;
    private TextView textMedicineDose;
    private TextView textDosage;
    /**
     * Tomorrow's date, set once in onCreate; month is 1-based, unlike Calendar.MONTH.
     */
    private int month;
    private int year;
    private int day;
    /**
     * Rebuilt by each loadMedicines call; the adapter is created over this list.
     */
    ArrayList<MedicineReminder> medicines;
    /**
     * Assigned by DeleteConfirmListener when a delete starts.
     */
    ProgressDialog progressDialog;
    /**
     * The row last tapped in onItemClick; the edit, delete and search listeners read its id, dose,
     * composition and name.
     */
    MedicineReminder selectedMedicine;
    CabinetAdapter adapter;
    FetchTask request;
    ActionBar actionBar;
    /**
     * Package-visible so SyncResponseListener can read the id and cached status that
     * checkUserStatus sets.
     */
    String userId;
    String userStatus;
    private String cellNumber;
    /**
     * Created in onCreate with this activity as callback, and passed to SyncMedicineService so its
     * result reaches onResult.
     */
    SyncResultReceiver syncReceiver;
    private String responseBody;
    /**
     * Shown as a long toast each time the sync service is started, here and in
     * SyncResponseListener.
     */
    public static String syncMessage = "Wait! We are pulling medicine data from Server.";

    /**
     * Builds a new SimpleDateFormat with the given pattern in the default locale and formats the
     * timestamp in the default time zone.
     */
    public static String formatDate(long timestamp, String fromat) {
        SimpleDateFormat mSDF = new SimpleDateFormat(fromat);
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(timestamp);
        return mSDF.format(mCal.getTime());
    }

    /**
     * Opens a new database helper on each call and returns the active medicines stored under the
     * given user id.
     */
    public ArrayList<MedicineReminder> loadMedicines(String userId) {
        MedicineDatabaseHelper medicineDatabaseHelper = new MedicineDatabaseHelper(
                this);
        return medicineDatabaseHelper.getActiveMedicines(userId);
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // Code 1 means the sync succeeded; finishing and restarting with the same intent rebuilds
        // the screen so the new medicines show.
        if (resultCode == 1) {

            Log.v("CabinetActivity",
                    "status " + resultData.getString("status"));
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Medicine Sync completed.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            this.finish();
            startActivity(getIntent());

        } else if (resultCode == 0) {

            Log.v("CabinetActivity",
                    "status " + resultData.getString("status"));
            Toast toast = Toast.makeText(getApplicationContext(),
                    "No Medicine found.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        }

        Log.v("CabinetActivity",
                "resultData " + resultData.getString("status"));

    }

    /**
     * Receives the action dialog so both buttons can close it along with this one. The "OK" label
     * sits on the negative button and runs the delete, "Cancel" on the positive;
     * setCancelable(false) forces a choice.
     */
    public void showDeleteConfirm(final DialogInterface dialog) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Delete");
        builder.setMessage("Are you sure?");
        builder.setCancelable(false);
        builder.setNegativeButton("OK", new DeleteConfirmListener(this, dialog));
        builder.setPositiveButton("Cancel", new CancelDialogListener(this, dialog));

        builder.show();
    }

    @Override
    public void activateInactiveUser(int request_from) {

        UserStatusChecker userChecker = new UserStatusChecker(this, cellNumber, request_from, userId);
        userChecker.requestUserStatusChange();
    }

    public void checkUserStatus(String userIdentification) {

        // Kept in the field because the response listener and callMethodFromVolley need it after
        // the request returns.
        userId = userIdentification;
        Log.v("test", "userID" + userId);
        Log.v("test", "userID local " + userIdentification);

        if (NetworkUtils.isNetworkConnected(this)) {

            String url = "http://api.medapp.example/serviceNew/jaxrs/"
                    + "UserServices/checkUserStatus/defaultclient/test/" + userIdentification;
            // The cached status is read before the request; SyncResponseListener only starts a
            // sync when it is "A".
            userStatus = AppPrefs.getString2(this, "status", "");

            JsonObjectRequest mRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new SyncResponseListener(this), new SyncErrorListener(this));

            // Shows the shared progress only when none is showing, so a second check does not
            // stack another.
            if (AppUtils.isProgressShowing()) {

            } else {
                AppUtils.setProgressMessage("Please wait...");
                AppUtils.showProgress();
            }

            // A 5000 ms timeout, 3 retries and multiplier 1 double the timeout each retry in
            // Volley: 5, 10, 20 and 40 seconds over four attempts.
            mRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1));
            VolleyRequestManager.getInstance(this).addToRequestQueue(mRequest, "checkIfUserActiveOrNoForReminder");

        } else {
            DialogUtils.showAlert(this, getResources().getString(R.string.alert_title_internet_unavailable), getResources().getString(R.string.alert_msg_internet_unavailable));
        }
    }

    @Override
    public void callMethodFromVolley(int request_from, String responseBody) {

        this.responseBody = responseBody;

        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }

        if (request_from == 1) {

            // Marks a cached inactive user as active in preferences; the userStatus field itself
            // keeps its old value.
            if (userStatus.equalsIgnoreCase("I")) {
                AppPrefs.putString(CabinetActivity.this, "status", "A");

            }
            Intent intent = new Intent(this, SyncMedicineService.class);
            intent.putExtra("id", userId);
            intent.putExtra("receiverTag", syncReceiver);
            Toast.makeText(getApplicationContext(), syncMessage, Toast.LENGTH_LONG).show();
            startService(intent);
        }
    }

    @Override
    public void cancelTask() {

    }

    @Override
    public void didReceivedData(byte[] bytes) {
        Log.v("CabinetActivity", "didReceivedData " + new String(bytes));
    }

    @Override
    public void didReceivedError(LoadResult result) {
        Log.v("CabinetActivity", "didReceivedError " + result);

    }

    @Override
    public void didReceivedProgress(double progress) {
        Log.v("CabinetActivity", "didReceivedProgress " + progress);
    }

    @Override
    public void onClick(View v) {
        // Builds tomorrow at the current hour and minute with seconds and milliseconds zeroed. If
        // tomorrow falls in January, Calendar.MONTH was 0, month holds 1, and 1 - 1 = 0 goes back.
        if (v.getId() == R.id.my_meds_set_here) {
            Calendar now = AppUtils.getCurrentCalendar();
            Calendar currCal = new GregorianCalendar(year, month - 1, day,
                    now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), 0);
            currCal.set(Calendar.MILLISECOND, 0);
            Intent serviceIntent = new Intent(getApplicationContext(),
                    ReminderActivity.class);
            serviceIntent.putExtra("CurrCal", currCal.getTimeInMillis());
            startActivity(serviceIntent);
            // Tells the calendar screen to reload when it is next shown.
            CalendarActivity.needsReload = true;
        } else if (v.getId() == R.id.tv_my_meds_sync_here) {

            // Reads the id fresh from preferences, since it may differ from the one seen in
            // onCreate.
            userId = AppPrefs.getString2(this, "id", "");
            checkUserStatus(userId);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabinet);
        actionBar = getActionBar();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("  " + "MyMeds");
        medList = (ListView) findViewById(R.id.medCabinetList);
        medsLayout = (LinearLayout) findViewById(R.id.ll_my_meds);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_my_meds);
        textDosage = (TextView) findViewById(R.id.textDosage);
        textMedicineDose = (TextView) findViewById(R.id.textMedicineDose);
        setHereButton = (TextView) findViewById(R.id.my_meds_set_here);
        syncButton = (TextView) findViewById(R.id.tv_my_meds_sync_here);
        orText = (TextView) findViewById(R.id.txt_my_meds_or);
        medList.setOnItemClickListener(this);
        setHereButton.setOnClickListener(this);
        syncButton.setOnClickListener(this);
        cellNumber = AppPrefs.getString2(this, "cellNumber", "");
        // Seconds and milliseconds are cleared, then one day is added; adding to DAY_OF_YEAR
        // carries over month and year ends, so the last day of a month yields day 1 of the next.
        Calendar mCurCal = Calendar.getInstance(TimeZone.getDefault());
        mCurCal.set(Calendar.SECOND, 0);
        mCurCal.set(Calendar.MILLISECOND, 0);

        mCurCal.add(Calendar.DAY_OF_YEAR, 1);

        this.month = mCurCal.get(Calendar.MONTH) + 1;
        this.year = mCurCal.get(Calendar.YEAR);
        this.day = mCurCal.get(Calendar.DAY_OF_MONTH);
        syncReceiver = new SyncResultReceiver(new Handler());
        syncReceiver.setCallback(this);

        // Must run before checkUserStatus, which shows and hides this shared progress.
        AppUtils.initProgress(this);

        String userID = AppPrefs.getString2(getApplicationContext(), "id", "");
        Log.v("CabinetActivity", "userID " + userID);

        // Without a stored user id there is nothing to sync, so the sync button and the "or" text
        // are hidden.
        if (userID.length() == 0) {
            Log.v("CabinetActivity", "inside if ");
            syncButton.setVisibility(View.GONE);
            orText.setVisibility(View.GONE);
        } else {
            Log.v("CabinetActivity", "inside else ");
            syncButton.setVisibility(View.VISIBLE);
            orText.setVisibility(View.VISIBLE);
        }

        medicines = loadMedicines(userID);

        // The adapter is only created when the list is not empty, so it stays null for an empty
        // first load and onResume then skips reloading.
        if (medicines.size() > 0) {
            adapter = new CabinetAdapter(this, 0, medicines);
            medList.setAdapter(adapter);
            Log.v("CabinetActivity", "medicines.size() " + medicines.size());
            medsLayout.setVisibility(View.VISIBLE);
            textDosage.setVisibility(View.VISIBLE);
            textMedicineDose.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

        } else {
            Log.v("CabinetActivity", "No Medicines");
            medsLayout.setVisibility(View.GONE);
            textDosage.setVisibility(View.GONE);
            textMedicineDose.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

        }

        App.getTracker().trackMyMedsViewed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Saved in a field because the dialog listeners read it later, after this method returns.
        selectedMedicine = (MedicineReminder) parent.getItemAtPosition(position);
        AlertDialog.Builder aDialog;
        aDialog = new AlertDialog.Builder(this);
        // titlebar for the dialog
        aDialog.setTitle("Medicine");
        aDialog.setMessage("Choose what to do with this medicine");
        aDialog.setPositiveButton("Delete",
                new DeleteMenuListener(this));
        aDialog.setNegativeButton("Edit Medicine", new EditMedicineListener(this));
        aDialog.setNeutralButton("Search for Generic name", new SearchGenericListener(this));

        aDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list from a fresh database read so edits and deletions made on other
        // screens show on return, but only if onCreate had created an adapter.
        if (adapter != null) {
            String userID = AppPrefs.getString2(getApplicationContext(), "id",
                    "");
            Log.v("CabinetActivity", "userID " + userID);
            medicines = loadMedicines(userID);
            if (medicines.size() > 0) {
                adapter = new CabinetAdapter(this, 0, medicines);
                medList.setAdapter(adapter);
                medsLayout.setVisibility(View.VISIBLE);
                textDosage.setVisibility(View.VISIBLE);
                textMedicineDose.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                medsLayout.setVisibility(View.GONE);
                textDosage.setVisibility(View.GONE);
                textMedicineDose.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

        // Shows the action bar again in case another screen hid it.
        actionBar.show();

    }

}
