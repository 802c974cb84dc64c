/*
 * Drives the delivery step of a medicine order. The user picks a profile in the spinner and a
 * saved delivery address, or fills in a new one. The activity then uploads the prescription images
 * one at a time, optionally posts the chosen medicines, and asks for a request id before opening
 * OrderPlaceActivity. When the ONLYCALL extra is present, it sends a call-back request instead of
 * an order. Replies arrive through two callbacks that share this object's fields. The byte-array
 * didReceivedData handles HeaderTask requests and branches on callingAddresssIdentity. The Object
 * didReceivedData handles MedicineAsyncTask requests and branches on callingPrescriptionIdentity.
 * So each sender must set its tag before starting the request.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.google.gson.Gson;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.ActivationListener;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.global.MedicineAsyncTask;
import com.velvivo.healthmobile.medicine.medflow.refill_order.address.AddressListResponse;
import com.velvivo.healthmobile.medicine.medflow.refill_order.address.AddressRequest;
import com.velvivo.healthmobile.medicine.medflow.refill_order.address.SavedAddress;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.HeaderTask;
import com.velvivo.healthmobile.medicine.loader.HttpMethod;
import com.velvivo.healthmobile.medicine.loader.LoadCallback;
import com.velvivo.healthmobile.medicine.loader.LoadResult;
import com.velvivo.healthmobile.medicine.loader.ResultListener;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.MedicineSearchQuantityObject;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.PrescriptionUpload;
import com.velvivo.healthmobile.medicine.userprofiles.adduser.VolleyCallback;
import com.velvivo.healthmobile.medicine.userprofiles.model.UserProfileFields;
import com.velvivo.healthmobile.medicine.userprofiles.model.UserStatusChecker;
import com.velvivo.healthmobile.medicine.voucher.controller.CheckUserExistsTask;
import com.velvivo.healthmobile.medicine.voucher.controller.CheckUserListener;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyListener;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The implemented listeners are where the loader, the shared MedicineAsyncTask, the Volley status
 * change, the user check and the OTP check report back. Each callback continues the flow from
 * whatever state the fields hold when it fires.
 */
public class MedicineFormDetailActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        LoadCallback, ResultListener, ActivationListener, VolleyCallback, CheckUserListener, OtpVerifyListener {


    /**
     * Same string that the response handlers below compare as a literal when they test a reply's
     * status for success.
     */
    public static final String SUCCESS = "100";
    private static final String METHOD_ADD_DELIVERY_ADDRES = "http://www.medorders.example/sMedOrdersNew/jaxrs/MappMemberDeliveryService/addMappMemberDelivery";
    private static final String METHOD_UPDATE_DELIVERY_ADDRES = "http://www.medorders.example/sMedOrdersNew/jaxrs/MappMemberDeliveryService/updateMappMemberDelivery";
    private static final String METHOD_DELETE_DELIVERY_ADDRES = "http://www.medorders.example/sMedOrdersNew/jaxrs/MappMemberDeliveryService/deleteMappMemberDelivery";
    private static final String METHOD_REQUESTID_GENERATION = "http://www.medorders.example/sMedOrdersNew/jaxrs/RequestMobileServices/addRequestMobileData";
    private static final String METHOD_CONTACT_CALLUS = "http://www.medorders.example/sMedOrdersNew/jaxrs/MemberCallBackServices/addMemberCallBack";
    private static final String TAG = MedicineFormDetailActivity.class.getSimpleName();
    private static boolean isTrueToCall = false;
    /**
     * Static, so it outlives one instance; onCreate resets it to zero so that the broadcast
     * receiver can finish this instance once.
     */
    public static int callingCountTEr = 0;
    /**
     * Counts the times a profile was saved for a changed mobile number in the registration check.
     */
    public static int callingCount = 0;
    static int from_where_dialog_dismissed = 0;
    Dialog popUpdialog;
    String actual_user_number;
    RelativeLayout filledLyt;
    ListView listviewAddress;
    OkHttpClient client;
    /**
     * Holds the required inputs checked when btnOrderMedicine is pressed; an empty entry gets a
     * "cannot be kept blank" error.
     */
    private ArrayList<EditText> formFieldsArrayList;
    Button btnContactUs;
    ArrayList<UserProfileFields> listOfUsers;
    /**
     * Profile chosen in spinnerUser; every request builder uses its id when it is non-null, and
     * the stored or cached userID otherwise.
     */
    UserProfileFields userModalSelected;
    ArrayList<String> userParentChildArraylist;
    /**
     * Backing list of the profile spinner, rebuilt in refillUserAdapterModal with the logged-in
     * user first; onItemSelected indexes into it by position.
     */
    ArrayList<UserProfileFields> parentInitist;
    JSONObject userObject;
    JSONObject jsonObject;
    /**
     * Last address list received; the row tag positions and the delete handler index into its data
     * list.
     */
    private AddressListResponse getAddresResponseModel;
    private String wholeaddress;
    private LinearLayout addressLyt;
    private RadioButton selectedTypeRadio;
    private PrescriptionUpload prescription;
    private String user_cell_number;
    private JSONObject userOgbject;
    ArrayList<SavedAddress> addressSelectedOnlyList;
    private LinearLayout preaddressLyt;
    private TextView txtRemoveSavedAddress;
    private Button btnAddNewAddress;
    private Context mCTX;
    private Handler handler;
    /**
     * Read from the intent; once the last image is uploaded, it decides between posting the
     * medicines first and asking directly for the request id.
     */
    private boolean sendMedicineData = false;
    /**
     * Becomes true when a saved address row is tapped; the order and contact buttons refuse to
     * proceed while it is false.
     */
    boolean flagShouldPlaceOrder = false;
    /**
     * Becomes true on any spinner selection, including the one reported when the adapter is first
     * set.
     */
    boolean flagShouldPlaceOrderForUSer = false;
    private boolean flagShouldCallService;

    /**
     * Address the order or call-back is sent for; it is cleared to null or "" whenever the list is
     * reloaded or a row is removed, so a stale selection is not reused.
     */
    String requestedAddresId;
    /**
     * Tag of the most recent HeaderTask request: 0 medicines post, 1 add address, 2 update
     * address, 5 delete address, 6 call-back, 7 request id. It is set just before each request
     * starts, and the reply is read by that tag.
     */
    int callingAddresssIdentity = 0;
    /**
     * Address id returned by the add-address reply; callPostMedicinesWS sends it with every
     * medicine entry.
     */
    String returnedAddressId = "";

    String addressIdEdited, addressSelectedId;

    EditText edtPincode;
    EditText edtMobileNo, edtlocality;
    EditText edtName;
    EditText edtEmail;
    EditText edtLocattwm;
    EditText edtCityDist;
    EditText edtFlatno;
    EditText edtApartnm;
    EditText edtLandMark;
    EditText edtOtp;
    private RadioGroup radioAddres;
    private RadioButton radioHome;
    private RadioButton radioWork;
    private RadioButton radioOther;
    Button btnOrderMedicine;
    Button btnOrderMedicine1;
    RelativeLayout llOrderMedicine;
    RelativeLayout llOrderMedicine1;
    String onlyCall;
    ScrollView scrollLyt;
    /**
     * Tells the Object didReceivedData how to read a MedicineAsyncTask reply: 1 for the delivery
     * address list, 0 for a prescription upload.
     */
    int callingPrescriptionIdentity;
    /**
     * Latest user JSON text, from the registration check or the status-change reply; the OTP and
     * profile-save steps parse it again.
     */
    String jsonForUser = "";
    private MedicineFormDetailActivity$CustomSavedAddressAdapter listAdapter;
    private int singleSelection = -1;
    private String statusOfUSer;
    private String statusForUser;
    private ArrayList<MedicineSearchQuantityObject> medicinesList;
    private ArrayList<Bitmap> bitmapArraylist;
    private DialogUtils helperMethods;
    private ArrayList<String> prescriptionIdArrayList;
    private String prescriptionId;
    private String requestedPrescriptionId;
    private ArrayList<String> mDatabaseNameList;
    private String mDatabaseCellNumber;
    private TextView resendOtp;
    /**
     * One-based number of the image being uploaded, shown as "uploading imageCount of totalCount".
     */
    private int imageCount = 1;
    int spinnerSelectionCount = 0;
    private Spinner spnUser;
    private MedicineFormDetailActivity$CustomSpinnerProfileAdapter userdataAdapter;
    Button btnOrderBtnPref;
    private TextView btnNext;
    private TextView btnPrev;
    private ActionBar actionBar;
    private boolean mOtpEditTextVisible;
    private String mVerificationFlag = "";
    private EditText txtSavedAddress;
    private TextView txtYourLocation;
    private String presc_memberid;
    private ArrayList<String> medQtyArrayList;
    /**
     * Set by an edit row tap; chooses the update request over the add request on the next submit.
     */
    boolean editButtonClicked=false;
    /**
     * Set by any touch on the spinner so that onItemSelected can tell a user choice from the
     * selection made when the adapter is set.
     */
    boolean SpinnerTouchedFlag=false;
    /**
     * Position of the row whose delete request is pending; the delete reply removes this index
     * from the local list.
     */
    int savedClickedPositionForRemoving=-1;
    /**
     * Index of the next bitmap to upload; it counts down from the last image, so uploads run from
     * the end of the list to the front.
     */
    private int imageIndex;
    private int totalCount;
    ProgressDialog progressDialog;
    private boolean mMobileNumberChangedInTextBox;
    private RelativeLayout llotp;
    private View pressedView = null;

    private ArrayList<UserProfileFields> userArrayList;
    private MedicineDatabaseHelper medDbHandler;
    String user_cellnumber="";
    /**
     * Shared upload/address task; getParser creates it lazily, and the handlers cancel and null it
     * after each reply so the next call gets a fresh instance.
     */
    MedicineAsyncTask parser;
    OtpVerifyTask verifyOTPOfUserParser;
    CheckUserExistsTask checkUserExistsParser;
    private TextView lbl;
    String userID;
    /**
     * Replaced on every asyncLoaderExecute call; only the newest instance is referenced.
     */
    private HeaderTask loader;
    int countAnInt=0;
    /**
     * Once a profile is chosen by touch, later address reloads skip rebuilding the spinner, which
     * would otherwise reset the selection.
     */
    boolean spinnerFlagIdentityToCall = false;

    /**
     * Android calls this two-argument form only for activities that persist across reboots; it
     * only forwards to super, and all set-up is in the one-argument onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);


    }


    /**
     * Set-up order matters: the intent data is read first, initView must run before the buttons
     * are touched, and listeners are attached only after the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_med_formflow);

        actionBar = getActionBar();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Medicine Order");
        getIntent();
        // A non-empty ONLYCALL extra switches the screen to call-back mode, shown by the contact
        // button and the CONTACT ME label.
        onlyCall = getIntent().getStringExtra("ONLYCALL");
        Log.d(TAG, "onlycal"+ onlyCall);

        mCTX = this;
        // The counter is static, so without this reset a value left by an earlier instance would
        // stop the receiver from finishing this one.
        callingCountTEr = 0;
        Toast.makeText(MedicineFormDetailActivity.this,""+(getString(R.string.txtpvalidpres)), Toast.LENGTH_SHORT).show();
        getIntentData();//get intent data.
        userID = AppPrefs.getString2(this, "id", "");
        statusForUser = AppPrefs.getString2(this, "status", "");
        medDbHandler = new MedicineDatabaseHelper(getApplicationContext());


        mMobileNumberChangedInTextBox=false;
        initView();


        // The button label set here is read later by the add-address reply handler to choose the
        // follow-up step, so it acts as state as well as text.
        if (onlyCall != null&& onlyCall.length()>0) {
            btnContactUs.setVisibility(View.VISIBLE);
            btnOrderBtnPref.setVisibility(View.GONE);
            btnOrderMedicine. setText("CONTACT ME");
            btnOrderMedicine.setEnabled(true);
        } else {
            btnOrderBtnPref.setVisibility(View.VISIBLE);
            btnContactUs.setVisibility(View.GONE);
            btnOrderMedicine. setText("PLACE ORDER");
            btnOrderMedicine.setEnabled(true);
        }

        setListenerToView();


        // The addresses are fetched when there is a stored id with status A, or when the status is
        // I. callGetMapMemberAddressOfUser falls back to the selected profile or userID when
        // userOgbject is null.
        if (userID != null || statusForUser != null) {
            if ((userID.length() != 0 && statusForUser.equalsIgnoreCase("A")) || statusForUser.equalsIgnoreCase("I")) {
                callGetMapMemberAddressOfUser(userOgbject);
            }

            edtMobileNo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String cellNum = edtMobileNo.getText().toString().trim();
                    // At exactly ten trimmed characters the stored id is read again into userID,
                    // so requests built afterwards use the current stored account.
                    if(cellNum.length() == 10){
                        userID = AppPrefs.getString2(MedicineFormDetailActivity.this, "id", "");
                    }
                }
            });
        }

    }





    @Override
    public void onClick(View v) {

        // Submit of the address form: it validates the fields, then sends either an update or an
        // add request, depending on how the form was opened.
        if (v.getId() == R.id.btnOrderMedicine) {

            // Starts true; any failed check below clears it, so the request is sent only if every
            // check passes.
            flagShouldCallService = true;
            formFieldsArrayList.add(0, edtName);
            formFieldsArrayList.add(1, edtMobileNo);
            formFieldsArrayList.add(2, edtFlatno);
            formFieldsArrayList.add(3, edtApartnm);
            formFieldsArrayList.add(4, edtPincode);
            formFieldsArrayList.add(5, edtCityDist);
            if(formFieldsArrayList.size()>0){
                // Each pass also re-checks the mobile number (exactly 10 trimmed characters) and
                // the pincode (exactly 6). For example, a mobile of "98765" sets its error and
                // blocks the request even when every field is filled.
                for (int i=0;i<formFieldsArrayList.size();i++){
                    if(formFieldsArrayList.get(i).getText().length()==0){
                        flagShouldCallService=false;
                        formFieldsArrayList.get(i).setError("cannot be kept blank");
                    } if(edtMobileNo.getText().toString().trim().length()==10){
                    }else{
                        flagShouldCallService=false;
                        edtMobileNo.setError("Cell Number should be a 10 digit number.");
                    }
                    if(edtPincode.getText().toString().trim().length()==6){
                    }else{
                        flagShouldCallService=false;
                        edtPincode.setError("Pincode should be a 6 digit number.");
                    }
                }
            }
            Log.d(TAG,"flagShouldCallService============"+flagShouldCallService +"--"+btnOrderMedicine.getText().toString());
            if(flagShouldCallService){
                // Disabled while the request is in flight to avoid a second submit; the
                // no-prescription path of prescriptionUploadService enables it again.
                btnOrderMedicine.setEnabled(false);
                Log.d(TAG,"btnOrderMedicine================"+btnOrderMedicine.getText().toString());
                if(editButtonClicked){
                    // Reset here, so the next submit adds a new address unless another edit row is
                    // tapped first.
                    editButtonClicked=false;
                    Log.d(TAG,"ORDER UPDATE CALLED----");
                    updateDeliveryAddres();
                }else{
                    addDeliveryAddressOfUser();
                }
            }
        } else if (v.getId() == R.id.btnAddNewAddress) {
            // Opens an empty form labelled ADD; the add-address reply handler reads that label,
            // together with onlyCall, to decide whether a call-back follows.
            btnAddNewAddress.setEnabled(false);
            filledLyt.setVisibility(View.GONE);
            scrollLyt.setVisibility(View.VISIBLE);
            llOrderMedicine.setVisibility(View.VISIBLE);
            btnOrderMedicine.setText("ADD");
            btnOrderMedicine.setEnabled(true);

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

        }else if (v.getId() == R.id.btnOrderBtnPref) {
            Log.d(TAG,"CALL flagShouldPlaceOrder-- "+flagShouldPlaceOrder+"flagShouldPlaceOrderForUSer"+flagShouldPlaceOrderForUSer);
            // Both a user and an address must be chosen; when both are missing, the user message
            // is shown first.
            if(flagShouldPlaceOrder&& flagShouldPlaceOrderForUSer){
                btnOrderBtnPref.setEnabled(false);
                Log.d(TAG,requestedAddresId+"CALL PRESECRIPTION SERVICE"+addressSelectedId);
                prescriptionUploadService(requestedAddresId);
            }else{
                if(flagShouldPlaceOrderForUSer== false){
                    Toast.makeText(MedicineFormDetailActivity.this,"Please select User",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(MedicineFormDetailActivity.this,"Please select address",Toast.LENGTH_SHORT).show();
                }

            }

        }else if (v.getId() == R.id.btnContactUs) {
            // Call-back mode needs a tapped address row; the id checked next is the one set by
            // that tap.
            if(flagShouldPlaceOrder){
                if(requestedAddresId!=null){
                    btnContactUs.setEnabled(false);
                    callContactUsService(requestedAddresId,userModalSelected);
                }else{
                    Toast.makeText(MedicineFormDetailActivity.this,"Please select User",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(MedicineFormDetailActivity.this,"Please select address",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Drops the BASEACTIVITY receiver that the registration and status-change paths may have
        // registered, so no broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverCall);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();


    }



    /**
     * Reads the medicines and prescription images passed in the intent.
     */
    private void getIntentData() {

        if (getIntent() != null) {

            int statusCode = getIntent().getIntExtra("statusCode", 101);

            if (statusCode == 100) {

                try {
                    // The loop below only logs the entries; failures while reading the list are
                    // caught, so a missing extra does not stop onCreate.
                    medicinesList = getIntent().getParcelableArrayListExtra("medicinesList");

                    for (int i = 0; i < medicinesList.size(); i++) {

                        Log.d("test", "object position : " + i);
                        String brandsName = medicinesList.get(i).getResponse().brandsName;
                        medicinesList.get(i).getResponse();
                        Log.d("test", "object brandsName & ManfacuterName : " + brandsName
                                + "manfacuterName");
                        Log.d("test", "obect  quantity: " + medicinesList.get(i).getQuantity());

                    }

                    sendMedicineData = getIntent().getBooleanExtra("sendMedicineData", false);
                    Log.d("test", sendMedicineData + "getting medicinesList in getIntent() medicinesList.size : " + medicinesList.size());


                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // FROMUPLOAD equal to "TRUE" (any case) selects AppUtils.photoBitmaps, and any
                    // other value or no value selects AppUtils.prescriptionBitmaps. The field
                    // refers to that same list object, so later removals during upload also empty
                    // the AppUtils list.
                    if(getIntent().getStringExtra("FROMUPLOAD")!=null){
                        if(getIntent().getStringExtra("FROMUPLOAD").equalsIgnoreCase("TRUE")){
                            bitmapArraylist = AppUtils.photoBitmaps;
                        }else{
                            bitmapArraylist = AppUtils.prescriptionBitmaps;
                        }
                    }else{
                        bitmapArraylist = AppUtils.prescriptionBitmaps;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                Log.d("test", "getting medicinesList in getIntent() b{\n" +
                        "                    bitmapArraylist = AppConstants.bitmaps;\n" +
                        "                }itmapArraylist.size : " + bitmapArraylist.size());


            } else if (statusCode == 101) {

                sendMedicineData = getIntent().getBooleanExtra("sendMedicineData", false);

            }
        }
    }

    /**
     * Binds every form view and sets the starred labels; it must run before setListenerToView and
     * before any code that touches these fields.
     */
    private void initView() {
        // Registers a keyboard visibility listener whose callback does nothing.
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, value -> {
            // no action needed for this event
        });
        helperMethods = new DialogUtils();
        addressSelectedOnlyList = new ArrayList<SavedAddress>();
        formFieldsArrayList = new ArrayList<EditText>();
        prescriptionIdArrayList = new ArrayList<String>();
        edtName = (EditText) findViewById(R.id.edtName);
        TextView txtEdtName = (TextView) findViewById(R.id.txtName);
        // The red asterisk marks a required field; the starred Name, Mobile, Pincode, City, Flat
        // and Apartment labels match the six inputs that onClick validates.
        txtEdtName.setText(Html.fromHtml("<font color=#000000>Name</font> <font color=#ff0000>*</font>"));


        TextView txtMobileNo = (TextView) findViewById(R.id.txtMobileNo);
        txtMobileNo.setText(Html.fromHtml("<font color=#000000>Mobile No</font> <font color=#ff0000>*</font>"));


        TextView txtPincode = (TextView) findViewById(R.id.txtPincode);
        txtPincode.setText(Html.fromHtml("<font color=#000000>Pincode</font> <font color=#ff0000>*</font>"));

        TextView txtCityDist = (TextView) findViewById(R.id.txtCityDist);
        txtCityDist.setText(Html.fromHtml("<font color=#000000>City/District</font> <font color=#ff0000>*</font>"));

        TextView txtFlatno = (TextView) findViewById(R.id.txtFlatno);
        txtFlatno.setText(Html.fromHtml("<font color=#000000>Flat No/House No</font> <font color=#ff0000>*</font>"));

        TextView txtAprtm = (TextView) findViewById(R.id.txtAprtm);
        txtAprtm.setText(Html.fromHtml("<font color=#000000>Apartment</font> <font color=#ff0000>*</font>"));


        TextView txtSelectAddr = (TextView) findViewById(R.id.txtSelectAddr);
        txtSelectAddr.setText(Html.fromHtml("<font color=#000000>Select Address to deliver</font> <font color=#ff0000>*</font>"));


        edtlocality = (EditText) findViewById(R.id.edtlocality);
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
        btnOrderMedicine1 = (Button) findViewById(R.id.btnOrderMedicine1);
        llOrderMedicine = (RelativeLayout) findViewById(R.id.llOrderMedicine);
        llOrderMedicine1 = (RelativeLayout) findViewById(R.id.llOrderMedicine1);
        filledLyt = (RelativeLayout) findViewById(R.id.filledLyt);
        scrollLyt = (ScrollView) findViewById(R.id.scroll);

        spnUser = (Spinner) findViewById(R.id.spnUser);
        addressLyt = (LinearLayout) findViewById(R.id.addressLyt);

        listviewAddress = (ListView) findViewById(R.id.listviewAddress);


        btnAddNewAddress = (Button) findViewById(R.id.btnAddNewAddress);
        btnOrderBtnPref = (Button) findViewById(R.id.btnOrderBtnPref);
        btnContactUs = (Button) findViewById(R.id.btnContactUs);
        btnContactUs.setOnClickListener(this);

        llOrderMedicine1.setVisibility(View.GONE);
        btnOrderMedicine1.setVisibility(View.GONE);

        // Checks the email only when the field loses focus and is non-empty. A valid address hands
        // the event to MedicineFormDetailActivity$4; an invalid one gets an error.
        edtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String emailTxt = edtEmail.getText().toString().trim();
                    System.out.println("===emailTxt===" + emailTxt);

                    if (emailTxt.length() > 0) {
                        if (isValidEmail(emailTxt)) {
                            new MedicineFormDetailActivity$4(MedicineFormDetailActivity.this).onFocusChange(v, hasFocus);
                        } else {
                            edtEmail.setError("Enter valid email id");
                        }
                    }
                }

            }
        });

        // Prepares the shared AppUtils progress dialog that the Volley and OTP paths show and
        // dismiss.
        AppUtils.initProgress(this);
    }

    private void setListenerToView() {
        btnOrderMedicine.setOnClickListener(this);
        btnAddNewAddress.setOnClickListener(this);
        btnOrderBtnPref.setOnClickListener(this);

        listviewAddress.setOnItemClickListener(this);


        // Returns false so the spinner still opens; the touch only records that the next selection
        // comes from the user.
        spnUser.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SpinnerTouchedFlag=true;
                return false;
            }
        });

        // A spinner normally reports a selection when its adapter is set, so this also runs
        // without a touch. In that case it only records the profile, and the touched branch alone
        // reloads the addresses.
        spnUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                // the profile shown is the one the order is for; a touched choice also reloads its addresses
                userModalSelected =  parentInitist.get(position);
                flagShouldPlaceOrderForUSer=true;
                if(SpinnerTouchedFlag){
                    // the chosen profile decides whose addresses are loaded
                    Log.d("TAG", "user position meth returning null userModalSelectedmain-------"+ userModalSelected);
                    // Marks that the user chose a profile, so the coming address reply does not
                    // rebuild the spinner and undo the choice.
                    spinnerFlagIdentityToCall=true;
                    callGetMapMemberAddressOfUser(userOgbject);
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Handles every HeaderTask reply. It hides the keyboard, then reads the body according to
     * callingAddresssIdentity, which the sender set before starting the request.
     */
    @Override
    public void didReceivedData(byte[] dataResult) {
        String responce_MedFLow = new String(dataResult);
        Log.d(TAG,callingAddresssIdentity+"METHOD_ADD_DELIVERY_ADDRES"+responce_MedFLow);
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
        try {
            JSONObject jsonObject =null;

            // Add-address reply: success is a Status or serviceStatus of "100". The follow-up
            // depends on the button label. CONTACT ME, or ADD in call-back mode, sends a call-back
            // for the new id; SAVE CHANGES returns to the reloaded list; anything else uploads the
            // prescriptions for the new address.
            if(callingAddresssIdentity==1){
                flagShouldCallService=true;
                jsonObject = new JSONObject(responce_MedFLow);
                if(jsonObject.optString("Status").equals("100")||  jsonObject.optString("serviceStatus").equals("100")){
                    returnedAddressId= jsonObject.optString("addressId");
                    requestedAddresId=returnedAddressId;
                    if(btnOrderMedicine.getText().toString().equalsIgnoreCase("CONTACT ME") || (btnOrderMedicine.getText().toString().equalsIgnoreCase("ADD") && onlyCall!=null&& onlyCall.length()>0)){
                        if(requestedAddresId!=null&& requestedAddresId.length()>0){
                            Log.d(TAG,"callContactUsService--CONTACT ME--");
                            callContactUsService(requestedAddresId,userModalSelected);
                        }
                        Log.d(TAG,"00000sdfsdf00000000--");
                    } else if(btnOrderMedicine.getText().toString().equalsIgnoreCase("SAVE CHANGES")) {
                        Log.d(TAG,"SAVE CHANGES--");
                        filledLyt.setVisibility(View.VISIBLE);
                        scrollLyt.setVisibility(View.GONE);
                        llOrderMedicine.setVisibility(View.GONE);
                        if(onlyCall!=null&& onlyCall.length()>0){
                            Log.d(TAG,"PLACE ORDER---callGetMapMemberAddressOfUser--");
                            requestedAddresId="";
                            btnOrderMedicine. setText("PLACE ORDER");
                            btnOrderMedicine.setEnabled(true);
                            callGetMapMemberAddressOfUser(userOgbject);
                        }else{
                            Log.d(TAG,"callContactUsService----");
                            callGetMapMemberAddressOfUser(userOgbject);
                        }
                    }else{
                        Log.d(TAG,"btnOrderMedicine  -prescriptionUploadService-");
                        prescriptionUploadService(returnedAddressId);
                    }

                }else if(jsonObject.optString("serviceStatus").equals("101")){
                    Toast.makeText(MedicineFormDetailActivity.this,"Something went wrong.please try after sometime",Toast.LENGTH_SHORT).show();
                }else if(jsonObject.get("Status").equals("104")) {

                    if(AppUtils.isProgressShowing()){
                        AppUtils.dismissProgress();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(MedicineFormDetailActivity.this);
                    builder.setTitle("Inactive User");
                    builder.setMessage("You are an inactive user, inorder to book a service you need to be active." +
                            "\nWould you like to activate your account?");
                    builder.setPositiveButton("Activate", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Activation uses the selected profile's id when one exists, otherwise
                            // userID; the reply comes back through callMethodFromVolley with
                            // identity 2.
                            chkIfUserIsActive(userModalSelected != null ? userModalSelected.getId() : userID, "A");
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            finish();
                        }
                    });
                    builder.show();
                }
                helperMethods.dismissProgress();
            }else if(callingAddresssIdentity==0){
                helperMethods.dismissProgress();
                callRequestIdGenerationService();
            }else if(callingAddresssIdentity==2){
                 jsonObject = new JSONObject(responce_MedFLow);
                if(jsonObject.optString("message").equalsIgnoreCase("100")){
                    Toast.makeText(MedicineFormDetailActivity.this,"Successfully updated",Toast.LENGTH_SHORT).show();

                    editButtonClicked=false;
                    requestedAddresId="";
                    callGetMapMemberAddressOfUser(userOgbject);

                }else if(jsonObject.optString("message").equalsIgnoreCase("101")){
                    Toast.makeText(MedicineFormDetailActivity.this,"Some error occurred",Toast.LENGTH_SHORT).show();
                }
            }else if(callingAddresssIdentity==5){
                if(new JSONObject(responce_MedFLow).optString("message").equalsIgnoreCase("100")){
                    Toast.makeText(MedicineFormDetailActivity.this,"Address Removed",Toast.LENGTH_SHORT).show();
                    if(!getAddresResponseModel.getData().isEmpty()){
                        getAddresResponseModel.getData().remove(savedClickedPositionForRemoving);
                        requestedAddresId="";
                        listAdapter.notifyDataSetChanged();
                    }
                    filledLyt.setVisibility(View.VISIBLE);
                    scrollLyt.setVisibility(View.GONE);
                    llOrderMedicine.setVisibility(View.GONE);
                }
            }else if(callingAddresssIdentity==6){
                if(new JSONObject(responce_MedFLow).optString("message").equalsIgnoreCase("100")){
                    if(btnContactUs.getVisibility()==View.VISIBLE){
                        callRequestIdGenerationService();
                    }else{
                        if (btnOrderMedicine.getText().toString().equalsIgnoreCase("SAVE CHANGES")) {
                            filledLyt.setVisibility(View.VISIBLE);
                            scrollLyt.setVisibility(View.GONE);
                            llOrderMedicine.setVisibility(View.GONE);
                        }else{
                            callRequestIdGenerationService();
                        }
                    }
                }
            }else if(callingAddresssIdentity==7){
                 jsonObject = new JSONObject(responce_MedFLow);

                if(jsonObject.optString("serviceStatus").equals("100")){
                    String requestedid= jsonObject.optString("requestid");

                    Intent request_id_intent = new Intent(MedicineFormDetailActivity.this,OrderPlaceActivity.class);
                    request_id_intent.putExtra("REQUESTID",requestedid);
                    request_id_intent.putExtra(AppUtils.memberId,AppUtils.memberId);
                    startActivity(request_id_intent);
                }else if(jsonObject.optString("serviceStatus").equals("101")){
                    Toast.makeText(MedicineFormDetailActivity.this,"Error. Something went wrong.please try after sometime",Toast.LENGTH_SHORT).show();
                }
            }

        } catch (JSONException j) {
            j.printStackTrace();
        }
    }

    /**
     * Starts a fresh HeaderTask. For SOAP_POST or PUT it sends the body through soapAction with a
     * JSON content type. The reply or error comes back to this activity's loader callbacks.
     */
    public void asyncLoaderExecuteJSOn(String url, String jsonString, HttpMethod httpMethod) {


        loader = new HeaderTask(httpMethod);
        loader.context = this;

        if (httpMethod == HttpMethod.SOAP_POST || httpMethod == HttpMethod.PUT) {
            loader.getHeaders().put("Content-Type", "application/json");
            loader.soapAction = jsonString;
        }
        loader.setListener(this);
        loader.startLoad(url);
    }

    /**
     * Same as asyncLoaderExecuteJSOn but labels the body as XML; all the XML builders in this
     * class send through it.
     */
    public void asyncLoaderExecute(String url, String jsonString, HttpMethod httpMethod) {


        loader = new HeaderTask(httpMethod);
        loader.context = this;

        if (httpMethod == HttpMethod.SOAP_POST || httpMethod == HttpMethod.PUT) {
            loader.getHeaders().put("Content-Type", "application/xml");
            loader.soapAction = jsonString;
        }
        loader.setListener(this);
        loader.startLoad(url);
    }

    /**
     * Only cancels and drops the shared MedicineAsyncTask so that getParser builds a new one;
     * buttons and layouts are left as they are.
     */
    @Override
    public void didReceivedError(LoadResult loadResult) {
        if (parser != null) {
            parser.cancel(true);
            parser = null;
        }
    }

    @Override
    public void didReceivedProgress(double progress) {

    }

    /**
     * Requests a status change with a Volley GET (method 0), putting the user id and the wanted
     * status at the end of the path. The progress dialog is shown only if it is not already up.
     * The retry policy gives a 5000 ms timeout, 3 retries and a backoff multiplier of 1. Success
     * is passed on as identity 2.
     */
    public void chkIfUserIsActive(final String userId, final String statusToBeSent) {
        if (NetworkUtils.isNetworkConnected(this)) {
            String createBounceURL = "http://www.medorders.example/sMedOrdersNew/jaxrs/UserServices/changeUserStatus/your-client-id/test/" + userId + "/" + statusToBeSent;
            com.android.volley.toolbox.JsonObjectRequest jsonObjReq = new com.android.volley.toolbox.JsonObjectRequest(0, createBounceURL, null, response -> {
                if(AppUtils.isProgressShowing()){
                    AppUtils.dismissProgress();
                }
                callMethodFromVolley(2, String.valueOf(response));
            }, error -> {
                if(AppUtils.isProgressShowing()){
                    AppUtils.dismissProgress();
                }
                Toast.makeText(MedicineFormDetailActivity.this, "Something went wrong! Please Try again", Toast.LENGTH_LONG).show();
            });
            // Adding request to request queue
            if (!AppUtils.isProgressShowing()) {
                AppUtils.setProgressMessage("Please wait...");
                AppUtils.showProgress();
            }
            jsonObjReq.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000, 3, 1f));
            VolleyRequestManager.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq, "checkIfUserActiveOrNo");

        } else {
            DialogUtils.showAlert(MedicineFormDetailActivity.this,
                    getString(R.string.alert_title_internet_unavailable),
                    getString(R.string.alert_msg_internet_unavailable));
        }
    }

    private boolean isValidEmail(String email) {
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Returns true only if every character is a letter; an empty string also returns true, since
     * the loop never runs.
     */
    public boolean isAlpha(String text) {
        char[] chars = text.toCharArray();
        for (char c : chars) {
            if (!Character.isLetter(c)) {
                return false;
            }
        }
        return true;
    }



    //called when the saved delivery address list was received
    private void prefilledValues(AddressListResponse getAddresResponce) {
        try{
            listviewAddress.setAdapter(null);
            requestedAddresId=null;
        }catch (Exception e){
            e.printStackTrace();
        }
        getAddresResponseModel=getAddresResponce;
        if(getAddresResponseModel.getData().size()>0){
            filledLyt.setVisibility(View.VISIBLE);
            scrollLyt.setVisibility(View.GONE);
            llOrderMedicine.setVisibility(View.GONE);
            // Each pass builds an adapter over the whole list and sets it, so the adapter from the
            // last pass is the one left on the ListView.
            for(int i=0;i<getAddresResponseModel.getData().size();i++) {
                listAdapter = new MedicineFormDetailActivity$CustomSavedAddressAdapter(MedicineFormDetailActivity.this, MedicineFormDetailActivity.this, getAddresResponseModel.getData(), new MedicineFormDetailActivity$7(MedicineFormDetailActivity.this));
                listviewAddress.setAdapter(listAdapter);
            }
        }else{
            filledLyt.setVisibility(View.GONE);
            scrollLyt.setVisibility(View.VISIBLE);
            llOrderMedicine.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Handles the shared MedicineAsyncTask replies. With tag 1 the reply is an address list parsed
     * by Gson; with tag 0 it is the result of one prescription image upload.
     */
    @Override
    public void didReceivedData(Object responce_MedFLow) {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
        if(callingPrescriptionIdentity==1){

            AddressListResponse getAddresResponseModel1;
            try {
                getAddresResponseModel1 = new Gson().fromJson(responce_MedFLow.toString(), AddressListResponse.class);
                String status  =getAddresResponseModel1.getServiceStatus();
                // After a "100" list, the profile spinner is rebuilt from the local profiles for
                // the stored cell number. This is skipped once the user has picked a profile by
                // touch.
                if (status.equalsIgnoreCase("100")) {
                    prefilledValues(getAddresResponseModel1);

                    try {
                        user_cell_number = AppPrefs.getString2(MedicineFormDetailActivity.this, "cellNumber", "");
                        if (user_cell_number.length() > 0) {
                            // This is a local list and leaves the field of the same name
                            // untouched; refillUserAdapterModal reads the profiles from the
                            // database itself.
                            ArrayList<String> mDatabaseNameList = medDbHandler.getFirstNamesByCell(user_cell_number);

                            if(medDbHandler.getUserProfilesByCell(user_cell_number).size()>0 && !spinnerFlagIdentityToCall){
                                refillUserAdapterModal(mDatabaseNameList);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if (status.equalsIgnoreCase("101")) {
                    Toast.makeText(MedicineFormDetailActivity.this,"Some Error Occurred.Please try after some time",Toast.LENGTH_SHORT).show();
                    listviewAddress.setAdapter(null);
                    requestedAddresId=null;
                }else  if(status.equalsIgnoreCase("102")) {
                    //no data present.
                    listviewAddress.setAdapter(null);
                    requestedAddresId=null;
                }

                // Dropping the task after each reply means the next getParser call creates a new
                // instance for the next request.
                if (parser != null) {
                    parser.cancel(true);
                    parser = null;
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            try {
                 jsonObject = new JSONObject(responce_MedFLow.toString());
                String status = jsonObject.optString("status");
                // Status "100" moves on to the next image. "104" shows the inactive-user dialog.
                // Anything else closes the progress dialog, drops the task and shows the raw reply
                // with an upload error.
                requestedPrescriptionId =jsonObject.optString("prescriptionId");
                if(responce_MedFLow!=null&&status.equalsIgnoreCase("100")){
                    preUploadProcess(jsonObject);
                }else if(status.equalsIgnoreCase("104")) {

                    AppUtils.showInactiveUserDialog(MedicineFormDetailActivity.this, 2);

                }else{
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    if (parser != null) {
                        parser.cancel(true);
                        parser = null;
                    }

                    Toast.makeText(MedicineFormDetailActivity.this,responce_MedFLow+"Error in Uploading",Toast.LENGTH_LONG).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Creates the task on first use and registers this activity as its listener; later calls
     * return the same instance until a handler nulls it.
     */
    public MedicineAsyncTask getParser() {
        if (parser == null) {
            parser = new MedicineAsyncTask(this);
            parser.setListener(this);
        }
        return parser;
    }


    /**
     * On a BASEACTIVITY broadcast it closes the OTP popup and unregisters itself. The static
     * counter lets it finish the activity only once, even if it was registered more than once.
     */
    BroadcastReceiver mMessageReceiverCall = new BroadcastReceiver() {
        @Override
        public void onReceive(Context contex, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("BASEACTIVITY")) {
                if(popUpdialog!=null&&popUpdialog.isShowing()){
                    popUpdialog.dismiss();
                }
                LocalBroadcastManager.getInstance(MedicineFormDetailActivity.this).unregisterReceiver(this);
                if (callingCountTEr == 0) {
                    finish();
                    callingCountTEr++;
                }
            }
        }
    };

    /**
     * Returns the cell number stored for the queried id, or "" when no row matches; with several
     * rows, the last one read wins. mDatabaseNameList must already exist, because it is cleared
     * here.
     */
    public String getUserNumberFromDatabase(String userID) {
        String userNumber = "";
        String mUserId = AppPrefs.getString2(this, "id", "");
        String idToQuery = mUserId == null ? mUserId : userID;
        String query = null;
        medDbHandler.openReadableDatabase();
        mDatabaseNameList.clear();
        // Single quotes are doubled so the id stays one SQL string literal; for example, O'B
        // becomes 'O''B'.
        query = "select cellNumber from userprofile where id = '" + String.valueOf(idToQuery).replace("'", "''") + "'";
        Cursor resultCursor = medDbHandler.runRawQuery(query);
        resultCursor.moveToFirst();
        while (!resultCursor.isAfterLast()) {
            userNumber = resultCursor.getString(0);
            resultCursor.moveToNext();
        }
        resultCursor.close();
        medDbHandler.close();
        return userNumber;
    }



    private void askForNewUser(final Context context) {

    }

    /**
     * Runs after each successful upload. For 3 images, prescriptionUploadService sends index 2.
     * Each reply removes the sent bitmap and moves down: index 1 shows "2 of 3", then index 0
     * shows "3 of 3". The last reply drops the index to -1 and the completion branch runs.
     */
    public void preUploadProcess(JSONObject jsonResponse){
        try {

            prescriptionId = jsonResponse.getString("prescriptionId");
            bitmapArraylist.remove(imageIndex);
            imageCount++;
            imageIndex--;
            if (imageIndex >= 0) {

                String encodedImage = encodeToBase64(bitmapArraylist.get(imageIndex));
                prescription = new PrescriptionUpload();
                prescription.fileEncodedValue = encodedImage;
                prescription.memberId = AppPrefs.getString2(this, "id", "");
                prescription.sessionId = "test";

                prescription.clientId = "your-mobile-client-id";
                if (parser != null) {
                    parser.cancel(true);
                    parser = null;
                }
                // The stored status is set to A just before being read back, so the upload branch
                // runs whenever a stored id exists.
                AppPrefs.putString(MedicineFormDetailActivity.this, "status", "A");

                userID = AppPrefs.getString2(this, "id", "");
                statusOfUSer = AppPrefs.getString2(this, "status", "");

                if (userID != null || statusOfUSer != null) {
                    if (userID.length() != 0 && statusOfUSer.equalsIgnoreCase("A")) {
                        // The later images use the stored id as memberId and set no addressId,
                        // unlike the first image built in prescriptionUploadService.
                        prescription = new PrescriptionUpload();
                        prescription.fileEncodedValue = encodedImage;
                        prescription.memberId = AppPrefs.getString2(this, "id", "");
                        prescription.sessionId = "test";
                        prescription.clientId = "your-mobile-client-id";
                        callingPrescriptionIdentity=0;
                        getParser().uploadPrescription(prescription);
                    }
                    if(progressDialog!=null){
                        progressDialog.setMessage("uploading " + imageCount + " of " + totalCount);
                    }
                }
            } else {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                if (parser != null) {
                    parser.cancel(true);
                    parser = null;
                }
                // The counters go back to their starting values so a later order starts from the
                // first image again.
                totalCount=0; imageCount=1;imageIndex=0;
                // With medicine data, the medicines post comes first and its reply (tag 0) leads
                // to the request id; otherwise the request id is asked for at once.
                if(sendMedicineData){
                    callPostMedicinesWS();
                    App.getTracker().trackPrescriptionUploaded();
                }else{
                    App.getTracker().trackPrescriptionUploaded();
                    callRequestIdGenerationService();
                }

            }
        } catch (Exception e1) {
            Log.e("test", "Exception in preprocess for uploading prescription : " + e1.toString());
        }
    }

    /**
     * Compresses at full JPEG quality and encodes with Base64.DEFAULT, which wraps the output into
     * lines.
     */
    public static String encodeToBase64( Bitmap image ) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }

    //posts the medicine details (the reply asks for the request id) and builds the "productId-quantity" list for the order request
    private void callPostMedicinesWS(){
        try {

            String userID =AppPrefs.getString2(this, "id", "");
            JSONArray jsonarray = new JSONArray();
            medQtyArrayList = new ArrayList<>();
            // Each medicine becomes one JSON object. A failure in one entry is caught, so the
            // others are still sent. The id and quantity are also kept as "productId-quantity"
            // pairs; for example, product 12 with quantity 3 gives "12-3".
            for (MedicineSearchQuantityObject object : medicinesList) {

                try {
                    JSONObject jsonObject = new JSONObject();
                    // The "" + prefix turns a null value into the text "null"; productId and
                    // memberId are put as they are.
                    jsonObject.put("packagingSizeName", "" + object.getResponse().packagingSizeName);
                    jsonObject.put("brandsName", "" + object.getResponse().brandsName);
                    jsonObject.put("quantity", "" + object.getQuantity());
                    jsonObject.put("strengthName", "" + object.getResponse().strengthName);
                    jsonObject.put("strengthUnitName", "" + object.getResponse().strengthUnitName);
                    jsonObject.put("productPackagingName", "" + object.getResponse().productPackagingName);
                    jsonObject.put("packagingUnitName", "" + object.getResponse().packagingUnitName);
                    jsonObject.put("productId", object.getResponse().productId);
                    jsonObject.put("prescriptionId", "" + prescriptionId);
                    jsonObject.put("memberId", userID);
                    jsonObject.put("addressId", returnedAddressId);
                    jsonarray.put(jsonObject);
                    String medId_qty = object.getResponse().productId + "-" + object.getQuantity();
                    Log.d(TAG,"medQtyArrayList----------"+medId_qty);
                    medQtyArrayList.add(medId_qty);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
            // Tag 0 makes the loader reply go straight on to request id generation.
            callingAddresssIdentity=0;
            asyncLoaderExecuteJSOn("http://api.medorders.example/medservice/jaxrs/MappMemberMedicineServices/addMappMemberMedicineMobile", jsonarray.toString(), HttpMethod.SOAP_POST);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Chooses whose addresses to fetch: the id in the given JSON, else the selected profile, else
     * the userID field. The prescription tag is set to 1 first so the reply is read as an address
     * list.
     */
    final void callGetMapMemberAddressOfUser(JSONObject userOgbject){
        callingPrescriptionIdentity=1;
        String userID ="";
        if(userOgbject!=null){
            userID =userOgbject.optString("id","");
        }else {
            if(userModalSelected!=null){
                userID=userModalSelected.getId();
            }else{
                userID = this.userID;
            }
        }

       AddressRequest getRequest = new AddressRequest();
        getRequest.memberId=userID;
        getRequest.sessionId="test";
        getRequest.clientId="your-mobile-client-id";
        getParser().getDeliveryAddress(getRequest);
    }

    /**
     * Builds the request-id XML from the state gathered earlier. For example, pairs
     * ["12-3","40-1"] become "12-3:40-1". A null pair list becomes "NA", and an empty list becomes
     * "". A null prescription id becomes "NA". A null address id is sent as the text "null".
     */
    private void callRequestIdGenerationService(){
        StringBuilder addreferBuilder = new StringBuilder();
        presc_memberid=""+requestedPrescriptionId;
        String addressid=""+requestedAddresId;
        String combinedString="";
        if(medQtyArrayList!=null){
            Log.d(TAG,"medQtyArrayList"+medQtyArrayList);
            if(medQtyArrayList.isEmpty()){

            }else{
                StringBuilder sb2 = new StringBuilder(medQtyArrayList.size());
                for(int i=0;i<medQtyArrayList.size();i++){
                    if (i<medQtyArrayList.size()-1){
                        sb2.append(medQtyArrayList.get(i)).append((":"));
                    }else{
                        sb2.append(medQtyArrayList.get(i));
                    }
                }
                System.out.println("***********"+sb2.toString());
                combinedString =sb2.toString();
            }
        }else{
            combinedString="NA";
        }
        try{
            // ""+null gives the text "null", which is what this test catches.
            if(presc_memberid.equalsIgnoreCase("null")){
                presc_memberid="NA";
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        String mmberId="";
        if(userModalSelected!=null){
            mmberId=userModalSelected.getId();
        } else{
            mmberId = userID;
        }
        String requestType= AppPrefs.getString2(MedicineFormDetailActivity.this, "REQUESTTYPE", "");

        // getString2 is given "" as its default, so this fallback applies only when it still
        // returns null.
        if(requestType==null){
            requestType = "AskHSToCall";
        }
        // Stored for OrderPlaceActivity, which the tag-7 reply opens with this value as an extra.
        AppUtils.memberId=mmberId;
        addreferBuilder.append("<requestMobile><addressId>" + xmlText(addressid) + "</addressId>"
                + "<medicineId>" + xmlText(combinedString) + "</medicineId>"
                + "<prescriptionId>" + xmlText(presc_memberid) + "</prescriptionId>"
                + "<memberId>" + xmlText(mmberId) + "</memberId>"
                + "<clientID>your-mobile-client-id</clientID>"
                + "<sessionID>test</sessionID>"
                + "<requestType>" + xmlText(requestType) + "</requestType>"
                + "</requestMobile>");

        Log.d("TAG", "requestRUrl builder.toString()========" + addreferBuilder.toString());
        try {
            // Tag 7 makes the reply open OrderPlaceActivity with the returned request id.
            callingAddresssIdentity=7;
            asyncLoaderExecute(METHOD_REQUESTID_GENERATION, addreferBuilder.toString(), HttpMethod.SOAP_POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts the image upload with the last bitmap and stores the address id for the later request
     * id call. An empty or null bitmap list shows a message and re-enables both order buttons.
     */
    final void prescriptionUploadService(  String addressId){
        try {
            String userId ="";
            if(userModalSelected!=null){
                userId=userModalSelected.getId();
            }else{
                userId =userID;
            }

            // A null list gives index -1 and total 0, which takes the no-prescription branch.
            imageIndex = bitmapArraylist == null ? -1 : bitmapArraylist.size() - 1;
            totalCount = bitmapArraylist == null ? 0 : bitmapArraylist.size();
            if (imageIndex >= 0) {
                requestedAddresId=addressId;

                String encodedImage = encodeToBase64(bitmapArraylist.get(imageIndex));
                prescription = new PrescriptionUpload();
                prescription.fileEncodedValue = encodedImage;
                prescription.memberId =userId;
                prescription.addressId =addressId;
                prescription.sessionId = "test";

                prescription.clientId = "your-mobile-client-id";
                userID = AppPrefs.getString2(MedicineFormDetailActivity.this, "id", "");
                statusForUser = AppPrefs.getString2(MedicineFormDetailActivity.this, "status", "");
                mVerificationFlag = AppPrefs.getString2(MedicineFormDetailActivity.this, "verificationFlag", "");

                Log.i("test", "Status of user is : " + statusForUser);
                Log.i("test", "mVerificationFlag of user is : " + mVerificationFlag);
                if (userID != null || statusForUser != null) {
                    // Uploads when there is a stored id with status A, or when the status is I;
                    // any other combination goes to askForNewUser.
                    if ((userID.length() != 0 && statusForUser.equalsIgnoreCase("A")) || statusForUser.equalsIgnoreCase("I")) {
                        uploadPrescriptonMethod();
                    }else{
                        askForNewUser(MedicineFormDetailActivity.this);
                    }
                }

            } else {
                Toast.makeText(MedicineFormDetailActivity.this, "No prescription available", Toast.LENGTH_SHORT).show();
                btnOrderBtnPref.setEnabled(true);
                btnOrderMedicine.setEnabled(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Shows a progress dialog that cannot be dismissed by an outside touch, whose Cancel button
     * drops the running task. It then sends the prepared prescription with tag 0, so the reply is
     * read as an upload result.
     */
    public void uploadPrescriptonMethod() {

        progressDialog = new ProgressDialog(MedicineFormDetailActivity.this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("uploading " + imageCount + " of " + totalCount);
        progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface p1, int p2) {

                //cancel the upload in progress
                progressDialog.dismiss();
                if (parser != null) {
                    parser.cancel(true);
                    parser = null;
                }
            }
        });
        progressDialog.show();
        callingPrescriptionIdentity=0;
        getParser().uploadPrescription(prescription);
    }


   /**
    * Performs a blocking GET with OkHttp and returns the body text; because execute() blocks, it
    * must not be called on the main thread.
    */
   String run(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        return client.newCall(request).execute().body().string();
    }

    /**
     * Sends a call-back request for the given address, using the given profile's id, or the stored
     * id read again when the profile is null. Tag 6 routes the reply.
     */
    final void callContactUsService(String addressIDReq,UserProfileFields userModalSelected1){

        StringBuilder contactUs = new StringBuilder();
        String memberId= "";

        if(userModalSelected1!=null){
            memberId =userModalSelected1.getId();
        }else{
            userID = AppPrefs.getString2(MedicineFormDetailActivity.this, "id", "");
            memberId = userID;
        }

        contactUs.append("<memberCallBack><memberAddressId>" + xmlText(addressIDReq) + "</memberAddressId>"
                + "<memberId>" + xmlText(memberId) + "</memberId>"
                + "<clientID>your-client-id</clientID>"
                + "<sessionID>test</sessionID>"
                + "<created_By>" + xmlText(memberId) + "</created_By>"
                + "</memberCallBack>");

        Log.d("TAG", "requestCallUrl builder.toString()========" + contactUs.toString());
        try {
            callingAddresssIdentity=6;
            asyncLoaderExecute(METHOD_CONTACT_CALLUS, contactUs.toString(), HttpMethod.SOAP_POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a new address for the selected profile, or for the stored id. Values are escaped with
     * xmlText, and only the locality is trimmed.
     */
    private void addDeliveryAddressOfUser(){
        userID =AppPrefs.getString2(this, "id", "");
        String userIDuSER="";
        if(userModalSelected!=null){
            userIDuSER=userModalSelected.getId();
        }else{
            userIDuSER=userID;
        }

        String addrese = "";
        AddressRequest mapMember = new AddressRequest();
        mapMember.memberId = userIDuSER;
        mapMember.sessionId = "test";
        mapMember.clientId = "your-mobile-client-id";


        // Non-empty parts are joined with " ,". For example, flat 12, apartment Rose, city Pune
        // and pincode 411001 give "12 ,Rose ,Pune ,411001". An empty flat makes the result start
        // with " ,".
        if (edtFlatno.getText().toString().length() > 0) {
            addrese = edtFlatno.getText().toString();
        }
        if (edtApartnm.getText().toString().length() > 0) {
            addrese = addrese + " ," + edtApartnm.getText().toString();
        }
        if (edtLandMark.getText().toString().length() > 0) {
            addrese = addrese + " ," + edtLandMark.getText().toString();
        }
        if (edtlocality.getText().toString().length() > 0) {
            addrese = addrese + " ," + edtlocality.getText().toString();
        }
        if (edtLocattwm.getText().toString().length() > 0) {
            addrese = addrese + " ," + edtLocattwm.getText().toString();
        }
        if (edtCityDist.getText().toString().length() > 0) {
            addrese = addrese + " ," + edtCityDist.getText().toString();
        }
        if (edtPincode.getText().toString().length() > 0) {
            addrese = addrese + " ," + edtPincode.getText().toString();
        }
        wholeaddress = addrese;
        // The address type sent is the first letter of the checked radio button's label; for
        // example, Home gives H.
        selectedTypeRadio = (RadioButton) findViewById(radioAddres.getCheckedRadioButtonId());
        StringBuilder builder = new StringBuilder();
        builder.append("<mappMemberDelivery><memberId>" + xmlText(userIDuSER) + "</memberId>"
                + "<clientID>your-client-id</clientID>"
                + "<sessionID>test</sessionID>"
                + "<apartmentNo>" + xmlText(edtApartnm.getText().toString()) + "</apartmentNo>"
                + "<area>" + xmlText(edtLocattwm.getText().toString()) + "</area>"
                + "<city>" + xmlText(edtCityDist.getText().toString()) + "</city>"
                + "<created_By>" + xmlText(userIDuSER) + "</created_By>"
                + "<created_On></created_On>"
                + "<email>" + xmlText(edtEmail.getText().toString()) + "</email>"
                + "<flatNo>" + xmlText(edtFlatno.getText().toString()) + "</flatNo>"
                + "<fulladdress>" + xmlText(wholeaddress) + "</fulladdress>"
                + "<landmark>" + xmlText(edtLandMark.getText().toString()) + "</landmark>"
                + "<mobile>" + xmlText(edtMobileNo.getText().toString()) + "</mobile>"
                + "<locality>" + xmlText(edtlocality.getText().toString().trim()) + "</locality>"
                + "<name>" + xmlText(edtName.getText().toString()) + "</name>"
                + "<pincode>" + xmlText(edtPincode.getText().toString()) + "</pincode>"
                + "<roadName> </roadName>"
                + "<state></state>"
                + "<typeOfaddress>" + xmlText(selectedTypeRadio.getText().toString().trim().charAt(0)) + "</typeOfaddress>"
                + " </mappMemberDelivery>");

        Log.d("TAG", "builder.toString()========" + builder.toString());
        try {
            // Tag 1 routes the reply to the add-address branch, which chooses the next step from
            // the button label.
            callingAddresssIdentity=1;
            asyncLoaderExecute(METHOD_ADD_DELIVERY_ADDRES, builder.toString(), HttpMethod.SOAP_POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ampersand is replaced first so the entities added afterwards are not escaped twice; for
     * example, A&B <1> becomes A&amp;B &lt;1&gt;. A null value becomes the text "null", and an
     * Object parameter also accepts the char taken from the radio label.
     */
    private static String xmlText(Object value) {
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * Same body as the add request, with the edited row's id added and every field trimmed. The
     * request uses tag 2, and the edited id becomes the selected address.
     */
    private void updateDeliveryAddres(){
        userID =AppPrefs.getString2(this, "id", "");
        String userIDuSER="";
        if(userModalSelected!=null){
            userIDuSER=userModalSelected.getId();
        }else{
            userIDuSER=userID;
        }

        String addrese = "";
        AddressRequest mapMember = new AddressRequest();
        mapMember.memberId = userIDuSER;
        mapMember.sessionId = "test";
        mapMember.clientId = "your-mobile-client-id";


        if (edtFlatno.getText().toString().length() > 0) {
            addrese = edtFlatno.getText().toString();
        }
        if (edtApartnm.getText().toString().length() > 0) {
            addrese = addrese + " ," + edtApartnm.getText().toString();
        }
        if (edtLandMark.getText().toString().length() > 0) {
            addrese = addrese + " ," + edtLandMark.getText().toString();
        }
        if (edtlocality.getText().toString().length() > 0) {
            addrese = addrese + " ," + edtlocality.getText().toString();
        }
        if (edtLocattwm.getText().toString().length() > 0) {
            addrese = addrese + " ," + edtLocattwm.getText().toString();
        }
        if (edtCityDist.getText().toString().length() > 0) {
            addrese = addrese + " ," + edtCityDist.getText().toString();
        }
        if (edtPincode.getText().toString().length() > 0) {
            addrese = addrese + " ," + edtPincode.getText().toString();
        }
        wholeaddress = addrese;
        selectedTypeRadio = (RadioButton) findViewById(radioAddres.getCheckedRadioButtonId());
        StringBuilder builder = new StringBuilder();
        requestedAddresId = addressIdEdited;
        builder.append("<mappMemberDelivery><id>" + xmlText(addressIdEdited) + "</id>"
                + "<memberId>" + xmlText(userIDuSER) + "</memberId>"
                + "<clientID>your-client-id</clientID>"
                + "<sessionID>test</sessionID>"
                + "<apartmentNo>" + xmlText(edtApartnm.getText().toString().trim()) + "</apartmentNo>"
                + "<area>" + xmlText(edtLocattwm.getText().toString().trim()) + "</area>"
                + "<city>" + xmlText(edtCityDist.getText().toString().trim()) + "</city>"
                + "<created_By>" + xmlText(userIDuSER) + "</created_By>"
                + "<created_On></created_On>"
                + "<email>" + xmlText(edtEmail.getText().toString().trim()) + "</email>"
                + "<flatNo>" + xmlText(edtFlatno.getText().toString().trim()) + "</flatNo>"
                + "<fulladdress>" + xmlText(wholeaddress) + "</fulladdress>"
                + "<locality>" + xmlText(edtlocality.getText().toString().trim()) + "</locality>"
                + "<landmark>" + xmlText(edtLandMark.getText().toString().trim()) + "</landmark>"
                + "<mobile>" + xmlText(edtMobileNo.getText().toString().trim()) + "</mobile>"
                + "<name>" + xmlText(edtName.getText().toString().trim()) + "</name>"
                + "<pincode>" + xmlText(edtPincode.getText().toString().trim()) + "</pincode>"
                + "<roadName> </roadName>"
                + "<state></state>"
                + "<typeOfaddress>" + xmlText(selectedTypeRadio.getText().toString().trim().charAt(0)) + "</typeOfaddress>"
                + " </mappMemberDelivery>");

        Log.d("TAG", "builder.toString()========" + builder.toString());
        try {
            callingAddresssIdentity=2;
            asyncLoaderExecute(METHOD_UPDATE_DELIVERY_ADDRES, builder.toString(), HttpMethod.SOAP_POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each row view carries its list position as a string tag. Tapping a row selects that address;
     * the edit area loads it into the form labelled SAVE CHANGES; the delete area sends a delete
     * request for it.
     */
    View.OnClickListener onClickListenerLyt = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = Integer.parseInt(v.getTag().toString());
            SavedAddress savedAddress = getAddresResponseModel.getData().get(pos);
            switch (v.getId()) {
                case R.id.rlyt:
                    Log.d("TAG", "position clicked----" + pos);
                    requestedAddresId = String.valueOf(savedAddress.getAddressId());
                    Log.d("TAG", "ID enterd ID" + requestedAddresId);

                    flagShouldPlaceOrder = true;

                    break;
                case R.id.rlEditAdrs:
                    // The SAVE CHANGES label, together with editButtonClicked, makes the next
                    // submit send an update rather than an add.
                    btnOrderMedicine. setText("SAVE CHANGES");
                    btnOrderMedicine. setEnabled(true);
                    editButtonClicked=true;
                    addressIdEdited = String.valueOf(savedAddress.getAddressId());

                    filledLyt.setVisibility(View.GONE);
                    scrollLyt.setVisibility(View.VISIBLE);
                    llOrderMedicine.setVisibility(View.VISIBLE);

                    edtName.setText(savedAddress.getName());
                    edtCityDist.setText(savedAddress.getCity());
                    edtFlatno.setText(savedAddress.getFlatNo());
                    edtApartnm.setText(savedAddress.getApartmentNo());
                    edtLandMark.setText(savedAddress.getLandMark());
                    edtlocality.setText(savedAddress.getLocality());
                    edtLocattwm.setText(savedAddress.getArea());
                    edtMobileNo.setText(savedAddress.getMobile());
                    edtEmail.setText(savedAddress.getEmail());
                    edtPincode.setText(savedAddress.getPincode());
                    break;
                case R.id.rlytDelet:
                    // Remembered so that the delete reply removes the same row from the local
                    // list.
                    savedClickedPositionForRemoving= pos;

                    userID =AppPrefs.getString2(MedicineFormDetailActivity.this, "id", "");
                    String userIDuserID="";
                    if(userModalSelected!=null){
                        userIDuserID=userModalSelected.getId();
                    }else{
                        userIDuserID=userID;
                    }
                    StringBuilder builderDeletAdrs = new StringBuilder();
                    builderDeletAdrs.append("<mappMemberDelivery><id>" + xmlText(savedAddress.getAddressId()) + "</id>"
                            + "<memberId>" + xmlText(userIDuserID) + "</memberId>"
                            + "<clientID>your-client-id</clientID>"
                            + "<sessionID>test</sessionID>"
                            + "<created_By>" + xmlText(userIDuserID) + "</created_By>"
                            + "</mappMemberDelivery>");
                    Log.d("TAG", "builderDeletAdrs====" + builderDeletAdrs.toString());

                    try {
                        callingAddresssIdentity=5;
                        asyncLoaderExecute(METHOD_DELETE_DELIVERY_ADDRES, builderDeletAdrs.toString(), HttpMethod.SOAP_POST);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

            }
        }

    };

    /**
     * Closes the OTP popup if it is open and then finishes the activity.
     */
    @Override
    public void cancelTask() {
            if(popUpdialog!=null&&popUpdialog.isShowing()){
                popUpdialog.dismiss();
            }
        finish();
    }

    /**
     * A connection failure in the user check shows its error text, and confirming the dialog ends
     * the activity.
     */
    @Override
    public void checkUserParserDidReceivedConnectionError(FetchResult paramFetchResult) {
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(MedicineFormDetailActivity.this);
        builder.setTitle("Verification Error");
        builder.setMessage(AppUtils.getErrorMessage(paramFetchResult));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                cancelTask();

            }
        });
        builder.show();
    }

    @Override
    public void checkUserParserDidReceivedProcessingError(String errorMessage) {

        if(AppUtils.isProgressShowing()){
            AppUtils.dismissProgress();
        }
        // The literal text "null" is replaced by a generic message before it is shown.
        if (errorMessage.equalsIgnoreCase("null")) {
            errorMessage = "Some error occurred";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Registration Error");
        builder.setMessage(errorMessage);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                cancelTask();
            }
        });
        builder.show();
    }

    /**
     * Handles the user-check result. It reads the user id, looks up the local cell number for it,
     * then loads all local first names into mDatabaseNameList. The lookup clears that list first,
     * so it must run before the names are loaded.
     */
    @Override
    public void checkUserParserDidUserRegistered(String errorMessage, String jsonResponse, String type) {
        jsonForUser = jsonResponse;
        try {
            userObject = new JSONObject(jsonForUser);
            userID= userObject.optString("id", "");
        } catch (JSONException su) {
            su.printStackTrace();
        }
        mDatabaseNameList = new ArrayList<String>();
        mDatabaseCellNumber = getUserNumberFromDatabase(userID);
        List<String> mDummyList = new ArrayList<String>();
        mDummyList.addAll(getAllNamesFromLocalDatabase());
        if (errorMessage.equalsIgnoreCase("null")){
            errorMessage = "Some error occurred";
        }
         if (errorMessage.equals("100")) {
            if ((userID.length() == 0) && (userObject.optString("verificationFlag", "").equalsIgnoreCase("I"))) {
                if(AppUtils.isProgressShowing()){
                    AppUtils.dismissProgress();
                }
                askForNewUserToBookService();
            } else if (mDatabaseNameList.contains(edtName.getText().toString()) && (mDatabaseCellNumber.equals(edtMobileNo.getText().toString()))){
                if(AppUtils.isProgressShowing()){
                    AppUtils.dismissProgress();
                }
            }else if (!mDatabaseNameList.contains(edtName.getText().toString())  && (mDatabaseCellNumber.equals(edtMobileNo.getText().toString()))){
                AppUtils.saveUserProfile(this, jsonForUser);

            }else if((mDatabaseNameList.contains(edtName.getText().toString())||!mDatabaseNameList.contains(edtName.getText().toString()))&& (!mDatabaseCellNumber.equals(edtMobileNo.getText().toString())) &&(userObject.optString("status", "").equalsIgnoreCase("A"))&&(userObject.optString("verificationFlag", "").equalsIgnoreCase("A"))) {
                AppPrefs.putString(this, "cellNumber", edtMobileNo.getText().toString());
                callingCount++;
                AppUtils.saveUserProfile(this, jsonForUser, "MedicineFormDetailActivity");
                // Unregistering first keeps the receiver from being registered twice on the same
                // manager.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverCall);
                LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverCall, new IntentFilter("BASEACTIVITY"));
            }else if((mDatabaseNameList.contains(edtName.getText().toString())||!mDatabaseNameList.contains(edtName.getText().toString()))&& (!mDatabaseCellNumber.equals(edtMobileNo.getText().toString()))&&(userObject.optString("status", "").equalsIgnoreCase("I"))&&(userObject.optString("verificationFlag", "").equalsIgnoreCase("A"))){
                if(AppUtils.isProgressShowing()){
                    AppUtils.dismissProgress();
                }

                AppUtils.showInactiveUserDialog(MedicineFormDetailActivity.this, 2);

            }else if((!mDatabaseNameList.contains(edtName.getText().toString())||mDatabaseNameList.contains(edtName.getText().toString()))&& (!mDatabaseCellNumber.equals(edtMobileNo.getText().toString()))&&(userObject.optString("status", "").equalsIgnoreCase("I"))&&(userObject.optString("verificationFlag", "").equalsIgnoreCase("I"))){
                if(AppUtils.isProgressShowing()){
                    AppUtils.dismissProgress();
                }
                askForNewUserToBookService();
            }



            if (!mMobileNumberChangedInTextBox) {
                mMobileNumberChangedInTextBox = true;
            }

        } else if (errorMessage.equals("101")){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Registration Error");
            builder.setMessage("Invalid Verification Code");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    if(popUpdialog!=null){
                        popUpdialog.dismiss();
                    }
                }
            });
            builder.show();
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Registration Error");
            builder.setMessage(errorMessage);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }

    }

    /**
     * Builds the OTP popup. The stored OTP is filled in only when the mobile field matches
     * actual_user_number; otherwise the stored OTP is erased.
     */
    private void askForNewUserToBookService() {
        popUpdialog = new Dialog(this);
        popUpdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popUpdialog.setContentView(R.layout.custom_otp_dialog);
        popUpdialog.show();
        popUpdialog.setCanceledOnTouchOutside(false);
        Button btnDone = (Button) popUpdialog.findViewById(R.id.btnVoucherDone);
        edtOtp = (EditText) popUpdialog.findViewById(R.id.edtOtp);
        llotp=(RelativeLayout)popUpdialog.findViewById(R.id.llotp);
        resendOtp = (TextView)popUpdialog.findViewById(R.id.resendOtp);
        resendOtp.setOnClickListener(new MedicineFormDetailActivity$17(this));

        if(edtMobileNo.getText().toString().trim().equalsIgnoreCase(actual_user_number)){
            if(AppPrefs.getString2(this, "OTP", "")!= null){
                edtOtp.setText(""+ AppPrefs.getString2(this, "OTP", ""));
            }else{
                edtOtp.setText("");
            }
        }else{
            edtOtp.setText("");
            AppPrefs.putString(this, "OTP", "");
        }

        edtOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // [\w\W] matches any character, so this only tests for a length of 4 or 6 and then
                // hides the keyboard.
                if (Pattern.matches("([\\w\\W]{4})", edtOtp.getText().toString().trim()) || Pattern.matches("([\\w\\W]{6})", edtOtp.getText().toString().trim())) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        popUpdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes only the popup and any progress dialog, and is consumed so the
                // activity stays open.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (AppUtils.isProgressShowing()) {
                        AppUtils.dismissProgress();
                    }
                    dialog.dismiss();
                    return true;
                }


                return false;
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any trimmed length other than 4 or 6 is rejected before a request is made. A
                // valid code is sent with the type "firsttimeotp", which
                // verifyOTPForUserParserDidUserVerified checks.
                if (!Pattern.matches("([\\w\\W]{4})", edtOtp.getText().toString().trim()) && !Pattern.matches("([\\w\\W]{6})", edtOtp.getText().toString().trim())) {
                    if (AppUtils.isProgressShowing()) {
                        AppUtils.dismissProgress();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(MedicineFormDetailActivity.this);
                    builder.setTitle("OTP fail");
                    builder.setMessage("OTP should be either 6 digit");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    verifyOTPOfUserParser = new OtpVerifyTask(MedicineFormDetailActivity.this);
                    verifyOTPOfUserParser.setListener(MedicineFormDetailActivity.this);
                    verifyOTPOfUserParser.requestVerification(edtOtp.getText().toString().trim(), userID, "firsttimeotp");
                }
            }
        });
        popUpdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * Rebuilds the profile spinner from the local profiles for the stored cell number. Profiles
     * whose first name is null or the text "(null)" are skipped.
     */
    final void refillUserAdapterModal(List<String> mDatabaseNameList) {
        user_cell_number = AppPrefs.getString2(MedicineFormDetailActivity.this, "cellNumber", "");
        if (user_cell_number.length() > 0) {
            listOfUsers = (ArrayList<UserProfileFields>) medDbHandler.getUserProfilesByCell(user_cell_number);
            userArrayList = new ArrayList<>();

            if (!listOfUsers.isEmpty()) {

                for (int i=0;i<listOfUsers.size();i++) {
                    if(listOfUsers.get(i).getFirstName()!=null && !listOfUsers.get(i).getFirstName().equalsIgnoreCase("(null)")){
                        UserProfileFields modal = listOfUsers.get(i);
                        userArrayList.add(modal);
                    }
                }
                parentInitist = new ArrayList<>();
                final ArrayList<UserProfileFields> parentmodal= new ArrayList<>();
                final ArrayList<UserProfileFields> childmodal= new ArrayList<>();
                parentInitist.clear();parentmodal.clear();childmodal.clear();
                String firsNameUser = AppPrefs.getString2(MedicineFormDetailActivity.this, "firstName", "");
                for (int i=0; i<userArrayList.size();i++){
                    // A profile whose first name equals the stored first name (trimmed, any case)
                    // goes before the rest. For example, with stored name X and profiles Y, x, Z,
                    // the order becomes x, Y, Z.
                    if(userArrayList.get(i).getFirstName().trim().equalsIgnoreCase(firsNameUser.trim())){
                        // the logged in user goes first
                        parentmodal.add(0, userArrayList.get(i));
                    }else{
                        childmodal.add(userArrayList.get(i));
                    }
                }

                parentInitist.addAll(parentmodal);
                parentInitist.addAll(childmodal);
                if (parentInitist != null && parentInitist.size() > 0) {
                    userdataAdapter = new MedicineFormDetailActivity$CustomSpinnerProfileAdapter(MedicineFormDetailActivity.this, MedicineFormDetailActivity.this,parentInitist);
                }

                // Setting the adapter normally makes the spinner report position 0, which selects
                // the first profile through onItemSelected without a reload.
                spnUser.setAdapter(userdataAdapter);
            }
        }
    }

    /**
     * Fills the shared mDatabaseNameList with every local first name and returns that same list
     * object, so a later clear of the field also empties what the caller holds.
     */
    public List<String> getAllNamesFromLocalDatabase() {
        medDbHandler.openReadableDatabase();
        mDatabaseNameList.clear();
        String selectQuery = "select firstName from userprofile";
        Cursor cursor =   medDbHandler.runRawQuery(selectQuery);
        if (cursor!=null) {
            while (cursor.moveToNext()) {
                mDatabaseNameList.add(cursor.getString(0));
            }
            cursor.close();
        }

        medDbHandler.close();
        return mDatabaseNameList;
    }


    @Override
    public void verifyOTPForUserParserDidUserVerified(String errorMessage, String type) {
        final String demo =type;
        if (demo.equalsIgnoreCase("firsttimeotp")) {
            try {
                 userObject = new JSONObject(jsonForUser);
            } catch (JSONException su) {
                su.printStackTrace();
            }
            if(userObject.optString("status","").equalsIgnoreCase("I")){
                AppPrefs.putString(MedicineFormDetailActivity.this, "status", "A");
            }
            statusOfUSer = AppPrefs.getString2(MedicineFormDetailActivity.this, "status", "");
            userID = AppPrefs.getString2(MedicineFormDetailActivity.this, "id", "");

            AppPrefs.putString(this, "Y", "YES");
            if (statusOfUSer.equalsIgnoreCase("A")) {
                sendBroadcastViewRefreshBaseActivity();
            } else {
                if(AppUtils.isProgressShowing()){
                    AppUtils.dismissProgress();
                }
            }
        } else if (demo.equalsIgnoreCase("resendotp")){
            if(AppUtils.isProgressShowing()){
                AppUtils.dismissProgress();
            }
        }

    }

    @Override
    public void verifyOTPForUserParserDidReceivedConnectionError(FetchResult fetchResult) {
        if(AppUtils.isProgressShowing()){
            AppUtils.dismissProgress();
        }
    }

    /**
     * Closes any progress dialog and always shows the fixed "Invalid OTP" message, whatever the
     * error text.
     */
    @Override
    public void verifyOTPForUserParserDidReceivedProcessingError(String errorMessage) {

       if(AppUtils.isProgressShowing()){
            AppUtils.dismissProgress();
        }
        if (errorMessage.equalsIgnoreCase("null")) {
            errorMessage = "Some error occurred";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error");
        builder.setMessage("Invalid OTP");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();



    }


    /**
     * Builds a UserStatusChecker from the user_cellnumber field, the requested status and userID,
     * and starts the status change.
     */
    @Override
    public void activateInactiveUser(int status) {
        UserStatusChecker statusChecker = new UserStatusChecker(this, user_cellnumber, status, userID);
        statusChecker.requestUserStatusChange();
    }
    @Override
    public void callMethodFromVolley(int identity,String response) {
        jsonForUser = response;
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }
        if (identity==2) {
            statusOfUSer = AppPrefs.getString2(MedicineFormDetailActivity.this, "status", "");
            JSONObject jsonObjec = null;
            try {
                jsonObjec = new JSONObject(jsonForUser);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonObjec.optString("status").equalsIgnoreCase("I")) {
                AppPrefs.putString(this, "status", "A");
            }
            if (jsonObjec.optString("status").equalsIgnoreCase("A")) {
                AppUtils.saveUserProfile(MedicineFormDetailActivity.this, jsonForUser, "MedicineFormDetailActivityNEWDB");
                LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverCall, new IntentFilter("BASEACTIVITY"));
            }
        }
    }

    /**
     * Saves jsonForUser as the user profile through AppUtils; no broadcast is sent here.
     */
    private void sendBroadcastViewRefreshBaseActivity() {
        AppUtils.saveUserProfile(MedicineFormDetailActivity.this, jsonForUser);
    }

}
