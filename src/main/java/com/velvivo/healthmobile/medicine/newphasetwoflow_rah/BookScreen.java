/*
 * Shows a booking summary for the services picked at one partner location and sends the booking to
 * a web service. onCreate reads the date, time, category, partner, location and services from the
 * launch extras and fills the views. updateDiscount then totals MRP and offer prices into the
 * labels and into totalFeesText. onResume counts the local user profiles and picks one of two name
 * inputs. When the user-check callback reports success, submitBooking runs once. It builds one XML
 * element per service and posts it through sendRequest, and didReceivedData reads the JSON Status
 * reply. feeTotal, offerTotal and freeCount are shared running sums: any caller that reruns
 * updateDiscount must zero them first. removeService hands changes back to the previous screen
 * through onBackPressed's result.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.velvivo.healthmobile.medicine.IncomingSmsOTP;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.global.SharedPrefManager;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.PartnerList;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;
import com.velvivo.healthmobile.medicine.loader.HeaderTask;
import com.velvivo.healthmobile.medicine.loader.HttpMethod;
import com.velvivo.healthmobile.medicine.loader.LoadCallback;
import com.velvivo.healthmobile.medicine.loader.LoadResult;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerLocationModel;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerServiceModel;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.userprofiles.model.UserProfileFields;
import com.velvivo.healthmobile.medicine.voucher.controller.CheckUserListener;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyListener;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the name-dropdown click, the booking request's load
 * callbacks, and the user-check and OTP-verify callbacks further down.
 */
public class BookScreen extends Activity implements View.OnClickListener, LoadCallback, CheckUserListener, OtpVerifyListener {

	static int retryCount = 0;
	/**
	 * freeCount counts services whose fee text is "FREE" and is read by updateDiscount. userCount
	 * holds the userprofile row count that onResume loads.
	 */
	int freeCount = 0, holdCountA = 0, holdCountB = 0, userCount = 0;
	/**
	 * Running sums that updateDiscount adds to on every run and never resets. discountPercent is
	 * the offer total as a percentage of the MRP total, not the discount itself.
	 */
	double feeTotal = 0; double offerTotal = 0; double discountPercent = 0;
	/**
	 * Location text sent in each <location> element. It is filled in submitBooking from either the
	 * home address or the partner location address.
	 */
	String removedHomeLab = "";
	private int partnerLocationId = 0;
	private String priceText = "";
	/**
	 * Date and time parts arrive as strings in the extras. The month is 1-based, and the same
	 * strings feed the labels, the booking prefs and the payload.
	 */
	String dayValue, monthValue, yearValue, hourValue, minuteValue, ampmValue;
	/**
	 * preferredDateTime stays "" if parsing the extras fails. preferredDay is the weekday name,
	 * stored in booking prefs and read back at submit time.
	 */
	String preferredDateTime = "", preferredDay, bookingDate, bookingTime;
	String fullName, firstName = "", lastName = "", cellNumber = "", homeAddress = "";
	String patientName = "", patientMobile = "", sessionStatus, userId, accountStatus;
	String cellNumberDb = "", userJsonText = "", lastMobile = "";
	/**
	 * All three are regenerated on each submitBooking call. orderId is shown to the user on
	 * success.
	 */
	private String timestamp, orderId, userKey;
	private String formId;
	/**
	 * Compared against local profile names and the stored cell number in the registration and
	 * booking-response callbacks.
	 */
	String typedFirstName = "", typedCellNumber = "";
	/**
	 * Set by updateDiscount to the offer total, "Free" or "Not available". The same value is sent
	 * as <totalFees> in every service element.
	 */
	private String totalFeesText = "";
	private String preferredDayValue = "";

	Intent launchIntent;
    Bundle extras;
	TextView dayLabel, monthLabel, yearLabel, hourLabel, minuteLabel, ampmLabel, categoryNameText,
	totalMrpText, discountAmountText, discountText;
	ImageView partnerImage;
	RecyclerView selectedPartnersList;
	RelativeLayout discountLayout;
	private RelativeLayout otpLayout;
	Button bookButton;
	EditText locationText, nameEditText, mobileEdit, nameEditWithDropdown; 
	HomeCategoryModal category;
	PartnerList partner;
	PartnerLocationModel partnerLocation;
	/**
	 * Comes from the extras and shrinks through removeService. The adapter and every total read
	 * from this list.
	 */
	ArrayList<PartnerServiceModel> selectedServices = null;
	/**
	 * removedServiceIds records the adapter position at the moment of each removal, so positions
	 * shift between removals. Removing item 0 twice records "0" twice.
	 */
	ArrayList<PartnerServiceModel> removedServices = null;
	/**
	 * firstNames stays null until checkUserParserDidUserRegistered allocates it. loadFirstNames
	 * fills that same list.
	 */
	List<String> firstNames, removedServiceIds = null;
	ServiceAdapter servicesAdapter;
	/**
	 * multipleUsers is decided in onResume and picks which name field is read and written.
	 * userRegistered keeps submitBooking to one call per activity instance.
	 */
	boolean homeAddressEnabled, multipleUsers, userRegistered;
	private LinearLayout spinnerLayout, nameEditLayout;
	private ImageView spinnerArrow;
	
	/**
	 * A value from 100 to 200 inclusive, picked per submit and prefixed onto the user id to form
	 * the form id.
	 */
	private Integer bookingNumber;
	private ArrayList<UserProfileFields> userProfiles;
	ViewFlipper nameFlipper;

	com.velvivo.healthmobile.medicine.voucher.controller.CheckUserExistsTask checkUserExistsTask;
	com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask otpVerifyTask;
	private com.velvivo.healthmobile.medicine.loader.HeaderTask soapRequest;
	/**
	 * Static so that the static showOtp can reach the field of whichever OTP dialog was last
	 * built. It is assigned in showOtpDialog.
	 */
	static EditText otpField;
	private TextView resendOtpView;
	private IncomingSmsOTP smsReceiver;
	Dialog otpDialog;
	Format dateFormat;
	JSONObject userJson;
	/**
	 * Every query method here opens the readable database, runs one raw query and closes it again
	 * before returning.
	 */
	private MedicineDatabaseHelper profileDatabase;
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Sent back as "delete_status" in onBackPressed's result.
	 */
	private boolean serviceRemoved = false;
	private SharedPrefManager sessionHelper;
	/**
	 * Parsed from the "id" pref in submitBooking. It stays 0 when that pref is empty.
	 */
	private int createdById;
	
	/**
	 * Does nothing until showOtpDialog has assigned otpField. After that it overwrites the field
	 * with the given code.
	 */
	public static void showOtp(String otp) {
		if (otpField != null) {
			otpField.invalidate();
			otpField.setText(""+otp);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The profile lookup, the extras parsing and the first price calculation all run before
		// setContentView. Only the parts that touch views come after the layout is inflated.
		super.onCreate(savedInstanceState);
		launchIntent = getIntent();
		extras = launchIntent.getExtras();
		dateFormat = new SimpleDateFormat("dd-MMM-yy");
		sessionHelper = new SharedPrefManager();
		smsReceiver = new IncomingSmsOTP();
		// sessionStatus and accountStatus both read the same "status" pref.
		sessionStatus = AppPrefs.getString2(this, "status", "");
		removedServices = new ArrayList<PartnerServiceModel>();
		removedServiceIds = new ArrayList<String>();
		userRegistered = false;
		profileDatabase = new MedicineDatabaseHelper(getApplicationContext());
		AppUtils.initProgress(this);
		
		// Any exception in this block is only logged, and the rest of onCreate runs. A cell number
		// with no matching profile makes the first-element read in the log throw, and that
		// exception is caught here.
		try {
			firstName = AppPrefs.getString2(this, "firstName", "");
			lastName = AppPrefs.getString2(this, "lastName", "");
			// With both names empty this yields " ", which is non-empty. The prefill below then
			// sets the field to "" after trimming.
			fullName = firstName + " " + lastName;
			cellNumber = AppPrefs.getString2(this, "cellNumber", "");
			userId = AppPrefs.getString2(this, "id", "");
			accountStatus = AppPrefs.getString2(this, "status", "");
			// Profiles are looked up only when a cell number is stored.
			if (cellNumber.length() > 0) {
				userProfiles = (ArrayList<UserProfileFields>) profileDatabase.getUserProfilesByCell(cellNumber.trim());
				Log.d("BookScreen", "listOfUsers============" + userProfiles.size() + ">>>>>>>" + userProfiles.get(0).getFirstName());
			}
		} catch (Exception e) {
			Log.e("Exception", "Exception in onCreate of BookScreen : " + e.toString());
		}

		if(extras != null){
			try {
				dayValue = extras.getString("day");
				monthValue = extras.getString("month");
				yearValue = extras.getString("year");
				hourValue = extras.getString("hour");
				minuteValue = extras.getString("minute");
				ampmValue = extras.getString("ampmtext");
				// The model objects are assigned before any parsing. A bad date string later in
				// this block leaves them set, but preferredDateTime stays "".
				category = (HomeCategoryModal) extras.getParcelable("categoryModel");
				partner = (PartnerList) extras.getParcelable("partnerModel");
				partnerLocation = (PartnerLocationModel) extras.getSerializable("locationModel");
				selectedServices = (ArrayList<PartnerServiceModel>) extras.getSerializable("selectedServicesArrayList");
				homeAddressEnabled = extras.getBoolean("isHomeAddressEnabled");
				homeAddress = extras.getString("homeAddressForLab@Home");
				
				Calendar date = Calendar.getInstance();
				// A non-numeric day, month or year makes parseInt throw. The catch below then
				// leaves preferredDateTime "" and preferredDay null.
				date.set(Calendar.YEAR, Integer.parseInt(yearValue));
				date.set(Calendar.DATE, Integer.parseInt(dayValue));
				// The extras hold a 1-based month and Calendar.MONTH is 0-based, so a month extra
				// of "3" becomes index 2, which is March.
				date.set(Calendar.MONTH, Integer.parseInt(monthValue) - 1);
				// The date is formatted as "d MMM,yyyy". The hour, minute and am/pm strings follow
				// exactly as received, without reformatting.
				preferredDateTime = new SimpleDateFormat("d MMM,yyyy").format(date.getTime()) + " " + hourValue + ":" + minuteValue + " " + ampmValue;
				
				// The weekday name comes from the default locale. It goes into booking prefs under
				// dayKey, and submitBooking reads it back from there.
				preferredDay = new SimpleDateFormat("EEEE").format(date.getTime());
				sessionHelper.storeBookingValue(BookScreen.this, sessionHelper.dayKey, preferredDay);
				Log.i("test", "preferedDay 000: " +sessionHelper.readBookingValue(BookScreen.this, sessionHelper.dayKey));
			} catch(Exception e) {
				Log.i("Error in book screen", ""+e.toString());
			}
		}
		
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Must come before the findViewById calls below, which would otherwise return null.
		setContentView(R.layout.activity_book_screen);

		// The up arrow is routed to onBackPressed in onOptionsItemSelected.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		dayLabel = (TextView) findViewById(R.id.daytext);
		monthLabel= (TextView) findViewById(R.id.monthtext);
		yearLabel = (TextView) findViewById(R.id.yeartext);
		hourLabel = (TextView) findViewById(R.id.hourtext);
		minuteLabel = (TextView) findViewById(R.id.minutetext);
		ampmLabel = (TextView) findViewById(R.id.am_pm_text);
		categoryNameText = (TextView) findViewById(R.id.category_name);
		partnerImage = (ImageView) findViewById(R.id.partnerimage);
		locationText = (EditText) findViewById(R.id.location_text);
		totalMrpText = (TextView) findViewById(R.id.total_mrp);
		discountAmountText = (TextView) findViewById(R.id.total_discount_amount_text);
		discountText = (TextView) findViewById(R.id.discount_text);
		discountLayout = (RelativeLayout) findViewById(R.id.discount_layout);
		bookButton = (Button) findViewById(R.id.book_button);
		nameEditText = (EditText) findViewById(R.id.name_edittext);
		nameEditWithDropdown = (EditText) findViewById(R.id.name_edittext_withdropdown);
		spinnerArrow = (ImageView) findViewById(R.id.spnname_edittext);
		spinnerLayout = (LinearLayout) findViewById(R.id.spnname_edittext_layout);
		nameEditLayout = (LinearLayout) findViewById(R.id.name_edittext_layout);
		nameFlipper = (ViewFlipper) findViewById(R.id.name_edittext_viewflipper);
		// Taps on the dropdown arrow layout reach onClick, which opens the user picker.
		spinnerLayout.setOnClickListener(this);
		mobileEdit = (EditText) findViewById(R.id.mobileno_edittext);

		dayLabel.setText(dayValue);
		monthLabel.setText(monthValue);
		yearLabel.setText(yearValue);
		hourLabel.setText(hourValue);
		minuteLabel.setText(minuteValue);
		ampmLabel.setText(ampmValue);
		// The date parts are also persisted as booking prefs.
		AppPrefs.putBookString(this, "day", dayValue);
		AppPrefs.putBookString(this, "month", monthValue);
		AppPrefs.putBookString(this, "year", yearValue);
		AppPrefs.putBookString(this, "hour", hourValue);
		AppPrefs.putBookString(this, "minute", minuteValue);
		AppPrefs.putBookString(this, "ampm", ampmValue);
		
		// Day, month and year joined with dashes, and hour, minute and am/pm likewise. These two
		// strings go only to the tracker events.
		bookingDate = dayValue + "-" + monthValue + "-" + yearValue;
		bookingTime = hourValue + "-" + minuteValue + "-" + ampmValue;
		// onCreate needs the categoryModel and partnerModel extras. Without them this line throws
		// a NullPointerException.
		App.getTracker().trackBookScreenViewed(""+category.categoryName, ""+partner.name, bookingDate, bookingTime);
		
		if (fullName != null && fullName.length() != 0) {
			nameEditText.setText(fullName.trim());
		}
		
		// The mobile field is prefilled only when the stored number is exactly 10 characters long.
		if (fullName != null && cellNumber.length() == 10) {
			mobileEdit.setText(cellNumber.trim());
		}
		
		// Prefixing "" turns a null image URL into the text "null" instead of passing null to
		// Glide.
		Glide.with(this).load("" + partner.androidImageURL).into(partnerImage);
		categoryNameText.setText(category.categoryName);
		
		// For home collection the typed home address is shown. Otherwise the chosen partner
		// location's address is shown.
		if(homeAddressEnabled) {
			locationText.setText(homeAddress);
		} else {
			locationText.setText(partnerLocation.getLocationAddress());
		}
		
		selectedPartnersList = (RecyclerView) findViewById(R.id.selected_partners_list);
		selectedPartnersList.setLayoutManager(new LinearLayoutManager(this));
		servicesAdapter = new ServiceAdapter(this);
		selectedPartnersList.setAdapter(servicesAdapter);

		// First run of the totals. Both sums and freeCount are still 0 at this point.
		updateDiscount();

		nameEditText.addTextChangedListener(new ClearTextWatcher(this));
		nameEditWithDropdown.addTextChangedListener(new ExitResetRunnable(this));
		mobileEdit.addTextChangedListener(new MobileInputWatcher(this));
		bookButton.setOnClickListener(new BookClickListener(this));
	}

	/**
	 * Adds each service's MRP and offer price to feeTotal and offerTotal, and updates the views
	 * only at the last index, once the sums are complete. Example: fees "500" and "300" with
	 * offers "400" and "" give an MRP total of 800 and an offer total of 700. That is 87.5
	 * percent, so discount is round(12.5) = 13, shown as "13 % OFF", and totalFeesText becomes
	 * "700". An empty list changes nothing. A fee such as "NA" makes parseInt throw, and the catch
	 * skips the rest of that run.
	 */
	public void updateDiscount() {
		try {
			for(int i = 0; i < selectedServices.size(); i++) {
				int mrp, price;
				String hsPrice, regularMrp;

				// "", "0" and "FREE" (any case) all count as an MRP of 0. Only "FREE" also counts
				// toward freeCount.
				if(selectedServices.get(i).getPatientFees().equalsIgnoreCase("") || selectedServices.get(i).getPatientFees().equalsIgnoreCase("0") || selectedServices.get(i).getPatientFees().equalsIgnoreCase("FREE")) {
					regularMrp = "0";
					if (selectedServices.get(i).getPatientFees().equalsIgnoreCase("FREE")) {
						freeCount = freeCount + 1;
					}
				} else {
					regularMrp = selectedServices.get(i).getPatientFees();
				}

				// A blank or null final offer falls back to the MRP, so that service adds no
				// discount.
				if(selectedServices.get(i).getFinalHSOffer() != null && !selectedServices.get(i).getFinalHSOffer().equalsIgnoreCase("")) {
					hsPrice = selectedServices.get(i).getFinalHSOffer();
				} else {
					hsPrice = regularMrp;
				}
				mrp = Integer.parseInt(regularMrp);
				price = Integer.parseInt(hsPrice);
				feeTotal = feeTotal + mrp;
				offerTotal = offerTotal + price;

				if(i == selectedServices.size() - 1) {
					if(feeTotal != 0) {
						// Guarded against dividing by zero. An MRP total of 0 gives 0 percent
						// here, which makes the discount 100.
						discountPercent = (offerTotal * 100) / feeTotal;
					} else {
						discountPercent = 0;
					}
					long discount = Math.round(100 - discountPercent);

					// The badge hides when both totals are 0. Example: an all-free list gives a
					// discount of 100, but the layout still goes GONE.
					if ((offerTotal > 0 || feeTotal != 0) && discount != 0) {
						discountLayout.setVisibility(View.VISIBLE);
					} else {
						discountLayout.setVisibility(View.GONE);
					}

					// Both sums were built only from ints, so casting them back loses nothing.
					mrp = (int)feeTotal;
					price = (int)offerTotal;

					discountText.setText(discount + " % OFF");

					totalMrpText.setText("MRP " + mrp + "/-");
					// OR-ing the flag keeps the existing paint flags and adds the strike-through.
					totalMrpText.setPaintFlags(totalMrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					if((price == 0) && (mrp == 0)) {
						discountAmountText.setText("MRP Not available");
						totalFeesText = "Not available";
					} else {
						discountAmountText.setText("MRP " + price + "/-");
						totalFeesText = "" + price;
					}

					// mrp - (mrp - price) equals price. Example: 500 and 500 give "MRP 500",
					// without the "/-" suffix.
					if(discount == 0) {
						int newValue = mrp - (mrp - price);
						discountAmountText.setText("MRP " + newValue);
						totalFeesText = "" + newValue;
					}

					// Holds only when every service was "FREE". It overrides the label set above
					// with "Free".
					if(freeCount == selectedServices.size()) {
						discountAmountText.setText("Free");
						totalFeesText = "Free";
					}
				}
			}
		} catch(Exception e) {
			Log.e("Exception", "Exception in calculate_discount method " + e.toString());
		}
	}

	/**
	 * id is the adapter position. The model goes onto AppUtils.selectedServiceList, which
	 * onBackPressed returns as "result", and the totals are zeroed before recomputing because
	 * updateDiscount only adds to them. The adapter is notified after the list has changed, so the
	 * rows it rebinds match the new list.
	 */
	public void removeService (int id) {
		try {
			serviceRemoved = true;
			removedServices.add(selectedServices.get(id));
			removedServiceIds.add("" + id);
			AppUtils.selectedServiceList.add(selectedServices.get(id));
			selectedServices.remove(id);
			// Without this reset, updateDiscount would add the remaining services on top of the
			// old sums.
			feeTotal = 0;
			offerTotal = 0;
			freeCount = 0;

			if (selectedServices.size() > 0) {
				updateDiscount();
			} else {
				// When the last service is removed, the totals are not recomputed. Instead the
				// dialog is shown, the badge is hidden and the label is set directly.
				showNoServicesDialog();
				if(discountLayout.getVisibility() == View.VISIBLE) {
					discountLayout.setVisibility(View.GONE);
				}
				discountAmountText.setText("MRP Not available");
			}

			servicesAdapter.notifyItemRemoved(id);
			servicesAdapter.notifyItemRangeChanged(id, selectedServices.size());
			servicesAdapter.notifyDataSetChanged();
		} catch(Exception e) {
			Log.e("Exception", "Exception in removeitemfromlist method in BookScreen : " + e.toString());
		}
	}

	/**
	 * The chosen position goes to the listener object attached to OK. Cancel gets its own listener
	 * object.
	 */
	public void confirmRemove (final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(BookScreen.this);
		builder.setMessage("Remove this item from list ?").setTitle("Delete item").setCancelable(true)
		.setPositiveButton("OK", new MobileTextWatcher(this, position))
		.setNegativeButton("Cancel", new ResendOtpClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void showNoServicesDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(BookScreen.this);
		builder.setMessage("To book you need to select services").setTitle("No Service Selected").setCancelable(true)
		.setPositiveButton("OK", new OtpTextWatcher(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Registered for the platform's SMS_RECEIVED broadcast. It is called just before each
	 * showOtpDialog in the registration callback.
	 */
	public void registerSmsReceiver() {
		registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
	}

	/**
	 * CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the home screen
	 * cannot return here. The caller extra carries this activity's class name.
	 */
	final void returnToHome() {
		Intent intent = new Intent(this, NewHomeScreenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("caller", getIntent().getComponent().getClassName());
		startActivity(intent);
		finish();
	}

	/**
	 * A stored OTP pref is reused only when the mobile field still matches lastMobile. For any
	 * other number, both the field and the stored OTP are cleared.
	 */
	private void showOtpDialog() {
		otpDialog = new Dialog(this);	
		otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		otpDialog.setContentView(R.layout.custom_otp_dialog);
		otpDialog.show();
		// Touching outside no longer closes the dialog. Key events go to the listener object
		// attached below.
		otpDialog.setCanceledOnTouchOutside(false);
		Button btnOtpDone = (Button) otpDialog.findViewById(R.id.btnVoucherDone);
		otpField = (EditText) otpDialog.findViewById(R.id.edtOtp);
		otpLayout = (RelativeLayout) otpDialog.findViewById(R.id.llotp);
		resendOtpView = (TextView) otpDialog.findViewById(R.id.resendOtp);
		resendOtpView.setOnClickListener(new DialogKeyListener(BookScreen.this));
		if (lastMobile.equalsIgnoreCase(mobileEdit.getText().toString().trim())) {
			if (AppPrefs.getString2(BookScreen.this, "OTP", "") != null) {
				otpField.setText("" + AppPrefs.getString2(BookScreen.this, "OTP", ""));
			} else {
				otpField.setText("");
			}
		} else {
			otpField.setText("");
			AppPrefs.putString(this, "OTP", "");
		}
		otpField.addTextChangedListener(new OtpDoneClickListener(this));
		otpDialog.setOnKeyListener(new SettingsClickListener(this));
		btnOtpDone.setOnClickListener(new LaterClickListener(this));
		otpDialog.setOnDismissListener(new UpdateClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		Log.i("test", "BackPressed of BookScreen");
		App.getTracker().trackBookScreenSkipped(""+category.categoryName, ""+partner.name, bookingDate, bookingTime);
		Intent i = new Intent();
		i.putExtra("result", (ArrayList<PartnerServiceModel>)AppUtils.selectedServiceList);
		i.putStringArrayListExtra("delete_result", (ArrayList<String>)removedServiceIds);
		i.putExtra("delete_status", serviceRemoved);
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.spnname_edittext_layout) {
			cellNumber = AppPrefs.getString2(this, "cellNumber", "");
			if(cellNumber.length() > 0 && userProfiles != null)
				showUserPicker();
		}
	}

	/**
	 * Profiles are reloaded only when onResume counted more than one. The picker dialog shows only
	 * when a first name is stored in prefs.
	 */
	public void showUserPicker() {
		FragmentManager fm = getFragmentManager();
		cellNumber = AppPrefs.getString2(this, "cellNumber", "");
		if(userCount > 1) {
			userProfiles = (ArrayList<UserProfileFields>) profileDatabase.getUserProfilesByCell(cellNumber.trim());
		}
		if(AppPrefs.getString2(BookScreen.this, "firstName", "").length() > 0) {
			UserPickerDialog dialog = new UserPickerDialog(userProfiles);    
			dialog.show(fm, "dialog");
		}
	}

	/**
	 * The first name goes into whichever name field onResume made visible. userId is then looked
	 * up by cell number and first name, and the first matching row wins. With no match, userId
	 * keeps its previous value.
	 */
	public void fillUserFields(UserProfileFields userProfile) {
		if (multipleUsers) {
			nameEditWithDropdown.setText("" + userProfile.getFirstName());
		} else {
			nameEditText.setText("" + userProfile.getFirstName());
		}
		mobileEdit.getText().clear();
		mobileEdit.setText("" + userProfile.getCellNumber());
		
		// sqlEscapeString wraps each value in single quotes and doubles any quote inside it.
		final String query = "Select id from userprofile where cellNumber=" + DatabaseUtils.sqlEscapeString("" + userProfile.getCellNumber()) + " and firstname=" + DatabaseUtils.sqlEscapeString("" + userProfile.getFirstName());
		profileDatabase.openReadableDatabase();
		Cursor accId = profileDatabase.runRawQuery(query);
		if(accId.moveToNext())
		{
			userId = accId.getString(0);
		}
		profileDatabase.close();
	}
	
	/**
	 * Returns the cell number of the profile whose id equals the stored "id" pref, or "" when
	 * there is no such row.
	 */
	public String loadCellNumber() {
		String id=AppPrefs.getString2(BookScreen.this, "id", "");
		profileDatabase.openReadableDatabase();
		final String query = "select cellNumber from userprofile where id = " + DatabaseUtils.sqlEscapeString(id);
		Cursor rs = profileDatabase.runRawQuery(query);
		String storedCellNumber = "";

		if(rs != null)
		{
			if(rs.moveToFirst())
			{
				storedCellNumber = rs.getString(0);
			}
		}
		profileDatabase.close();
		return storedCellNumber;
	}
	
	/**
	 * Clears and refills the shared firstNames list with the first name of every profile row,
	 * unfiltered, and returns that same instance. firstNames must be allocated before this is
	 * called, as the registration callback does.
	 */
	public List<String> loadFirstNames() {
		profileDatabase.openReadableDatabase();
		firstNames.clear();
		final String query = "select firstName from userprofile";
		Cursor rs = profileDatabase.runRawQuery(query);

		if(rs != null)
		{
			while(rs.moveToNext())
			{
				firstNames.add(rs.getString(0));
			}
		}
		profileDatabase.close();
		return firstNames;
	}

	/**
	 * Sends a local broadcast with action "BASE" and a RELOADVIEW extra, then saves the
	 * registration JSON as the user profile.
	 */
	private void sendReloadBroadcast() {
		Intent intent = new Intent("BASE");
		intent.putExtra("RELOADVIEW", "A");
		android.support.v4.content.LocalBroadcastManager.getInstance(BookScreen.this).sendBroadcast(intent);
		AppUtils.saveUserProfile(BookScreen.this, userJsonText);
	}

	/**
	 * Builds a random permutation of the characters by repeatedly removing one at a random index.
	 * The length and the multiset of characters are kept, so "abc" may become "cab".
	 */
	public String shuffleText(String str) {
		List<Character> characters = new ArrayList<Character>();
		for (char c : str.toCharArray()) {
			characters.add(c);
		}
		StringBuilder output = new StringBuilder(str.length());
		while (characters.size() != 0) {
			int randPicker = (int) (Math.random() * characters.size());
			output.append(characters.remove(randPicker));
		}
		System.out.println(output.toString());
		return output.toString();
	}

	/**
	 * The order id is the first 4 characters of a shuffled string: the current millisecond
	 * timestamp plus three random digits from 1 to 9. The form id is a random number from 100 to
	 * 200 with userId appended as text, so 137 and "42" give "13742". That value goes through
	 * booking prefs and back into formId. The XML payload is then posted with sendRequest.
	 */
	void submitBooking(String userId) {
		// Show loader
		if (!AppUtils.isProgressShowing()) {
			AppUtils.setProgressMessage("Please wait...");
			AppUtils.showProgress();
		}
		
		List<Integer> randomNumbers = new ArrayList<Integer>();
		for(int i=100;i<=200;i++){
			randomNumbers.add(i);
		}
		Collections.shuffle(randomNumbers);
		
		// After shuffling, the first element is a uniform pick from the 101 values.
		bookingNumber = randomNumbers.get(0);
		timestamp = System.currentTimeMillis()+"";
		
		StringBuilder num = new StringBuilder(timestamp);
		Random random = new Random();
		for (int i=0;i<3;i++){
			int[] numbers = {1,2,3,4,5,6,7,8,9};
			num.append(numbers[random.nextInt(numbers.length)]);
		}
		
		orderId = shuffleText(num.toString());
		orderId = orderId.substring(0,4);
		try{
			// Integer + String is concatenation, not addition, so no number is parsed here.
			userKey = bookingNumber +userId;
			}
		catch(NumberFormatException ex){
			ex.printStackTrace();
		}
	
		sessionHelper.storeBookingValue(BookScreen.this, sessionHelper.formIdKey,userKey);
		randomNumbers.remove(0);
		
		new FetchTask(FetchMethod.POST_HEADER);
		try {
		// A non-numeric id makes parseInt throw. The catch then skips reading formId, which stays
		// as it was.
		if (AppPrefs.getString2(this, "id", "").length() >0) {
			createdById =  Integer.parseInt(AppPrefs.getString2(BookScreen.this, "id", ""));
		}
		formId = sessionHelper.readBookingValue(BookScreen.this, sessionHelper.formIdKey);
	} catch (Exception e) {
		e.printStackTrace();
	}

		// The patient name is read from the same field that onResume made visible.
		if (multipleUsers) {
			if (nameEditWithDropdown != null)
				patientName = nameEditWithDropdown.getText().toString();
		} else {
			if (nameEditText != null)
				patientName = nameEditText.getText().toString();
		}
		// An empty mobile field keeps the earlier patientMobile, which starts as "".
		if (mobileEdit.getText() != null && mobileEdit.getText().length() > 0){
			patientMobile = mobileEdit.getText().toString().trim();
		}
		preferredDayValue = sessionHelper.readBookingValue(BookScreen.this, sessionHelper.dayKey);
		// When selectedServices is null, no payload is built and no request is sent.
		if (selectedServices != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("<bookAServices>");
			// For one partner name, a "Lab@Home" location sends the typed home address as
			// <location>. Every other case sends the location's own address. The location id
			// always comes from partnerLocation.
			if (partner != null) {
				if (partner.name.equalsIgnoreCase("Metropolis")) {
					if (partnerLocation.getLocationAddress().equalsIgnoreCase("Lab@Home")) {
						removedHomeLab = homeAddress;
						partnerLocationId = partnerLocation.getId();
					} else {
						removedHomeLab = "" + partnerLocation.getLocationAddress();
						partnerLocationId = partnerLocation.getId();
					}
				} else {
					removedHomeLab = "" + partnerLocation.getLocationAddress();
					partnerLocationId = partnerLocation.getId();
				}
			}
			String patientFees, patientFeesfinal;
			for (int i = 0; i < selectedServices.size(); i++) {
				// "NA" is sent as-is. Any other fee gets ".00" appended, so "500" is sent as
				// "500.00".
				patientFees = selectedServices.get(i).getPatientFees();
				if (patientFees.equalsIgnoreCase("NA")){
					patientFeesfinal = "NA";
				}else {
					patientFeesfinal = patientFees +".00";
				}
				try {
					if  (selectedServices.size() == 1){
						if(!selectedServices.get(0).getPatientFees().equalsIgnoreCase("Free") && !selectedServices.get(0).getPatientFees().equalsIgnoreCase(" ") && !selectedServices.get(0).getPatientFees().equalsIgnoreCase("")) {
							String feeText = priceText +".00";
						}
					}else if (selectedServices.size() == 2){
						if ((!selectedServices.get(0).getPatientFees().equalsIgnoreCase("") && !selectedServices.get(0).getPatientFees().equalsIgnoreCase("Free")) || (!selectedServices.get(1).getPatientFees().equalsIgnoreCase("") && !selectedServices.get(1).getPatientFees().equalsIgnoreCase("Free"))) {
							String feeText = priceText +".00";
						}
					}else {
						String feeText = priceText +".00";
					} 

					Log.v("Beta", "List size "+ selectedServices.size());
					// allNonFreeCount becomes 1 once any service has a non-empty, non-free fee
					int allNonFreeCount = 0;
					int allFreeCount = 0;
					for (PartnerServiceModel model : selectedServices) {
						if(model.getPatientFees().equalsIgnoreCase("") || model.getPatientFees().equalsIgnoreCase(" ")) {
							if(allNonFreeCount == 1) {
								allNonFreeCount = 1;
							} else if(allFreeCount == 3) {
								allFreeCount = 2;
							} else {
								allFreeCount = 2;
							}
						} else if(model.getPatientFees().equalsIgnoreCase("Free")) {
							if (allFreeCount == 2) {
								continue;
							}
							if (allNonFreeCount == 1) {
								continue;
							}
							allFreeCount = 3;
						} else {
							if (allFreeCount == 2 || allFreeCount == 3) {
								allNonFreeCount = 1;
							} else {
								allNonFreeCount = 1;
							}
						}
					}

					switch (allNonFreeCount) {
					case 1:
						String feeText = priceText +".00";
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				String tName = selectedServices.get(i).getTestName1();
				
				// One element per service. orderId, formId, totalFeesText and the patient fields
				// repeat in each one. <patientAddress> always carries the location address, while
				// <location> carries removedHomeLab. Every dynamic value passes through escapeXml.
				builder.append(("<bookAService>" +
						"<orderId>" + escapeXml(orderId) + "</orderId>" + 
						"<userId>" + escapeXml(userId) + "</userId>" + 
						"<clientID>medbook</clientID>" + 
						"<sessionID>" + "test" + "</sessionID>" + 
						"<partnerId>" + escapeXml(partner.getPartnerId()) + "</partnerId>" + 
						"<partnerLocationId>" + partnerLocationId + "</partnerLocationId>" + 
						"<preferredDateAndTime>" + escapeXml(preferredDateTime) + "</preferredDateAndTime>" + 
						"<preferredDay>" + escapeXml(preferredDayValue) + "</preferredDay>" + 
						"<patientName>" + escapeXml(patientName) + "</patientName>" + 
						"<patientMobileNumber>" + escapeXml(patientMobile.trim()) + "</patientMobileNumber>" + 
						"<patientAddress>" + escapeXml(partnerLocation.getLocationAddress()) + "</patientAddress>" + 
						"<source>A</source>" + 
						"<bookingStatus>InProcess</bookingStatus>" + 
						"<actualBookingDateAndTime>N</actualBookingDateAndTime>" + 
						"<testCompletedStatus>N</testCompletedStatus>" + 
						"<testCompletedDateAndTime>N</testCompletedDateAndTime>" + 
						"<testResultUploadedStatus> N</testResultUploadedStatus>" + 
						"<testResultUploadedDateAndTime>N</testResultUploadedDateAndTime>" + 
						"<reportEmail>N </reportEmail>" + 
						"<reportEmailDateAndTime>N</reportEmailDateAndTime>" + 
						"<comment> </comment>" + 
						"<status>A</status>" + 
						"<createdBy>" + createdById + "</createdBy>" + 
						"<extra_3> </extra_3>" + 
						"<extra_4> </extra_4>" + 
						"<extra_5></extra_5>" + 
						"<partnerName>" + escapeXml(partner.name) + "</partnerName>" + 
						"<location>" + escapeXml(removedHomeLab) + "</location>" + 
						"<partnerEmail></partnerEmail>" +
						"<testId>" + escapeXml(selectedServices.get(i).getTestId()) + "</testId>" +
						"<cardStatus>" + "Completed" + "</cardStatus>" +
						"<formId>" + escapeXml(formId) + "</formId>" + 
						"<changesFlag>Y</changesFlag>" +
						"<testName>" + escapeXml(tName) + "</testName>" + 
						"<categoryName>" + escapeXml(category.categoryName) + "</categoryName>" +
						"<patientFees>" + escapeXml(patientFeesfinal) + "</patientFees>" +
						"<totalFees>" + escapeXml(totalFeesText) + "</totalFees>" +
						" </bookAService>"));
			}
			builder.append("</bookAServices>");
			Log.d("TAG", "builder.toString()========" +builder.toString());
			try {
				// The joined XML is posted as SOAP_POST. The reply arrives at didReceivedData or
				// didReceivedError.
				String url = "http://www.servicehost.example/sMedbookNew/jaxrs/BookAServiceServices/addBookAService";
				sendRequest(url, builder.toString(), HttpMethod.SOAP_POST);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * String.valueOf turns null into the text "null". htmlEncode then replaces &, <, > and quote
	 * characters with entities, so values cannot break the XML structure.
	 */
	private static String escapeXml(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * A new HeaderTask is made for each call. For SOAP_POST and PUT, an XML content type is set
	 * and the payload is handed over in the task's soapAction field. This activity is set as the
	 * listener before the load starts.
	 */
	public void sendRequest(String url, String params, HttpMethod method) {
		soapRequest = new HeaderTask(method);
		soapRequest.context = this;
		if (method == HttpMethod.SOAP_POST || method == HttpMethod.PUT) {
			soapRequest.getHeaders().put("Content-Type", "application/xml");
			soapRequest.soapAction = params;
		}
		soapRequest.setListener(this);
		soapRequest.startLoad(url);
	}

	@Override
	public void didReceivedData(byte[] data) {
		// Decodes the reply with the platform default charset.
		String response = new String(data);
		JSONObject bookResponse;
		try {
			bookResponse = new JSONObject(response);
			// Status must be the JSON string "100". A numeric 100 parses as an Integer, does not
			// equal the string, and goes to the error branch like any other status. A missing
			// Status throws JSONException and also ends in didReceivedError.
			if (bookResponse.get("Status").equals("100")) {
				// The confirmation shows the partner name and the orderId made in submitBooking.
				String content = "Your tests are booked with " + partner.name + ", your booking id is " + orderId + ". You will shortly receive a text message about the tests booked. To edit/cancel the booking, please call on 022 55501234.";
				showBookingAlert(BookScreen.this, content);

				// Removes the "Y" flag set after OTP verification and clears the booking and
				// mobile prefs, so the next booking starts clean.
				AppPrefs.removeKey(BookScreen.this, "Y");
				sessionHelper.clearBookingPrefs(BookScreen.this);
				sessionHelper.clearMobPrefs(BookScreen.this);
				App.getTracker().trackCharged(""+discountAmountText.getText().toString(), orderId, selectedServices, category.categoryName, partner.name, bookingDate, bookingTime);
				App.getTracker().trackTestBooked(""+category.categoryName, ""+partner.name, ""+bookingDate, ""+bookingTime, ""+orderId);
				
				// The profile is saved only when the typed name is not a local first name and the
				// typed cell differs from the stored one.
				if (!firstNames.contains(typedFirstName) && !cellNumberDb.equals(typedCellNumber)) {
					AppUtils.saveUserProfile(BookScreen.this, userJsonText);
				}
			} else if (bookResponse.get("Status").equals("104")) {
				// "104" means an inactive account. Progress is hidden, and the activate and cancel
				// choices are handled by separate listener objects.
				if (AppUtils.isProgressShowing()) AppUtils.dismissProgress();
				AlertDialog.Builder builder = new AlertDialog.Builder(BookScreen.this);
				builder.setTitle("Inactive User");
				builder.setMessage("You are an inactive user, inorder to book a service you need to be active.\nWould you like to activate your account?");
				builder.setPositiveButton("Activate", new CategoryLoadTask(BookScreen.this));
				builder.setNegativeButton("Cancel", new LocationUpdateListener(BookScreen.this));
				builder.show();
			} else {
				didReceivedError(null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			didReceivedError(null);
		}
	}

	/**
	 * The transparent window background lets the custom layout's own shape show. The OK listener
	 * is given the dialog so it can act on it. Dismissal goes to a separate listener.
	 */
	public void showBookingAlert(Context context, String content){
		// custom dialog
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.custom_alert_bookaservice, null);
		alertDialog.setView(convertView);
		Button btn_yes = (Button) convertView.findViewById(R.id.btn_yes);
		TextView txt_dia = (TextView) convertView.findViewById(R.id.txt_dia);
		txt_dia.setText(""+content);
		btn_yes.setOnClickListener(new OkClickListener(this,alertDialog));
		alertDialog.show();
		alertDialog.setOnDismissListener(new DelayedRunnable(this));
	}
	
	@Override
	public void didReceivedProgress(double progress) {
	}

	@Override
	public void didReceivedError(LoadResult result) {
		// Hide loader
		if (AppUtils.isProgressShowing()) {
			AppUtils.dismissProgress();
		}
		Toast.makeText(this, "Error in connection ",Toast.LENGTH_SHORT).show();
	}

	@Override
	public void verifyOTPForUserParserDidReceivedProcessingError(String errorString) {
		// Hide loader
		if (AppUtils.isProgressShowing()) {
			AppUtils.dismissProgress();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(BookScreen.this);
		builder.setTitle("Invalid Code");
		builder.setMessage("Please enter the OTP received");
		builder.setPositiveButton("OK", new InvalidCodeOkListener(this));
		builder.show();
		otpField.getText().clear();
		otpField.requestFocus();
	}

	@Override
	public void verifyOTPForUserParserDidReceivedConnectionError(FetchResult result) {
		// Hide loader
		if (AppUtils.isProgressShowing()) {
			AppUtils.dismissProgress();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(BookScreen.this);
		builder.setTitle("Connection Error");
		builder.setMessage("No Internet Connection");
		builder.setPositiveButton("OK", new InvalidCodeOkListener(this));
		builder.show();
		otpField.getText().clear();
		otpField.requestFocus();
	}

	@Override
	public void verifyOTPForUserParserDidUserVerified(String responseMessage, String purpose) {
		if (purpose.equalsIgnoreCase("firsttimeotp")) {
			try {
				new JSONObject(userJsonText);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(userJson.optString("status", "").equalsIgnoreCase("I")) {
				AppPrefs.putString(this, "status", "A");
			}
			sessionStatus = AppPrefs.getString2(this, "status", "");
			userId = AppPrefs.getString2(this, "id", "");
			AppPrefs.putString(this, "Y", "YES");
			// An active status triggers the reload broadcast and saves the profile. Otherwise only
			// the progress indicator is hidden.
			if (sessionStatus.equalsIgnoreCase("A")) {
				sendReloadBroadcast();
			} else {
				if (AppUtils.isProgressShowing()) {
					AppUtils.dismissProgress();
				}
			}
		}
	}
	
	@Override
	public void checkUserParserDidReceivedProcessingError(String errorString) {
		// Hide loader
		if (AppUtils.isProgressShowing()) {
			AppUtils.dismissProgress();
		}
		// The literal text "null" from the parser is swapped for a readable message.
		if(errorString.equalsIgnoreCase("null")) {
			errorString = "Some error occurred";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(BookScreen.this);
		builder.setTitle("Registration Error");
		builder.setMessage(errorString);
		builder.setPositiveButton("OK", new InvalidCodeOkListener(this));
		builder.show();
	}
	
	@Override
	public void checkUserParserDidReceivedConnectionError(FetchResult result) {
		// Hide loader
		if (AppUtils.isProgressShowing()) {
			AppUtils.dismissProgress();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(BookScreen.this);
		builder.setTitle("Verification Error");
		// The message text comes from AppUtils.getErrorMessage for the failed result.
		builder.setMessage(AppUtils.getErrorMessage(result));
		builder.setPositiveButton("OK", new InvalidCodeOkListener(this));
		builder.show();
	}
	
	/**
	 * Volley method 0 is GET. The cell number and action type become the last two path segments.
	 * The retry policy allows a 5000 ms timeout and 3 retries, and the 1.0 multiplier keeps every
	 * attempt at 5000 ms. The tag lets onStop cancel the request. Without a network connection,
	 * only an alert is shown and no progress indicator appears.
	 */
	public void checkUserActive(String cellNumber, final String actionType) {
		if (NetworkUtils.isNetworkConnected(this)) {
			String url = "http://www.servicehost.example/sMedbookNew/jaxrs/UserServices/changeUserStatus/medbook/test/"+cellNumber+"/"+actionType;
			com.android.volley.toolbox.JsonObjectRequest stringRequest = new com.android.volley.toolbox.JsonObjectRequest(0, url, null, new ActiveCheckResponseListener(this, actionType), new ActiveCheckErrorListener(this));
			if (!AppUtils.isProgressShowing()) {
				AppUtils.setProgressMessage("Please wait...");
				AppUtils.showProgress();
			}
			stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000, 3, 1.0f));
			VolleyRequestManager.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, "checkIfUserActiveOrNo");
		} else {
			DialogUtils.showAlert(BookScreen.this, getResources().getString(
					R.string.alert_title_internet_unavailable), getResources()
					.getString(
							R.string.alert_msg_internet_unavailable));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppUtils.initProgress(this);
		
		profileDatabase.openReadableDatabase();
		final String query = "select count(*) from userprofile";
		Cursor rs = profileDatabase.runRawQuery(query);
		
		// count(*) always returns one row, so userCount is set on every resume.
		if(rs.moveToNext()) {
			userCount = Integer.parseInt(rs.getString(0));
		}
		
		profileDatabase.close();
		
		if (userCount > 1) {
			spinnerLayout.setVisibility(View.VISIBLE);
			nameFlipper.setDisplayedChild(1);
			multipleUsers = true;
		} else {
			spinnerLayout.setVisibility(View.GONE);
			nameFlipper.setDisplayedChild(0);
			multipleUsers = false;
		}
		
		if (fullName != null && fullName.length() != 0) {
			if (multipleUsers) {
				nameEditWithDropdown.setText(fullName.trim());
			} else {
				nameEditText.setText(fullName.trim());
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling by tag stops Volley from delivering a late active-check response to this
		// stopped activity.
		VolleyRequestManager.getInstance(getApplicationContext()).cancelAll("checkIfUserActiveOrNo");
		// Hide loader
		if (AppUtils.isProgressShowing()) {
			AppUtils.dismissProgress();
		}
	}

	@Override
	public void checkUserParserDidUserRegistered(String userId, String userJsonText, String purpose) {
		this.userJsonText = userJsonText;
		try {
			userJson = new JSONObject(userJsonText);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.userId = userJson.optString("id", "");
		firstNames = new ArrayList<String>();
		// Loading fills the shared firstNames list. The temporary copy made here is not used.
		new ArrayList<String>().addAll(loadFirstNames());
		
		cellNumberDb = loadCellNumber();
		
		if (userId.equalsIgnoreCase("null")) {
			userId = "Some error occurred";
		}
		if (userId.equals("100")) {
			// A missing id together with verificationFlag "I" opens the OTP flow directly.
			if (this.userId.length() == 0 && userJson.optString("verificationFlag", "").equalsIgnoreCase("I")) {
				// Hide loader
				if (AppUtils.isProgressShowing()) {
					AppUtils.dismissProgress();
				}
				registerSmsReceiver();
				showOtpDialog();
			} else if(firstNames.contains(typedFirstName) && cellNumberDb.equals(typedCellNumber)) {
				// Hide loader
				if (AppUtils.isProgressShowing()) {
					AppUtils.dismissProgress();
				}
			} else if(!firstNames.contains(typedFirstName) && cellNumberDb.equals(typedCellNumber)) {
				AppUtils.saveUserProfile(this, userJsonText);
			} else if ((firstNames.contains(typedFirstName) && !firstNames.contains(typedFirstName)) || cellNumberDb.equals(typedCellNumber) || !userJson.optString("status", "").equalsIgnoreCase("A") || !userJson.optString("verificationFlag", "").equalsIgnoreCase("A")) {
				if ((firstNames.contains(typedFirstName) && !firstNames.contains(typedFirstName)) || cellNumberDb.equals(typedCellNumber) || !userJson.optString("status", "").equalsIgnoreCase("I") || !userJson.optString("verificationFlag", "").equalsIgnoreCase("A")) {
					// This branch is reached when the cell number differs and both status and
					// verificationFlag are "I". In that case the OTP flow starts.
					if ((!firstNames.contains(typedFirstName) || firstNames.contains(typedFirstName)) && (!cellNumberDb.equals(typedCellNumber) && (userJson.optString("status", "").equalsIgnoreCase("I") && userJson.optString("verificationFlag", "").equalsIgnoreCase("I")))) {
						// Hide loader
						if (AppUtils.isProgressShowing()) {
							AppUtils.dismissProgress();
						}
						registerSmsReceiver();
						showOtpDialog();
					}
				} else {
					// Hide loader
					if (AppUtils.isProgressShowing()) {
						AppUtils.dismissProgress();
					}
				}
			} else {
				// Reached when the cell number differs and both status and verificationFlag are
				// "A". The profile is saved without an OTP.
				AppUtils.saveUserProfile(this, userJsonText);
			}
			// Runs right after whichever branch ran, in the same call, including when the OTP
			// dialog was just opened. userRegistered stops any later callback from booking again.
			if (!userRegistered) {
				submitBooking(userJson.optString("id", ""));
				userRegistered = true;
			}
		} else if (userId.equals("101")) {
			// "101" is reported as an invalid verification code. Any other code is shown verbatim
			// as the error text.
			AlertDialog.Builder builder = new AlertDialog.Builder(BookScreen.this);
			builder.setTitle("Registration Error");
			builder.setMessage("Invalid Verification Code");
			builder.setPositiveButton("OK", new CancelClickListener(this));
			builder.show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(BookScreen.this);
			builder.setTitle("Registration Error");
			builder.setMessage(userId);
			builder.setPositiveButton("OK", new CancelClickListener(this));
			builder.show();
		}
	}
	
}
