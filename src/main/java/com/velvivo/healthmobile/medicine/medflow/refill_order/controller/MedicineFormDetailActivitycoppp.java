/*
 * Collects a delivery address for a medicine or prescription order, then uploads the prescription
 * images and, optionally, the chosen medicines. The user either picks a saved address from the
 * list or fills in the form, which is checked and sent as an XML add or update request. The add
 * reply starts the image upload chain: prescriptionUploadService, then uploadPrescriptonMethod,
 * then one preUploadProcess call per reply, and finally callPostMedicinesWS, whose reply opens
 * OrderPlaceActivity. Two shared int fields route the replies. callingAddresssIdentity selects the
 * branch for raw byte replies, and callingPrescriptionIdentity does the same for parsed ones. A
 * second flow checks a typed mobile number against existing users and may open an OTP dialog.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.global.App;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for several things: the three buttons, taps on saved-address
 * rows, raw HTTP replies from HeaderTask, parsed replies from MedicineAsyncTask, the user-exists
 * check and OTP verification. All of these callbacks share the fields below, so they affect one
 * another.
 */
public class MedicineFormDetailActivitycoppp extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, LoadCallback, ResultListener,
		CheckUserListener, OtpVerifyListener {

	private static final String TAG = "MedicineFormDetailActivity";
	EditText edtPincode, edtLocattwm, edtCityDist, edtFlatno, edtApartnm,
			edtLandMark, edtName, edtMobileNo, edtEmail;
	private ArrayList<EditText> formFieldsArrayList;
	private Spinner spnUser;
	private RadioGroup radioAddres;
	private Button btnAddNewAddress, btnOrderMedicine, btnOrderBtnPref;
	private RadioButton selectedTypeRadio, radioHome, radioWork, radioOther;
	private ListView listviewAddress;
	private LinearLayout addressLyt, preaddressLyt;
	RelativeLayout llOrderMedicine, filledLyt;
	ScrollView scrollLyt;
	/**
	 * Holds the last address list that reached prefilledValues, so it always matches what the
	 * saved-address list shows.
	 */
	private AddressListResponse getAddresResponseModel;
	private CustomSavedAddressAdapter listAdapter;
	private ArrayList<Bitmap> bitmapArraylist;
	/**
	 * These are progress counters for the image upload. currentIndex moves backwards through
	 * bitmapArraylist. imageCount starts at 1 and feeds the "uploading X of Y" text, and
	 * totalCount is the number of images at the start. After the last image all three are reset to
	 * 1, 0 and 0.
	 */
	private int imageCount = 1, totalCount, currentIndex;
	private static final String METHOD_ADD_DELIVERY_ADDRES = "http://api.medservice.example/backend/jaxrs/MappMemberDeliveryService/addMappMemberDelivery";
	private static final String METHOD_DELETE_DELIVERY_ADDRES = "http://api.medservice.example/backend/jaxrs/MappMemberDeliveryService/deleteMappMemberDelivery";
	private static final String METHOD_UPDATE_DELIVERY_ADDRES = "http://api.medservice.example/backend/jaxrs/MappMemberDeliveryService/updateMappMemberDelivery";
	public static final String SUCCESS = "100";
	/**
	 * wholeaddress is rebuilt before every add or update request by joining the five address
	 * fields with no separator.
	 */
	private String wholeaddress, addressSelectedId, statusForUser;
	private JSONObject jsonObject;
	private DialogUtils helperMethods;
	private PrescriptionUpload prescription;
	private ActionBar actionBar;
	private String prescriptionId;
	private ArrayList<String> prescriptionIdArrayList;
	private String mDatabaseCellNumber;
	private RelativeLayout llotp;
	private TextView lbl,resendOtp;
	private MedicineDatabaseHelper medDbHandler;
	/**
	 * Passed to callGetMapMemberAddressOfUser from onCreate. When it is null, that method falls
	 * back to the stored "id" preference.
	 */
	private JSONObject userOgbject;
	/**
	 * Selects the branch in didReceivedData(Object). It is 1 when the pending parser call is an
	 * address-list fetch and 0 when it is a prescription upload. It has to be set before the
	 * matching getParser() call.
	 */
	int callingPrescriptionIdentity;
	/**
	 * Selects the branch in didReceivedData(byte[]): 1 after an add-address request, 2 after an
	 * update, 5 after a delete and 0 after the medicine-list post. Each request sets it just
	 * before it is sent. If a new request starts before the previous reply arrives, that earlier
	 * reply is read under the new value.
	 */
	int callingAddresssIdentity = 0;
	private ArrayList<MedicineSearchQuantityObject> medicinesList;
	ProgressDialog progressDialog;
	/**
	 * Read from the intent. After the last image has been uploaded, true posts the medicine list
	 * and false shows the upload success dialog.
	 */
	private boolean sendMedicineData = false;
	private String user_cell_number;
	ArrayList<UserProfileFields> listOfUsers;
	private ArrayList<String> userArrayList, mDatabaseNameList;
	private ArrayAdapter<String> userdataAdapter;
	/**
	 * Replaced by a new HeaderTask on every call to asyncLoaderExecute or asyncLoaderExecuteJSOn.
	 */
	private HeaderTask loader;
	/**
	 * Created lazily by getParser. Several places cancel it and set it to null so the next call
	 * builds a new one.
	 */
	MedicineAsyncTask parser;
	OtpVerifyTask verifyOTPOfUserParser;
	/**
	 * Static, so it lasts beyond one activity instance. callGetAddress sets it, and case 5 of
	 * checkUserParserDidUserRegistered consumes it once, fetching addresses and clearing it.
	 */
	private static boolean isTrueToCall = false;
	String user_cellnumber = "";
	private TextView txtYourLocation,btnPrev,btnNext;
	String userID, actual_user_number;
	private boolean flagShouldCallService;
	private EditText txtSavedAddress;
	private TextView txtRemoveSavedAddress;
	CheckUserExistsTask checkUserExistsParser;
	private String mVerificationFlag = "";
	JSONObject userObject;
	private boolean mMobileNumberChangedInTextBox,mOtpEditTextVisible;
	EditText edtOtp;
	private String statusOfUSer;
	/**
	 * The raw response of the user-exists check. It is parsed again after OTP verification and
	 * saved as the user profile.
	 */
	private String jsonForUser = "";
	/**
	 * The order-with-saved-address button proceeds only when this and flagShouldPlaceOrderForUSer
	 * are both true. This one is set by tapping an address row, the other by a spinner selection.
	 */
	private boolean flagShouldPlaceOrder = false;
	boolean flagShouldPlaceOrderForUSer = false;
	/**
	 * Set only from the add-address reply. callPostMedicinesWS sends it as the addressId of every
	 * medicine entry.
	 */
	private String returnedAddressId = "";
	private View pressedView = null;
	/**
	 * The id of the saved address whose Edit link was tapped last. updateDeliveryAddres sends it
	 * as the record id.
	 */
	private String editAddressId = "";
	/**
	 * The row whose delete request is waiting for a reply. The delete branch removes exactly this
	 * object from the adapter list on success.
	 */
	private SavedAddress pendingRemoveAddress;
	/**
	 * Static. 1 means the OTP dialog was closed with the back key, so the dismiss listener clears
	 * name and mobile. 2 means it was closed with the Done button.
	 */
	static int from_where_dialog_dismissed = 0;
	Dialog popUpdialog;
	/**
	 * Spinner selections are ignored while spinnerSelectionCount is below countAnInt. countAnInt
	 * is 0 in this code, so with count 1 after the increment the first selection already reaches
	 * the else branch.
	 */
	int countAnInt = 0;
	int spinnerSelectionCount = 0;
	boolean editButtonClicked = false;
	/**
	 * The touch listener sets it and onItemSelected clears it. Only a selection that follows a
	 * real touch fetches addresses, so selections made in code by refillUserAdapter start no
	 * request.
	 */
	boolean SpinnerTouchedFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getIntentData runs before initView, so bitmapArraylist and medicinesList are ready
		// before any request can start. initView has to run before setListenerToView and before
		// the watcher below, because both use the view fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_med_formflow);
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		getIntentData();
		userID = AppPrefs.getString2(MedicineFormDetailActivitycoppp.this, "id", "");
		statusForUser = AppPrefs.getString2(MedicineFormDetailActivitycoppp.this, "status",
				"");

		medDbHandler = new MedicineDatabaseHelper(getApplicationContext());
		mMobileNumberChangedInTextBox = false;

		initView();
		setListenerToView();
		if (userID != null || statusForUser != null) {
			// The saved addresses are fetched when the stored id is non-empty and the status is
			// "A", or when the status is "I" whatever the id. For example, id "" with status "I"
			// still fetches, but id "x" with status "" does not.
			if ((userID.length() != 0 && statusForUser.equalsIgnoreCase("A"))||statusForUser.equalsIgnoreCase("I")) {
				Log.d("MedicineFormDetailActivity","callGetMapMemberAddressOfUser 208");
				callGetMapMemberAddressOfUser(userOgbject);
			}

			// Watches the mobile field so a guest can be matched to an existing account. Once
			// exactly 10 characters are typed and a name is present, it calls CheckUserExistsTask,
			// whose result arrives in checkUserParserDidUserRegistered.
			edtMobileNo.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					try {
						// The check proceeds only when userID is the empty string. A non-empty or
						// null userID does nothing. userID is read when the text changes, and
						// checkUserParserDidUserRegistered can overwrite it in the meantime.
						if (!(userID != null && userID.length() == 0)) {
							Log.d("MedicineFormDetailActivity",
									"DO NOTHING");
						} else {
							if (s != null && s.length() == 10) {
								// Check whether the entered number belongs to an existing user
								if(edtName!=null&&edtName.getText().length()>0){
									user_cellnumber = s.toString();

									// The progress shown here is dismissed in the else branch
									// below or by the check callbacks.
									if (!AppUtils.isProgressShowing()) {
										AppUtils
												.setProgressMessage("Validating Your Number");
										AppUtils
												.showProgress();
									}

									// The typed number is compared against the stored number again
									// in askForNewUserToBookService. The remote check runs only
									// when no number is stored yet, and otherwise the progress
									// just opened is dismissed.
									actual_user_number = AppPrefs
											.getString2(MedicineFormDetailActivitycoppp.this,
													"cellNumber",
													"");
									if (actual_user_number.length() == 0) {
										checkUserExistsParser = new CheckUserExistsTask(
												MedicineFormDetailActivitycoppp.this);
										checkUserExistsParser
												.setListener(MedicineFormDetailActivitycoppp.this);
										checkUserExistsParser
												.checkUserExists(
														MedicineFormDetailActivitycoppp.this,
														s, edtName
																.getText()
																.toString(),
														"normalappflow");
									} else {
										Log.d("MedicineFormDetailActivity","DO NOTHING--");
										AppUtils.dismissProgress();
									}
								}


							}
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}



				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}
	}

	private void getIntentData() {
		if (getIntent() != null) {

			// A missing "statusCode" counts as 101. With 100 the medicine list and the flag are
			// both read, with 101 only the flag, and with any other value neither.
			int statusCode = getIntent().getIntExtra("statusCode",
					101);
			// This assigns a reference to the shared static list and does not copy it. The
			// removals in preUploadProcess therefore empty AppUtils.prescriptionBitmaps as well.
			bitmapArraylist = AppUtils.prescriptionBitmaps;

			if (statusCode == 100) {
				medicinesList = getIntent()
						.getParcelableArrayListExtra("medicinesList");

				// This loop only logs each medicine and its quantity.
				for (int i = 0; i < medicinesList.size(); i++) {
					Log.d("test", "object position : " + i);
					Log.d("test",
							"object brandsName & ManfacuterName : "
									+ medicinesList.get(i).getMedicine().brandsName
									+ "manfacuterName");
					Log.d("test", "obect  quantity: "
							+ medicinesList.get(i).getQuantity());
				}

				sendMedicineData = getIntent().getBooleanExtra(
						"sendMedicineData", false);

				Log.d("test", sendMedicineData + "getting medicinesList in getIntent() medicinesList.size : "
						+ medicinesList.size());

				bitmapArraylist = AppUtils.prescriptionBitmaps;
				Log.d("test", "getting medicinesList in getIntent() bitmapArraylist.size : "
						+ bitmapArraylist.size());

			} else if (statusCode == 101) {
				sendMedicineData = getIntent().getBooleanExtra(
						"sendMedicineData", false);
			}

		}
	}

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
		// getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById then gives
		// null. onClick reads the checked button again before any request uses it.
		selectedTypeRadio = (RadioButton) findViewById(radioAddres
				.getCheckedRadioButtonId());
		llOrderMedicine = (RelativeLayout) findViewById(R.id.llOrderMedicine);
		filledLyt = (RelativeLayout) findViewById(R.id.filledLyt);
		scrollLyt = (ScrollView) findViewById(R.id.scroll);
		spnUser = (Spinner) findViewById(R.id.spnUser);
		addressLyt = (LinearLayout) findViewById(R.id.addressLyt);
		listviewAddress = (ListView) findViewById(R.id.listviewAddress);
		btnAddNewAddress = (Button) findViewById(R.id.btnAddNewAddress);
		btnOrderBtnPref = (Button) findViewById(R.id.btnOrderBtnPref);
		// Must run before any AppUtils.showProgress call, such as the one in the mobile-number
		// watcher.
		AppUtils.initProgress(this);
	}

	/**
	 * Only shows a toast. It is reached from prescriptionUploadService when the stored id and
	 * status do not allow an upload.
	 */
	private void askForNewUser(Context context) {
		Toast.makeText(
				this, "ASK FOR NEW USer", Toast.LENGTH_SHORT).show();
	}
	private void askForNewUserToBookService() {
		// Opens the OTP dialog. Typing a 4-character code sends verifyOtp with type
		// "firsttimeotp", and "resend" sends resendOtp with type "resendotp". Both replies come
		// back to verifyOTPForUserParserDidUserVerified. userObject must already hold the checked
		// user, which checkUserParserDidUserRegistered sets before it calls this method.
		popUpdialog = new Dialog(MedicineFormDetailActivitycoppp.this);
		popUpdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popUpdialog.setContentView(R.layout.custom_otp_dialog);
		popUpdialog.show();
		// With outside taps ignored, the back key and Done are the only ways to close the dialog,
		// and each sets from_where_dialog_dismissed first.
		popUpdialog.setCanceledOnTouchOutside(false);
		Button btnDone = (Button) popUpdialog
				.findViewById(R.id.btnVoucherDone);
		edtOtp = (EditText) popUpdialog.findViewById(R.id.edtOtp);
		llotp = (RelativeLayout) popUpdialog.findViewById(R.id.llotp);
		resendOtp = (TextView) popUpdialog.findViewById(R.id.resendOtp);
		
		resendOtp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Call OTP resend service
					if (NetworkUtils.isNetworkConnected(MedicineFormDetailActivitycoppp.this)) {

						if (!AppUtils.isProgressShowing()) {
							AppUtils.setProgressMessage("Resending OTP");
							AppUtils.showProgress();
						}

						verifyOTPOfUserParser = new OtpVerifyTask(
								MedicineFormDetailActivitycoppp.this);
						verifyOTPOfUserParser
								.setListener(MedicineFormDetailActivitycoppp.this);
						verifyOTPOfUserParser.resendOtp(userObject.optString("id"),
								"resendotp");

					} else {

						Toast.makeText(
								MedicineFormDetailActivitycoppp.this,
								getResources().getString(
										R.string.alert_title_internet_unavailable),
								Toast.LENGTH_SHORT).show();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		// The stored OTP is prefilled only when the typed number equals the stored cell number
		// read by the watcher. For a different number the field is cleared and the stored OTP is
		// blanked. Prefilling four characters fires the OTP watcher below, which starts
		// verification at once.
		if (actual_user_number.equalsIgnoreCase(edtMobileNo.getText().toString().trim())) {
			if (AppPrefs.getString2(MedicineFormDetailActivitycoppp.this, "OTP", "") != null) {
				edtOtp.setText("" + AppPrefs
						.getString2(MedicineFormDetailActivitycoppp.this,
								"OTP", ""));
			} else {
				edtOtp.setText("");
			}
		}
		else{
			edtOtp.setText("");
			AppPrefs.putString(MedicineFormDetailActivitycoppp.this, "OTP", "");

		}
		edtOtp.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				try {

					// Each time the text reaches exactly 4 characters, a new verify call is made.
					// Deleting one digit and typing it again therefore sends a second request.
					if (s != null && s.length() == 4) {
						try {
							if (!AppUtils.isProgressShowing()) {
								AppUtils.setProgressMessage("Please wait...");
								AppUtils.showProgress();
							}

							verifyOTPOfUserParser = new OtpVerifyTask(
									MedicineFormDetailActivitycoppp.this);
							verifyOTPOfUserParser
									.setListener(MedicineFormDetailActivitycoppp.this);
							verifyOTPOfUserParser.verifyOtp(s.toString(),
									"" + userObject.optString("id"),
									"firsttimeotp");
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
				

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		popUpdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				// Consuming the back key and setting 1 first makes the dismiss listener clear the
				// name and mobile fields. Clearing the mobile field fires its watcher with length
				// 0, which sends nothing.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					from_where_dialog_dismissed = 1;
					if (popUpdialog.isShowing())
						popUpdialog.dismiss();
					return true;
				}
				return false;
			}
		});

		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					AppPrefs.getString2(
							MedicineFormDetailActivitycoppp.this,
							"id", "");
					AppPrefs.getString2(MedicineFormDetailActivitycoppp.this,
							"status", "");

					// Done only closes the dialog when the code has 4 characters. Verification was
					// already started by the OTP watcher when the fourth character was typed.
					if (edtOtp.getText().length() == 4) {
						from_where_dialog_dismissed = 2;
						if (popUpdialog.isShowing()) {
							popUpdialog.dismiss();
						}

					} else {
						Toast.makeText(
								MedicineFormDetailActivitycoppp.this,
								"Please enter valid OTP",
								Toast.LENGTH_SHORT).show();

					}

				} catch (Exception e) {
					Log.i("Exception", "Exception in book button click : "
							+ e.toString());
				}
			}
		});

		popUpdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Only a dismissal marked 1 clears the fields. The value is static and is not
				// reset here, so it stays until a later back or Done press changes it.
				if (from_where_dialog_dismissed == 1) {
					edtName.setText("");
					edtName.requestFocus();
					edtMobileNo.setText("");
				}
			}
		});
	}

	private void setListenerToView() {
		btnOrderMedicine.setOnClickListener(this);
		btnAddNewAddress.setOnClickListener(this);
		btnOrderBtnPref.setOnClickListener(this);
		listviewAddress.setOnItemClickListener(this);

        // Returning false lets the spinner still handle the touch and open its dropdown. The flag
        // only records that the user touched it.
        spnUser.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

				SpinnerTouchedFlag = true;
                return false;
            }
        });
		//Spinner click listener
		spnUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				//Get selected user object's user id
				Log.i("Selected item : ", userAtSpinnerPosition(position).getId()+"NAME"
						+userAtSpinnerPosition(position).getFirstName());

				// With countAnInt at 0, the first selection makes the count 1. 1 < 0 is false, so
				// it goes straight to the fetch branch.
				spinnerSelectionCount++;
				if(spinnerSelectionCount < countAnInt){
					spinnerSelectionCount++;
				}else {
					// Setting 1 routes the parser reply to the address-list branch. The user flag
					// is set even without a touch, so a selection made in code also counts as a
					// chosen user, but only a touched selection fetches that user's addresses.
					callingPrescriptionIdentity = 1;
					String user_id_arr = userAtSpinnerPosition(position).getId();
					Log.d("MedicineFormDetailActivity","Spinner selected userID"+user_id_arr);
					AddressRequest addressRequest = new AddressRequest();
					addressRequest.memberId = user_id_arr;
					addressRequest.sessionId = "test";
					addressRequest.clientId = "CLIENT_ID_PLACEHOLDER";
					flagShouldPlaceOrderForUSer = true;
					if (SpinnerTouchedFlag) {
						SpinnerTouchedFlag = false;
						getParser().getDeliveryAddress(addressRequest);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				flagShouldPlaceOrderForUSer = false;
			}
		});

	}

	/**
	 * Fills the spinner with the first names of the local users who share the stored cell number.
	 * Null names and the text "(null)" are skipped, and nothing is preselected. When no cell
	 * number is stored, or no users match, the spinner keeps its old adapter.
	 */
	private void refillUserAdapterWithoutSelection() {
		user_cell_number = AppPrefs.getString2(MedicineFormDetailActivitycoppp.this,
				"cellNumber", "");
		Log.d("MedicineFormDetailActivity", "refillUserAdapterWithoutSelection" +user_cell_number);
		if (user_cell_number.length() > 0) {

			listOfUsers = (ArrayList<UserProfileFields>) medDbHandler
					.getUsersByCellNumber(user_cell_number);

			userArrayList = new ArrayList<String>();

			if (!listOfUsers.isEmpty()) {

				for (int j = 0; j < listOfUsers.size(); j++) {

					if (listOfUsers.get(j).getFirstName() != null
							&& !listOfUsers.get(j).getFirstName()
									.equalsIgnoreCase("(null)")) {
						String emp_name = String.valueOf(listOfUsers.get(j)
								.getFirstName());
						userArrayList.add(emp_name);
					}
				}
				Log.d("MedicineFormDetailActivity", "userArrayList" +userArrayList.size());
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						(Activity) MedicineFormDetailActivitycoppp.this,
						android.R.layout.simple_spinner_item, userArrayList);
				adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnUser.setAdapter(adapter);
			} 
		}
	}
	/**
	 * Builds the same name list as refillUserAdapterWithoutSelection, then preselects the entry
	 * matching the stored "firstName" without regard to case. The loop does not break, so if
	 * several names match, the last one stays selected. It is called after a successful
	 * address-list reply.
	 */
	private void refillUserAdapter() {
		user_cell_number = AppPrefs.getString2(MedicineFormDetailActivitycoppp.this,
				"cellNumber", "");
		Log.d("MedicineFormDetailActivity", "refillUserAdapteruser_cell_number" +user_cell_number);
		if (user_cell_number.length() > 0) {

			listOfUsers = (ArrayList<UserProfileFields>) medDbHandler
					.getUsersByCellNumber(user_cell_number);

			userArrayList = new ArrayList<String>();

			if (!listOfUsers.isEmpty()) {

				for (int j = 0; j < listOfUsers.size(); j++) {

					if (listOfUsers.get(j).getFirstName() != null
							&& !listOfUsers.get(j).getFirstName()
									.equalsIgnoreCase("(null)")) {
						String emp_name = String.valueOf(listOfUsers.get(j)
								.getFirstName());
						userArrayList.add(emp_name);
					}
				}
				Log.d("MedicineFormDetailActivity", "userArrayList" +userArrayList.size());
				userdataAdapter = new ArrayAdapter<String>(
						(Activity) MedicineFormDetailActivitycoppp.this,
						android.R.layout.simple_spinner_item, userArrayList);
				userdataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnUser.setAdapter(userdataAdapter);

				String user_name = AppPrefs.getString2(
						MedicineFormDetailActivitycoppp.this, "firstName", "");
				for (int j = 0; j < userArrayList.size(); j++) {

					if (userArrayList.get(j).equalsIgnoreCase(user_name)) {
						// Selecting here fires onItemSelected like a user selection would. Without
						// a preceding touch, that marks a user as chosen but fetches no addresses.
						spnUser.setSelection(j); // selects the current
													// position also
					}
				}
			} 
		}
	}

	public static void callGetAddress(){
		// Static, so other screens can request one address fetch. The fetch happens in case 5 of
		// checkUserParserDidUserRegistered.
		isTrueToCall = true;
	}
	private void callGetMapMemberAddressOfUser(JSONObject obj) {
		// Set before the request so the parser reply is parsed as an address list. The chosen id
		// also overwrites the userID field that other requests read later.
		callingPrescriptionIdentity = 1;
		if(obj!=null){
			userID = obj.optString("id","");
			Log.d("MedicineFormDetailActivity", "call userID" +userID);
		}
		else {
			userID = AppPrefs.getString2(
					MedicineFormDetailActivitycoppp.this,
					"id", "");
			Log.d("MedicineFormDetailActivity", "call GetMApped userID" +userID);
		}

		AddressRequest addressRequest = new AddressRequest();
		addressRequest.memberId = userID;
		addressRequest.sessionId = "test";
		addressRequest.clientId = "CLIENT_ID_PLACEHOLDER";

		getParser().getDeliveryAddress(addressRequest);
	}

	private void addDeliveryAddressOfUser() {
		// Builds the add-address XML from the form and sends it as a POST with identity 1, so the
		// reply starts the prescription upload with the new address id. The form must already have
		// passed the checks in onClick, because selectedTypeRadio is assumed non-null.
		userID = AppPrefs.getString2(
				MedicineFormDetailActivitycoppp.this,
				"id", "");
		AddressRequest addressRequest = new AddressRequest();
		addressRequest.memberId = userID;
		addressRequest.sessionId = "test";
		addressRequest.clientId = "CLIENT_ID_PLACEHOLDER";
		// The parts are joined without separators. For example, "12", "Rose Apts", "Park", "North"
		// and "Pune" become "12Rose AptsParkNorthPune".
		wholeaddress = edtFlatno.getText().toString()
				+ edtApartnm.getText().toString()
				+ edtLandMark.getText().toString()
				+ edtLocattwm.getText().toString()
				+ edtCityDist.getText().toString();

		StringBuilder requestRUrl = new StringBuilder();
		Log.d("test", " wholeaddress----"+wholeaddress);
		// The id and every typed value go through escapeXml. The address type is the first
		// character of the checked radio's label followed by a space, so a label starting with "W"
		// sends "W ".
		requestRUrl
				.append("<mappMemberDelivery><memberId>"
						+ escapeXml(userID))
				.append("</memberId><clientID>")
				.append("XML_CLIENT_ID_PLACEHOLDER")
				.append("</clientID><sessionID>")
				.append("test")
				.append("</sessionID><apartmentNo>")
				.append(escapeXml(edtApartnm.getText().toString()))
				.append("</apartmentNo><area>")
				.append(escapeXml(edtLocattwm.getText().toString()))
				.append("</area><city>")
				.append(escapeXml(edtCityDist.getText().toString()))
				.append("</city><created_By>" + escapeXml(userID))
				.append("</created_By><created_On></created_On><email>")
				.append(escapeXml(edtEmail.getText().toString()))
				.append("</email><flatNo>")
				.append(escapeXml(edtFlatno.getText().toString()))
				.append("</flatNo><fulladdress>")
				.append(escapeXml(wholeaddress))
				.append("</fulladdress><landmark>")
				.append(escapeXml(edtLandMark.getText().toString()))
				.append("</landmark><mobile>")
				.append(escapeXml(edtMobileNo.getText().toString()))
				.append("</mobile><name>")
				.append(escapeXml(edtName.getText().toString()))
				.append("</name><pincode>")
				.append(escapeXml(edtPincode.getText().toString()))
				.append("</pincode><roadName> </roadName><state></state><typeOfaddress>")
				.append(selectedTypeRadio.getText().toString()
						.charAt(0)).append(" ")
				.append("</typeOfaddress> </mappMemberDelivery>");

		Log.d("TAG", "builder.toString()========"
				+ requestRUrl.toString());

		try {
			// The identity is set before sending so the byte reply goes to the add branch.
			callingAddresssIdentity = 1;

			asyncLoaderExecute(
					METHOD_ADD_DELIVERY_ADDRES,
					requestRUrl.toString(),
					HttpMethod.SOAP_POST);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void updateDeliveryAddres() {
		// Sends the same body as addDeliveryAddressOfUser plus the record id, with identity 2.
		// onClick reaches it only after a row's Edit link has set editButtonClicked and
		// editAddressId.
		userID = AppPrefs.getString2(
				MedicineFormDetailActivitycoppp.this,
				"id", "");
		AddressRequest addressRequest = new AddressRequest();
		addressRequest.memberId = userID;
		addressRequest.sessionId = "test";
		addressRequest.clientId = "CLIENT_ID_PLACEHOLDER";
		wholeaddress = edtFlatno.getText().toString()
				+ edtApartnm.getText().toString()
				+ edtLandMark.getText().toString()
				+ edtLocattwm.getText().toString()
				+ edtCityDist.getText().toString();

		StringBuilder requestRUrl = new StringBuilder();
		Log.d("test", " wholeaddress----"+wholeaddress);
		// The update request sends the edited address id as the record Id and the member id as
		// memberId.
		requestRUrl
				.append("<mappMemberDelivery><Id>"
						+ escapeXml(editAddressId))
				.append("</Id><memberId>"+ escapeXml(userID))
				.append("</memberId><clientID>")
				.append("XML_CLIENT_ID_PLACEHOLDER")
				.append("</clientID><sessionID>")
				.append("test")
				.append("</sessionID><apartmentNo>")
				.append(escapeXml(edtApartnm.getText().toString()))
				.append("</apartmentNo><area>")
				.append(escapeXml(edtLocattwm.getText().toString()))
				.append("</area><city>")
				.append(escapeXml(edtCityDist.getText().toString()))
				.append("</city><created_By>" + escapeXml(userID))
				.append("</created_By><created_On></created_On><email>")
				.append(escapeXml(edtEmail.getText().toString()))
				.append("</email><flatNo>")
				.append(escapeXml(edtFlatno.getText().toString()))
				.append("</flatNo><fulladdress>")
				.append(escapeXml(wholeaddress))
				.append("</fulladdress><landmark>")
				.append(escapeXml(edtLandMark.getText().toString()))
				.append("</landmark><mobile>")
				.append(escapeXml(edtMobileNo.getText().toString()))
				.append("</mobile><name>")
				.append(escapeXml(edtName.getText().toString()))
				.append("</name><pincode>")
				.append(escapeXml(edtPincode.getText().toString()))
				.append("</pincode><roadName> </roadName><state></state><typeOfaddress>")
				.append(selectedTypeRadio.getText().toString()
						.charAt(0)).append(" ")
				.append("</typeOfaddress> </mappMemberDelivery>");

		Log.d("TAG", "builder.toString()========"
				+ requestRUrl.toString());

		try {
			callingAddresssIdentity = 2;

			asyncLoaderExecute(
					METHOD_UPDATE_DELIVERY_ADDRES,
					requestRUrl.toString(),
					HttpMethod.SOAP_POST);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Async Load execution Start here
	public void asyncLoaderExecute(String url, String body, HttpMethod method) {
		// Each call creates a new loader and replaces the field. Only SOAP_POST and PUT attach the
		// XML content type and hand the body over as soapAction, so other methods send no body
		// from here. Replies return to this activity's callbacks.
		loader = new HeaderTask(method);
		loader.context = MedicineFormDetailActivitycoppp.this;
		if (method == HttpMethod.SOAP_POST
				|| method == HttpMethod.PUT) {

			loader.getHeaders().put("Content-Type", "application/xml");
			loader.soapAction = body;
		}
		
		loader.setListener(this);
		loader.startLoad(url);
	}
	// Async Load execution ends here

	// Async Load execution Start here
	public void asyncLoaderExecuteJSOn(String url, String body, HttpMethod method) {
		// Same as asyncLoaderExecute except the content type is JSON. It is used for the
		// medicine-list post.
		loader = new HeaderTask(method);
		loader.context = MedicineFormDetailActivitycoppp.this;
		if (method == HttpMethod.SOAP_POST
				|| method == HttpMethod.PUT) {
			loader.getHeaders().put("Content-Type", "application/json");
			loader.soapAction = body;
		}

		loader.setListener(this);
		loader.startLoad(url);
	}
	// Async Load execution ends here

	@Override
	public void didReceivedError(LoadResult result) {

		// On a loader error, only the parser task is cancelled and cleared.
		// callingAddresssIdentity and the loader are left unchanged.
		if (parser != null) {
			parser.cancel(true);
			parser = null;
		}

	}

	@Override
	public void didReceivedProgress(double progress) {
	}

	@Override
	public void didReceivedData(byte[] res) {
		Log.d("MedicineFormDetailActivity", callingAddresssIdentity+"*************"+res);
		// new String(byte[]) decodes with the platform default charset.
		String response = new String(res);
		Log.d("MedicineFormDetailActivity", callingAddresssIdentity+"METHOD_ADD_DELIVERY_ADDRES"+response);
		JSONObject addressObject = null;
		try {
			// Identity 1 is the add-address reply. A "100" in either "Status" or "serviceStatus"
			// passes the new addressId to the prescription upload. A "104" shows the inactive-user
			// alert, and both of its buttons only close it.
			if (callingAddresssIdentity==1) {
				flagShouldCallService = true;
				addressObject = new JSONObject(response);
				if(addressObject.optString("Status").equals("100")||addressObject.optString("serviceStatus").equals("100")){
					returnedAddressId = addressObject
							.optString("addressId");
					prescriptionUploadService(returnedAddressId);
				}
				else if(addressObject.get("Status").equals("104")){
					if (AppUtils.isProgressShowing()) {
						AppUtils.dismissProgress();
					}
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					alertDialogBuilder.setTitle("Inactive User");
					alertDialogBuilder.setMessage("You are an inactive user, inorder to book a service you need to be active.\nWould you like to activate your account?");

					alertDialogBuilder.setPositiveButton("Activate",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {

									dialog.cancel();

								}
							});
					alertDialogBuilder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.cancel();

								}
							});
					alertDialogBuilder.show();

				}
			// Runs for every identity-1 reply, whether it succeeded, failed or matched neither
			// code.
			helperMethods.dismissProgress();
			}
			else if (callingAddresssIdentity==0) {
				// Identity 0 is the medicine-list post. The reply body is not read, and
				// OrderPlaceActivity opens whatever it contains.
				helperMethods.dismissProgress();
				Intent i = new Intent(MedicineFormDetailActivitycoppp.this, OrderPlaceActivity.class);
				startActivity(i);
			}
			else if (callingAddresssIdentity==2) {
				addressObject = new JSONObject(response);
				// Success here is a "message" value of "100". The list is redrawn and the
				// saved-address view replaces the form.
				if(addressObject.optString("message").equalsIgnoreCase("100")){
					Toast.makeText(this, "Successfully updated", Toast.LENGTH_SHORT).show();
					listAdapter.notifyDataSetChanged();
					filledLyt.setVisibility(View.VISIBLE);
					scrollLyt.setVisibility(View.GONE);
					llOrderMedicine.setVisibility(View.GONE);
				}
				
			}
			else if (callingAddresssIdentity==5) {
				// The object removed is the one taken from dataList when Remove was tapped, so
				// remove(Object) finds it even if SavedAddress does not override equals.
				addressObject = new JSONObject(response);
				if(addressObject.optString("message").equalsIgnoreCase("100")){
					Toast.makeText(this, "Address Removed", Toast.LENGTH_SHORT).show();
					listAdapter.dataList.remove(pendingRemoveAddress);
					listAdapter.notifyDataSetChanged();
					filledLyt.setVisibility(View.VISIBLE);
					scrollLyt.setVisibility(View.GONE);
					llOrderMedicine.setVisibility(View.GONE);
				}
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void didReceivedData(Object result) {

		// Identity 1 means the reply is an address list. Gson maps it, then: "100" fills the list
		// and spinner, "101" shows an error and clears the list, and "102" clears the list and
		// saves jsonForUser as the profile. Any other status changes nothing, but the parser is
		// still dropped so the next getParser call builds a new one.
		if (callingPrescriptionIdentity == 1) {
			try {
				Log.d("MedicineFormDetailActivity", "result.toString()--"+result.toString());
				Gson gson = new Gson();
				AddressListResponse addressResponse = gson.fromJson(result.toString(),
						AddressListResponse.class);

				if (addressResponse.getStatus().equalsIgnoreCase(
						"100")) {
					Toast.makeText(MedicineFormDetailActivitycoppp.this,
							"got previous address", Toast.LENGTH_SHORT).show();
					prefilledValues(addressResponse);
					refillUserAdapter();
				} else if (addressResponse.getStatus()
						.equalsIgnoreCase("101")) {
					Toast.makeText(
							MedicineFormDetailActivitycoppp.this,
							"Some Error Occurred.Please try after some time",
							Toast.LENGTH_SHORT).show();
					listviewAddress.setAdapter(null);
				} else if (addressResponse.getStatus()
						.equalsIgnoreCase("102")) {
					Toast.makeText(
							MedicineFormDetailActivitycoppp.this,
							"No Address found for delivery.Please select new address",
							Toast.LENGTH_SHORT).show();
					listviewAddress.setAdapter(null);
					AppUtils.saveUserProfile(
							MedicineFormDetailActivitycoppp.this, jsonForUser);
				}

				if (parser != null) {
					parser.cancel(true);
					parser = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Upload prescription process
		else {

			// Identity 0 means the reply is one prescription image upload. "100" moves to the next
			// image, "104" shows the inactive-user dialog, and anything else ends the upload with
			// an error toast.
			Log.d("MedicineFormDetailActivity", "Upload precription result.toString()--"
					+ result.toString());
			try {
				jsonObject = new JSONObject(result.toString());
				String statusCode = jsonObject.optString("status");
				jsonObject.optString("prescriptionId");
				if (result != null && statusCode.equalsIgnoreCase("100")) {
					preUploadProcess(jsonObject);
				}
				else if (statusCode.equalsIgnoreCase("104")) {
					AppUtils
					.showInactiveUserDialog(MedicineFormDetailActivitycoppp.this,
							1);
				}			
				else {

					Log.d("test", "else ---> statusCode : " + statusCode);

					if (progressDialog != null) {
						progressDialog.dismiss();
					}

					if (parser != null) {
						parser.cancel(true);
						parser = null;
					}
					Toast.makeText(MedicineFormDetailActivitycoppp.this,
							result + "Error in Uploading", Toast.LENGTH_LONG)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	
	
	public List<String> getAllNamesFromLocalDatabase() {

		// Refills mDatabaseNameList with every first name in the local userprofile table and
		// returns that same list object. The list must already exist.
		// checkUserParserDidUserRegistered creates it before calling this method and before
		// getUserNumberFromDatabase, which clears it.
		medDbHandler.openWritableDatabase();

		mDatabaseNameList.clear();
		Cursor cursor;

		cursor = medDbHandler.runRawQuery("select firstName from userprofile");
		if (cursor != null) {
			while (cursor.moveToNext()) {

				mDatabaseNameList.add(cursor.getString(0));

			}
			cursor.close();
		}
		medDbHandler.close();
		return mDatabaseNameList;

	}
	public void preUploadProcess(JSONObject obj) {
		try {
			// Images are sent from the last index to the first, so removing currentIndex always
			// drops the tail. With 3 images: index 2 goes first; its reply removes it and gives
			// imageCount 2 and currentIndex 1, then index 1 is sent with "uploading 2 of 3". Next,
			// index 0 is sent with "3 of 3". The final reply leaves currentIndex at -1.
			prescriptionId = obj.getString("prescriptionId");
			Log.d("test" , "getting prescriptionId : " + prescriptionId);
			bitmapArraylist.remove(currentIndex);
			imageCount = imageCount + 1; // to move one after another
			currentIndex--; // to move one after another

			// Checks whether the current bitmap is last in bitmapArrayList
			if (currentIndex >= 0) {

				String encodedBitmap = encodeToBase64(bitmapArraylist
						.get(currentIndex));

				// The address id is copied from the previous upload before the object is replaced,
				// so every image carries the same address.
				String addressId = prescription.addressId;
				prescription = new PrescriptionUpload();
				prescription.imageData = encodedBitmap;
				prescription.memberId = AppPrefs.getString2(
						MedicineFormDetailActivitycoppp.this, "id",
						"");
				prescription.sessionId = "test";
				prescription.clientId = "CLIENT_ID_PLACEHOLDER";

				// The old parser is dropped so getParser builds a new task for the next image.
				if (parser != null) {
					parser.cancel(true);
					parser = null;
				}

				// The stored status is forced to "A" before it is read back, so the check below
				// passes whenever a stored id exists.
				AppPrefs.putString(MedicineFormDetailActivitycoppp.this,
						"status", "A");
				
				userID = AppPrefs.getString2(
						MedicineFormDetailActivitycoppp.this,
						"id", "");
				statusOfUSer = AppPrefs.getString2(
						MedicineFormDetailActivitycoppp.this,
						"status", "");
				Log.i("test",
						"userID in preUploadProcess is : " + userID);
				Log.i("test",
						"statusOfUSer in preUploadProcess is : "
								+ statusOfUSer);

				if (userID != null || statusOfUSer != null) {
					if (userID.length() != 0 && statusOfUSer.equalsIgnoreCase("A")) {
						prescription = new PrescriptionUpload();
						prescription.imageData = encodedBitmap;
						prescription.memberId = AppPrefs.getString2(
								MedicineFormDetailActivitycoppp.this,
								"id", "");
						prescription.sessionId = "test";
						prescription.clientId = "CLIENT_ID_PLACEHOLDER";
						prescription.addressId = addressId;
						Log.d("MedicineFormDetailActivity","229 memberid----sessionId-----userID "+userID+"     statusOfUSer ---------"+statusOfUSer);
						// Reset to 0 so the reply comes back to the upload branch of
						// didReceivedData(Object).
						callingPrescriptionIdentity = 0;
						getParser().uploadPrescription(prescription);

					}
					if (progressDialog != null) {
						progressDialog.setMessage("uploading " + imageCount
								+ " of " + totalCount);
					}
				}
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				if (parser != null) {
					parser.cancel(true);
					parser = null;
				}

				// The counters are reset for any later upload in this activity.
				totalCount = 0;
				imageCount = 1;
				currentIndex = 0;

				Log.d("MedicineFormDetailActivity", "sendMedicineData---------"+sendMedicineData);
				if (sendMedicineData) {
					callPostMedicinesWS();
				} else {

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							MedicineFormDetailActivitycoppp.this);
					alertDialogBuilder.setTitle("Success");
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder
							.setMessage("Uploaded Successfully !!\nWe will call to schedule a pickup of the original prescription");
					alertDialogBuilder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.cancel();
									setResult(RESULT_OK, null);
									finish();
								}
							});

					alertDialogBuilder.show();
					App.getTracker().trackPrescriptionUploaded();
				}

			}

		} catch (Exception e) {
			Log.e("test", "Exception in preprocess for uploading prescription : " + e.toString());
		}
	}
	private void callPostMedicinesWS() {

		try {

			// Sends one JSON object per medicine in medicinesList. Text fields use + "", so a null
			// field is sent as "null". Every entry shares the last prescriptionId received and the
			// returnedAddressId from the add-address reply. A single entry that fails to build is
			// skipped and the rest are still sent.
			String newUserId = AppPrefs.getString2(
					MedicineFormDetailActivitycoppp.this, "id", "");

			Log.d("test", "inside of callPostMedicine() userId: "
											+ newUserId);
			JSONArray jsonArray = new JSONArray();

			for (MedicineSearchQuantityObject object : medicinesList) {
				try {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("packagingSizeName", object.getMedicine().packagingSizeName
							+ "");
					jsonObj.put("brandsName", object.getMedicine().brandsName
							+ "");
					jsonObj.put("quantity", object.getQuantity() + "");
					jsonObj.put("strengthName", object.getMedicine().strengthName
							+ "");
					jsonObj.put("strengthUnitName", object.getMedicine().strengthUnitName
							+ "");
					jsonObj.put("productPackagingName",
							object.getMedicine().productPackagingName + "");
					jsonObj.put("packagingUnitName", object.getMedicine().packagingUnitName
							+ "");
					jsonObj.put("productId", object.getMedicine()
							.productId);
					jsonObj.put("prescriptionId", prescriptionId + "");
					jsonObj.put("memberId", newUserId);
					jsonObj.put("addressId", returnedAddressId);
					jsonArray.put(jsonObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				catch (Exception e) {
					e.printStackTrace();
				}
			}


			Log.d("test", "jsonArray : " + jsonArray.toString());

			helperMethods.showProgress(
					MedicineFormDetailActivitycoppp.this,
					"uploading medicine list");
			final String postMedicinesURL = "http://api.medservice.example/backend/jaxrs/MappMemberMedicineServices/addMappMemberMedicineMobile";
			Log.d("test" , "postMedicinesURL: "+postMedicinesURL);
			// Identity 0 makes the reply open OrderPlaceActivity.
			callingAddresssIdentity = 0;
			asyncLoaderExecuteJSOn(postMedicinesURL,jsonArray.toString(), HttpMethod.SOAP_POST);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void uploadPrescriptonMethod() {
		// Shows the upload progress with a Cancel button, then sends the first image that
		// prescriptionUploadService prepared. The first message reads "uploading 1 of N" because
		// imageCount starts at 1. Cancel closes the dialog and drops the parser task.
		progressDialog = new ProgressDialog(
				MedicineFormDetailActivitycoppp.this);

		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("uploading " + imageCount + " of "
				+ totalCount);
		progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel",
				new DialogInterface.OnClickListener() {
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
		// Reset to 0 because an earlier address fetch may have left it at 1.
		callingPrescriptionIdentity = 0;
		getParser().uploadPrescription(prescription);

	}
	public MedicineAsyncTask getParser() {
		// The task is built only when none exists. Code that wants a new task for the next request
		// cancels the old one and sets it to null first.
		if (null == parser) {
			parser = new MedicineAsyncTask(MedicineFormDetailActivitycoppp.this);
			parser.setListener(MedicineFormDetailActivitycoppp.this);
		}
		return parser;
	}
	public static String encodeToBase64(Bitmap image) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// JPEG quality 100. Base64.DEFAULT breaks the output into lines, because NO_WRAP is not
		// given.
		image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
		return Base64.encodeToString(byteArrayOutputStream.toByteArray(),
				Base64.DEFAULT);

	}
	private void prefilledValues(AddressListResponse getAddresResponse1) {
		getAddresResponseModel = getAddresResponse1;

		// A non-empty list shows the saved-address view and hides the form. An empty list does the
		// opposite. Each loop pass builds an adapter over the same whole list, so the adapter set
		// by the last pass is the one kept.
		if (getAddresResponseModel.getAddressList().size() > 0) {
			filledLyt.setVisibility(View.VISIBLE);
			scrollLyt.setVisibility(View.GONE);
			llOrderMedicine.setVisibility(View.GONE);
			for (int i = 0; i < getAddresResponseModel.getAddressList().size(); i++) {

				listAdapter = new CustomSavedAddressAdapter(
						MedicineFormDetailActivitycoppp.this, getAddresResponseModel.getAddressList());
				listviewAddress.setAdapter(listAdapter);
			}

		} else {
			filledLyt.setVisibility(View.GONE);
			scrollLyt.setVisibility(View.VISIBLE);
			llOrderMedicine.setVisibility(View.VISIBLE);
		}

	}

	class CustomSavedAddressAdapter extends BaseAdapter {

		private static final String TAG = "CustomSavedAddressAdapter";
		private final LayoutInflater mInflater;
		private final List<SavedAddress> dataList;
		Context context;

		public CustomSavedAddressAdapter(Context context, List dataList) {
			this.context = context;
			this.dataList = dataList;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public SavedAddress getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@TargetApi(21)
		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			RecordHolder holder;

			// Rows are inflated once and reused through the holder kept in the view's tag, which
			// avoids a findViewById call for each view on every redraw.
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

			final SavedAddress item = dataList.get(i);

			holder.txtPrefillUser.setText(item.getName() + "");
			holder.txtMobileNo.setText(item.getMobile() + "");
			holder.txtSavedAddress.setText(item.getFullAddress() + "");
			BitmapFactory.decodeResource(context
					.getResources(), R.drawable.defaultimage);

			
			try {
				// Type "H" shows the selected home icon and "W" the work icon. "O" and any other
				// value show the unselected home icon. A null type throws inside this try, so that
				// row gets no Edit or Remove listener.
				if (item.getAddressType().equalsIgnoreCase("H")) {
					holder.lblTypeWork.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.home_sel));
				} else if (item.getAddressType().equalsIgnoreCase("W")) {
					holder.lblTypeWork.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.work_sel));
				} else if (item.getAddressType().equalsIgnoreCase("O")) {
					holder.lblTypeWork.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.home_unsel));
				}
				else {
					holder.lblTypeWork.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.home_unsel));
				}
				
				holder.txtEdit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View clickedView) {
						// Shows the form filled with this address and records its id. The next
						// Order tap that passes validation then updates this record instead of
						// adding a new one. The address-type radio is not changed here.
						editButtonClicked = true;
						filledLyt.setVisibility(View.GONE);
						scrollLyt.setVisibility(View.VISIBLE);
						llOrderMedicine.setVisibility(View.VISIBLE);
						edtName.setText(item.getName()
								+ "");
						edtMobileNo.setText(item.getMobile()
								+ "");
						edtEmail.setText(item.getEmail()
								+ "");
						edtPincode.setText(item.getPincode()
								+ "");
						edtLocattwm.setText(item.getArea()
								+ "");
						edtCityDist.setText(item.getCity()
								+ "");
						edtFlatno.setText(item.getFlatNo()
								+ "");
						edtApartnm.setText(item.getApartmentNo()
								+ "");
						edtLandMark.setText(item.getLandmark()
								+ "");
						edtApartnm.setText(item.getApartmentNo()
								+ "");

						editAddressId = item.getId() + "";

					} 
				});

				holder.txtRemove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Builds a delete request holding the row id and the userID field as it is
						// at tap time. The row is stored so the identity-5 reply can remove it.
						// The request is sent at once, with no confirmation.
						StringBuilder requestRUrl = new StringBuilder();

						String id = item.getId() + "";

						requestRUrl.append(
								"<mappMemberDelivery><id>" + escapeXml(id))
								.append("</id><memberId>" + escapeXml(userID))
								.append("</memberId><clientID>")
								.append("XML_CLIENT_ID_PLACEHOLDER")
								.append("</clientID><sessionID>")
								.append("test")
								.append("</sessionID></mappMemberDelivery>");

						Log.d("TAG",
								"requestRUrl builder.toString()========"
										+ requestRUrl.toString());

						try {
							pendingRemoveAddress = item;
							callingAddresssIdentity = 5;

							asyncLoaderExecute(
									METHOD_DELETE_DELIVERY_ADDRES,
									requestRUrl.toString(),
									HttpMethod.SOAP_POST);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class RecordHolder {
			TextView txtPrefillUser;
			TextView txtMobileNo;
			TextView txtSavedAddress;
			TextView txtEdit;
			TextView txtRemove;
			ImageView lblTypeWork;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		// Choosing a row marks an address as selected. The order button still needs a user to have
		// been selected in the spinner.
		addressSelectedId = ""
				+ ((SavedAddress) parent.getItemAtPosition(position)).getId(); 
		flagShouldPlaceOrder = true;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btnOrderMedicine) {

			// The Order tap starts as valid and any failed check turns the flag off. Empty fields
			// are checked, then mobile and pincode lengths after trimming, the address type and
			// finally the email format. For example, a pincode of " 56001 " trims to 5 characters
			// and is rejected. Only the length is checked, not the digits.
			flagShouldCallService = true;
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
				if (formFieldsArrayList.get(i).getText().length() == 0) {
					flagShouldCallService = false;
					formFieldsArrayList.get(i).setError("cannot be kept blank");
				}
				if (edtMobileNo.getText().toString().trim().length() != 10) {
					flagShouldCallService = false;
					edtMobileNo
							.setError("Cell Number should be a 10 digit number.");
				}

				if (edtPincode.getText().toString().trim().length() != 6) {
					flagShouldCallService = false;
					edtPincode.setError("Pincode should be a 6 digit number.");
				}
			}

			selectedTypeRadio = (RadioButton) findViewById(radioAddres
					.getCheckedRadioButtonId());
			if (selectedTypeRadio == null) {
				flagShouldCallService = false;
				Toast.makeText(MedicineFormDetailActivitycoppp.this,
						"Please select address type", Toast.LENGTH_SHORT).show();
			}
			// editButtonClicked is cleared before the update runs, so a later Order tap adds a new
			// address unless Edit is tapped again.
			if (flagShouldCallService) {

				if (isValidEmail(edtEmail.getText().toString())) {
					if(editButtonClicked){
						editButtonClicked = false;
						updateDeliveryAddres();
					}else {
						addDeliveryAddressOfUser();
					}

				}

				else {
					edtEmail.setError("Enter valid email id");
				}
			}


		} else if (v.getId() == R.id.btnAddNewAddress) {

			// Shows an empty form for a new address and hides the saved-address list.
			filledLyt.setVisibility(View.GONE);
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
		} else if (v.getId() == R.id.btnOrderBtnPref){

			// The user check comes before the address check, so with neither chosen the user is
			// prompted to pick a user first.
			if (flagShouldPlaceOrder && flagShouldPlaceOrderForUSer) {
				Log.d(TAG, "CALL PRESECRIPTION SERVICE"+addressSelectedId);
				prescriptionUploadService(addressSelectedId);
			}
			else if (!flagShouldPlaceOrderForUSer) {
				Toast.makeText(
						MedicineFormDetailActivitycoppp.this,
						"Please select User for delivery", Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(
						MedicineFormDetailActivitycoppp.this,
						"Please select address for delivery", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private boolean isValidEmail(String email) {

		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern patt = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = patt.matcher(email);
		return matcher.matches();
	}

	/**
	 * & is replaced first so the entities added after it are not escaped again, e.g. "A&B<1>"
	 * becomes "A&amp;B&lt;1&gt;". A null value becomes the text "null". Quotes are left as they
	 * are, which is enough inside element text.
	 */
	private UserProfileFields userAtSpinnerPosition(int position) {
		// Counts only users that pass the same name filter used to build userArrayList. With users
		// [A, unnamed, B], position 1 returns B. If no named user reaches the position, the plain
		// index into listOfUsers is used.
		int named = -1;
		for (UserProfileFields user : listOfUsers) {
			if (user.getFirstName() != null
					&& !user.getFirstName().equalsIgnoreCase("(null)")
					&& ++named == position) {
				return user;
			}
		}
		return listOfUsers.get(position);
	}

	/**
	 * Applied to the ids and typed values in the add, update and delete XML bodies. The
	 * address-type character and the constant tags are not passed through it.
	 */
	private static String escapeXml(String value) {
		return String.valueOf(value).replace("&", "&amp;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}
	private void prescriptionUploadService(String addressId) {
		
		// Starts with the last image: 3 bitmaps give currentIndex 2 and totalCount 3. An empty
		// list gives -1 and only shows the "No prescription available" toast.
		currentIndex = bitmapArraylist.size() - 1;
		totalCount = bitmapArraylist.size();

		// Checks whether the current bitmap is last in bitmapArrayList
		if (currentIndex >= 0) {
			Log.d("MedicineFormDetailActivity", "returnedAddressId>>>>>>>>"+addressId);
			String encodedBitmap = encodeToBase64(bitmapArraylist
					.get(currentIndex));

			prescription = new PrescriptionUpload();
			prescription.imageData = encodedBitmap;
			prescription.memberId = AppPrefs.getString2(
					MedicineFormDetailActivitycoppp.this, "id", "");
			// This address id is copied into every later image by preUploadProcess.
			prescription.addressId = addressId;
			prescription.sessionId = "test";
			prescription.clientId = "CLIENT_ID_PLACEHOLDER";

			userID = AppPrefs.getString2(
					MedicineFormDetailActivitycoppp.this,
					"id", "");
			statusForUser  = AppPrefs.getString2(
					MedicineFormDetailActivitycoppp.this,
					"status", "");
			mVerificationFlag = AppPrefs.getString2(
					MedicineFormDetailActivitycoppp.this,
					"verificationFlag", "");
			Log.i("test",
					"Status of user is : " + statusForUser);
			Log.i("test",
					"mVerificationFlag of user is : "
							+ mVerificationFlag);
			if (userID != null || statusForUser != null) {
				// Same gate as in onCreate: a non-empty id with status "A", or status "I".
				// Otherwise only the toast from askForNewUser appears. mVerificationFlag is only
				// logged here.
				if ((userID.length() != 0 && statusForUser.equalsIgnoreCase("A"))||statusForUser.equalsIgnoreCase("I")) {
					uploadPrescriptonMethod();
				} else {
					askForNewUser(this);
				}
			}

		}  else {
			Toast.makeText(
					MedicineFormDetailActivitycoppp.this,
					"No prescription available", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean mPressedHome;

		// The home (up) button closes this screen and reports the item as handled.
		if (item.getItemId() == android.R.id.home) {
			finish();
			mPressedHome = true;
		} else {
			mPressedHome = super.onOptionsItemSelected(item);
		}
		return mPressedHome;
	}

	@Override
	public void verifyOTPForUserParserDidUserVerified(String status, String type) {
		// Acts on the type alone, without reading status. For "firsttimeotp", an "I" status in the
		// checked user's record is stored as "A", and the stored key "Y" is set to "YES". When the
		// stored status is "A", the user profile is saved.
		if(type.equalsIgnoreCase("firsttimeotp")){
			
			try {
				// If jsonForUser does not parse, userObject keeps its previous value and the
				// checks below read that.
				userObject = new JSONObject(
						jsonForUser);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(userObject.optString(
					"status", "")
					.equalsIgnoreCase(
							"I")){
				AppPrefs
				.putString(MedicineFormDetailActivitycoppp.this,
						"status",
						"A");
			}
			Log.d("MedicineFormDetailActivity", "984 callGetMapMemberAddressOfUser ");
			statusOfUSer = AppPrefs.getString2(MedicineFormDetailActivitycoppp.this, "status", "");
			userID = AppPrefs.getString2(
					MedicineFormDetailActivitycoppp.this,
					"id", "");
			AppPrefs.putString(
					MedicineFormDetailActivitycoppp.this,
					"Y",
					"YES");
			if (statusOfUSer.equalsIgnoreCase("A")) {
				sendBroadcastViewRefreshBaseActivity();
			}

			else {
				if(AppUtils.isProgressShowing())AppUtils.dismissProgress();
			}
		}
		else if (type
				.equalsIgnoreCase("resendotp")) {
			if (AppUtils.isProgressShowing()) {
				AppUtils.dismissProgress();
			}
		}
	}

	@Override
	public void verifyOTPForUserParserDidReceivedConnectionError(
			FetchResult result) {
		
	}

	@Override
	public void verifyOTPForUserParserDidReceivedProcessingError(String result) {
		
	}

	private void sendBroadcastViewRefreshBaseActivity() {
		// Only saves jsonForUser as the stored user profile.
		AppUtils.saveUserProfile(MedicineFormDetailActivitycoppp.this, jsonForUser);

	}
	@Override
	public void checkUserParserDidReceivedConnectionError(FetchResult result) {
		// Both error callbacks close the "Validating Your Number" progress and show a toast.
		if (AppUtils.isProgressShowing()) AppUtils.dismissProgress();
		Toast.makeText(MedicineFormDetailActivitycoppp.this,
				getResources().getString(R.string.alert_title_internet_unavailable),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void checkUserParserDidReceivedProcessingError(String result) {
		if (AppUtils.isProgressShowing()) AppUtils.dismissProgress();
		Toast.makeText(MedicineFormDetailActivitycoppp.this,
				"Some Error Occurred.Please try after some time",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void checkUserParserDidUserRegistered(String status, String response,
			String VerificationType) {
		// Receives the user-exists result started by the mobile watcher. The response becomes
		// jsonForUser and userObject, and its "id" (or "") becomes userID.
		jsonForUser = response;
		try {
			userObject = new JSONObject(
					jsonForUser);
			userID = userObject
					.optString("id", "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The name list is created here because both database helpers below use it.
		// getUserNumberFromDatabase clears it, so getAllNamesFromLocalDatabase must run after it
		// to leave the names in place.
		mDatabaseNameList = new ArrayList<String>();
		
		mDatabaseCellNumber = getUserNumberFromDatabase(userID);
		new ArrayList<String>().addAll(getAllNamesFromLocalDatabase());
		Log.d("MedicineFormDetailActivity", userID+"userID"+"--"+"mDatabaseCellNumber"+mDatabaseCellNumber
				+"edtMobile" + edtMobileNo.getText().toString());
		
		// A status of the text "null" becomes a message, which the final else then shows as the
		// alert text.
		if(status.equalsIgnoreCase("null")){
			status = "Some error occurred";
		}
		if (status.equals("100")) {
			Log.i("test",
					"userID.length is  : "
							+ userID
							+ " userObject.optString(PreferenceManager.VERIFICATION"
							+ userObject
									.optString("verificationFlag", ""));
			
			// 1.Checks user is a new user or a db user
			if (userID.length() == 0
					&& userObject.optString("verificationFlag", "").equalsIgnoreCase("I")) {
				if(AppUtils.isProgressShowing())AppUtils.dismissProgress();
				Log.d("MedicineFormDetailActivity","NEW INACTIVE USER (freshly installed)");
				askForNewUserToBookService();
			}

			// 2.Check user name and number are in db
			else if (mDatabaseNameList.contains(edtName
					.getText().toString())
					&& mDatabaseCellNumber.equals(edtMobileNo
							.getText().toString())
							) {
				if(AppUtils.isProgressShowing())AppUtils.dismissProgress();
				Log.d("MedicineFormDetailActivity", "ACTIVE DB USER");

			}

			// 3.Number is in db but name is not: child user
			else if (!mDatabaseNameList.contains(edtName
					.getText().toString())
					&& mDatabaseCellNumber.equals(edtMobileNo
							.getText().toString())
							) {
				Log.d("MedicineFormDetailActivity", "ACTIVE DB USER, CHIld user created");
				AppUtils.saveUserProfile(this, jsonForUser);
				
			}

			// 5.existing login backend status A extreme cases
			else if ((!mDatabaseNameList.contains(edtName
					.getText().toString()) || mDatabaseNameList
					.contains(edtName.getText().toString()))
					&& !mDatabaseCellNumber.equals(edtMobileNo
							.getText().toString())
					&& userObject
							.optString("status", "")
							.equalsIgnoreCase("A")
					&& userObject
							.optString("verificationFlag", "")
							.equalsIgnoreCase("A")) {
				Log.d("MedicineFormDetailActivity", "ACTIVE DB USER, VERIFICATION A, NO in DB, extreme cases");
				AppUtils.saveUserProfile(this, jsonForUser, "MedidineFormDetailActivity");
				if(isTrueToCall){
					callGetMapMemberAddressOfUser(userObject);
					isTrueToCall = false;
				}
			}

			// 6.backend status I, verification A
			else if ((!mDatabaseNameList.contains(edtName
					.getText().toString()) || mDatabaseNameList
					.contains(edtName.getText().toString()))
					&& !mDatabaseCellNumber.equals(edtMobileNo
							.getText().toString())
					&& userObject
							.optString("status", "")
							.equalsIgnoreCase(
									"I")
					&& userObject
							.optString("verificationFlag", "")
							.equalsIgnoreCase(
									"A")) {

				if(AppUtils.isProgressShowing())AppUtils.dismissProgress();
				Log.d("MedicineFormDetailActivity", "INACTIVE  USER, backened status I extreme cases");

			}
			

			// 7.backend status I, verification I
			else if ((!mDatabaseNameList
					.contains(edtName.getText().toString()) || mDatabaseNameList
					.contains(edtName.getText().toString()))
					&& !mDatabaseCellNumber.equals(edtMobileNo
							.getText().toString())
					&& userObject
							.optString("status", "")
							.equalsIgnoreCase(
									"I")
					&& userObject
							.optString("verificationFlag", "")
							.equalsIgnoreCase(
									"I")) {
				if(AppUtils.isProgressShowing())AppUtils.dismissProgress();
				Log.d("MedicineFormDetailActivity", "NEW USER jane doe login condition");
				askForNewUserToBookService();

			}

			if (!mMobileNumberChangedInTextBox) {
				mMobileNumberChangedInTextBox = true;

			}

		}
		else if (status.equals("101")) {
			// "101" shows a fixed invalid-code alert. Any other status that is not "100" shows its
			// own text as the message.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Registration Error");
			alertDialogBuilder.setMessage("Invalid Verification Code");

			alertDialogBuilder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {

							dialog.cancel();

						}
					});

			alertDialogBuilder.show();
		}
		
		else {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Registration Error");
			alertDialogBuilder.setMessage(status);

			alertDialogBuilder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {

							dialog.cancel();

						}
					});

			alertDialogBuilder.show();
		}
	
	}
	public String getUserNumberFromDatabase(String id) {
		// Returns the cell number of the local userprofile row with the given id, or "" when there
		// is none. With several rows, the last one read wins. It also clears mDatabaseNameList, so
		// that list must exist before this is called.
		String userID = AppPrefs.getString2(
				MedicineFormDetailActivitycoppp.this, "id", "");
		// the passed id is used only while a stored id exists
		if (userID != null) {
			userID = id;
		}
		
		String itemCount = "";
		medDbHandler.openWritableDatabase();
		mDatabaseNameList.clear();
		Cursor cursor;

		String raw ;
		// Single quotes are doubled so the id stays inside the SQL string literal. For example,
		// ab'c becomes 'ab''c'. A null id becomes the text "null".
		raw = "select cellNumber from userprofile where id = '"
				+ String.valueOf(userID).replace("'", "''")
				+ "'";
		Log.d("MedicineFormDetailActivity", "getUserNumberFromDatabase query" +raw);
		cursor = medDbHandler
				.runRawQuery(raw);
		Log.d("MedicineFormDetailActivity", "getUserNumberFromDatabase cursor" +cursor.getCount());
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			itemCount = cursor.getString(0);
			Log.d("MedicineFormDetailActivity", "getUserNumberFromDatabase cellNumber" +itemCount);

			cursor.moveToNext();
		}

		cursor.close();

		medDbHandler.close();

		return itemCount;
	}

}
