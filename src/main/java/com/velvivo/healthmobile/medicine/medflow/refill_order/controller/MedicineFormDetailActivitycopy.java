/*
 * Collects the delivery address and the recipient for a prescription or medicine order, then
 * uploads the prescription images and, when asked to, the medicine list. Typing a 10-digit mobile
 * number (with a name filled in) checks the user with a remote service, and new unverified users
 * get a 4-digit OTP dialog. Saved addresses are loaded into a list, and adding or editing an
 * address posts an XML body; a successful add starts the image upload chain. Two integer fields
 * route replies: callingPrescriptionIdentity picks the branch in didReceivedData(Object), and
 * callingAddresssIdentity picks it in didReceivedData(byte[]), so each is set just before its
 * request starts. Images are sent one per request, from the last bitmap to the first, each reply
 * starting the next.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.global.MedicineAsyncTask;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.HeaderTask;
import com.velvivo.healthmobile.medicine.loader.HttpMethod;
import com.velvivo.healthmobile.medicine.loader.LoadCallback;
import com.velvivo.healthmobile.medicine.loader.LoadResult;
import com.velvivo.healthmobile.medicine.loader.ResultListener;
import com.velvivo.healthmobile.medicine.medflow.refill_order.address.AddressListResponse;
import com.velvivo.healthmobile.medicine.medflow.refill_order.address.AddressRequest;
import com.velvivo.healthmobile.medicine.medflow.refill_order.address.SavedAddress;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.MedicineSearchQuantityObject;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.PrescriptionUpload;
import com.velvivo.healthmobile.medicine.userprofiles.model.UserProfileFields;
import com.velvivo.healthmobile.medicine.voucher.controller.CheckUserExistsTask;
import com.velvivo.healthmobile.medicine.voucher.controller.CheckUserListener;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyListener;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the listener for clicks, list taps, HeaderTask and MedicineAsyncTask results,
 * and the check-user and OTP tasks, so every reply comes back to the callbacks below.
 */
public class MedicineFormDetailActivitycopy extends NavigationBaseActivity implements
		OnClickListener, OnItemClickListener, LoadCallback,
		ResultListener, CheckUserListener,OtpVerifyListener {
	private static final String TAG = "MedicineFormDetailActivity";
	private TextView lbl, btnPrev, btnNext;
	/**
	 * Filled on each Order click by inserting at fixed indexes, so it holds the form fields in the
	 * order they are validated.
	 */
	private ArrayList<EditText> formFieldsArrayList;
	EditText edtMobileNo, edtEmail, edtPincode, edtLocattwm, edtCityDist,
			edtFlatno, edtApartnm, edtLandMark, edtName;
	private RadioGroup radioAddres;
	private RadioButton radioHome, radioWork, radioOther;
	private Button btnOrderMedicine;
	private RadioButton selectedTypeRadio;
	private LinearLayout preaddressLyt, addressLyt;
	private Button btnOrderBtnPref;
	RelativeLayout llOrderMedicine, filledLyt;
	ScrollView scrollLyt;
	private ListView listviewAddress;
	private CustomSavedAddressAdapter listAdapter;
	/**
	 * Set by onItemClick from the tapped saved address and passed to prescriptionUploadService
	 * when the saved-address order button is pressed.
	 */
	private String addressSelectedId;
	private Spinner spnUser;
	private JSONObject jsonObject;
	private ArrayList<MedicineSearchQuantityObject> medicinesList;
	private DialogUtils helperMethods;
	/**
	 * Read from the intent; after the last image uploads it decides between posting the medicine
	 * list and showing the success dialog.
	 */
	private boolean sendMedicineData = false;
	String user_cellnumber = "";
	ArrayList<UserProfileFields> listOfUsers;

	private String mDatabaseCellNumber;
	private MedicineDatabaseHelper medDbHandler;
	private RelativeLayout llotp;
	private TextView resendOtp;
	private String mVerificationFlag = "";
	String actual_user_number;
	CheckUserExistsTask checkUserExistsParser;
	OtpVerifyTask verifyOTPOfUserParser;
	private String statusForUser;
	/**
	 * Raw JSON of the last check-user reply; it is re-parsed after OTP verification and saved as
	 * the user profile in several branches.
	 */
	private String jsonForUser="";
	private boolean mOtpEditTextVisible;
	public static final String SUCCESS = "100";
	private String statusOfUSer;
	private boolean mMobileNumberChangedInTextBox;
	/**
	 * Records how the OTP dialog was closed: 1 means the back key and 2 means the Done button.
	 * Only 1 makes the dismiss listener clear the name and mobile fields. Being static, the value
	 * outlives this activity instance.
	 */
	static int from_where_dialog_dismissed = 0;
	private String prescriptionId;
	private PrescriptionUpload prescription;
	Dialog popUpdialog;
	EditText edtOtp;
	private JSONObject userOgbject;
	JSONObject userObject;
	/**
	 * Routes MedicineAsyncTask replies: 1 sends them to the saved-address branch of
	 * didReceivedData(Object), and 0 to the prescription-upload branch.
	 */
	int callingPrescriptionIdentity;
	/**
	 * Starts true on each Order click and turns false as soon as any validation check fails.
	 */
	private boolean flagShouldCallService;
	/**
	 * Becomes true only when a saved address row is tapped; together with
	 * flagShouldPlaceOrderForUSer it allows an order from the saved-address list.
	 */
	private boolean flagShouldPlaceOrder = false;
	/**
	 * Set when a spinner selection starts an address fetch and cleared when nothing is selected.
	 */
	boolean flagShouldPlaceOrderForUSer = false;
	ProgressDialog progressDialog;
	private ArrayList<String> prescriptionIdArrayList;
	private HeaderTask loader;
	/**
	 * Routes HeaderTask replies in didReceivedData(byte[]): 1 for add address, 2 for update
	 * address and 0 for the medicine-list post.
	 */
	private int callingAddresssIdentity = 0;
	private static final String METHOD_ADD_DELIVERY_ADDRES = "http://api.medorders.example/medservice/jaxrs/MappMemberDeliveryService/addMappMemberDelivery";
	private static final String METHOD_UPDATE_DELIVERY_ADDRES = "http://api.medorders.example/medservice/jaxrs/MappMemberDeliveryService/updateMappMemberDelivery";
	private static final String METHOD_DELETE_DELIVERY_ADDRES ="http://api.medorders.example/medservice/jaxrs/MappMemberDeliveryService/deleteMappMemberDelivery";
	private AddressListResponse getAddresResponseModel;
	private ArrayList<String> addresArrayList;
	private ArrayList<String> userArrayList;
	private ArrayAdapter<String> userdataAdapter;
	/**
	 * Address id from a successful add reply, sent with each medicine in callPostMedicinesWS; it
	 * stays empty when the order uses an address picked from the saved list.
	 */
	private String returnedAddressId = "";
	/**
	 * Holds the same list object as AppUtils.prescriptionBitmaps, so the removals in
	 * preUploadProcess shrink that shared list too.
	 */
	private ArrayList<Bitmap> bitmapArraylist;
	private View pressedView = null;
	/**
	 * 1-based number of the image being uploaded, shown in the progress text as "uploading 2 of
	 * 3".
	 */
	private int imageCount = 1;
	/**
	 * Index of the bitmap being uploaded; it counts down from size minus one to zero.
	 */
	private int imageIndex;
	private int totalCount;
	
	
	 private TextView txtYourLocation;
	    private EditText txtSavedAddress;
	    private TextView txtRemoveSavedAddress;
	    private Button btnAddNewAddress;
	    private String wholeaddress;
	    private String userID;
	    private String user_cell_number;
	    
	    private ArrayList<String> mDatabaseNameList; 
	
	
	
	
	/**
	 * Spinner selections are skipped while spinnerSelectionCount is below this value; at its
	 * initial 0 the first selection already fetches addresses.
	 */
	int countAnInt=0;
	int spinnerSelectionCount=0;
	/**
	 * True when an address fetch came from a spinner pick; the reply then leaves the spinner
	 * adapter alone, so the spinner does not rebuild and reset its own selection.
	 */
	private boolean addressFetchFromSpinner = false;
	
	/**
	 * A connection failure on the user check only hides the shared progress indicator; no message
	 * is shown.
	 */
	@Override
	public void checkUserParserDidReceivedConnectionError(
			FetchResult fetchResult) {
		if (AppUtils.isProgressShowing()) {
			AppUtils.dismissProgress();
		}
		
		

	}

	@Override
	public void checkUserParserDidReceivedProcessingError(String result) {
		if (AppUtils.isProgressShowing()) {
			AppUtils.dismissProgress();
		}
		

	}

	/**
	 * Handles a check-user reply. It parses the user JSON, compares the typed name and number
	 * against the local profile table, and then saves the profile, opens the OTP dialog, or only
	 * shows a toast. Status "100" is success, "101" is an invalid code, and any other text is
	 * shown as an error.
	 */
	@Override
	public void checkUserParserDidUserRegistered(String status, String result,
			String optString) {
		    jsonForUser = result;		    
		    try {
			userObject = new JSONObject(jsonForUser);
			
			// userID stays at its earlier value if the JSON fails to parse, because the exception
			// is only logged.
			userID = userObject.optString("id", "");
			
		    } catch (JSONException e){
			e.printStackTrace();
		    }
		    // The field has to be non-null before the two database helpers clear and refill it.
		    mDatabaseNameList = new ArrayList<String>();
		    ArrayList<String> nameFromDatabase = new ArrayList<String>();
		    // This local copy shadows the field. It is taken before getUserNumberFromDatabase
		    // clears the field again, so the name checks below still see every stored first name.
		    List<String> mDatabaseNameList = new ArrayList<String>(getAllNamesFromLocalDatabase());
		    nameFromDatabase.addAll(mDatabaseNameList);

		    mDatabaseCellNumber = getUserNumberFromDatabase();
		    
		    // A literal "null" status is swapped for a readable message, which then reaches the
		    // generic error dialog.
		    if (status.equalsIgnoreCase("null")) {
			status = "Some error occurred";
		    }
		    if (status.equals("100")) {
			    Log.i("test",
				    "userID.length is  : "
					    + userID
					    + " userObject.optString(PreferenceManager.VERIFICATION"
					    + userObject.optString(
						    "verificationFlag", ""));
			// No id and verification flag "I" marks a new, unverified user, who gets the OTP
			// dialog.
			if (userID.length() == 0
					&& userObject
						.optString("verificationFlag", "")
						.equalsIgnoreCase("I")) {
				if (AppUtils.isProgressShowing()) {
					AppUtils.dismissProgress();
				}
				askForNewUserToBookService();
			    
			}
			// UPLOAD SCREEN GETTING REFRESED FOR THE SAME USER AND
			// FOR OTHER USER

			else if (mDatabaseNameList
				.contains(edtName.getText()
					.toString())
				&& mDatabaseCellNumber
					.equals(edtMobileNo.getText()
						.toString())) {

			    // SAME USER
			    if (AppUtils.isProgressShowing()) {
				AppUtils.dismissProgress();
			    }
			    // The typed name is a stored first name and the number equals the signed-in user's
			    // cell, so nothing changes apart from closing the progress indicator.
			    Toast.makeText(this, "User is same 11",
				    Toast.LENGTH_SHORT).show();
			} else if (!mDatabaseNameList.contains(edtName
				.getText().toString())
				&& mDatabaseCellNumber.equals(edtMobileNo
					.getText().toString())) {

			    // USER IS CHANGED SHOW NEW SCREEN
			    Toast.makeText(this, "User is changed 11",
				    Toast.LENGTH_SHORT).show();
			    // The same cell but a first name not stored locally saves the returned JSON as the
			    // current profile.
			    AppUtils.saveUserProfile(this, jsonForUser);
			    
			} else if (mDatabaseNameList.contains(edtName
					.getText().toString())
					&& !mDatabaseNameList.contains(edtName
					.getText().toString())
					|| mDatabaseCellNumber
						.equals(edtMobileNo.getText()
							.toString())
					|| !userObject.optString("status", "")
						.equalsIgnoreCase("A")
					|| !userObject
						.optString("verificationFlag",
							"")
						.equalsIgnoreCase("A")) {

				if (mDatabaseNameList.contains(edtName
						.getText().toString())
						&& !mDatabaseNameList.contains(edtName
						.getText().toString())
						|| mDatabaseCellNumber
							.equals(edtMobileNo.getText()
								.toString())
						|| !userObject.optString("status", "")
							.equalsIgnoreCase("I")
						|| !userObject
							.optString("verificationFlag",
								"")
							.equalsIgnoreCase("A")) {

					// The name part is always true, so this needs a different cell number with
					// both status and verification flag "I"; only that case opens the OTP dialog.
					if ((!mDatabaseNameList.contains(edtName
							.getText().toString())
							|| mDatabaseNameList.contains(edtName
							.getText().toString()))
							&& !mDatabaseCellNumber
								.equals(edtMobileNo.getText()
									.toString())
							&& userObject.optString("status", "")
								.equalsIgnoreCase("I")
							&& userObject
								.optString("verificationFlag",
									"")
								.equalsIgnoreCase("I")) {
						
						if (AppUtils.isProgressShowing()) {
							AppUtils.dismissProgress();
						}
						
					    Toast.makeText(this, "User is nesxdsdsw 11",
						    Toast.LENGTH_SHORT).show();
					    // OTP VERIFICATION
					    askForNewUserToBookService();
					}
				} else {
					// USER IS INACTIVE
					if (AppUtils.isProgressShowing()) {
						// Reached when status is "I" and the flag is "A"; only the progress
						// indicator is closed.
						AppUtils.dismissProgress();
					}
				}
			} else {

				    // ACTIVE USER
				    Toast.makeText(this, "User is sqqqqqqqqqqqnew 11",
					    
					    Toast.LENGTH_LONG).show();
				    // Reached when the number differs and both status and flag are "A", so the
				    // user is active and the profile is saved without an OTP.
				    Log.d("MedicineFormDetailActivity", "754 callGetMapMemberAddressOfUser ");
				    AppUtils.saveUserProfile(
					    this,
					    jsonForUser);
				    
			}
			// Set once any "100" reply has been handled.
			if (!mMobileNumberChangedInTextBox) {
			    mMobileNumberChangedInTextBox = true;
			}
			

		} else if (status.equals("101")) {
		    // Status "101" shows a fixed invalid-code dialog whose only button closes it.
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("Registration Error");
		    builder.setMessage("Invalid Verification Code");
		    builder.setPositiveButton("OK",
			    new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
					int id) {

				    dialog.cancel();
				}
			    });

		    AlertDialog dialog = builder.create();
		    dialog.show();

		} else {
		    // ANY OTHER ERROR GIVEN IN REGISTRATION
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    // Any other status text, including the replaced "null", becomes the dialog message.
		    builder.setTitle("Registration Error");
		    builder.setMessage(status);
		    builder.setPositiveButton("OK",
			    new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
					int id) {
				    dialog.cancel();

				}
			    });

		    AlertDialog dialog = builder.create();
		    dialog.show();
		
		}
	}

	

	// CELL NUMBER OF THE SIGNED-IN USER FROM THE LOCAL PROFILE TABLE
	public String getUserNumberFromDatabase() {
		  // Looks up the cell number of the profile whose id is stored in preferences, and returns
		  // "" when no row matches. It clears mDatabaseNameList, so callers that need the names
		  // must copy them first.
		  String cellNo="";
		    String userID = AppPrefs.getString2(this, "id",
			    "");
		    medDbHandler.openReadableDatabase();
		    mDatabaseNameList.clear();
		    // The id is placed inside quotes in the SQL text, so an empty stored id matches only a
		    // row whose id is empty.
		    String query = "select cellNumber from userprofile where id = '" + userID + "'";
		     Cursor cursor = medDbHandler.runRawQuery(query);
		if (cursor != null && cursor.moveToFirst()) {
		     cellNo = cursor.getString(0);
		}
		if (cursor != null) {
		     cursor.close();
		}
		// The helper is closed after each lookup, and every method here opens it again before
		// querying.
		medDbHandler.close();
		return cellNo;
	}

	// QUERY TO RETURN ALL THE FIRST NAMES IN THE LOCAL USER PROFILE TABLE
	    
	public List<String> getAllNamesFromLocalDatabase() {
		// Refills and returns the mDatabaseNameList field itself, not a copy, so a later clear()
		// empties what the caller received. The field must already be non-null.
		medDbHandler.openReadableDatabase();
		mDatabaseNameList.clear();
		    Cursor cursor = medDbHandler
				    .runRawQuery("select firstName from userprofile");
		if (cursor != null) {
		    while (cursor.moveToNext()) {
				mDatabaseNameList.add(cursor.getString(0));
		    }
		    cursor.close();
		}
		 medDbHandler.close();
		    return mDatabaseNameList;
	}

	
	/**
	 * Nothing is done on an OTP connection error, so a progress indicator shown for the request
	 * stays up.
	 */
	@Override
	public void verifyOTPForUserParserDidReceivedConnectionError(
			FetchResult fetchResult) {
		

	}

	@Override
	public void verifyOTPForUserParserDidReceivedProcessingError(String result) {
		

	}

	/**
	 * After "firsttimeotp" succeeds it re-reads the saved user JSON, marks an inactive user active
	 * in preferences, loads that user's saved addresses, and either saves the profile (status A)
	 * or closes the progress indicator. A "resendotp" reply only closes the progress indicator.
	 */
	@Override
	public void verifyOTPForUserParserDidUserVerified(String result,
			String verificationType) {
		if (verificationType.equalsIgnoreCase("firsttimeotp")) {
		    try {
			    userObject = new JSONObject(jsonForUser);
			     } catch (JSONException e){
					e.printStackTrace();
		     }
		    if(userObject.optString("status", "")
				    .equalsIgnoreCase("I")){
			AppPrefs.putString(this, "status", "A");
		    }
		    Log.d("MedicineFormDetailActivity", "984 callGetMapMemberAddressOfUser ");
		    // This call sets addressFetchFromSpinner to false and the routing value to 1, so the
		    // reply fills the address list and also rebuilds the user spinner.
		    callGetMapMemberAddressOfUser(userObject);
		    // GET STATUS FROM SHAREDPREF
		    statusOfUSer = AppPrefs.getString2(this, "status", "");
		    userID = AppPrefs
					    .getString2(this, "id", "");

		    AppPrefs.putString(this, "Y", "YES");
		    if (statusOfUSer.equalsIgnoreCase("A")) {
			sendBroadcastViewRefreshBaseActivity();
		    }else{
		    	if (AppUtils.isProgressShowing()) {
					AppUtils.dismissProgress();
					}
		    }
		} else if (verificationType.equalsIgnoreCase("resendotp")) {
		    if (AppUtils.isProgressShowing()) {
				AppUtils.dismissProgress();
			}
		}
	}

	/**
	 * Only saves the last check-user JSON as the profile through AppUtils.
	 */
	private void sendBroadcastViewRefreshBaseActivity() {
		    AppUtils.saveUserProfile(this, jsonForUser);

	}

	/**
	 * Builds and shows the OTP dialog. Entering exactly 4 characters starts verification, Resend
	 * asks for a new code, the back key closes the dialog and clears name and mobile, and Done
	 * only closes it once 4 characters are present. The user id for each request comes from
	 * userObject, which the check-user callback has just parsed.
	 */
	private void askForNewUserToBookService() {

		popUpdialog = new Dialog(this);
		popUpdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popUpdialog.setContentView(R.layout.custom_otp_dialog);
		popUpdialog.show();
		popUpdialog.setCanceledOnTouchOutside(false);

		Button btnVoucherDone = (Button) popUpdialog
				.findViewById(R.id.btnVoucherDone);
		edtOtp = (EditText) popUpdialog.findViewById(R.id.edtOtp);
		llotp = (RelativeLayout) popUpdialog.findViewById(R.id.llotp);
		resendOtp = (TextView) popUpdialog
				.findViewById(R.id.resendOtp);
		// A resend is sent only when a network is connected; its reply comes back to
		// verifyOTPForUserParserDidUserVerified with type "resendotp".
		resendOtp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (NetworkUtils
							.isNetworkConnected(MedicineFormDetailActivitycopy.this)) {
						if (!AppUtils.isProgressShowing()) {
							AppUtils.setProgressMessage("Resending OTP");
							AppUtils.showProgress();
						}
						verifyOTPOfUserParser = new OtpVerifyTask(
								MedicineFormDetailActivitycopy.this);
						verifyOTPOfUserParser.setListener(MedicineFormDetailActivitycopy.this);
						verifyOTPOfUserParser.requestResend(
								userObject.optString("id"),
								"resendotp");
					} else {
						Toast.makeText(MedicineFormDetailActivitycopy.this,
								getResources().getString(
										R.string.alert_title_internet_unavailable),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// PREFILL THE SAVED OTP ONLY WHEN THE NUMBER IS THE SIGNED-IN USER'S
		if (actual_user_number.equalsIgnoreCase(
						edtMobileNo
								.getText()
								.toString()
								.trim())) {
			// actual_user_number is set from the stored cell in the mobile watcher just before the
			// check starts. A stored OTP is prefilled only when the typed number is that same
			// cell; for any other number the stored OTP is blanked.
			if(AppPrefs.getString2(this,
							"OTP", "")!=null) {
			    String otp = String.valueOf(AppPrefs.getString2(this,
				    "OTP", ""));
			    edtOtp.setText("" + otp);
			}else{
				edtOtp.setText("");
			}

			
		} else {
			edtOtp.setText("");
			AppPrefs.putString(this, "OTP", "");
		}
		edtOtp
		.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void onTextChanged(CharSequence s, int start,
			    int before, int count) {
		    	 try {
						// Each time the text length becomes exactly 4, a new verification request
						// is sent. For example, typing 1234 sends one request, and deleting and
						// retyping the last digit sends another.
						if (s != null && s.length() == 4) {
						    try {
								if (!AppUtils.isProgressShowing()) {
									AppUtils.setProgressMessage("Please wait...");
									AppUtils.showProgress();
								}
							verifyOTPOfUserParser = new OtpVerifyTask(
									MedicineFormDetailActivitycopy.this);
							verifyOTPOfUserParser
									.setListener(MedicineFormDetailActivitycopy.this);
							verifyOTPOfUserParser
									.requestVerification(
											s.toString(), ""
													+ userObject.optString("id"),
											"firsttimeotp");
						    } catch (Exception e) {
								e.printStackTrace();
						    }
						}
				    } catch (NullPointerException e) {
						e.printStackTrace();
				    } catch (Exception e) {
						e.printStackTrace();
				    }
			}

		    @Override
		    public void beforeTextChanged(CharSequence s, int start,
			    int count, int after) {

		    }

		    @Override
		    public void afterTextChanged(Editable s) {
			

		    }
		});
		    
	
		// Returning true consumes the back key, so the dialog is closed here instead of by the
		// default handling, with 1 recorded for the dismiss listener.
		popUpdialog.setOnKeyListener(new Dialog.OnKeyListener() {
		    @Override
		    public boolean onKey(DialogInterface arg0, int keyCode,
			    KeyEvent event) {
			boolean ret = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
			    ret = true;
			     from_where_dialog_dismissed = 1;
			    if (popUpdialog.isShowing()) {
					popUpdialog.dismiss();
				}
			    
			}
			return ret;
		    }
		});

		
	    
		// Done does not verify anything itself; the text watcher has already sent the code once it
		// reached 4 characters. Done just records 2 and closes the dialog.
		btnVoucherDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					// These two reads discard their results.
					AppPrefs.getString2(MedicineFormDetailActivitycopy.this, "id",
								    "");

					AppPrefs.getString2(MedicineFormDetailActivitycopy.this, "status",
								    "");
					
					
					if(edtOtp.getText().length()==4){
						from_where_dialog_dismissed = 2;
					    if (popUpdialog.isShowing()) {
							popUpdialog.dismiss();
						}
					}else{
						Toast.makeText(MedicineFormDetailActivitycopy.this, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					Log.i("Exception",
							"Exception in book button click : "
									+ e.toString());
				}
			}
		    });

		// Only a back-key dismissal clears the name and mobile fields, so a closed dialog does not
		// leave a number that would start the user check again.
		popUpdialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (from_where_dialog_dismissed == 1) {
					edtName
										.setText("");
							edtName.requestFocus();
					edtMobileNo.setText("");
				}

			}
		    });

		
		
	}

	/**
	 * Shows the saved-address list when the reply has at least one address, and the blank entry
	 * form otherwise.
	 */
	private void prefilledValues(
			AddressListResponse response) {

		getAddresResponseModel = response;
		if (getAddresResponseModel.getAddresses().size() > 0) {
	
        	filledLyt.setVisibility(View.VISIBLE);
        	scrollLyt.setVisibility(View.GONE);
        	llOrderMedicine.setVisibility(View.GONE);

			
			// Each pass sets an adapter over the same full list, so the list always ends up
			// showing every address; with 3 addresses the adapter is built 3 times.
			for (int i = 0; i < getAddresResponseModel.getAddresses()
					.size(); i++) {
				listAdapter = new CustomSavedAddressAdapter(
						MedicineFormDetailActivitycopy.this,
						getAddresResponseModel.getAddresses());
				listviewAddress.setAdapter(listAdapter);
				

			}

		} else {
			 filledLyt.setVisibility(View.GONE);
		        scrollLyt.setVisibility(View.VISIBLE);
		        llOrderMedicine.setVisibility(View.VISIBLE);

		}

	}

	

	/**
	 * Fills the user spinner with first names of local profiles that share the stored cell number,
	 * then selects the stored first name. Nothing happens when no cell number is stored.
	 */
	private void refillUserAdapter() {

		user_cell_number = AppPrefs.getString2(this, "cellNumber",
				"");
		Log.d("MedicineFormDetailActivity", "refillUserAdapteruser_cell_number"+user_cell_number);
		if (user_cell_number.length() > 0) {
			listOfUsers = (ArrayList<UserProfileFields>) medDbHandler
					.getUserProfilesByCell(user_cell_number);
			userArrayList=new ArrayList<String>();
			    // Profiles whose first name is null or "(null)" are removed from listOfUsers, so
			    // it stays aligned by position with userArrayList. The spinner listener depends on
			    // this when it calls listOfUsers.get(position). remove(i--) rechecks the same
			    // index: with names [A, (null), B], index 1 is removed and B, which is now at
			    // index 1, is checked next.
			    if (!listOfUsers.isEmpty()) {
				for (int i = 0; i < listOfUsers.size(); i++) {
				   if(listOfUsers.get(i).getFirstName()!=null &&
				    !listOfUsers.get(i).getFirstName().equalsIgnoreCase("(null)") ){
				    String fNAme = String.valueOf(listOfUsers.get(i).getFirstName());
				    userArrayList.add(fNAme);
				   } else {
				    listOfUsers.remove(i--);
				   }

			    }
			
				Log.d("MedicineFormDetailActivity", "userArrayList"+userArrayList.size());
				userdataAdapter= new ArrayAdapter<String>(this,
						    android.R.layout.simple_spinner_item, userArrayList);
			    userdataAdapter
						    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			    
			    
			    // Setting a new adapter makes the spinner report a selection, which the listener
			    // from setListenerToView turns into an address fetch for that user.
			    spnUser.setAdapter(userdataAdapter);
			    
			    // GET VALUE FROM SHARED PREF		
			    String firstNameSelected = AppPrefs.getString2(this, "firstName",
						    "");

			    // The loop does not stop at the first hit, so when a first name appears twice the
			    // later position is selected.
			    for(int i=0;i<userArrayList.size();i++){
			    	if(userArrayList.get(i).equalsIgnoreCase(firstNameSelected)){
			    		spnUser.setSelection(i);
			    	}
			    }
			
			    }
			  }

			}
	    
	 /**
	  * Same filtering as refillUserAdapter, but it builds a local adapter, leaves userdataAdapter
	  * unchanged and restores no selection.
	  */
	 private void refillUserAdapterWithoutSelection() {

			user_cell_number = AppPrefs.getString2(this, "cellNumber",
					"");
			Log.d("MedicineFormDetailActivity", "refillUserAdapterWithoutSelection"+user_cell_number);
			if (user_cell_number.length() > 0) {
				listOfUsers = (ArrayList<UserProfileFields>) medDbHandler
						.getUserProfilesByCell(user_cell_number);
				userArrayList=new ArrayList<String>();
				    if (!listOfUsers.isEmpty()) {
					for (int i = 0; i < listOfUsers.size(); i++) {
					   if(listOfUsers.get(i).getFirstName()!=null &&
					    !listOfUsers.get(i).getFirstName().equalsIgnoreCase("(null)") ){
					    String fNAme = String.valueOf(listOfUsers.get(i).getFirstName());
					    userArrayList.add(fNAme);
					   } else {
					    listOfUsers.remove(i--);
					   }

				   }
				
					Log.d("MedicineFormDetailActivity", "userArrayList"+userArrayList.size());
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
							    android.R.layout.simple_spinner_item, userArrayList);
				    adapter
							    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				    
				    
				    spnUser.setAdapter(adapter);
				
				    }
				  }

				}
					    
	/**
	 * Requests saved delivery addresses for a member. The id comes from the given user JSON, or
	 * from preferences when it is null. The routing value 1 and a false spinner flag make the
	 * reply fill the address list and rebuild the spinner.
	 */
	private void callGetMapMemberAddressOfUser(JSONObject jobj) {
		addressFetchFromSpinner = false;

		callingPrescriptionIdentity = 1;
		if(jobj!=null){
			userID = jobj.optString("id", "");
		}else{
			userID = AppPrefs.getString2(this, "id", "");
		}
		Log.d("MedicineFormDetailActivity", "callGetMapMemberAddressOfUser userID"+userID);
		AddressRequest addressRequest = new AddressRequest();

		addressRequest.memberId = userID;
		addressRequest.clientId = "YOUR_CLIENT_ID";
		addressRequest.sessionId = "test";
		getParser().getDeliveryAddress(addressRequest);

	}

	
	  /**
	   * statusCode defaults to 101. A value of 100 brings a medicine list plus the shared
	   * prescription bitmaps, and 101 brings only the bitmaps; both read sendMedicineData. With
	   * 101, medicinesList stays null.
	   */
	  private void getIntentData() {
		    if (getIntent() != null) {
		      	int status = getIntent().getIntExtra("statusCode", 101);
			   if (status == 100) {
				    medicinesList = getIntent()
						    .getParcelableArrayListExtra(
								    "medicinesList");
				
				for (int i = 0; i < medicinesList.size(); i++) {

				    Log.d("test", "object position : " + i);
				    String brandsName = medicinesList.get(i).getProduct().brandsName;
				    medicinesList.get(i).getProduct();
				    Log.d("test", "object brandsName & ManfacuterName : "
						    + brandsName + "manfacuterName"
				    );
				    Log.d("test", "obect  quantity: "
						    + medicinesList.get(i).getQuantity());
				}
				sendMedicineData = getIntent().getBooleanExtra(
						"sendMedicineData", false);
				Log.d("test",
						sendMedicineData
								+ "getting medicinesList in getIntent() medicinesList.size : "
								+ medicinesList.size());
				
				
					    // This points at the shared bitmap list; it is not a copy.
					    bitmapArraylist = AppUtils.prescriptionBitmaps;
					    Log.d("test",
							    "getting medicinesList in getIntent() bitmapArraylist.size : "
									    + bitmapArraylist.size());
				
			    } else if (status == 101) {
				    bitmapArraylist = AppUtils.prescriptionBitmaps;
				    sendMedicineData = getIntent().getBooleanExtra(
						    "sendMedicineData", false);

			}

		    }

	}

	    /**
	     * Must run after setContentView-style inflation in onCreate so that each findViewById
	     * finds its view. The checked address type is read again on submit.
	     */
	    private void initView() {
			     helperMethods = new DialogUtils();
			formFieldsArrayList = new ArrayList<EditText>();
			prescriptionIdArrayList = new ArrayList<String>();
			edtName = (EditText) findViewById(R.id.edtName);
			edtMobileNo = (EditText) findViewById(R.id.edtMobileNo);
			edtEmail = (EditText) findViewById(R.id.edtEmail);
			edtPincode = (EditText) findViewById(R.id.edtPincode);
			edtLocattwm = (EditText) findViewById(R.id.edtLocattwm);
			edtCityDist = (EditText) findViewById(R.id.edtCityDist);
			edtFlatno = (EditText) findViewById(R.id.edtFlatno);
			edtApartnm = (EditText) findViewById(R.id.edtApartnm);
			edtLandMark = (EditText) findViewById(R.id.edtLandMark);
	
			radioAddres = (RadioGroup) findViewById(R.id.radioAddres);
			radioHome = (RadioButton) findViewById(R.id.radioHome);
			radioWork = (RadioButton) findViewById(R.id.radioWork);
			radioOther = (RadioButton) findViewById(R.id.radioOther);
			btnOrderMedicine = (Button) findViewById(R.id.btnOrderMedicine);
			selectedTypeRadio = (RadioButton) findViewById(radioAddres
										    .getCheckedRadioButtonId());

		
	
			llOrderMedicine = (RelativeLayout) findViewById(R.id.llOrderMedicine);
	
		   filledLyt = (RelativeLayout) findViewById(R.id.filledLyt);
			scrollLyt = (ScrollView) findViewById(R.id.scroll);
			
	
			spnUser = (Spinner) findViewById(R.id.spnUser);
			addressLyt=(LinearLayout) findViewById(R.id.addressLyt);
			listviewAddress=(ListView) findViewById(R.id.listviewAddress);
			btnAddNewAddress=(Button) findViewById(R.id.btnAddNewAddress);
			
			btnOrderBtnPref=(Button) findViewById(R.id.btnOrderBtnPref);
		    }

		    private void setListenerToView() {
		btnOrderMedicine.setOnClickListener(this);
		
		btnAddNewAddress.setOnClickListener(this);
		btnOrderBtnPref.setOnClickListener(this);

		listviewAddress.setOnItemClickListener(this);

	
		// Each spinner pick loads that user's saved addresses and marks a user as chosen for the
		// order. The reply skips rebuilding the spinner because addressFetchFromSpinner is true.
		spnUser.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {

				Log.i("Selected item : ", listOfUsers.get(position)
						.getId() + "NAME"+listOfUsers.get(position).getFirstName());
				
				 // The counter rises before the comparison and again in the skip branch, so a
				 // skipped selection counts twice. With countAnInt at 0, the first pick gives 1 <
				 // 0, which is false, and the fetch runs.
				 spinnerSelectionCount++;
				
				if (spinnerSelectionCount < countAnInt) {
				    spinnerSelectionCount++;
				} else {
				    callingPrescriptionIdentity = 1;
					String user = listOfUsers.get(position).getId();

				    Log.d("MedicineFormDetailActivity", "Spinner selected userID"+user);
				    AddressRequest addressRequest = new AddressRequest();
					addressRequest.memberId = user;
					addressRequest.clientId = "YOUR_CLIENT_ID";
					addressRequest.sessionId = "test";
					
					flagShouldPlaceOrderForUSer = true;
					addressFetchFromSpinner = true;
					getParser().getDeliveryAddress(addressRequest);
    }
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				flagShouldPlaceOrderForUSer = false;
			}
		});

	}

	       private boolean isValidEmail(String email) {
			String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	
			return Pattern.compile(emailPattern).matcher(email).matches();
		    }
	
		    @Override
		    public void onClick(View v) {
	

			// The Order button validates the form and then either updates the address being edited
			// or adds a new one; a successful add starts the upload.
			if (v.getId() == R.id.btnOrderMedicine) {
				flagShouldCallService = true;
			    // add all views to arrayList and check for errors
			    formFieldsArrayList.add(0, edtName);
			    formFieldsArrayList.add(1, edtMobileNo);
			    formFieldsArrayList.add(2, edtEmail);
			    formFieldsArrayList.add(3, edtPincode);
			    formFieldsArrayList.add(4, edtLocattwm);
			    formFieldsArrayList.add(5, edtCityDist);
			    formFieldsArrayList.add(6, edtFlatno);
			    formFieldsArrayList.add(7, edtApartnm);
			    formFieldsArrayList.add(8, edtLandMark);
	
			    formFieldsArrayList.add(9, edtApartnm);
			    formFieldsArrayList.add(10, edtLandMark);
	
			    for (int i = 0; i < formFieldsArrayList.size(); i++) {
	
					if (formFieldsArrayList.get(i).getText()
									.length() == 0) {
					    flagShouldCallService = false;
						formFieldsArrayList.get(i).setError(
									    "cannot be kept blank");
		
					}

				// These two checks sit inside the loop and repeat on each pass with the same
				// result. Mobile must be exactly 10 characters after trimming and pincode exactly
				// 6, so "98765" fails.
				if (edtMobileNo.getText().toString().trim()
						.length() != 10) {
					flagShouldCallService = false;
					edtMobileNo
								    .setError("Cell Number should be a 10 digit number.");
		
					}
					if (edtPincode.getText().toString().trim()
									.length() != 6) {
					flagShouldCallService = false;
					edtPincode
								    .setError("Pincode should be a 6 digit number.");
		
					}
		    }
			    selectedTypeRadio = (RadioButton) findViewById(radioAddres
									    .getCheckedRadioButtonId());
			    // With no radio button checked, the group's checked id matches no view, so this is
			    // null and the submit stops.
			    if (selectedTypeRadio == null) {
					flagShouldCallService = false;
					Toast.makeText(this, "Please select address type", Toast.LENGTH_SHORT).show();
			    }
			    if (flagShouldCallService) {
					// Email is checked only after every other check passed. An Edit tap set
					// editButtonClicked, which is cleared before the update is sent, so the next
					// submit adds unless Edit is tapped again.
					if (isValidEmail(edtEmail.getText().toString())) {
					    if(editButtonClicked){
					    	editButtonClicked = false;
					    	updateDeliveryAddres();
					    	
					    }else{
					    	addDeliveryAddressOfUser();
					    }

				} else {
					edtEmail.setError("Enter valid email id");
				}
		    }
	
		    
		    
		    
		    
		} else if (v.getId() == R.id.btnAddNewAddress) {
		    //SHOW CLEAR FIELDS
			filledLyt.setVisibility(View.GONE);
        	// Shows an empty form for a new address. The text is cleared so no earlier values are
        	// submitted.
        	scrollLyt.setVisibility(View.VISIBLE);
        	llOrderMedicine.setVisibility(View.VISIBLE);
        	edtName.setText("");
        	edtMobileNo.setText("");
        	edtEmail.setText("");
        	edtPincode.setText("");
        	edtLocattwm.setText("");
        	edtCityDist.setText("");
        	edtFlatno.setText("");
        	
        	edtApartnm.setText("");
        	edtLandMark.setText("");
        	edtApartnm.setText("");

		} else if (v.getId() == R.id.btnOrderBtnPref) {
			// An order from the saved list needs both a chosen user and a tapped address. When
			// both are missing, the user message is shown first.
			if(flagShouldPlaceOrder && flagShouldPlaceOrderForUSer){
			    
				Log.d("MedicineFormDetailActivity", "CALL PRESECRIPTION SERVICE" + addressSelectedId);
			    //BOOK ORDER
				prescriptionUploadService(addressSelectedId);
				
		    	}else{
		    		if(!flagShouldPlaceOrderForUSer){
		    		Toast.makeText(this, "Please select User for delivery", Toast.LENGTH_SHORT).show();
		    		}else{
		    			Toast.makeText(this, "Please select address for delivery", Toast.LENGTH_SHORT).show();
		    		}
		    	
		    }
		} 
		
	
		    }
	    
	    

	 /**
	  * Uploads the last bitmap for the given address and leaves the rest to preUploadProcess. An
	  * empty list gives index -1 and only a toast.
	  */
	 private void prescriptionUploadService(String addressID) {

		    imageIndex = bitmapArraylist.size() - 1;
		    totalCount = (int) (bitmapArraylist.size());

		    if (imageIndex >= 0) {
			String base64ImageString = null;

			Log.d("MedicineFormDetailActivity", "returnedAddressId>>>>>>>>"+
					addressID);
			base64ImageString = encodeToBase64(
				(bitmapArraylist.get(imageIndex)));
			prescription = new PrescriptionUpload();

			prescription.prescriptionImage = base64ImageString;

			prescription.memberId = AppPrefs.getString2(
					this, "id", "");
			
			prescription.addressId = addressID;

			prescription.sessionId = "test";
			prescription.clientId = "YOUR_CLIENT_ID";

			userID = AppPrefs
					    .getString2(this, "id", "");
		    
			statusForUser = AppPrefs.getString2(this, "status", "");
	
		    mVerificationFlag = AppPrefs.getString2(this,
	    	    "verificationFlag", "");
			
	    	    Log.i("test", "Status of user is : " + statusForUser);
	    	    Log.i("test", "mVerificationFlag of user is : "
	    		    + mVerificationFlag);

		    // UPLOAD ONLY FOR A SIGNED-IN ACTIVE OR INACTIVE USER
				if (userID != null || statusForUser != null) {
					// Upload goes ahead for a stored id with status "A", or for status "I" even
					// with no id; for example, id "" with status "I" still uploads. Any other case
					// reaches askForNewUser, which only shows a toast.
					if ((userID.length() != 0 && statusForUser.equalsIgnoreCase("A"))
									    || statusForUser.equalsIgnoreCase("I")) {
					uploadPrescriptonMethod();
				} else {
					    // ASK FOR NEW USER
					askForNewUser(MedicineFormDetailActivitycopy.this);
				}
			
		    }
		    } else {
		    Toast.makeText(
				    this,
			    "No prescription available", Toast.LENGTH_SHORT).show();
		    
		}
	    }

	    private void askForNewUser(Context ctx) {
			Toast.makeText(this, "ASK FOR NEW USer", Toast.LENGTH_SHORT).show();

	}

	

	/**
	 * Shows an "uploading n of total" progress dialog and sends the current prescription. Its
	 * Cancel button closes the dialog and cancels and drops the parser, so the next getParser call
	 * builds a new one.
	 */
	public void uploadPrescriptonMethod() {
		progressDialog = new ProgressDialog(this);
	    progressDialog.setCanceledOnTouchOutside(false);
	    progressDialog.setMessage("uploading " + imageCount + " of "
	    	    + totalCount);
	    progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel",
	    	    new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						if (progressDialog != null) {
						    progressDialog.dismiss();
		    }
						if (parser != null) {
						    parser.cancel(true);
			    parser = null;
		}
	    }
		    });

	    progressDialog.show();
	    // Must be 0 before the upload starts so the reply reaches the upload branch of
	    // didReceivedData(Object).
	    callingPrescriptionIdentity = 0;
	    getParser().uploadPrescription(prescription);

	}

	   /**
	    * Compresses to JPEG at quality 100 and Base64-encodes with DEFAULT flags, which break the
	    * text into lines.
	    */
	   public static String encodeToBase64(Bitmap image) {

		byte[] imageByteArray = null;
		
	    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		
	    image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
	   
	    imageByteArray = byteArrayOutputStream.toByteArray();
	    String temp = Base64.encodeToString(imageByteArray, Base64.DEFAULT);
		    return temp;

		}

	    
		 /**
		  * Reads the intent and stored user, creates the database helper before any callback can
		  * query it, binds views and listeners, then loads saved addresses for a signed-in user
		  * and watches the mobile field for the user check.
		  */
		 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.activity_new_med_formflow,
			frameLayout);
		getIntentData();
        userID = AppPrefs
   					    .getString2(this, "id", "");
       
    	    statusForUser = AppPrefs.getString2(this, "status", "");
	    medDbHandler = new MedicineDatabaseHelper(getApplicationContext());
	    mMobileNumberChangedInTextBox = false;
	    initView();
	    setListenerToView();
	    
				    
		// Same rule as in prescriptionUploadService. The mobile watcher below is attached whenever
		// the outer test passes, even when the inner status test fails.
		if (userID != null || statusForUser != null) {
				if ((userID.length() != 0 && statusForUser.equalsIgnoreCase("A"))
								    || statusForUser.equalsIgnoreCase("I")) {
			Log.d("MedicineFormDetailActivity", "193 getMappedDeliveryAddressOfUser");
		   
				// userOgbject is not assigned anywhere in this class, so this fetch takes the id
				// from preferences.
				callGetMapMemberAddressOfUser(userOgbject);
			    }
		    edtMobileNo.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
					    int before, int count) {
					try {
						// The check runs only when exactly 10 characters are present and a name is
						// already typed. An Edit tap sets the name first and the mobile second for
						// this reason. The stored cell is captured first so the OTP dialog can
						// compare numbers.
						if (s != null && s.length() == 10) {
						    if (edtName != null
								    && edtName.getText().length() > 0) {
							  user_cellnumber = s.toString();
							if (!AppUtils.isProgressShowing()) {
								AppUtils.setProgressMessage("Validating Your Number");
								AppUtils.showProgress();
							}
							// call checkUserExists
							Log.d("MedicineFormDetailActivity", "calling CheckUserExistsParser");

							actual_user_number = AppPrefs
									    .getString2(MedicineFormDetailActivitycopy.this,
											    "cellNumber", "");
							checkUserExistsParser = new CheckUserExistsTask(
								    MedicineFormDetailActivitycopy.this);
							checkUserExistsParser
									.setListener(MedicineFormDetailActivitycopy.this);
							checkUserExistsParser
									.checkUserExists(
											MedicineFormDetailActivitycopy.this,
											s,
											edtName.getText()
													.toString(),
											"normalappflow");
						    
						    }
						}
				    } catch (NullPointerException e) {
						e.printStackTrace();
				    } catch (Exception e) {
						e.printStackTrace();
				    }
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
					    int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}

			    });

					    
		    }
				    // The shared progress indicator is prepared last, and the check-user and OTP
				    // callbacks show and close it later.
				    AppUtils.initProgress(this);
	

		  
	    
	}

	

	/**
	 * Posts a new delivery address as an XML body built from the form. Routing value 1 makes a
	 * successful reply start the prescription upload with the new address id.
	 */
	private void addDeliveryAddressOfUser() {
		userID = AppPrefs.getString2(this, "id", "");
		AddressRequest addressRequest = new AddressRequest();
		addressRequest.memberId = userID;
		addressRequest.clientId = "YOUR_CLIENT_ID";
		addressRequest.sessionId = "test";
		// The parts are joined with no separator, so "12" and "Block B" become "12Block B".
		wholeaddress = edtFlatno.getText().toString()
						    + edtApartnm.getText().toString()
						    + edtLandMark.getText().toString()
						    + edtLocattwm.getText().toString()
						    + edtCityDist.getText().toString();

			StringBuilder builder = new StringBuilder();
			Log.d("test", " wholeaddress----" + wholeaddress);
		// Every user value goes through escapeXml. The address type is the first character of the
		// checked radio button's label, matching the H, W and O codes the list adapter maps to
		// icons.
		builder.append("<mappMemberDelivery>" + "<memberId>" + escapeXml(userID)
				    + "</memberId>" + "<clientID>" + "YOUR_XML_CLIENT_ID"
					    + "</clientID>" + "<sessionID>" + "test"
					    + "</sessionID>" + "<apartmentNo>"
					    + escapeXml(edtApartnm.getText().toString())
					    + "</apartmentNo>" + "<area>"
					    + escapeXml(edtLocattwm.getText().toString())
					    + "</area>" + "<city>"
					    + escapeXml(edtCityDist.getText().toString())
					    + "</city>" + "<created_By>" + escapeXml(userID)
					    + "</created_By>"
					    + "<created_On></created_On>"
					    + "<email>" + escapeXml(edtEmail.getText().toString())
					    + "</email>" + "<flatNo>" + escapeXml(edtFlatno.getText().toString())
					    + "</flatNo>" + "<fulladdress>"
					    + escapeXml(wholeaddress)
					    + "</fulladdress>" + "<landmark>"
					    + escapeXml(edtLandMark.getText().toString())
					    + "</landmark>" + "<mobile>"
					    + escapeXml(edtMobileNo.getText().toString())
					    + "</mobile>" + "<name>" + escapeXml(edtName.getText().toString())
					    + "</name>" + "<pincode>" + escapeXml(edtPincode
					    .getText().toString())
					    + "</pincode>"
					    + "<roadName> </roadName>" + "<state></state>"
					    + "<typeOfaddress>" + escapeXml(selectedTypeRadio.getText()
					    .toString()
					    .charAt(0))
					    + " </typeOfaddress>"
					    + " </mappMemberDelivery>");


			    Log.d("TAG", "builder.toString()========"
				    + builder.toString());
		    try {

			// Set before the request starts so the reply is handled as an add.
			callingAddresssIdentity = 1;

			asyncLoaderExecute(
					METHOD_ADD_DELIVERY_ADDRES,
				builder.toString(), HttpMethod.SOAP_POST);
		    } catch (Exception e) {
		    	e.printStackTrace();
			    }

	    }
	boolean editButtonClicked = false;
	String editAddressId = "";
	/**
	 * Same XML as addDeliveryAddressOfUser plus an Id element carrying editAddressId, which an
	 * Edit tap set. Routing value 2 makes the reply show only an update toast.
	 */
	final void updateDeliveryAddres() {
		userID = AppPrefs.getString2(this, "id", "");
		AddressRequest addressRequest = new AddressRequest();
		addressRequest.memberId = userID;
		addressRequest.clientId = "YOUR_CLIENT_ID";
		addressRequest.sessionId = "test";
		wholeaddress = edtFlatno.getText().toString()
						    + edtApartnm.getText().toString()
						    + edtLandMark.getText().toString()
						    + edtLocattwm.getText().toString()
						    + edtCityDist.getText().toString();

		StringBuilder builder = new StringBuilder();
		Log.d("test", " wholeaddress----" + wholeaddress);
			builder.append("<mappMemberDelivery>" + "<Id>"
					+ escapeXml(editAddressId) + "</Id>" + "<memberId>" + escapeXml(userID) 
				    + "</memberId>" + "<clientID>" + "YOUR_XML_CLIENT_ID"
					    + "</clientID>" + "<sessionID>" + "test"
					    + "</sessionID>" + "<apartmentNo>"
					    + escapeXml(edtApartnm.getText().toString())
					    + "</apartmentNo>" + "<area>"
					    + escapeXml(edtLocattwm.getText().toString())
					    + "</area>" + "<city>"
					    + escapeXml(edtCityDist.getText().toString())
					    + "</city>" + "<created_By>" + escapeXml(userID)
					    + "</created_By>" + "<created_On></created_On>"
					    + "<email>" + escapeXml(edtEmail.getText().toString())
					    + "</email>" + "<flatNo>" + escapeXml(edtFlatno.getText().toString())
					    + "</flatNo>" + "<fulladdress>"
					    + escapeXml(wholeaddress)
					    + "</fulladdress>" + "<landmark>"
					    + escapeXml(edtLandMark.getText().toString())
					    + "</landmark>" + "<mobile>"
					    + escapeXml(edtMobileNo.getText().toString())
					    + "</mobile>" + "<name>" + escapeXml(edtName.getText().toString())
					    + "</name>" + "<pincode>" + escapeXml(edtPincode
					    .getText().toString())
					    + "</pincode>"
					    + "<roadName> </roadName>" + "<state></state>"
					    + "<typeOfaddress>" + escapeXml(selectedTypeRadio.getText()
					    .toString()
					    .charAt(0))
					    + " </typeOfaddress>"
					    + " </mappMemberDelivery>");


			    Log.d("TAG", "builder.toString()========"
				    + builder.toString());
		    try {

			callingAddresssIdentity = 2;

			asyncLoaderExecute(
					METHOD_UPDATE_DELIVERY_ADDRES,
				builder.toString(), HttpMethod.SOAP_POST);
		    } catch (Exception e) {
				    e.printStackTrace();
			    }

		    }

	/**
	 * Replaces & first, so the ampersands of the entities added after it are not escaped again:
	 * "A&B<" becomes "A&amp;B&lt;". A char argument is boxed and printed as that single character.
	 */
	private static String escapeXml(Object value) {
		return String.valueOf(value).replace("&", "&amp;")
				.replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

			/**
			 * Each call replaces loader with a new HeaderTask whose replies come to
			 * didReceivedData(byte[]). Only SOAP_POST and PUT get an XML content type, with the
			 * body carried in the soapAction field.
			 */
			public void asyncLoaderExecute(String urlString, String data,
		    HttpMethod httpMethod) {
		loader = new HeaderTask(httpMethod);
		loader.context = this;

		if (httpMethod == HttpMethod.SOAP_POST
				|| httpMethod == HttpMethod.PUT) {
		loader.getHeaders().put("Content-Type", "application/xml");
		loader.soapAction=data;
	    }


		loader.setListener(this);
		loader.startLoad(urlString);
	    }
	
	
	    /**
	     * Same as asyncLoaderExecute but with a JSON content type; used for the medicine-list
	     * post.
	     */
	    public void asyncLoaderExecuteJSOn(String urlString, String data,
		    HttpMethod httpMethod) {
		loader = new HeaderTask(httpMethod);
		loader.context = this;

		if (httpMethod == HttpMethod.SOAP_POST
				|| httpMethod == HttpMethod.PUT) {
		loader.getHeaders().put("Content-Type",
			"application/json");
		loader.soapAction=data;
	    }
		    loader.setListener(this);
		loader.startLoad(urlString);
	    }

	
	    /**
	     * Creates the task lazily. Code here cancels and nulls parser after each reply, so each
	     * new request gets a fresh task.
	     */
	    public MedicineAsyncTask getParser() {
		if (parser == null) {
		    parser = new MedicineAsyncTask(this);
			parser.setListener(this);
		}
		return parser;
	    }
	
	    MedicineAsyncTask parser;
	
		 /**
		  * Errors are ignored, so an open upload progress dialog stays until cancelled.
		  */
		 @Override
		 public void didReceivedError(LoadResult loadResult) {
		 }

		 @Override
		 public void didReceivedProgress(double value) {

		 }

		 /**
		  * With routing value 1 the reply is a saved-address list: status "100" fills the list,
		  * "101" shows a failure toast, and "102" shows the count and saves the profile. Any other
		  * value treats the reply as an upload result: "100" goes on to the next image, "104"
		  * shows the inactive-user dialog, and anything else stops the upload.
		  */
		 @Override
		 public void didReceivedData(Object obj) {
		 if (callingPrescriptionIdentity == 1) {
				 // saved delivery addresses
		    	
		    try {
		    	Log.d("MedicineFormDetailActivity", "result.toString()--"+ obj.toString());
					AddressListResponse response = new Gson()
							    .fromJson(obj.toString(),
							    AddressListResponse.class);
					    String status = response.getStatus();
				if (status.equalsIgnoreCase(SUCCESS)) {
					Toast.makeText(this, "got previous address",
							    Toast.LENGTH_SHORT).show();
					
					addresArrayList = new ArrayList<String>();
					prefilledValues(response);
					// A fetch from a spinner pick skips rebuilding the spinner; otherwise the
					// rebuild would report a new selection and start another fetch.
					if (!addressFetchFromSpinner) {
						refillUserAdapter();
					}
				} else if (status.equalsIgnoreCase("101")) {
				    Toast.makeText(this, "FAIL", Toast.LENGTH_SHORT).show();
		        } else if (status.equalsIgnoreCase("102")) {
				    Toast.makeText(this,
					    "NO DATA FOR USER" + (listviewAddress.getAdapter() != null
							    ? listviewAddress.getAdapter().getCount() : 0), Toast.LENGTH_SHORT)
					    .show();
				    AppUtils.saveUserProfile(this, jsonForUser);
		        }
				// The address task is dropped after its reply, so the next request gets a new one.
				if (parser != null) {
				    parser.cancel(true);
				parser = null;
			        }
		    } catch (Exception e) {
				e.printStackTrace();
		    }

		} else {
				 // prescription upload
		Log.d("MedicineFormDetailActivity", "Upload precription result.toString()--"
		    + obj.toString());
		    try {
				jsonObject = new JSONObject(obj.toString());

			String status = jsonObject.optString("status");
			// The result is discarded; preUploadProcess reads the id itself.
			jsonObject.optString("prescriptionId");
		       
				if (obj != null && status.equalsIgnoreCase(SUCCESS)) {
				preUploadProcess(jsonObject);
					    
				} else if (status.equalsIgnoreCase("104")) {
					AppUtils.showInactiveUserDialog(MedicineFormDetailActivitycopy.this, 1);
				} else {
				    Log.d("test", "else ---> statusCode : " + status);
					if (progressDialog != null) {
					    progressDialog.dismiss();
			}
				if (parser != null) {
				    parser.cancel(true);
				    parser = null;
				}
				    Toast.makeText(this, obj + "Error in Uploading",
								    Toast.LENGTH_LONG).show();
		       }
					    

		    } catch (JSONException e) {

				e.printStackTrace();
		    }

			    }
	    }

	    /**
	     * Called after each successful image upload. It records the returned prescription id,
	     * removes the uploaded bitmap and sends the next one, or finishes once none remain. With 3
	     * images: index 2 goes first; after its reply the count is 2 and the index 1; after the
	     * next the count is 3 and the index 0; after the last the index is -1, the counters reset
	     * and the finish branch runs.
	     */
	    public void preUploadProcess(JSONObject jsonObject) {
		try {
			// getString throws when the key is missing; the catch at the end only logs, so the
			// chain stops there.
			prescriptionId = jsonObject
					    .getString("prescriptionId");
			
		    Log.d("test", "getting prescriptionId : " + prescriptionId);

			// Removing the last element leaves lower indexes unchanged, so imageIndex - 1 still
			// points at the next bitmap.
			bitmapArraylist.remove(imageIndex);
			imageCount = imageCount + 1;
			imageIndex = imageIndex - 1;
       
        	
	
			if (imageIndex >= 0) {
				// The previous request's address id is carried forward, because each new
				// PrescriptionUpload starts without one.
				String addressID = prescription.addressId;
				String base64ImageString = encodeToBase64(
			    (bitmapArraylist.get(imageIndex)));
			prescription = new PrescriptionUpload();
	
			prescription.prescriptionImage = base64ImageString;
	
			prescription.memberId = AppPrefs
						    .getString2(this, "id", "");
				prescription.sessionId = "test";
				prescription.clientId = "YOUR_CLIENT_ID";
		    // hitting next request
		    if (parser != null) {
			parser.cancel(true);
			parser = null;
		    }
	
	    	        // Status is forced to "A" before it is read back, so the check below depends
	    	        // only on a non-empty stored id.
	    	        AppPrefs.putString(this, "status","A");
		    // Checking whether user is registered or not
				userID = AppPrefs.getString2(this, "id", "");
	
				statusOfUSer = AppPrefs.getString2(this, "status", "");
				Log.i("test", "userID in preUploadProcess is : " + userID);
				Log.i("test", "statusOfUSer in preUploadProcess is : "
							    + statusOfUSer);
	
	    	         if (userID != null || statusOfUSer != null) {
				if (userID.length() != 0
								    && statusOfUSer.equalsIgnoreCase("A")) {
					// This second object replaces the one built above and is the one sent, now
					// with the address id.
					prescription = new PrescriptionUpload();
		    
					prescription.prescriptionImage = base64ImageString;
		    
					prescription.memberId = AppPrefs
							    .getString2(this, "id", "");
					prescription.sessionId = "test";
					prescription.clientId = "YOUR_CLIENT_ID";
					prescription.addressId = addressID;
					Log.d("MedicineFormDetailActivity", "229 memberid----sessionId-----userID "+userID+
						    "     statusOfUSer ---------"+statusOfUSer);
		    
					callingPrescriptionIdentity = 0;

					getParser().uploadPrescription(prescription);
			    } if (progressDialog != null) {
				progressDialog.setMessage("uploading "
									    + imageCount + " of "
										    + totalCount);
			    }
			
		    }
			}else {
				    if (progressDialog != null) {
					    progressDialog.dismiss();
			    }
						if (parser != null) {
					    parser.cancel(true);
			    parser = null;
		    }
						    // Counters reset so a later upload starts from "1 of n".
						    totalCount = 0;
						    imageCount = 1;
				    imageIndex = 0;
				    
				     Log.d("MedicineFormDetailActivity", "sendMedicineData---------"+sendMedicineData);
					// The medicine list is posted only when the intent asked for it; otherwise a
					// non-cancelable dialog closes the screen with RESULT_OK and records the
					// upload through App.getTracker().
					if (sendMedicineData) {
					  callPostMedicinesWS();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("Success");
						builder.setCancelable(false);
						builder.setMessage("Uploaded Successfully !!\nWe will call to schedule a pickup of the original prescription");
						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
										setResult(RESULT_OK, null);
										finish();
									}
								});
						builder.show();
						App.getTracker().trackOrderMedicineUploaded();
					}
				    
					

			    }
			} catch (Exception e) {

			Log.e("test","Exception in preprocess for uploading prescription : "
						+ e.toString());
		    }

	    }

	   /**
	    * getItemAtPosition returns the adapter's SavedAddress, and its id becomes the delivery
	    * address for a saved-list order.
	    */
	   @Override
	   public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		    SavedAddress item = (SavedAddress) arg0
					    .getItemAtPosition(position);
			addressSelectedId = item.getId() + "";

			    flagShouldPlaceOrder = true;

		}

	     /**
	      * Shows saved delivery addresses with a type icon and an Edit link. Rows are recycled
	      * through a RecordHolder stored as the view's tag.
	      */
	     private class CustomSavedAddressAdapter extends BaseAdapter {
		private static final String TAG = "CustomSavedAddressAdapter";
		    private final List<SavedAddress> dataList;
	
		private final LayoutInflater mInflater;
		    Context context;
		    public CustomSavedAddressAdapter(Context ctx,
					    List<SavedAddress> dataList) {
		    	this.context = ctx;
			this.dataList = dataList;
				mInflater = LayoutInflater.from(ctx);
	
		    }
	
		   @Override
		   public int getCount() {
				return this.dataList.size();
	
		    }
	
		   @Override
		   public SavedAddress getItem(int position) {
				return this.dataList.get(position);
	
		    }
	
		   @Override
		   public long getItemId(int position) {
				// The position doubles as the item id; onItemClick reads the real address id from
				// the item.
				return position;
	
		    }
	
		   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
		   @Override
			public View getView(final int position, View convertView,
					    ViewGroup parent) {
		RecordHolder holder = null;
	
				if (convertView == null) {
					convertView = mInflater.inflate(
							    R.layout.row_list_saved_address, null);
		    holder = new RecordHolder();
				holder.txtPrefillUser = (TextView) convertView
						    	.findViewById(R.id.txtPrefillUser);
				holder.txtMobileNo = (TextView) convertView
								    .findViewById(R.id.txtMobileNo);
				holder.txtSavedAddress = (TextView) convertView
								    .findViewById(R.id.txtSavedAddress);
				
		    holder.txtEdit = (TextView) convertView
						    .findViewById(R.id.txtEdit);
		    holder.lblTypeWork = (ImageView) convertView
				.findViewById(R.id.lblTypeWork);
				holder.txtRemove = (TextView) convertView
								    .findViewById(R.id.txtRemoveSavedAddress);

		    convertView.setTag(holder);
				} else {
				    holder = (RecordHolder) convertView.getTag();
			}
			final SavedAddress savedAddress = dataList
						    .get(position);
		    holder.txtPrefillUser.setText("" + savedAddress.getName());
		    holder.txtMobileNo.setText("" + savedAddress.getMobile());
		    holder.txtSavedAddress.setText("" + savedAddress.getFullAddress());
	
			
					    BitmapFactory.decodeResource(
							    context.getResources(), R.drawable.defaultimage);
	
		try {
		    
		    
		    // H, W and O select their icons, and any other code gets the same icon as O. A null
		    // type throws inside the try, which is caught and logged, and the click listeners
		    // below are then not set on this pass.
		    if(savedAddress.getTypeOfAddress().equalsIgnoreCase("H")){
					holder.lblTypeWork.setImageDrawable(context.getResources()
							    		.getDrawable(R.drawable.home_sel));	
		    	
			    }else if(savedAddress.getTypeOfAddress().equalsIgnoreCase("W")){
					holder.lblTypeWork.setImageDrawable(context.getResources()
						    	.getDrawable(R.drawable.work_sel));	
				    	
		    	
			    }else if(savedAddress.getTypeOfAddress().equalsIgnoreCase("O")){
					holder.lblTypeWork.setImageDrawable(context.getResources()
						    	.getDrawable(R.drawable.home_unsel));	
					    	
			    }else{
					holder.lblTypeWork.setImageDrawable(context.getResources()
						    	.getDrawable(R.drawable.home_unsel));	
				    		
			    }
					
		    
					    holder.txtEdit.setOnClickListener(new OnClickListener() {
	
							    @Override
							    public void onClick(View v) {
							    	// Edit fills the form with this address and arms the next
							    	// submit to send an update with its id. The "" + prefix turns
							    	// a null field into the text "null". Setting the mobile after
							    	// the name can start the check-user watcher.
							    	editButtonClicked = true;
							    	editAddressId = savedAddress.getId() + "";
									/**
									 * TEXT BOX SHOW DATA
									 */
						  		filledLyt.setVisibility(View.GONE);
						        	scrollLyt.setVisibility(View.VISIBLE);
						        	llOrderMedicine.setVisibility(View.VISIBLE);
						        	
	
						        	edtName.setText(""
												    + savedAddress.getName());
						        	edtMobileNo.setText(""
												    + savedAddress.getMobile());
						        	edtEmail.setText(""
												    + savedAddress.getEmail());
						        	edtPincode.setText(""
												    + savedAddress.getPincode());
						        	edtLocattwm.setText(""
												    + savedAddress.getArea());
						        	edtCityDist.setText(""
												    + savedAddress.getCity());
						        	edtFlatno.setText(""
												    + savedAddress.getFlatNo());
						        	edtApartnm.setText(""
												    + savedAddress.getApartmentNo());
						        	
						        	edtLandMark.setText(""
												    + savedAddress.getLandmark());
						        	edtApartnm.setText(""
												    + savedAddress.getApartmentNo());        	
						        	
						        	// UPDATE IS SENT WHEN THE FORM IS SUBMITTED
	
							    }
							});
	
			
					    holder.txtRemove
							    .setOnClickListener(new OnClickListener() {
	
								    @Override
								    public void onClick(View v) {
								    }
								});
		} catch (Exception e) {
					    e.printStackTrace();
		}
	

				return convertView;
	
		    }
	
		    /**
		     * Caches a row's views so a recycled row skips repeated findViewById calls.
		     */
		    class RecordHolder {
				TextView txtPrefillUser, txtMobileNo, txtSavedAddress,
					    txtDistPartn;
				TextView txtEdit, txtRemove;
				ImageView lblTypeWork;
		    }
	
		}

	    /**
	     * Handles HeaderTask replies according to callingAddresssIdentity: 1 is an add, 2 an
	     * update and 0 the medicine-list post. The bytes are decoded with the platform default
	     * charset.
	     */
	    @Override
	    public void didReceivedData(byte[] result) {
		Log.d("MedicineFormDetailActivity", callingAddresssIdentity
								    + "*************" + result);
		String body = new String(result);
		Log.d("MedicineFormDetailActivity", callingAddresssIdentity
								    + "METHOD_ADD_DELIVERY_ADDRES" + body);
		try {
		    if (callingAddresssIdentity == 1) {
			    	flagShouldCallService = true;
			JSONObject jsonObj = new JSONObject(body);

			// Success on either the "Status" or the "serviceStatus" key. The new address id is
			// then used for the prescription upload.
			if ((jsonObj.optString("Status").equals(SUCCESS))
									    || jsonObj.optString(
											    "serviceStatus").equals(
	
								    SUCCESS)) {
							returnedAddressId = jsonObj
									    .optString("addressId");
			
				prescriptionUploadService(returnedAddressId);
	
			  } else if (jsonObj.get("Status").equals("104")) {
					if (AppUtils.isProgressShowing()) {
						AppUtils.dismissProgress();
					}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						    MedicineFormDetailActivitycopy.this);
					builder.setTitle("Inactive User");
				builder.setMessage("You are an inactive user, inorder to book a service you need to be active.\nWould you like to activate your account?");
				builder.setPositiveButton("Activate",
							    new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
											    DialogInterface dialog,
											    int id) {
	
								    dialog.cancel();
	
							}
						    });
	
				builder.setNegativeButton("Cancel",
							    new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
											    DialogInterface dialog,
											    int id) {
								    dialog.cancel();
							}
						    });
	
				AlertDialog dialog = builder.create();
				dialog.show();
			    }
	
			helperMethods.dismissProgress();
		    } else if (callingAddresssIdentity == 0){
				
				    helperMethods.dismissProgress();
		
		    }else if (callingAddresssIdentity == 2) {
				// UPDATE ADDRESS
					JSONObject jsonObj = new JSONObject(body);
	
			// The update reply is judged by its "message" field. The saved-address list is not
			// reloaded after an update.
			String status = jsonObj.optString("message");
	
			if (status.equalsIgnoreCase("100")) {
					Toast.makeText(this, "Successfully updated", Toast.LENGTH_SHORT).show();
	
					}
		        }
		}
			catch (JSONException e) {
		    e.printStackTrace();
				} 
	    }

	    /**
	     * Posts the ordered medicines as a JSON array with one object per item. Each object
	     * carries the last prescription id returned by the uploads, the stored member id and
	     * returnedAddressId. A failure on one item only drops that item.
	     */
	    private void callPostMedicinesWS() {
		try {
			String memberId =AppPrefs
					    	.getString2(this, "id", "");
	
		    Log.d("test", "inside of callPostMedicine() userId: " + memberId);
	

		    JSONArray jsonArray = new JSONArray();
		    for (MedicineSearchQuantityObject object : medicinesList) {
	
					    try {
							    JSONObject jsonObj = new JSONObject();
		    	
							    // The + "" makes each value a string, so null fields become
							    // "null"; productId is put as it is.
							    jsonObj.put("packagingSizeName", object.getProduct().packagingSizeName + "");
							    jsonObj.put("brandsName", object.getProduct().brandsName + "");
							    jsonObj.put("quantity", object.getQuantity() + "");
							    jsonObj.put("strengthName",
									    object.getProduct().strengthName + "");
							    jsonObj.put("strengthUnitName",
									    object.getProduct().strengthUnitName + "");
							    jsonObj.put("productPackagingName",
									    object.getProduct().productPackagingName + "");
							    jsonObj.put("packagingUnitName",
									    object.getProduct().packagingUnitName + "");
							    jsonObj.put("productId", object.getProduct().productId);
							    jsonObj.put("prescriptionId", prescriptionId + "");
		      
							    jsonObj.put("memberId", memberId);
			
							    jsonObj.put("addressId", returnedAddressId);
		    	
							    jsonArray.put(jsonObj);
						    } catch (JSONException e) {
							    e.printStackTrace();
						    } catch (Exception e) {
							    e.printStackTrace();
						    }
		    }
		    Log.d("test", "jsonArray : " + jsonArray.toString());
		    helperMethods
							    .showProgress(this, "uploading medicine list");
	
		    String postMedicinesURL = "http://api.medorders.example/medservice/jaxrs/MappMemberMedicineServices/addMappMemberMedicineMobile";
			    
		    Log.d("test", "postMedicinesURL: " + postMedicinesURL);
		    // Routing value 0 makes the reply only close the progress indicator shown above.
		    callingAddresssIdentity=0;
		    asyncLoaderExecuteJSOn(postMedicinesURL,	jsonArray.toString(),	HttpMethod.SOAP_POST);
		    
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }


	

}
