package com.velvivo.healthmobile.medicine.calendar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.IncomingSmsOTP;
import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.ActivationListener;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.userprofiles.adduser.VolleyCallback;
import com.velvivo.healthmobile.medicine.userprofiles.model.UserStatusChecker;
import com.velvivo.healthmobile.medicine.voucher.controller.CheckUserExistsTask;
import com.velvivo.healthmobile.medicine.voucher.controller.CheckUserListener;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyListener;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarActivity extends NavigationBaseActivity implements
        SyncResultListener, ActivationListener,VolleyCallback,CheckUserListener,OtpVerifyListener {

    /**
     * Pager position shown when the activity is created.
     */
    private static final int CALENDAR_PAGE_INDEX = 31;

    CalendarPagerAdapter pagerAdapter;

    private ViewPager calendarPager;

    /**
     * Set once the first-time OTP check succeeds, at the same point that the dialog's inputs are
     * locked.
     */
    boolean otpVerified;
    /**
     * Other screens, such as the cabinet delete, set this; whichever of onStart or onResume sees
     * it first clears it and rebuilds the pager, so one request gives one rebuild.
     */
    public static boolean needsReload = false;
    public static int syncFlag = 0;
    /**
     * Shown as a long toast each time a sync is started.
     */
    public static String syncMessage="Wait! We are pulling medicine data from Server.";

    /**
     * Passed to SyncMedicineService under receiverTag; its callback is this activity, so the
     * service's result comes back through onResult.
     */
    SyncResultReceiver syncReceiver;

    private BroadcastReceiver smsReceiver;

    EditText nameInput, mobileInput;
    private EditText otpInput;
    private RelativeLayout otpLayout,rootLayout;
    private TextView resendOtpView,messageLabel;

    /**
     * The sync details dialog, null until showSyncDialog first runs.
     */
    private Dialog d;

    /**
     * Set in onCreateOptionsMenu; hidden and disabled while a sync runs and restored by onResult.
     */
    MenuItem syncMenuItem;

    private String verificationFlag;

    /**
     * True while the user still has to enter the verification code after registering.
     */
    boolean verificationPending;
    public boolean isInitialized = false;

    /**
     * Shared by convertTo24Hour; SimpleDateFormat keeps parse state between calls, so these must
     * be used from one thread at a time, and with no locale given they follow the default locale's
     * AM/PM markers.
     */
    private static final DateFormat amPmTimeFormat = new SimpleDateFormat("hh:mm a");
    private static final DateFormat time24Format = new SimpleDateFormat("HH:mm");
    String cellNumber="";
    OtpVerifyTask voucherModel;
    JSONObject userJson;
    CheckUserExistsTask voucherController;
    String storedStatus;
    String userStatus;
    /**
     * Returns the number of days from startDate to endDate, both dd/MM/yyyy, as text; the result
     * is negative when endDate is earlier. For example the 1st to the 5th of the same month gives
     * 4.
     */
    public static String daysBetween(String startDate, String endDate)

    {

        Date curSt = null;

        int syear, smonth, sday;

        Date curEnd = null;

        // Declared date format

        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy",

                Locale.getDefault());

        try

        {

            // Parsed the String to date with specified format

            curSt = date_format.parse(startDate);

            curEnd = date_format.parse(endDate);


        } catch (ParseException ex) {

            ex.printStackTrace();

        }


        // Count from the start date
        Calendar scal = Calendar.getInstance();

        // Only year, month and day are taken from each parsed date, so the time of day never
        // affects the count.
        scal.setTime(curSt);
        syear = scal.get(Calendar.YEAR);
        smonth = scal.get(Calendar.MONTH);
        sday = scal.get(Calendar.DAY_OF_MONTH);


        Calendar ecal = Calendar.getInstance();

        ecal.setTime(curEnd);

        int eyear = ecal.get(Calendar.YEAR);

        int emonth = ecal.get(Calendar.MONTH);

        int eday = ecal.get(Calendar.DAY_OF_MONTH);



        // Create two calendar instance

        Calendar date1 = Calendar.getInstance();

        Calendar date2 = Calendar.getInstance();



        // clear() resets every field, hour and milliseconds included, before set, so both instants
        // sit at local midnight and differ by whole days apart from daylight-saving shifts.
        date1.clear();

        date1.set(syear, smonth, sday);

        date2.clear();

        date2.set(eyear, emonth, eday);



        // Get the represented date in milliseconds

        long milis1 = date1.getTimeInMillis();

        long milis2 = date2.getTimeInMillis();

        float days = 0;



        // Calculate difference in milliseconds

        long diff = milis2 - milis1;

        // Calculate difference in Days

        days = diff / (24 * 60 * 60 * 1000F);

        // The (int) cast drops any fraction, truncating toward zero.
        return String.valueOf((int) days);

    }


    /**
     * Builds the dialog that asks for a name and mobile number before a sync and keeps its views
     * in fields that the registration and OTP callbacks use later, so those callbacks rely on this
     * having run. Each input gets a listener bound to this activity, and the OTP field is
     * prefilled from the stored OTP preference.
     */
    private void showSyncDialog(Context context) {


        d = new Dialog(context);

        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        d.setContentView(R.layout.custom_bookservice_popup);
        d.show();
        d.setCanceledOnTouchOutside(true);

        Button c = (Button) d.findViewById(R.id.btnVoucherDone);
        nameInput = (EditText) d.findViewById(R.id.edtVoucherName);
        mobileInput = (EditText) d.findViewById(R.id.edtVoucherMobile);
        otpInput = (EditText) d.findViewById(R.id.edtOtp);
        otpLayout = (RelativeLayout) d.findViewById(R.id.llotp);

        resendOtpView = (TextView) d.findViewById(R.id.resendOtp);
        messageLabel = (TextView) d.findViewById(R.id.lbl);
        messageLabel.setText("To Sync Your Medicines,\n Please fill up the following details.\n");
        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        resendOtpView.setOnClickListener(new ResendOtpClickListener(this, context));

        mobileInput
                .addTextChangedListener(new PhoneNumberWatcher(this, context));

        //Auto fill otp if in the shared prefs
        if(AppPrefs.getString2(context, "OTP", "") != null){
            otpInput.setText(""+ AppPrefs.getString2(context, "OTP", ""));
        }
        otpInput.addTextChangedListener(new OtpTextWatcher(this, context));


        c.setOnClickListener(new SubmitClickListener(this));

        d.setOnDismissListener(new SyncOnDismissListener(this));


    }


    /**
     * Converts a 12-hour time such as 09:30 PM to 21:30; text that does not match hh:mm a throws
     * ParseException to the caller.
     */
    public static String convertTo24Hour(String time) throws ParseException{
        final Date dateObj = amPmTimeFormat.parse(time);
        return time24Format.format(dateObj);
    }


    /**
     * Sends a local broadcast with action BASE and RELOADVIEW set to A; only receivers registered
     * with LocalBroadcastManager in this process get it.
     */
    private void broadcastReload() {
        Intent intent = new Intent("BASE");
        intent.putExtra("RELOADVIEW", "A");
        android.support.v4.content.LocalBroadcastManager.getInstance(CalendarActivity.this).sendBroadcast(intent);

    }

    /**
     * Registers the SMS receiver used for OTP input; called when the registration reply says the
     * user still has to verify.
     */
    private void registerSmsReceiver() {
        registerReceiver(smsReceiver, new IntentFilter(
                "android.provider.Telephony.SMS_RECEIVED"));

    }

    /**
     * Receives the sync service result through syncReceiver. Code 1 shows completion and rebuilds
     * the pager, code 0 reports that no medicines were found, and both put the sync item back; any
     * other code only logs. syncMenuItem must already exist, so the options menu has to be created
     * first.
     */
    @Override
    public void onResult(int resultCode, Bundle resultData) {

        if (resultCode == 1) {
            Log.v("CalendarActivity","status "+resultData.getString("status"));

            syncMenuItem.setEnabled(true);
            syncMenuItem.setVisible(true);


            Toast toast = Toast.makeText(getApplicationContext(),
                    "Medicine Sync completed.", Toast.LENGTH_SHORT);

            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            refreshPager();
        } else if (resultCode == 0) {
            Log.v("CalendarActivity","status "+resultData.getString("status"));

            syncMenuItem.setEnabled(true);
            syncMenuItem.setVisible(true);
            Toast toast = Toast.makeText(getApplicationContext(),
                    "No Medicine found.", Toast.LENGTH_SHORT);

            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        }

        Log.v("CalendarActivity", "resultData "
                + resultData.getString("status"));
    }

    /**
     * Replaces the adapter with a new one so every page is recreated with fresh data, then returns
     * to the page that was showing; exceptions, IllegalStateException from the fragment manager
     * included, are printed and not thrown on.
     */
    public void refreshPager() {

        try {
            int pos = calendarPager.getCurrentItem();
            calendarPager.removeAllViews();
            pagerAdapter = null;
            pagerAdapter = new CalendarPagerAdapter(CalendarActivity.this,
                    getSupportFragmentManager());
            calendarPager.setAdapter(pagerAdapter);
            calendarPager.setCurrentItem(pos);
        } catch(IllegalStateException ise) {
            ise.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPage(int positionToShow) {
        calendarPager.setCurrentItem(positionToShow);
    }


    /**
     * Holds the last Volley body or the registration reply's user JSON;
     * verifyOTPForUserParserDidUserVerified parses it to read the status.
     */
    String responseBody = "";

    @Override
    public void activateInactiveUser(int position) {

        // Hands the stored cell number, the current userID and the position to UserStatusChecker
        // to request a status change.
        new UserStatusChecker(CalendarActivity.this, cellNumber, position, userID).requestUserStatusChange();

    }
    String userID="";

    public void checkUserStatus(String userIDTemp){
        userID = userIDTemp;
        Log.v("test", "userID" + userID);
        Log.v("test", "userID local " + userIDTemp);
        // An empty id means no user is stored, so the details dialog opens and no request is made.
        if(userID.length()==0){
            showSyncDialog(CalendarActivity.this);
            Toast.makeText(getApplicationContext(), "Please Login for medicine synchronization", Toast.LENGTH_SHORT).show();
        }else{
            if (NetworkUtils.isNetworkConnected(this)) {

                //API
                String url = "http://backend.example/serviceNew/jaxrs/UserServices/checkUserStatus/appuser/test/"+userIDTemp;

                userStatus = AppPrefs.getString2(CalendarActivity.this, "status", "");

                // A GET (method 0) with no body, tagged when queued so that onStop can cancel it.
                com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest
                        (0,
                                url,
                                null,
                                new SyncStatusListener(CalendarActivity.this),
                                new VolleyErrorListener(CalendarActivity.this));

                // One progress indicator is shared across calls, so it is shown only when it is
                // not already up.
                if (!AppUtils.isProgressShowing()) {
                    AppUtils.setProgressMessage("Please wait...");
                    AppUtils.showProgress();
                }

                // 5000 ms first timeout and up to 3 retries; Volley adds the timeout times the
                // multiplier on each retry, so with 1.0 the waits are 5, 10, 20 and 40 seconds.
                request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                        5000,
                        3,
                        1.0F));

                VolleyRequestManager.getInstance(CalendarActivity.this).addToRequestQueue(request, "checkIfUserActiveOrNoForReminder");
            } else {

                DialogUtils.showAlert(
                        CalendarActivity.this,
                        getResources().getString(R.string.alert_title_internet_unavailable),
                        getResources().getString(R.string.alert_msg_internet_unavailable)
                );
            }
        }
    }

    /**
     * optString falls back to an empty string, so the dialog closes only when the user JSON has a
     * non-empty id. userJson must already hold a registration reply and d must exist, and
     * storedStatus is refreshed from the JSON on the way.
     */
    public void dismissDialogIfReady() {

        String id = userJson.optString("id", "");
        storedStatus = userJson.optString("status", "");
        if ((id!=null||storedStatus!=null) && id.length()!=0) {
            if(d.isShowing())
                d.dismiss();
        }
    }

    @Override
    public void callMethodFromVolley(int apiTag, String data){

        responseBody = data;

        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }
        if(apiTag == 1) {
            if (userStatus.equalsIgnoreCase("I")) {
                AppPrefs.putString(CalendarActivity.this, "status", "A"); //Update the status
            }

            Intent intent = new Intent(CalendarActivity.this,
                    SyncMedicineService.class);
            intent.putExtra("id", userID);

            intent.putExtra("receiverTag", syncReceiver);

            syncMenuItem.setEnabled(false);
            syncMenuItem.setVisible(false);

            Toast.makeText(getApplicationContext(), syncMessage, Toast.LENGTH_LONG).show();
            startService(intent);
        }else if(apiTag == 2){
            if (userStatus.equalsIgnoreCase("I")) {
                AppPrefs.putString(CalendarActivity.this, "status", "A"); //Update the status
            }
            userStatus = AppPrefs.getString2(CalendarActivity.this, "status", "");
            if(userStatus.equalsIgnoreCase("A")){
                broadcastReload();
            }
        }

    }

    @Override
    public void cancelTask(){
        if(d!=null && d.isShowing()){
            d.dismiss();
        }
        finish();
    }

    @Override
    public void checkUserParserDidReceivedConnectionError(FetchResult arg) {
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }
        final AlertDialog.Builder errorDialog1 = new AlertDialog.Builder(
                CalendarActivity.this);
        errorDialog1.setTitle("Verification Error");
        errorDialog1.setMessage(AppUtils.getErrorMessage(arg));
        errorDialog1.setPositiveButton("OK", new SecondCancelClickListener(CalendarActivity.this));
        errorDialog1.show();
    }

    @Override
    public void checkUserParserDidReceivedProcessingError(String arg) {
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }

        String displayMessage = arg;

        // The literal text null is swapped for a generic message.
        if(displayMessage.equalsIgnoreCase("null"))
        {
            displayMessage = "Some error occurred";
        }

        final AlertDialog.Builder errorDialog3 = new AlertDialog.Builder(
                CalendarActivity.this);
        errorDialog3.setTitle("Registration Error");
        errorDialog3.setMessage(displayMessage);
        errorDialog3.setPositiveButton("OK", new ThirdCancelClickListener(CalendarActivity.this));
        errorDialog3.show();
    }

    @Override
    public void checkUserParserDidUserRegistered(String arg, String id, final String tag) {

        // Kept so that verifyOTPForUserParserDidUserVerified can later parse the status from it.
        responseBody = id;

        String displayMessage = arg;

        if(displayMessage.equalsIgnoreCase("null"))
        {
            displayMessage = "Some error occurred";
        }

        if(displayMessage.equals("100")){

            try {
                // A parse failure is only printed, and userJson keeps its earlier value.
                userJson = new JSONObject(id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            userID = userJson.optString("id", "");
            userStatus = userJson.optString("status", "");
            verificationFlag = userJson.optString("verificationFlag", "");
            Log.v("CalendarActivity", "userID " + userID);
            if (AppUtils.isProgressShowing()) {
                AppUtils.dismissProgress();
            }

            if(userStatus.equalsIgnoreCase("I")){

                if(verificationFlag.equalsIgnoreCase("I")) {
                    registerSmsReceiver();
                    verificationPending = true;
                    otpLayout.setVisibility(View.VISIBLE);
                }else if(verificationFlag.equalsIgnoreCase("A")){
                    otpLayout.setVisibility(View.GONE);
                    verificationPending = false;
                    AppPrefs.putString(this, "status", "A");
                    AppUtils.showInactiveUserDialog(CalendarActivity.this, 2);
                }
            }else if(userStatus.equalsIgnoreCase("A")){

                if(verificationFlag.equalsIgnoreCase("A")) {
                    otpLayout.setVisibility(View.GONE);
                    verificationPending = false;
                }
            }

        }else if(displayMessage.equals("101")){
            final AlertDialog.Builder errorDialog5 = new AlertDialog.Builder(
                    CalendarActivity.this);
            errorDialog5.setTitle("Registration Error");
            errorDialog5.setMessage("Invalid Verification Code");
            errorDialog5.setPositiveButton("OK", new CancelClickListener(CalendarActivity.this));
            errorDialog5.show();
        }else{
            final AlertDialog.Builder errorDialog6 = new AlertDialog.Builder(
                    CalendarActivity.this);
            errorDialog6.setTitle("Registration Error");
            errorDialog6.setMessage(displayMessage);
            errorDialog6.setPositiveButton("OK", new FirstCancelClickListener(CalendarActivity.this));
            errorDialog6.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("CalendarActivity", "onCreate");
        // Inflates the calendar into the navigation drawer's frame and opens the pager at
        // CALENDAR_PAGE_INDEX. syncReceiver gets a Handler made on the main thread, so sync
        // results are handled there, and the cell number and stored status are loaded from
        // preferences.
        super.onCreate(savedInstanceState);
        AppUtils.initProgress(this);

        cellNumber = AppPrefs.getString2(this, "cellNumber", "");
        getLayoutInflater().inflate(R.layout.activity_calendar, frameLayout);

        App.getTracker().trackRemindersViewed();
        mDrawerList.setItemChecked(position, true);

        // The SMS receiver is built now but registered only when the registration reply asks for
        // an OTP.
        smsReceiver = new IncomingSmsOTP();
        isInitialized = false;
        calendarPager = (ViewPager) findViewById(R.id.calendar_view);

        rootLayout = (RelativeLayout) findViewById(R.id.llrl);

        pagerAdapter = new CalendarPagerAdapter(CalendarActivity.this,
                getSupportFragmentManager());
        calendarPager.setAdapter(pagerAdapter);
        calendarPager.setCurrentItem(CALENDAR_PAGE_INDEX);

        syncReceiver = new SyncResultReceiver(new Handler());
        syncReceiver.setCallback(this);

        AppPrefs.getString2(CalendarActivity.this, "id", "");
        storedStatus = AppPrefs.getString2(CalendarActivity.this, "status", "");

        DialogUtils.showPendingAlert(this);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_calendar, menu);
        // The sync item is taken by position, so it has to stay third in the menu resource.
        syncMenuItem = menu.getItem(2);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("CalendarActivity", "onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            case R.id.action_sync:
                Log.d("test", "onOptionsItemSelected Sync clicked");

                // The stored user id decides the path taken in checkUserStatus.
                String id = AppPrefs.getString2(CalendarActivity.this, "id", "");
                AppPrefs.getString2(CalendarActivity.this, "status", "");
                checkUserStatus(id);
                break;

        }
        return super.onOptionsItemSelected(item);

    }


    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.initProgress(this);
        if (needsReload) {
            needsReload = false;
            refreshPager();
        }
        Log.d("CalendarActivity", "onResume");
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.d("CalendarActivity", "onStart");
        // Checked here as well because onStart runs before onResume; whichever runs first clears
        // the flag.
        if (needsReload) {
            needsReload = false;
            refreshPager();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("CalendarActivity", "onDestroy");
        // Cancelling by tag keeps the status check's callbacks from running after the activity
        // stops, and the shared progress is taken down with it.
        VolleyRequestManager.getInstance(getApplicationContext()).cancelAll("checkIfUserActiveOrNoForReminder");
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }
    }

    @Override
    public void verifyOTPForUserParserDidReceivedConnectionError(FetchResult arg) {
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }
        final AlertDialog.Builder errorDialog = new AlertDialog.Builder(
                CalendarActivity.this);
        errorDialog.setTitle("Connection Error");
        errorDialog.setMessage("No Internet Connection");
        errorDialog.setPositiveButton("OK", new FourthCancelClickListener(this));
        errorDialog.show();

        // The OTP field is cleared and focused so the user can type the code again.
        otpInput.getText().clear();
        otpInput.requestFocus();
    }

    @Override
    public void verifyOTPForUserParserDidReceivedProcessingError(String arg) {
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }

        final AlertDialog.Builder errorDialog2 = new AlertDialog.Builder(
                CalendarActivity.this);
        errorDialog2.setTitle("Invalid Code");
        errorDialog2.setMessage("Please enter the OTP received");
        errorDialog2.setPositiveButton("OK", new FifthCancelClickListener(this));
        errorDialog2.show();

        otpInput.getText().clear();
        otpInput.requestFocus();
    }

    @Override
    public void verifyOTPForUserParserDidUserVerified(String arg, String tag) {

        if(tag.equalsIgnoreCase("firsttimeotp")){

            JSONObject response = null;
            try {
                response = new JSONObject(responseBody);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String userVerificationStatus = response.optString("status", "");

            if(userVerificationStatus.equalsIgnoreCase("I")){

                AppPrefs.putString(CalendarActivity.this, "status", "A"); //Update the status

                otpVerified = true;
                nameInput.setEnabled(false);
                mobileInput.setEnabled(false);
                otpInput.setEnabled(false);
            }

            userStatus = AppPrefs.getString2(CalendarActivity.this, "status", "");
            if(userStatus.equalsIgnoreCase("A")){
                broadcastReload();
            }

        }

        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }

    }

}
