package com.velvivo.healthmobile.medicine.voucher.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.ActivationListener;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.global.LoadingDialog;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.userprofiles.adduser.VolleyCallback;
import com.velvivo.healthmobile.medicine.userprofiles.model.UserStatusChecker;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyListener;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;
import com.velvivo.healthmobile.medicine.voucher.model.SpecialCodeCallback;
import com.velvivo.healthmobile.medicine.voucher.model.VerifySpecialCodeTask;
import com.velvivo.healthmobile.medicine.voucher.model.VoucherListListener;
import com.velvivo.healthmobile.medicine.voucher.model.VoucherListTask;
import com.velvivo.healthmobile.medicine.voucher.model.VoucherModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherActivity extends NavigationBaseActivity implements ActivationListener, VolleyCallback,CheckUserListener, SpecialCodeCallback,
        OtpVerifyListener,VoucherListListener {

   private TextView haveCodeView;
    private RecyclerView recyclerView;
    /**
     * Loading dialog that startVerification shows, and the handle each reply uses to close it.
     * Every path that dismisses it through this field also sets it to null, so a null here means
     * nothing is waiting.
     */
    private LoadingDialog loadingFragment;
    /**
     * Set to this in onCreate; showCodeDialog uses it as the Dialog context and broadcastReload
     * uses it to save the profile, so neither may run before onCreate reaches that assignment.
     */
    private VoucherActivity activity;
    private RelativeLayout otpLayout;
    private String userId;
    /**
     * Holds the status from the last registration reply, refreshed from AppPrefs after promotion.
     * It stays null until the registration reply with code 100, callMethodFromVolley with from 2,
     * or a first-time OTP verification sets it.
     */
    private String status;
    /**
     * Stored status as read once in onCreate; only the startup choice between loading vouchers and
     * registering uses it.
     */
    private String cachedStatus;
    private String verificationFlag;
    /**
     * Special-code box inside the registration popup, separate from specialCodeField in the
     * standalone code dialog. It is null if that popup was never built.
     */
    private EditText specialCodeInput;
    /**
     * Static so that the static showOtp can reach it. It points at the field in the most recently
     * built registration popup. It is null until one is shown and again once that popup's activity is destroyed.
     */
    public static EditText otpField;
    private ProgressDialog progressDialog;
    private TextView resendOtpView;
    private VerifySpecialCodeTask voucherRequest;
    String tag = "VoucherActivity";
     boolean isLoading = false;
    boolean hasCode = false;
    CheckUserExistsTask cardAdapter;
    /**
     * The last list handed to onVouchersLoaded, which backs the adapter.
     */
    List<VoucherModel> vouchers;
    String cellNumber = "";
    Dialog popupDialog;
    boolean isVerified,isOtpVerified;
    /**
     * Raw body of the last registration reply; after a first-time OTP it goes to broadcastReload
     * as the profile to save.
     */
    String registeredUserJson = "";
    JSONObject userJson;
    /**
     * startVerification declares a local with this name but a different type, so that method never
     * touches this field.
     */
    OtpVerifyTask voucherLoader;
    EditText nameField, mobileField,specialCodeField;
    Dialog codeDialog;

    /**
     * Inflates into the base class's frameLayout, reads the cached id, status and cell number, and
     * then either starts loading vouchers or opens the registration popup. The list view is set up
     * after that choice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        Log.d(tag, "-----------------onCreate");
        cellNumber = AppPrefs.getString2(VoucherActivity.this, "cellNumber", "");
        getLayoutInflater().inflate(R.layout.activity_voucher, frameLayout);
        getActionBar().setTitle("Vouchers");

        getActionBar().setDisplayHomeAsUpEnabled(true);
        haveCodeView = (TextView)findViewById(R.id.haveSpecialCode);

        userId = AppPrefs.getString2(VoucherActivity.this,"id","");
        activity = this;
        cachedStatus = AppPrefs.getString2(VoucherActivity.this, "status", "");
        verificationFlag = AppPrefs.getString2(VoucherActivity.this, "verificationFlag", "");
        if (userId != null || cachedStatus != null){
            if (userId.length() != 0 && (cachedStatus.equalsIgnoreCase("A") || cachedStatus.equalsIgnoreCase("I"))){
                startVerification();
            }
            else {
                showVerificationPopup(VoucherActivity.this);
            }
        }

        haveCodeView.setVisibility(View.VISIBLE);
        haveCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeDialog();
            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.cardList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        AppUtils.initProgress(VoucherActivity.this);
        DialogUtils.showPendingAlert(this);
        App.getTracker().trackVouchersViewed();
    }

    /**
     * Does nothing until a registration popup has been built. The code is written as the SMS
     * gives it.
     */
    public static void showOtp(String val){
        // Because the field is static, this reaches the popup of whichever VoucherActivity built
        // one last.
        if (otpField != null) {
            otpField.invalidate();
            // Concatenating with an empty string turns a null argument into the text "null".
            otpField.setText(val+"");
        }
    }

    // Posts a delayed task that receives the loading dialog
    private void scheduleTimeout(long timeDiff,LoadingDialog loadingFragment){
        // new Handler() binds to the calling thread's Looper, so this has to be called from a
        // thread that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new DismissLoadingRunnable(this,loadingFragment),timeDiff);
    }

    /**
     * Builds the registration popup. It stores its EditTexts in fields so the reply handlers can
     * enable, clear or focus them, and it publishes the OTP field through the static otpField.
     */
    private void showVerificationPopup(final Activity activity){
        popupDialog = new Dialog(activity);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.custom_popup_voucher);
        popupDialog.show();
        // Tapping outside does nothing; the popup closes only through its buttons, its key
        // listener or a handler below.
        popupDialog.setCanceledOnTouchOutside(false);
        Button btnDone = (Button)popupDialog.findViewById(R.id.btnVoucherDone);
        Button btnCancel = (Button)popupDialog.findViewById(R.id.btnVoucherDismiss);
        nameField = (EditText)popupDialog.findViewById(R.id.edtVoucherName);
        mobileField = (EditText)popupDialog.findViewById(R.id.edtVoucherMobile);
        specialCodeInput = (EditText)popupDialog.findViewById(R.id.edtVSpecialCode);
        // From here on, showOtp and onResume write into this popup.
        otpField = (EditText)popupDialog.findViewById(R.id.edtOtp);
        otpLayout = (RelativeLayout)popupDialog.findViewById(R.id.llotp);
        resendOtpView = (TextView)popupDialog.findViewById(R.id.resendOtp);
        btnCancel.setOnClickListener(new ContinueClickListener(this));
        resendOtpView.setOnClickListener(new ResendOtpClickListener(this));

        nameField.addTextChangedListener(new CategoryLoadTask(this));
        mobileField.addTextChangedListener(new MobileTextWatcher(this));
        if (AppPrefs.getString2(VoucherActivity.this,"OTP","") != null){
            // A saved OTP is copied in before the watcher below is attached, so this prefill does
            // not reach that watcher.
            otpField.setText("" + AppPrefs.getString2(VoucherActivity.this,"OTP",""));
        }


        otpField.addTextChangedListener(new WelcomeTimerTask(this));

        popupDialog.setOnKeyListener(new DialogKeyListener(this));
        btnDone.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * Opens the standalone special-code dialog. A new Dialog is built on every call, and the field
     * afterwards points only at the newest one.
     */
    final void showCodeDialog(){
        try{
            // This only drops the reference; it does not dismiss a dialog that is still on screen.
            if (codeDialog != null){
                codeDialog = null;
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        codeDialog = new Dialog(activity);
        codeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        codeDialog.setContentView(R.layout.custom_code_voucher);
        codeDialog.show();
        codeDialog.setCanceledOnTouchOutside(false);
        Button btnCancel = (Button)codeDialog.findViewById(R.id.btnCancelPop);
        Button btnValidate = (Button)codeDialog.findViewById(R.id.btnValidteCode);
        specialCodeField = (EditText)codeDialog.findViewById(R.id.edSpecialCode);

        btnCancel.setOnClickListener(new DismissPopupListener(this));
        btnValidate.setOnClickListener(new SpecialCodeClickListener(this));
    }

    /**
     * Shows a non-cancelable loading dialog, asks VoucherListTask for the list, and schedules
     * DismissLoadingRunnable with that same dialog. Each call replaces loadingFragment with a new
     * dialog.
     */
    final void startVerification(){
        VoucherListTask voucherLoader = new VoucherListTask(this.getApplicationContext());
        voucherLoader.setListener(this);
        loadingFragment = new LoadingDialog();
        loadingFragment.show(getFragmentManager(), tag);
        loadingFragment.setCancelable(false);
        voucherLoader.fetchVouchers();


        // 80000 ms gives 80 seconds before the scheduled task runs.
        scheduleTimeout(80000,loadingFragment);
    }

    /**
     * Sends the code through VerifySpecialCodeTask with this activity as its callback; the task is
     * kept in voucherRequest.
     */
    final void requestVouchers(String code){
        voucherRequest = new VerifySpecialCodeTask(VoucherActivity.this);
        voucherRequest.setCallback(this);
        voucherRequest.verifySpecialCode(this,code);
    }

    /**
     * The "BASE" intent carries RELOADVIEW=A and goes through LocalBroadcastManager, so only
     * receivers registered in this app process get it.
     */
    private void broadcastReload(String result){
        Intent homeIntent = new Intent("BASE");
        homeIntent.putExtra("RELOADVIEW","A");
        LocalBroadcastManager.getInstance(this).sendBroadcast(homeIntent);
        // Both callers reach this point only after status has tested equal to A, so on those paths
        // the profile is always saved. status must be non-null here.
        if (status.equalsIgnoreCase("A")){
            Log.i("test","Coming here or no 2222??????");
            AppUtils.saveUserProfile(activity,result);
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_voucher, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(tag,"-----------------onDestroy");
        try{
            if (codeDialog != null){
                codeDialog.dismiss();
                codeDialog = null;
            }
            if (popupDialog != null){
                // The static is cleared only when it still holds this popup's field, so the field
                // of a popup built later by another instance stays reachable by showOtp.
                if (otpField == popupDialog.findViewById(R.id.edtOtp)){
                    otpField = null;
                }
                popupDialog.dismiss();
                popupDialog = null;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }



        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed and does nothing.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed(){
        try {
            new AlertDialog.Builder(this)
                    .setMessage("Are you sure you want to exit?")
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes, new FinishActivityListener(this)).show();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

   /**
    * With a non-empty special code in the registration popup this verifies the code; otherwise,
    * including when no popup exists, it goes straight to loading vouchers.
    */
   public void  submitSpecialCode(){
       if (specialCodeInput != null && specialCodeInput.getText().length() > 0) {
           requestVouchers(specialCodeInput.getText().toString());
       }
       else{
           startVerification();
       }
   }
    @Override
    public void onConnectionError(FetchResult error) {
        // Closes the loading dialog and shows no message.
        if (loadingFragment != null){
            loadingFragment.dismiss();
            loadingFragment = null;
        }
    }

    @Override
    public void onError(String msg) {
        if (loadingFragment != null) {
            // The dialog is dismissed only if it is visible, but the field is cleared in both
            // cases.
            if (loadingFragment.isVisible()){
                loadingFragment.dismiss();
            }
            loadingFragment = null;

        }
        Log.d(tag, "message-----------" + msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(VoucherActivity.this);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new PopupCancelListener(this));
        builder.show();
    }

    @Override
    protected void onResume() {
        // Copies any OTP saved in AppPrefs into the field on every resume, so a code stored while
        // the screen was paused appears on return. It does nothing while no popup field exists.
        super.onResume();
        Log.d(tag,"-----------------onResume");
        AppUtils.initProgress(VoucherActivity.this);
        if (otpField != null && AppPrefs.getString2(VoucherActivity.this,"OTP","") != null){
            otpField.setText("" + AppPrefs.getString2(VoucherActivity.this,"OTP",""));
            otpField.invalidate();
        }
        getActionBar().setTitle("Vouchers");
    }

    @Override
    public void onVouchersLoaded(List<VoucherModel> vouchers) {
        // The list is used here before the try block, so an exception at this point is not caught
        // by the handler below.
        Log.v(tag,"listCategory size "+vouchers.size());
        if (loadingFragment != null){
            loadingFragment.dismiss();
            loadingFragment = null;
        }
       if (popupDialog != null && popupDialog.isShowing()){
            popupDialog.dismiss();
        }
        // The OTP entry is removed once vouchers load, so later resumes and popups find nothing to
        // prefill.
        AppPrefs.removeKey(VoucherActivity.this,"OTP");
        this.vouchers = vouchers;
        try{
            // An empty list asks for a special code. A first entry with status "104" hands over to
            // AppUtils.showInactiveUserDialog. Any other list is shown. Exceptions here are only logged.
            if (vouchers.size() == 0){
              showCodeDialog();
            }
           else if (vouchers.get(0).getStatus() != null && vouchers.get(0).getStatus().equalsIgnoreCase("104")){
                AppUtils.showInactiveUserDialog(this,1);
            }
            else{
                VoucherScreen adapter = new VoucherScreen(VoucherActivity.this,this.vouchers);
                recyclerView.setAdapter(adapter);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void activateInactiveUser(int purpose) {
        // Uses the cell number read in onCreate and the current userId, which a registration reply
        // may have replaced.
        UserStatusChecker task = new UserStatusChecker(VoucherActivity.this,cellNumber,purpose,userId);
        task.requestUserStatusChange();
    }

    @Override
    public void onConnectionError2(FetchResult error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(VoucherActivity.this);
        builder.setTitle("Error");
        builder.setMessage(AppUtils.getErrorMessage(error));
        builder.setPositiveButton("OK", new ErrorDialogCancelListener(this));
        builder.show();
    }

    @Override
    public void onSuccess(String msg) {
        if (codeDialog != null && codeDialog.isShowing()){
            codeDialog.dismiss();
        }
       startVerification();
    }

    @Override
    public void onError2(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(VoucherActivity.this);
        builder.setMessage("No vouchers for this code");
        builder.setPositiveButton("OK", new ResultDialogCancelListener(this));
        builder.show();
    }

    @Override
    public void callMethodFromVolley(int from, String responseStr) {
        if (from == 2){
            if (status.equalsIgnoreCase("I")){
                AppPrefs.putString(VoucherActivity.this,"status","A");
            }
            status = AppPrefs.getString2(VoucherActivity.this, "status", "");
            if (status.equalsIgnoreCase("A")){
                Log.i("test","Coming here or no 1111??????");
                broadcastReload(responseStr);
            }
            // Relies on the registration popup having been built, since specialCodeInput is null
            // until then.
            specialCodeInput.requestFocus();
        }
        else{
            if (from == 1){
                if (AppUtils.isProgressShowing()){
                    AppUtils.dismissProgress();
                }

                startVerification();
            }
        }

    }

    @Override
    public void cancelTask() {
        // Closes the registration popup, if it is showing, before finishing.
        if (popupDialog != null && popupDialog.isShowing()){
            popupDialog.dismiss();
        }
        finish();
    }

    @Override
    public void checkUserParserDidReceivedConnectionError(FetchResult error) {
        // Both indicators are closed before the alert so it is not hidden behind them.
        if (AppUtils.isProgressShowing()){
            AppUtils.dismissProgress();
        }

        if (loadingFragment != null){
            loadingFragment.dismiss();
            loadingFragment = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(VoucherActivity.this);
        builder.setTitle("Verification Error");
        builder.setMessage(AppUtils.getErrorMessage(error));
        builder.setPositiveButton("OK", new NameDialogCancelListener(this));
        builder.show();
    }

    @Override
    public void checkUserParserDidReceivedProcessingError(String error) {
        if (AppUtils.isProgressShowing()){
            AppUtils.dismissProgress();
        }

        if (loadingFragment != null){
            loadingFragment.dismiss();
            loadingFragment = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(VoucherActivity.this);
        builder.setTitle("Registration Error");
        String err = "";
        // Only the four-letter text "null" is swapped for the generic message; any other text is
        // shown as sent.
        if (error.equalsIgnoreCase("null")){
            err = "Some error occurred";
        }
        else{
            err = error;
        }
        builder.setMessage(err);
        builder.setPositiveButton("OK", new ProcessingDialogCancelListener(this));
        builder.show();
    }

    /**
     * Handles a registration reply. Code 100 parses the body into userJson and branches on status
     * and verificationFlag, 101 reports an invalid code, and anything else is shown as the
     * message.
     */
    @Override
    public void checkUserParserDidUserRegistered(String code, String result, String msg) {
        registeredUserJson = result;
        if (loadingFragment != null){
            loadingFragment.dismiss();
            loadingFragment = null;
        }
        String err = "";
        // The text "null" becomes the generic message and does not match 100 or 101, so it lands
        // in the last branch.
        if (code.equalsIgnoreCase("null")){
            err = "Some error occurred";
        }
        else{
            err = code;
        }
        if (err.equals("100")){
            try {
                // If parsing fails, userJson keeps whatever it held before, and the reads below
                // use that.
                userJson = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            userId = userJson.optString("id","");
            status = userJson.optString("status","");
            verificationFlag = userJson.optString("verificationFlag","");

            // The letter case is ignored. I/I shows the OTP row, A/A stores A and calls
            // activateInactiveUser with 2, and I/A stores A and shows the inactive-user dialog.
            // Any other pair only updates the fields.
            if (status.equalsIgnoreCase("I") && verificationFlag.equalsIgnoreCase("I")){
                isVerified = true;
                otpLayout.setVisibility(View.VISIBLE);
                if (AppUtils.isProgressShowing()){
                    AppUtils.dismissProgress();
                }
            }
            else{
                if (status.equalsIgnoreCase("A") && verificationFlag.equalsIgnoreCase("A")){
                    otpLayout.setVisibility(View.GONE);
                    isVerified = false;
                    AppPrefs.putString(VoucherActivity.this, "status", status);
                    Log.i("test","Coming here or no 0000??????");
                    // Unlike the other branches, this one leaves the progress indicator open while
                    // the status request runs.
                    activateInactiveUser(2);
                    specialCodeInput.requestFocus();

                }
                else if(status.equalsIgnoreCase("I") && verificationFlag.equalsIgnoreCase("A")){
                    if (AppUtils.isProgressShowing()){
                        AppUtils.dismissProgress();
                    }
                    otpLayout.setVisibility(View.GONE);
                    isVerified = false;
                    // A is stored even though the reply said I.
                    AppPrefs.putString(VoucherActivity.this,"status","A");
                    AppUtils.showInactiveUserDialog(this,2);
                    specialCodeInput.requestFocus();
                }
            }

        }
        else if (err.equals("101")){
            AlertDialog.Builder builder = new AlertDialog.Builder(VoucherActivity.this);
            builder.setTitle("Registration Error");
            builder.setMessage("Invalid Verification Code");
            builder.setPositiveButton("OK", new InvalidDialogCancelListener(this));
            builder.show();
        }
        else{
            AlertDialog.Builder builder = new AlertDialog.Builder(VoucherActivity.this);
            builder.setTitle("Registration Error");
            builder.setMessage(err);
            builder.setPositiveButton("OK", new MobileDialogCancelListener(this));
            builder.show();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the queued Volley requests tagged "checkIfUserActiveOrNo" when the screen stops.
        VolleyRequestManager.getInstance(getApplicationContext()).cancelAll("checkIfUserActiveOrNo");

        if (AppUtils.isProgressShowing())
        AppUtils.dismissProgress();
    }


    @Override
    public void verifyOTPForUserParserDidReceivedConnectionError(FetchResult error) {
        if (AppUtils.isProgressShowing()){
            AppUtils.dismissProgress();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(VoucherActivity.this);
        builder.setTitle("Connection Error");
        // The message is fixed and does not depend on error.
        builder.setMessage("No Internet Connection");
        builder.setPositiveButton("OK", new PhoneDialogCancelListener(this));
        builder.show();
        // The OTP box is cleared and focused so the user can type the code again; the static
        // points at the newest popup's field.
        otpField.getText().clear();
        otpField.requestFocus();
    }

    @Override
    public void verifyOTPForUserParserDidReceivedProcessingError(String error) {
        if (AppUtils.isProgressShowing()){
            AppUtils.dismissProgress();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(VoucherActivity.this);
        builder.setTitle("Invalid Code");
        // The server's error text is ignored in favour of this fixed prompt.
        builder.setMessage("Please enter the OTP received");
        builder.setPositiveButton("OK", new OtpDialogCancelListener(this));
        builder.show();
        otpField.getText().clear();
        otpField.requestFocus();
    }

    @Override
    public void verifyOTPForUserParserDidUserVerified(String code, String purpose) {
        // Only the "firsttimeotp" purpose changes state, and it reads the status from the userJson
        // saved at registration. For example, a registration with I/I gives prevStatus "I", which
        // stores "A", locks the three fields and broadcasts registeredUserJson. Other purposes
        // only move focus and close the progress indicator.
        if (purpose.equalsIgnoreCase("firsttimeotp")){
            try {
                new JSONObject(registeredUserJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String prevStatus = userJson.optString("status","");


            if (prevStatus.equalsIgnoreCase("I")){
                AppPrefs.putString(VoucherActivity.this,"status","A");
                isOtpVerified = true;
                otpField.setEnabled(false);
                nameField.setEnabled(false);
                mobileField.setEnabled(false);
            }

            // The status is re-read from AppPrefs, so a promotion made just above, or earlier,
            // counts.
            status = AppPrefs.getString2(VoucherActivity.this, "status", "");
            if (status.equalsIgnoreCase("A")){
                broadcastReload(registeredUserJson);
            }
            else{
                otpLayout.setVisibility(View.GONE);
            }
        }
        // This runs for every purpose and needs the registration popup to have been built.
        specialCodeInput.requestFocus();
        if (AppUtils.isProgressShowing()){
            AppUtils.dismissProgress();
        }

    }
}
