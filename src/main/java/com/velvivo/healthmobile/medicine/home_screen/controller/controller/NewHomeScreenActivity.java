/*
 * Runs the app's home screen. Three shortcut buttons open the order, refill and reminder flows,
 * and a grid lists service categories that a search box filters by name. Categories come first
 * from the shared-preference cache and are refreshed from the server when the category flag
 * changes; each server result is written back to that cache. onCreate also resends a stored
 * voucher, checks for a newer app version and, when a member id exists without local profile rows,
 * asks the server about the user. The refill button can lead through a booking dialog, a user
 * check and an SMS code check before the refill screen opens, and onResume stores a normalized
 * city name when both location providers are on.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.velvivo.healthmobile.medicine.IncomingSmsOTP;
import com.velvivo.healthmobile.medicine.MedicineDataModel;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.calendar.CalendarActivity;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.global.LoadingDialog;
import com.velvivo.healthmobile.medicine.global.SharedPrefManager;
import com.velvivo.healthmobile.medicine.global.ViewUtils;
import com.velvivo.healthmobile.medicine.home_screen.controller.bookservice.BookServiceDialog;
import com.velvivo.healthmobile.medicine.home_screen.controller.bookservice.HomeCategoryAdapter;
import com.velvivo.healthmobile.medicine.home_screen.controller.bookservice.HomeCategoryCallback;
import com.velvivo.healthmobile.medicine.home_screen.controller.bookservice.HomeCategoryTask;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;
import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;
import com.velvivo.healthmobile.medicine.loader.HeaderTask;
import com.velvivo.healthmobile.medicine.loader.HttpMethod;
import com.velvivo.healthmobile.medicine.loader.LoadCallback;
import com.velvivo.healthmobile.medicine.loader.LoadResult;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.medflow.refill_order.controller.MedFlowHomeScreen;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.offline.OfflineSync;
import com.velvivo.healthmobile.medicine.refill_order.controller.Refill_Order;
import com.velvivo.healthmobile.medicine.register.network.RegisterUserParser;
import com.velvivo.healthmobile.medicine.userprofiles.adduser.WelcomeDialogFragment;
import com.velvivo.healthmobile.medicine.voucher.controller.CheckUserExistsTask;
import com.velvivo.healthmobile.medicine.voucher.controller.CheckUserListener;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyListener;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;
import com.velvivo.healthmobile.medicine.voucher.model.VoucherRequestBody;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the callbacks of its own loaders and dialogs. Button touches, grid clicks, search text,
 * category, fetch and header-load results, and the user-check and code-check replies all arrive in
 * methods of this one instance, which is why the dialog views and member state are kept in fields.
 */
public class NewHomeScreenActivity extends NavigationBaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener,
		SearchView.OnQueryTextListener, LoadCallback, FetchListener, HomeCategoryCallback, CheckUserListener, OtpVerifyListener {

	/**
	 * Created in onCreate when still null and replaced by a new instance in updateVoucher; it
	 * reads the category cache and the stored voucher.
	 */
	SharedPrefManager prefManager;
	/**
	 * Full category list behind the grid. Search builds filteredCategories from it and an empty
	 * query puts it back, so it must stay the unfiltered list.
	 */
	ArrayList<HomeCategoryModal> categories;
	private HeaderTask loadTask;
	private IntentFilter gcmFilter;
	private AlertDialog alertDialog;
	private RegisterUserParser registerParser;
	private TextView messageLabel;
	private AppPrefs appPrefs;
	/**
	 * Receiver for incoming SMS while a code is expected. The flag below records that
	 * registerSmsReceiver has run, so onDestroy unregisters only a registered receiver;
	 * unregistering an unknown receiver throws IllegalArgumentException.
	 */
	private IncomingSmsOTP smsReceiver;
	private boolean smsReceiverRegistered;
	/**
	 * Member state compared against the letters "A" and "I". It is filled from preferences on a
	 * refill tap and from the user-check reply.
	 */
	private String status;
	private String memberId;
	private String verificationFlag;
	private RelativeLayout otpLayout;
	private TextView resendOtpView;
	/**
	 * Static, so every instance shares it. It points at the code field of the most recently built
	 * booking dialog and is cleared by the code-check error handlers.
	 */
	private static EditText otpEditText;
	private String userName = "";
	private String gender = "";
	/**
	 * Row count of the local userprofile table, set by logUserProfiles. Zero together with a
	 * stored member id starts the user check at the end of onCreate.
	 */
	private int profileCount = 0;
	private String voucherUrl;
	private Typeface boldTypeface;
	/**
	 * Set true when the user-check reply has both status and verification flag "I", and false for
	 * the two paths that skip the code.
	 */
	boolean otpRequired;
	boolean otpVerified;
	Location location;
	LocationManager locationManager;
	protected LocationListener locationListener;
	private LinearLayout orderButton;
	private LinearLayout refillButton;
	private LinearLayout reminderButton;

	LoadingDialog loadingDialog;
	private MedicineDatabaseHelper dbHelper;
	List<MedicineDataModel> medicines;

	/**
	 * Created in onStart, which runs after onCreate. handleCategoryChange and onCategoriesLoaded
	 * use it, so they must not run before onStart.
	 */
	SharedPrefManager sharedPrefs;
	HomeCategoryAdapter categoryAdapter;
	public SearchView searchView;

	/**
	 * Pixel width chosen from the display density in onCreate; the worked example is there.
	 */
	private int screenWidth;

	private float density;
	private String densityString;
	private String density075 = "0.75";
	private String density100 = "1.0";
	private String density150 = "1.5";
	private String density200 = "2.0";
	private String density300 = "3.0";

	private TextView medLabel;
	private TextView basicLabel;

	EditText nameEditText;
	EditText mobileEditText;
	String inputText;
	OtpVerifyTask otpVerifyTask;
	CheckUserExistsTask checkUserTask;
	WelcomeDialogFragment welcomeDialog;
	Intent launchIntent;
	Bundle extras;
	JSONObject memberJson;
	/**
	 * Timer that closes the welcome dialog. welcomeDialog is always assigned in the same call that
	 * creates this timer, and onPause relies on that when it dismisses the dialog whenever the
	 * timer is non-null.
	 */
	Timer welcomeTimer;
	DismissTask welcomeTask;


	private Toast resultToast;
	private List<HomeCategoryModal> filteredCategories;
	GridView gridView;
	/**
	 * Booking dialog from showBookServiceDialog. The user-check and code-check handlers dismiss it
	 * before opening the refill screen.
	 */
	Dialog bookDialog;

	private static final DateFormat timeFormat12 = new SimpleDateFormat("hh:mm a");
	private static final DateFormat timeFormat24 = new SimpleDateFormat("HH:mm");

	/**
	 * Builds the screen in a fixed order. The layout is inflated into the base class frame before
	 * any view lookup, and the tour and welcome run next. Cached categories fill the grid before
	 * any network work, and the voucher, version and user checks start last. The database helper
	 * must exist before logUserProfiles runs near the end.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.act_new_screenhome, frameLayout);

		App.getTracker().trackHomeViewed();
		App app = (App) getApplicationContext();
		app.setCurrentActivity(this);
        AppUtils.initProgress(this);
		
		
		// Marks this screen's entry as checked in the drawer list held by the base activity.
		mDrawerList.setItemChecked(position, true);
		smsReceiver = new IncomingSmsOTP();

		Log.d("NewHomeScreenActivity", "homescreen==========");

		getActionBar().setTitle("");
		getActionBar().setIcon(R.drawable.hsactionlogo);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		 


		if (prefManager == null) {
			prefManager = new SharedPrefManager();
		}

		// The tour steps through the order, refill and reminder buttons with 100 ms between items.
		// The second constructor argument is the id under which the showcase library records that
		// the sequence has been shown.
		uk.co.deanwild.materialshowcaseview.ShowcaseConfig config = new uk.co.deanwild.materialshowcaseview.ShowcaseConfig();
		config.setDelay(100L);
		config.setRenderOverNavigationBar(true);
		uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence tourGuide = new uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence(NewHomeScreenActivity.this, "t12");
		tourGuide.setConfig(config);

		tourGuide.addSequenceItem(getOrderButton(), "Select your medicines and upload your prescription.", "NEXT");
		tourGuide.addSequenceItem(getRefillButton(), "Easy refills, just confirm quantity and click.", "NEXT");
		tourGuide.addSequenceItem(getReminderButton(), "Never miss another medicine with our easy medicine reminders!", "FINISH");
		tourGuide.start();
		
		// A "profile" extra shows the welcome dialog. With no stored first name it greets
		// "Anonymous" with gender "Male"; otherwise it uses the stored name and gender, with
		// gender defaulting to "Male".
		launchIntent = getIntent();
		extras = launchIntent.getExtras();
		// Stored phone number, passed as the "cellnumber" extra whenever the refill screen is
		// opened.
		cellNumber = AppPrefs.getString2(this, "cellNumber", "");
		if (extras != null && extras.containsKey("profile")) {

			if (AppPrefs.getString2(this, "firstName", "").length() > 0) {
				userName = AppPrefs.getString2(this, "firstName", "Anonymous");
				gender = AppPrefs.getString2(this, "gender", "Male");
			} else {
				userName = "Anonymous";
				gender = "Male";
			}

			showWelcome(userName, gender);
		}



		// The bold typeface must be loaded before the two labels are given it further down.
		boldTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
		getMedLabel();
		// btnOrder animation
		getOrderButton();
		// With this listener, onTouch fades the button on press and opens its screen on release.
		this.getOrderButton().setOnTouchListener(this);

		// btnReOrder animation
		getRefillButton();
		this.getRefillButton().setOnTouchListener(this);

		// btnRemindr animation
		getReminderButton();
		this.getReminderButton().setOnTouchListener(this);

		// searchhomecat

		getSearchView();
		getGridView();
		getGridView().setBackgroundColor(getResources().getColor(R.color.home_lightgry));
		getGridView().setVerticalSpacing(1);
		getGridView().setHorizontalSpacing(1);

		// Cached categories are shown at once, so the grid has content while the server check runs
		// or when the device is offline.
		if (prefManager.getCategories(this) != null && prefManager.getCategories(this).size() > 0) {
			Log.d("NewHomeScreenActivity", "FROM SHARED PREF local stored....");
			categories = prefManager.getCategories(this);
			if (categories != null && categories.size() > 0) {
				categoryAdapter = new HomeCategoryAdapter(this, categories);
				gridView.setAdapter(categoryAdapter);
				gridView.setTextFilterEnabled(true);
				gridView.setOnItemClickListener(this);

			}

		}

		getBasicLabel();
		getBasicLabel().setTypeface(boldTypeface);
		getMedLabel().setTypeface(boldTypeface);

		// Load the home screen categories
		try
		{
			// When offline, a toast appears and the cached grid stays. When online,
			// CategoryChangeCheckTask starts with this activity.
			if (NetworkUtils.isNetworkConnected(getApplicationContext()) == false) {

				Toast.makeText(
						getApplicationContext(),
						""
								+ this.getApplicationContext().getResources().getString(R.string.alert_internt),
						Toast.LENGTH_SHORT).show();

			}
			else if(com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils.isNetworkConnected(getApplicationContext()))
			{
				Log.d("NewHomeScreenActivity", "availavle >>>>>");


				new CategoryChangeCheckTask(this).execute();
			}
			else
			{
				Log.d("NewHomeScreenActivity", "availavle codfdfnnection");
				categories = prefManager.getCategories(this);
				if (categories != null && categories.size() > 0) {
					categoryAdapter = new HomeCategoryAdapter(this, categories);
					gridView.setAdapter(categoryAdapter);
					gridView.setTextFilterEnabled(true);
					gridView.setOnItemClickListener(this);

				}
			}

			// The listener must exist before onResume calls fetchLocationFromGeocoder, which hands
			// it to requestLocationUpdates, and before onDestroy, which removes it.
			locationListener = new LocationUpdateListener(this);
		} catch (NullPointerException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}

		// dbHelper is needed by logUserProfiles further down in this method.
		medicines = new ArrayList<MedicineDataModel>();
		dbHelper = new MedicineDatabaseHelper(this);

		new OfflineSync(getApplicationContext()).sync();

		// To hide the key board
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getSearchView().getWindowToken(), 0);

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// To hide the Search Icon
		int id = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
		// The search view's internal parts are found by their platform id names. The magnifier
		// icon is shrunk to zero size and hidden.
		ImageView magImage = (ImageView) searchView.findViewById(id);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
		magImage.setLayoutParams(layoutParams);
		magImage.setVisibility(View.GONE);

		// To set Search text and Hint
		int textViewID = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView typeView = (TextView) searchView.findViewById(textViewID);
		// The prompt string is written into the text field here and later copied into the query
		// hint.
		typeView.setText("" + getResources().getString(R.string.searchcategory));

		// To change search Underline line
		int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
		searchView.findViewById(searchPlateId).setBackgroundResource(R.drawable.bottom_border);

		searchView.setQueryHint("" + typeView.getText());
		searchView.setOnQueryTextListener(this);
		// The search view is expanded but left unfocused and not focusable, so the keyboard stays
		// hidden when the screen opens.
		searchView.onActionViewExpanded();
		searchView.clearFocus();
		searchView.setFocusable(false);

		

		// The density is compared as text. A density of 2.0 gives "2.0" and screenWidth 720, and
		// 1.5 gives 480. A value with no branch, such as 2.625, falls to the default of 720.
		density = getResources().getDisplayMetrics().density;
		densityString = "" + density;
		if (densityString.equalsIgnoreCase(density075)) {
			screenWidth = 320;
		} else if (densityString.equalsIgnoreCase(density100)) {
			screenWidth = 320;
		} else if (densityString.equalsIgnoreCase(density150)) {
			screenWidth = 480;
		} else if (densityString.equalsIgnoreCase(density200)) {
			screenWidth = 720;
		} else if (densityString.equalsIgnoreCase(density300)) {
			screenWidth = 1080;
		} else {
			// Default Case
			screenWidth = 720;
		}
		// Any stored voucher is sent again; didReceivedData clears it once a reply carries Status
		// "100".
		updateVoucher();
		try {

			// The "caller" extra holds a class name, and Class.forName throws for an unknown name,
			// which the catch below absorbs. The rating dialog appears only when that class prints
			// as the BookScreen class and "Rating_isFirstTime" is still 0. The preference is then
			// set to 1, so the dialog appears once.
			String callerClass = getIntent().getStringExtra("caller");
			if (callerClass != null) {
				Class<?> cl = Class.forName(callerClass);
				Log.v("NewHomeScreenActivity", "Class name " + cl.toString());

				if (cl.toString().equalsIgnoreCase("class com.velvivo.healthmobile.medicine.newphasetwoflow_rah.BookScreen")) {

					if (AppPrefs.getInt2(getApplicationContext(), "Rating_isFirstTime", 0) == 0) {

						Log.v("NewHomeScreenActivity", "First time");
						showRatingDialog();
						AppPrefs.putInt(getApplicationContext(), "Rating_isFirstTime", 1);
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		// The version code read here goes into the version-check path, followed by "/A". If the
		// package lookup fails, the code stays 0.
		String appVersion = null;
		int appVersionCode = 0;
		// To check Version Update
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			appVersion = pInfo.versionName;
			appVersionCode = pInfo.versionCode;
			Log.v("Beta", "App version " + appVersion);
			Log.v("Beta", "App version Code " + appVersionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The version check is sent only when a network is present; otherwise a toast appears.
		FetchTask fetchTask = new FetchTask(FetchMethod.GET);
		fetchTask.setListener(this);

		if (!NetworkUtils.isNetworkConnected(this)) {

			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();

		} else {

			fetchTask.startFetch("https://www.api-host.example/sVelviVo/jaxrs/AppVersionService/checkAppVersion/velvivo/" + appVersionCode + "/A");
		}
		// To check Version Update
		logUserProfiles();
		// A stored member id with no rows in the local userprofile table triggers a user check.
		// Its reply carries "onlyonappupdate" and is handled by AppUtils.saveUserProfile.
		if (profileCount == 0 && AppPrefs.getString2(this, "id","").length() > 0) {
			String userPhoneNumber = AppPrefs.getString2(this, "cellNumber","");
			String name = AppPrefs.getString2(this, "firstName","");
			Log.i("test", "Is it coming into this block??????? : "+userPhoneNumber + "   "+name);
			// The progress dialog is shown only if it is not already up, and the user-check reply
			// handlers take it down.
			if(!AppUtils.isProgressShowing()){
				AppUtils.setProgressMessage("Please wait...");
				AppUtils.showProgress();
			}
			checkUserTask = new CheckUserExistsTask(this);
			checkUserTask.setListener(this);
			checkUserTask.checkUserExists(this, userPhoneNumber, name, "onlyonappupdate");
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The GPS request of fetchLocationFromGeocoder and the OTP's SMS receiver end with the screen
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		if (smsReceiverRegistered) {
			unregisterReceiver(smsReceiver);
			smsReceiverRegistered = false;
		}

		try {
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Async Loading

	private void loadCategories(int screenWidth2) {
		// Shows a non-cancelable loading dialog and asks HomeCategoryTask for the categories with
		// the value 1080. The dialog is closed by onCategoriesLoaded or onFailure, or at once when
		// offline.
		Log.d("NewHomeScreenActivity", "CALLEDE SERVICE FOR HOME SCREEN");

		try {
			java.lang.Object localObject = new LoadingDialog();
			this.loadingDialog = ((LoadingDialog) localObject);
			((LoadingDialog) localObject).show(getFragmentManager(), "NewHomeScreenActivity");
			this.loadingDialog.setCancelable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		HomeCategoryTask categoryTask = new HomeCategoryTask(this);
		categoryTask.setListener(this);

		if (NetworkUtils.isNetworkConnected(this) == false) {

			Toast.makeText(
					this,
					""
							+ this.getResources().getString(R.string.alert_internt),
					Toast.LENGTH_SHORT).show();
			if (this.loadingDialog != null) {
				this.loadingDialog.dismiss();
			}
		} else {

			categoryTask.loadCategories(1080);

		}

	}

	// Custom Service Dialog
	private void showBookServiceDialog(Context paramContext) {

		// Builds the booking dialog and keeps its views in fields, because the user-check and
		// code-check callbacks later show or hide the code row, disable the inputs and clear the
		// code. Feature 1 is Window.FEATURE_NO_TITLE, and touches outside do not close the dialog.
		this.bookDialog = new Dialog(paramContext);
		this.bookDialog.requestWindowFeature(1);
		this.bookDialog.setContentView(R.layout.custom_bookservice_popup);
		this.bookDialog.show();
		this.bookDialog.setCanceledOnTouchOutside(false);


		messageLabel = (TextView) this.bookDialog.findViewById(R.id.lbl);
		messageLabel.setText("Please fill up following details");


		Button button = (Button) this.bookDialog.findViewById(R.id.btnVoucherDone);
		nameEditText = (EditText) this.bookDialog.findViewById(R.id.edtVoucherName);
		mobileEditText = (EditText) this.bookDialog.findViewById(R.id.edtVoucherMobile);
		otpEditText = (EditText) this.bookDialog.findViewById(R.id.edtOtp);
		otpLayout = (RelativeLayout) this.bookDialog.findViewById(R.id.llotp);
		resendOtpView = (TextView) this.bookDialog.findViewById(R.id.resendOtp);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		resendOtpView.setOnClickListener(new ResendOtpListener(this));

		mobileEditText.addTextChangedListener(new PhoneNumberTextWatcher(this));
		// A code kept under "OTP" in preferences is put back into the code field before its
		// watcher is attached, so setting it here does not reach the watcher.
		if (AppPrefs.getString2(this, "OTP", "") != null) {
			otpEditText.setText("" + AppPrefs.getString2(this, "OTP", ""));
		}
		otpEditText.addTextChangedListener(new OtpTextWatcher(this));
		bookDialog.setOnKeyListener(new BackKeyListener(this));
		button.setOnClickListener(new ValidateInputListener(this));

	}
	// Custom Service Dialog


	/**
	 * Service Dialog
	 */

	private void showServiceMessage(Context paramContext, String paramString) {
		// A ColorDrawable(0) background is fully transparent, so only the dialog's own layout
		// shows.
		BookServiceDialog dialog = new BookServiceDialog((Activity) paramContext, paramString);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.show();
	}

	/**
	 * Service Dialog
	 */

	@Override
	public void didReceivedData(byte[] data) {
		// Parses a JSON reply whose bytes are decoded with the platform default charset. The
		// voucher check and the version check sit in separate try blocks, so a missing key in one
		// does not skip the other.
		String output = new String(data);
		try {
			JSONObject jsonObject = new JSONObject(output);

			try {
				if (prefManager.getVoucher(this) != null) {
					VoucherRequestBody voucher = prefManager.getVoucher(this);
					if (voucher.toXml().length() > 0) {
						// get throws when "Status" is absent, which ends only this block. The
						// value must be the string "100" to match, so a numeric 100 in the JSON
						// does not clear the voucher.
						Object code = jsonObject.get("Status");
						// check status
						if (code.equals("100")) {
							prefManager.clearVoucher(this);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// optString gives "" for a missing key, so only an explicit "Y" shows the update
				// dialog.
				String appUpdate = jsonObject.optString("status");
				Log.v("Beta", "status " + appUpdate);
				if (appUpdate.equals("Y")) {
					showUpdateDialog();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (NumberFormatException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void didReceivedError(LoadResult result) {
	}

	@Override
	public void didReceivedProgress(double progress) {
	}

	/**
	 * Shows the locally stored categories when the stored category flag matches,
	 * otherwise stores the new flag and reloads the categories from the server.
	 *
	 * @param paramString category flag to compare and store
	 */
	void handleCategoryChange(String paramString) {

		// Flags are compared ignoring case, so a stored "v5" and a new "V5" count as unchanged and
		// use the cache. The cache branch still falls back to a server load if the cache is empty.
		if (sharedPrefs.getBookingValue(this, "CHANGECATFLAG", "").equalsIgnoreCase(paramString)) {
			if (prefManager.getCategories(this) != null
					&& prefManager.getCategories(this)
					.size() > 0) {
				Log.d("NewHomeScreenActivity", "FROM SHARED PREF local stored....");
				categories = prefManager.getCategories(this);
				if (categories != null && categories.size() > 0) {
					categoryAdapter = new HomeCategoryAdapter(this, categories);
					gridView.setAdapter(categoryAdapter);
					gridView.setTextFilterEnabled(true);
					gridView.setOnItemClickListener(this);
				}
			} else {

				Log.d("NewHomeScreenActivity", "load new as no data in shared preference..");

				loadCategories(1080);

			}
		} else {

			// The new flag is saved before the load finishes, so a later call with the same flag
			// takes the cache branch whatever the outcome of this load.
			sharedPrefs.saveBookingValue(this, "CHANGECATFLAG", paramString);
			Log.d("NewHomeScreenActivity", "load new....?????????????????" + paramString);

			loadCategories(1080);

		}

	}
	/**
	 * Provider states set by checkLocationProviders and read by onResume and
	 * fetchLocationFromGeocoder.
	 */
	boolean gpsEnabled = false;
	boolean networkEnabled = false;
	boolean locationRequested = false;
	private Toast noDataToast = null;
	/**
	 * city and addressLines go to the partner listing as text. A city still null is sent as the
	 * string "null", and addressLines starts as "address".
	 */
	public String city;
	String addressLines = "address";

	/**
	 * Reads both provider states on each resume. The settings prompt appears only when both
	 * providers are off and App reports it has not been shown; showLocationSettingsDialog then
	 * sets that App flag.
	 */
	final void checkLocationProviders() {

		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// getting GPS status
		gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// getting network status
		networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (!gpsEnabled && !networkEnabled && !App.isLocationDialogShown()) {
			showLocationSettingsDialog();
		}
	}
	/**
	 * Last known coordinates. They start at 0.0 and keep their previous values when no fix is
	 * found.
	 */
	double latitude;
	double longitude;

	/**
	 * If location provider enabled, it will fetch location.
	 */

	final void fetchLocationFromGeocoder() {

		// Tries the network provider's last fix first. If there is none, it registers the listener
		// for GPS updates and reads the GPS last fix. The coordinates are reverse-geocoded to one
		// address, whose locality, else sub-admin area, else "NA" is reduced to a city name stored
		// as "USER_CITY". ReverseGeocodeThread is then started.
		Log.d("NewHomeScreenActivity", "getLocationFromGeoCoder==================");

		locationRequested = true;
		if (networkEnabled) {

			Log.d("NewHomeScreenActivity", "GPS___________________isNetworkEnabled __");
			if (locationManager != null) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

				Log.d("NewHomeScreenActivity", "location" + location);

				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					Log.d("NewHomeScreenActivity", "lat==========" + latitude + "lo" + longitude);

				}
			}
		} else {

			Log.d("NewHomeScreenActivity", "GPS___________________isNetworkEnabled ELSE__");
		}

		if (gpsEnabled) {
			if (location == null) {
				Log.d("NewHomeScreenActivity", "GPS___________________isGPSEnabled IF__");

				if (locationManager != null) {
					location = null;

					if (location == null) {
						// Updates every 1 ms and 1 m go to locationListener until onDestroy
						// removes them. A repeated call with the same listener replaces the
						// earlier request.
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 1, locationListener);

						Log.d("GPS Enabled", "GPS Enabled");
						if (locationManager != null) {
							location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
							if (location != null) {
								latitude = location.getLatitude();
								longitude = location.getLongitude();
								Log.d("NewHomeScreenActivity", "l==========" + longitude + "===" + latitude);

							}
						}
					}
				}

			}

		} else {

			Log.d("NewHomeScreenActivity", "GPS___________________isGPSEnabled ELSE__");

		}

		Geocoder gcd = new Geocoder(getBaseContext(), Locale.getDefault());
		List<Address> addresses;
		try {
			// With no address, get(0) below throws, and the catch skips both storing the city and
			// starting the thread.
			addresses = gcd.getFromLocation(latitude, longitude, 1);

			if (addresses.size() > 0)
				System.out.println(">>>>>>cityName>>>>>>>" + addresses.get(0).getLocality());

			String cityName;

			if (addresses.get(0).getLocality() != null) {
				cityName = addresses.get(0).getLocality();

			} else if (addresses.get(0).getSubAdminArea() != null) {
				cityName = addresses.get(0).getSubAdminArea();

			} else {
				cityName = "NA";
			}

			System.out.println(">>>>>>cityName>>>cityName>>>>" + cityName);

			// Only two cities are recognised, by substring: "Bengaluru Urban" becomes "Bangalore",
			// "Navi Mumbai" becomes "Mumbai", and any other name becomes "NA".
			if (cityName.contains("Mumbai") || cityName.contains("mumbai")) {
				cityName = "Mumbai";
			} else if (cityName.contains("Bangalore") || cityName.contains("bangalore") || cityName.contains("Bengaluru") || cityName.contains("bengaluru")) {
				cityName = "Bangalore";
			} else {
				cityName = "NA";
			}
			AppPrefs.putString(this, "USER_CITY", cityName);
			ReverseGeocodeThread reverseGeocodeThread = new ReverseGeocodeThread(this);
			reverseGeocodeThread.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens location setting dialog
	 */

	private void showLocationSettingsDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(NewHomeScreenActivity.this);
		builder.setTitle("Settings");
		builder.setMessage("Enable Location Provider! Go to settings menu?");
		builder.setPositiveButton("Settings", new OpenLocationSettingsListener(this));
		builder.setNegativeButton("Cancel", new CancelDialogListener2(this));
		builder.show();

		// The flag is set as soon as the dialog is shown, whichever button is pressed, so
		// checkLocationProviders does not prompt again.
		App.setLocationDialogShown(true);
	}

	/**
	 * Broadcasts a view reload and opens the refill screen for an active member
	 */

	private void broadcastAndOpenRefill() {

		// Sends the "BASE" local broadcast with RELOADVIEW "A" first. The refill screen then opens
		// only for a non-empty member id in memberJson and a stored status of "A". memberJson must
		// already be set by the user-check reply, and userJson carries that reply as
		// "jsonforuser".
		Intent intent = new Intent("BASE");
		intent.putExtra("RELOADVIEW", "A");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		String id = memberJson.optString("id", "");
		String status = AppPrefs.getString2(this, "status", "");

		if ((id != null || status != null) && id.length() != 0) {
			if (status.equalsIgnoreCase("A")) {
				bookDialog.dismiss();
				Intent intent1 = new Intent(this, Refill_Order.class);
				intent1.putExtra("cellnumber", cellNumber);
				intent1.putExtra("jsonforuser", userJson);
				startActivity(intent1);
			}
		}

	}

	/**
	 * Register Sms Receiver
	 */

	private void registerSmsReceiver() {
		// Listens for the platform SMS_RECEIVED action; the flag lets onDestroy unregister the
		// receiver.
		registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
		smsReceiverRegistered = true;
	}



	/**
	 * Runs on every onStart. Device or manifest check failures are only logged, and an empty
	 * registration id starts GCM registration. A non-empty id kept in preferences under
	 * gcmPrefName is sent through RegisterUserParser.
	 */
	private void registerGcm() {
		requireValue(getResources().getString(R.string.gcm_sender_id), "SENDER_ID");

		try {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String regId = GCMRegistrar.getRegistrationId(this);
		Log.d("test", "gcmRegId: " + regId);

		// GCMRegistrar returns an empty string while the device is not yet registered.
		if (regId.equals("")) {
			Log.v("test", "Registering GCM...");
			GCMRegistrar.register(this, this.getResources().getString(R.string.gcm_sender_id));
		} else {
			Log.v("NewHomeScreenActivity", "Already registered");
		}

		String regIDPrefence = prefManager.getBookingValue(this, SharedPrefManager.gcmPrefName, "");

		Log.d("NewHomeScreenActivity", regId + "regIDPrefence" + regIDPrefence);

		if (regIDPrefence != null && !regIDPrefence.equals("")) {
			registerParser = new RegisterUserParser(this);
			registerParser.registerGcmId(regIDPrefence);
		}
	}

	/**
	 * Starts a HeaderTask with this activity as listener. SOAP_POST and PUT send an XML content
	 * type and carry message as soapAction.
	 */
	public void request(String url, String message, HttpMethod method) {
		loadTask = new HeaderTask(method);
		loadTask.context = this;
		if (method == HttpMethod.SOAP_POST || method == HttpMethod.PUT) {
			loadTask.getHeaders().put("Content-Type", "application/xml");
			loadTask.soapAction = message;
		}
		loadTask.setListener(this);
		loadTask.startLoad(url);
	}

	/**
	 * registerGcm calls this before any GCM work, so a null sender id stops registration there
	 * with the R.string.error text.
	 */
	private void requireValue(Object value, String message) {
		if (value == null) {
			throw new NullPointerException(getString(R.string.error, message));
		}
	}

	/**
	 * Shows the welcome fragment and schedules DismissTask 3000 ms later on a new Timer. Any
	 * earlier timer is cancelled first, so only one dismissal is pending.
	 */
	private void showWelcome(String userName, String gender) {
		welcomeDialog = WelcomeDialogFragment.newInstance(userName, gender);
		welcomeDialog.show(getFragmentManager(), "welcomefragment");

		if (welcomeTimer != null) {
			welcomeTimer.cancel();
		}

		welcomeTimer = new Timer();
		welcomeTask = new DismissTask(this);
		welcomeTimer.schedule(welcomeTask, 3000);
	}

	String cellNumber = "";

	@Override
	public void onResult(FetchResult result) {
	}

	@Override
	public void onProgress(Double progress) {
	}

	/**
	 * Clears loadingDialog after dismissing it, so a later failure or load result does not dismiss
	 * it twice. Only the message "No Result Found", in any letter case, shows the not-found
	 * dialog.
	 */
	@Override
	public void onFailure(String message) {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
		if(message.equalsIgnoreCase("No Result Found")){
			showServiceMessage(this,
					""
							+ this.getResources()
							.getString(R.string.alert_resultnot));
		}
	}

	/**
	 * Closes the loading dialog, saves the list as the cache read by the next onCreate and by
	 * handleCategoryChange, and shows it in the grid. The list is cast to ArrayList, and an empty
	 * list leaves the grid unchanged.
	 */
	@Override
	public void onCategoriesLoaded(HomeCategoryModal paramModal, List<HomeCategoryModal> paramList) {

		try {
			if (this.loadingDialog != null) {
				this.loadingDialog.dismiss();
				this.loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.categories = ((ArrayList) paramList);
		sharedPrefs.saveCategories(this, categories);

		try {
			if (categories != null && categories.size() > 0) {
				categoryAdapter = new HomeCategoryAdapter(this, categories);
				gridView.setAdapter(categoryAdapter);
				gridView.setTextFilterEnabled(true);
				gridView.setOnItemClickListener(this);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Each view getter looks up its view on first use and keeps it. The lookups need the layout
	 * inflated in onCreate first.
	 */
	public LinearLayout getOrderButton() {
		if (orderButton == null) {
			orderButton = (LinearLayout) findViewById(R.id.btnOrder);
		}
		return orderButton;
	}

	public LinearLayout getRefillButton() {
		if (refillButton == null) {
			refillButton = (LinearLayout) findViewById(R.id.btnRefillOrder);
		}
		return refillButton;
	}

	public LinearLayout getReminderButton() {
		if (reminderButton == null) {
			reminderButton = (LinearLayout) findViewById(R.id.btnRemindr);
		}
		return reminderButton;
	}

	private TextView getBasicLabel() {
		if (basicLabel == null) {
			basicLabel = (TextView) findViewById(R.id.txtlblbas);
		}
		return basicLabel;
	}

	private TextView getMedLabel() {
		if (medLabel == null) {
			medLabel = (TextView) findViewById(R.id.txtlblmed);
		}
		return medLabel;
	}

	public GridView getGridView() {
		if (gridView == null) {
			gridView = (GridView) findViewById(R.id.gridviewhome);
		}
		return gridView;
	}

	/**
	 * Rebuilds prefManager, then sends any stored voucher with non-empty XML as a SOAP_POST. Only
	 * didReceivedData clears the stored voucher.
	 */
	private void updateVoucher() {
		prefManager = new SharedPrefManager();
		if (prefManager.getVoucher(this) != null) {
			VoucherRequestBody voucher = prefManager.getVoucher(this);
			if (voucher.toXml().length() > 0) {

				try {

					String message = voucher.toXml();
					voucherUrl = "https://www.api-host.example/sVelviVo/jaxrs/MappMemberVoucherServices/updateMappMemberVoucherForMobile";
					request(voucherUrl, "" + message, HttpMethod.SOAP_POST);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	private SearchView getSearchView() {
		if (searchView == null) {
			searchView = (SearchView) findViewById(R.id.searchhomecat);
		}
		return searchView;

	}

	/**
	 * Asks the user whether to update to the new application version
	 */

	private void showUpdateDialog() {
		// The "Later" and "Update" buttons get their own listener classes, and the dialog can also
		// be cancelled with back.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Version Update");
		builder.setMessage("New Version of App is Available, Do you want to update it !!");
		builder.setCancelable(true);
		builder.setNegativeButton("Later", new CancelDialogListener1(this));
		builder.setPositiveButton("Update", new UpdateClickListener(this));

		builder.show();
	}

	/**
	 * Counts the userprofile rows into profileCount and logs each id. A null cursor leaves
	 * profileCount unchanged, and the database is closed again before returning.
	 */
	public void logUserProfiles() {
		dbHelper.openReadableDatabase();
		Cursor cursor = dbHelper.runRawQuery("select id from userprofile");
		if (cursor != null) {
			Log.i("test", "db size is : " + cursor.getCount());
			profileCount = cursor.getCount();
			while (cursor.moveToNext()) {
				Log.i("test", "db value is : " + cursor.getString(0));
			}
		}
		dbHelper.close();
	}

	/**
	 * The first back press shows a hint, sets backPressed and posts ResetFlagRunnable for 3000 ms
	 * later. A press while backPressed is true sends the home intent and leaves this activity in
	 * place rather than finishing it.
	 */
	@Override
	public void onBackPressed() {
		if (backPressed) {

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

		} else {
			Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
			backPressed = true;
			new Handler().postDelayed(new ResetFlagRunnable(this), 3000);
		}
	}

	private final int requestCode = 123;
	Boolean backPressed = false;



	/**
	 * Opens the partner listing with the tapped category and the last coordinates as strings. With
	 * no fix, both coordinate extras are "0.0".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Log.d("NewHomeScreenActivity", "latitude" + latitude + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + longitude);
		HomeCategoryModal detailModal = (HomeCategoryModal) parent.getItemAtPosition(position);

		Intent intent = new Intent(this, PartnerListingActivity.class);
		intent.putExtra("CATMODAL", detailModal);
		intent.putExtra("CLATITUDE", "" + latitude);
		intent.putExtra("CLONGITUDE", "" + longitude);
		intent.putExtra("CCITY", "" + city);
		intent.putExtra("CADDRESSLINES", "" + addressLines);
		startActivity(intent);

	}

	/**
	 * Dismisses the alert dialog field if it is showing and cancels the welcome timer, so nothing
	 * dismisses the welcome dialog after the pause. The timer is nulled, so a second pause skips
	 * this step.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}

		if (welcomeTimer != null) {
			welcomeDialog.dismiss();
			welcomeTimer.cancel();
			welcomeTimer = null;
		}
		
		if(AppUtils.isProgressShowing()){
			AppUtils.dismissProgress();
		}

	}

	/**
	 * Does nothing until a category adapter exists. Queries of 3 or more characters are tracked,
	 * so "de" is not and "den" is. A non-empty query keeps the categories whose name contains it,
	 * and an empty one restores the full list. Returning false leaves the SearchView its default
	 * handling.
	 */
	@Override
	public boolean onQueryTextChange(String query) {
		// Reset on every change, so each change that matches nothing shows the toast again.
		noDataToastShown = false;
		if (categoryAdapter != null) {
			if (query.length() > 0) {
				if (query.length() >= 3) {
					Log.d("test", "searched query : " + query);
					App.getTracker().trackCategory(query);
				}
				
				// filter
				this.filteredCategories = new ArrayList<HomeCategoryModal>();

				for (HomeCategoryModal category : this.categories) {
					// The category name and the query are lower-cased, with the English locale so the
					// result does not depend on the device language: "Dental" matches "den" and "Den".
					if (category.categoryName.toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH))) {
						this.filteredCategories.add(category);
					}
					// The grid switches to the filtered list only once at least one category
					// matches. With no match, it keeps what it showed before.
					if (filteredCategories.size() > 0) {

						categoryAdapter = new HomeCategoryAdapter(this, filteredCategories);
						gridView.setAdapter(categoryAdapter);
						gridView.setOnItemClickListener(this);

					}
				}
				if (filteredCategories.size() == 0 && !noDataToastShown) {
					// The earlier toast is cancelled so fast typing does not queue several.
					if (noDataToast != null) {
						noDataToast.cancel();
					}

					noDataToast = Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT);
					noDataToast.show();
					noDataToastShown = true;
				}
			} else {
				if (resultToast != null) {
					resultToast.cancel();
				}
				categoryAdapter = new HomeCategoryAdapter(this, categories);
				gridView.setAdapter(categoryAdapter);
				gridView.setOnItemClickListener(this);
			}
		}
		return false;
	}

	/**
	 * Submitting runs the same filter as typing.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		onQueryTextChange(query);
		return false;
	}

	private boolean noDataToastShown;

	/**
	 * Closes the progress dialog 200 ms later through a posted runnable and shows the generic
	 * error dialog at once.
	 */
	@Override
	public void onRequestError(FetchResult result) {
		try {
			new Handler().postDelayed(new DismissProgressRunnable(this), 200);
			showServiceMessage(this,
					""
							+ this.getResources()
							.getString(R.string.alert_someerror));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Provider states are read on every resume, and the location is fetched only when both GPS and
	 * network are enabled. Any pending alert from DialogUtils is shown afterwards.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		checkLocationProviders();
		Log.d("NewHomeScreenActivity", "onResume===" + gpsEnabled + "--" + networkEnabled);
		if (gpsEnabled && networkEnabled) {
			try {
				fetchLocationFromGeocoder();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		DialogUtils.showPendingAlert(this);
	}

	/**
	 * GCM registration runs on every start, and sharedPrefs is created here rather than in
	 * onCreate.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		gcmFilter = new IntentFilter();
		gcmFilter.addAction("GCM_RECEIVED_ACTION");
		registerGcm();

		sharedPrefs = new SharedPrefManager();
		appPrefs = new AppPrefs();

	}

	/**
	 * Returns true for press and release so the view keeps receiving the release after the press;
	 * other actions return false. On release, order opens MedFlowHomeScreen and reminder opens
	 * CalendarActivity. Refill opens the refill screen directly for a stored non-empty member id
	 * with status "A" or "I", and opens the booking dialog otherwise.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = true;

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			ViewUtils.fadeOut(v, null);
			break;
		case MotionEvent.ACTION_UP:
			ViewUtils.fadeIn(v, null);
			switch (v.getId()) {
			case R.id.btnOrder:
				startActivity(new Intent(this, MedFlowHomeScreen.class));
				break;
			case R.id.btnRefillOrder:
				memberId = AppPrefs.getString2(this, "id", "");
				status = AppPrefs.getString2(this, "status", "");
				// The member id and status default to "", so a missing id reaches the booking
				// dialog branch.
				if ((memberId == null && status == null)) {
				} else if (memberId.length() != 0 && (status.equalsIgnoreCase("A") || status.equalsIgnoreCase("I"))) {
					Intent intent = new Intent(this, Refill_Order.class);
					intent.putExtra("cellnumber", cellNumber);
					intent.putExtra("jsonforuser", userJson);
					startActivity(intent);
				} else {

					showBookServiceDialog(this);
				}
				break;
			case R.id.btnRemindr:
				startActivity(new Intent(getApplicationContext(), CalendarActivity.class));

				break;

			default:
				break;

			}
			break;

		default:
			handled = false;
			break;
		}
		return handled;
	}

	private String userJson = "";

	/**
	 * Keeps the raw reply in userJson for later refill intents. Error "100" is success and "101"
	 * shows an invalid-code dialog. Anything else shows the error text, with the literal "null"
	 * replaced by a generic message.
	 */
	@Override
	public void checkUserParserDidUserRegistered(String error, String eventData, String eventType) {
		userJson = eventData;
		String debugMesg = "";

		if (error.equalsIgnoreCase("null")) {
			debugMesg = "Some error occurred";
		} else {
			debugMesg = error;
		}
		if (error.equals("100")) {
			// Only "normalappflow" drives the booking dialog. Other event types, such as
			// "onlyonappupdate" sent from onCreate, go to AppUtils.saveUserProfile.
			if (eventType.equalsIgnoreCase("normalappflow")) {

				if (AppUtils.isProgressShowing()) {
					Log.i("test", "Dialog closed in NewHomeScreenActivity");
					AppUtils.dismissProgress();
				}
				try {
					// If the reply is not JSON, memberJson keeps its previous value.
					memberJson = new JSONObject(eventData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				status = memberJson.optString("status", "");
				memberId = memberJson.optString("id", "");

				status = memberJson.optString("status", "");
				// The status and verification flag read here pick the path. "I" with "I" needs a
				// code, so the SMS receiver starts and the code row shows. "A" with "A" and "I"
				// with "A" close the booking dialog and open the refill screen. Any other pair
				// changes nothing.
				verificationFlag = memberJson.optString("verificationFlag", "");

				// register sms receiver
				if (status.equalsIgnoreCase("I") && verificationFlag.equalsIgnoreCase("I")) {

					registerSmsReceiver();
					otpRequired = true;
					otpLayout.setVisibility(View.VISIBLE);

				} else if (status.equalsIgnoreCase("A") && verificationFlag.equalsIgnoreCase("A")) {

					otpLayout.setVisibility(View.GONE);
					otpRequired = false;
					// For Booking dialog dismiss
					if (bookDialog != null && bookDialog.isShowing()) {
						bookDialog.dismiss();
					}

					String id = memberJson.optString("id", "");
					String status = memberJson.optString("status", "");
					if ((id != null || status != null) && id.length() != 0 && status.equalsIgnoreCase("A")) {

						Intent intent = new Intent(this, Refill_Order.class);
						intent.putExtra("cellnumber", cellNumber);
						intent.putExtra("jsonforuser", eventData);
						startActivity(intent);

					}
				} else if (status.equalsIgnoreCase("I") && verificationFlag.equalsIgnoreCase("A")) {

					otpLayout.setVisibility(View.GONE);
					otpRequired = false;
					// For Booking dialog dismiss
					if (bookDialog != null && bookDialog.isShowing()) {
						bookDialog.dismiss();
					}

					String id = memberJson.optString("id", "");
					String status = memberJson.optString("status", "");
					if ((id != null || status != null) && id.length() != 0 && (status.equalsIgnoreCase("A") || status.equalsIgnoreCase("I"))) {

						Intent intent = new Intent(this, Refill_Order.class);
						intent.putExtra("cellnumber", cellNumber);
						intent.putExtra("jsonforuser", eventData);
						startActivity(intent);

					}
				}
			} else {
				Log.i("test", "AppStatus is : " + eventType);
				if (AppUtils.isProgressShowing()) {
					AppUtils.dismissProgress();
				}
				AppUtils.saveUserProfile(this, eventData);
			}

		} else if (error.equals("101")) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NewHomeScreenActivity.this);
			alertDialogBuilder.setTitle("Registration Error");
			alertDialogBuilder.setMessage("Invalid Verification Code");
			alertDialogBuilder.setPositiveButton("OK", new CancelDialogListener7(this));
			AlertDialog alertDialog = alertDialogBuilder.show();
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NewHomeScreenActivity.this);
			alertDialogBuilder.setTitle("Registration Error");
			alertDialogBuilder.setMessage(debugMesg);
			alertDialogBuilder.setPositiveButton("OK", new CancelDialogListener8(this));
			AlertDialog alertDialog = alertDialogBuilder.show();

		}
	}

	/**
	 * Dismisses the progress dialog and shows the error text, with the literal "null" replaced by
	 * a generic message.
	 */
	@Override
	public void checkUserParserDidReceivedProcessingError(String error) {
		if(AppUtils.isProgressShowing()){
			AppUtils.dismissProgress();
		}

		String debugMesg = "";
		
		if (error.equalsIgnoreCase("null")) {
			debugMesg = "Some error occurred";
		} else {
			debugMesg = error;
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NewHomeScreenActivity.this);
		alertDialogBuilder.setTitle("Registration Error");
		alertDialogBuilder.setMessage((debugMesg));
		alertDialogBuilder.setPositiveButton("OK", new CancelDialogListener6(this));
		AlertDialog alertDialog = alertDialogBuilder.show();

	}

	/**
	 * The message comes from AppUtils.getErrorMessage for the failed fetch.
	 */
	@Override
	public void checkUserParserDidReceivedConnectionError(FetchResult result) {
		if(AppUtils.isProgressShowing()){
			AppUtils.dismissProgress();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(NewHomeScreenActivity.this);
		builder.setTitle("Verification Error");
		builder.setMessage(AppUtils.getErrorMessage(result));
		builder.setPositiveButton("OK", new CancelDialogListener5(this));


		builder.show();

	}

	/**
	 * Code-check failures clear and refocus the code field so a new code can be typed. Both
	 * failure handlers need the booking dialog built, since otpEditText is set only there.
	 */
	@Override
	public void verifyOTPForUserParserDidReceivedConnectionError(FetchResult result) {
		if(AppUtils.isProgressShowing()){
			AppUtils.dismissProgress();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(NewHomeScreenActivity.this);
		builder.setTitle("Connection Error");
		builder.setMessage("No Internet Connection");
		builder.setPositiveButton("OK", new CancelDialogListener3(this));
		builder.show();
		otpEditText.getText().clear();
		otpEditText.requestFocus();
	}

	@Override
	public void verifyOTPForUserParserDidReceivedProcessingError(String error) {
		if(AppUtils.isProgressShowing()){
			AppUtils.dismissProgress();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(NewHomeScreenActivity.this);
		builder.setTitle("Invalid Code");
		builder.setMessage("Please enter the OTP received");
		builder.setPositiveButton("OK", new CancelDialogListener4(this));
		builder.show();
		otpEditText.getText().clear();
		otpEditText.requestFocus();

	}

	/**
	 * Acts only on "firsttimeotp". A member whose status in memberJson is "I" is stored as "A" and
	 * the three inputs are locked. The stored status is then read back, and "A" leads to
	 * broadcastAndOpenRefill. The progress dialog closes whatever the event type.
	 */
	@Override
	public void verifyOTPForUserParserDidUserVerified(String error, String eventType) {
		if (eventType.equalsIgnoreCase("firsttimeotp")) {
			String verificationFlag = memberJson.optString("status", "");
			if (verificationFlag.equalsIgnoreCase("I")) {
				AppPrefs.putString(NewHomeScreenActivity.this, "status", "A");
				otpVerified = true;
				nameEditText.setEnabled(false);
				mobileEditText.setEnabled(false);
				otpEditText.setEnabled(false);
			}
			status = AppPrefs.getString2(this, "status", "");
			if (status.equalsIgnoreCase("A")) {
				broadcastAndOpenRefill();
			}
		}
		if (AppUtils.isProgressShowing()) {
			AppUtils.dismissProgress();
		}

	}

	/**
	 * Same as request, except that the loader gets the application context instead of this
	 * activity.
	 */
	public void executeRequest(String url, String message, HttpMethod method) {

		Log.d("NewHomeScreenActivity", "asyncLoaderExecute============" + url);
		loadTask = new HeaderTask(method);
		loadTask.context = getApplicationContext();
		if (method == HttpMethod.SOAP_POST || method == HttpMethod.PUT) {
			loadTask.getHeaders().put("Content-Type", "application/xml");
			loadTask.soapAction = message;
		}
		loadTask.setListener(this);
		loadTask.startLoad(url);

	}

	// SHOW RATING DIALOG
	public void showRatingDialog() {

		// Builds a rating dialog that does not close on outside touches. Layer 2 of the rating
		// bar's drawable is the filled-stars layer, tinted with rgb(255, 188, 53).
		// RatingSubmitListener receives both the bar and the dialog.
		final AlertDialog ratingDialog;

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		ratingDialog = alert.create();
		View parent = getLayoutInflater().inflate(R.layout.dialog_rating, null);
		ratingDialog.setView(parent);
		ratingDialog.setCanceledOnTouchOutside(false);

		Button rating_btn = (Button) parent.findViewById(R.id.btn_submit_rating);
		final RatingBar ratingBar = (RatingBar) parent.findViewById(R.id.ratingBar1);
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(Color.rgb(255, 188, 53), PorterDuff.Mode.SRC_ATOP);
		try {
			rating_btn.setOnClickListener(new RatingSubmitListener(this, ratingBar, ratingDialog));
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ratingDialog.show();

	}

}
