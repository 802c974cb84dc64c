/*
 * Collects a delivery address, submits it, uploads the prescription images and can post the
 * ordered medicine list. The order button validates the form, then submitDeliveryAddress sends the
 * address as XML. Its byte reply, with requestType 1, yields an addressId and starts
 * uploadPrescriptions. Images go up one per MedicineAsyncTask reply, from the last index down,
 * through onPrescriptionUploaded. When none remain, the medicine list is posted as JSON if the
 * intent asked for it; otherwise a success dialog appears. The user-check and OTP callbacks decide
 * whether to verify the number, save the profile or load saved addresses, and addressRequestMode
 * tells an address-list reply from an upload reply.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.MedicineSearchQuantityObject;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.PrescriptionUpload;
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
 * Both HeaderTask and MedicineAsyncTask get this activity as their listener, so their replies
 * arrive through the didReceivedData overloads below. The check-user and OTP tasks report back
 * through the CheckUserListener and OtpVerifyListener methods.
 */
public class MedicineOrderNew extends NavigationBaseActivity implements View.OnClickListener, LoadCallback, ResultListener, CheckUserListener, OtpVerifyListener {

    /**
     * Address-type button that is currently checked. submitDeliveryAddress reads it again before
     * building the request and sends the first character of its label as typeOfaddress.
     */
    private RadioButton checkedRadio;
    /**
     * Read from the intent. When true, postMedicineList runs after the last image is uploaded;
     * when false, a success dialog is shown instead.
     */
    private boolean sendMedicineData = false;
    /**
     * Request for the image being uploaded. It is rebuilt for each image, and showUploadProgress
     * sends whatever this holds at that moment.
     */
    private PrescriptionUpload prescriptionUpload;
    /**
     * Id from the most recent successful upload reply. postMedicineList stamps this one value on
     * every medicine entry.
     */
    private String prescriptionId;
    /**
     * Index into bitmapList of the image being uploaded. It counts down from size - 1 to 0, and a
     * value below 0 means all images are done.
     */
    private int bitmapIndex;
    /**
     * One-based position shown in the progress text. It starts at 1, so the first message reads
     * "uploading 1 of N", and it is reset to 1 after the last upload.
     */
    private int uploadedCount = 1;
    /**
     * Number of images when the upload run began. The progress text uses it as the fixed
     * denominator while bitmapList shrinks.
     */
    private int totalCount;
    /**
     * Replaced on every sendSoapRequest or sendJsonRequest call, so it holds only the latest
     * request.
     */
    private HeaderTask headerTask;
    private RadioGroup addressRadioGroup;
    private RadioButton radioHome;
    private RadioButton radioWork;
    private RadioButton radioOther;
    /**
     * Same list object as AppUtils.prescriptionBitmaps, assigned in readIntentExtras. Removing
     * uploaded images here therefore also empties that shared list.
     */
    private ArrayList<Bitmap> bitmapList;
    /**
     * Filled from the "medicinesList" extra only when the intent's statusCode is 100. Otherwise it
     * stays null.
     */
    private ArrayList<MedicineSearchQuantityObject> medicineList;

    private DialogUtils dialogUtils;
    /**
     * Taken from a successful address-submit reply and sent with every medicine entry in
     * postMedicineList.
     */
    private String addressId;
    /**
     * Fields checked for blanks when the order button is clicked. The click handler inserts
     * entries into it.
     */
    private ArrayList<EditText> requiredFields;
    /**
     * Cleared by any failed check in onClick. Only when it is still true does the email check run
     * and the address go out.
     */
    private boolean valid;
    String prefix = "";
    /**
     * user change name edittext
     */
    EditText nameEdit;
    /**
     * user change mobile edittext
     */
    EditText mobileEdit;
    /**
     * getFirstNames clears and refills this list, so it must be created first.
     * checkUserParserDidUserRegistered creates it just before that call.
     */
    private ArrayList<String> firstNames;
    private JSONObject prescriptionResponse;
    /**
     * Prescription ids seen in upload replies, each recorded once thanks to the contains check.
     */
    private ArrayList<String> uploadedPrescriptionIds;
    private EditText emailEdit;
    private EditText pincodeEdit;
    private EditText areaEdit;
    private EditText cityEdit;
    private EditText flatEdit;
    private EditText apartmentEdit;
    private EditText landmarkEdit;
    /**
     * Manual address form. It and preAddressLayout are toggled so that only one of them is
     * visible.
     */
    private LinearLayout addressLayout;
    /**
     * Saved-address view, shown whenever an address list arrives and hidden by the add-new-address
     * button.
     */
    LinearLayout preAddressLayout;
    /**
     * Prev and Next step addressIndex through savedAddresses.
     */
    private TextView nextView;
    private TextView prevView;
    /**
     * Shows one entry of savedAddresses at a time, chosen by addressIndex.
     */
    EditText savedAddressEdit;
    private TextView removeSavedAddressView;
    private Button addNewAddressButton;
    private Button orderButton;
    /**
     * Rewritten from preferences, or from the user JSON, by many methods. Read it only right after
     * one of those assignments.
     */
    String userId;
    private String verificationFlag = "";
    private TextView workLabel;
    private TextView homeLabel;
    /**
     * Parsed from userJson in the check-user and OTP callbacks. It is still null when onCreate
     * runs.
     */
    JSONObject userObject;
    /**
     * Raw user JSON from the last check-user result. It is what AppUtils.saveUserProfile stores.
     */
    String userJson = "";
    /**
     * Stored status read back from preferences after it may have been set to "A".
     */
    private String currentStatus;
    /**
     * Created in onCreate. Each query method opens it and closes it again.
     */
    private MedicineDatabaseHelper dbHelper;
    /**
     * How the OTP dialog was closed: 1 by the back key (the name and mobile fields are cleared), 2 by
     * Done with a four-character code (they are kept).
     */
    static int otpDialogState = 0;
    /**
     * Rebuilt by every showOtpDialog call.
     */
    Dialog otpDialog;
    EditText otpEditText;
    private RelativeLayout otpLayout;
    private TextView resendOtpView;
    /**
     * Cell number stored in the local profile table for the current id, compared exactly with the
     * mobile field.
     */
    String cellNumber;
    /**
     * When it equals the trimmed mobile field, showOtpDialog refills the stored OTP; any other
     * value clears both the field and the stored OTP.
     */
    String previousCellNumber = "";
    String alphanumericRegex = "^[a-zA-Z0-9]+$";
    /**
     * Full-address strings for Prev and Next. It is recreated before each successful address-list
     * reply is shown, so repeated fetches do not pile up.
     */
    ArrayList<String> savedAddresses;
    private AddressListResponse addressListResponse;
    /**
     * Position in savedAddresses. The Prev and Next handlers keep it within 0 to size - 1.
     */
    private int addressIndex = 0;

    private int retryCount = 0;
    /**
     * Reset in onCreate and set once a check-user result with code "100" arrives.
     */
    private boolean userChecked;
    /**
     * Created lazily by getMedicineTask. After each reply it is cancelled and set to null, so the
     * next call starts a fresh task.
     */
    MedicineAsyncTask medicineTask;

    /**
     * id for response triggered
     * 1 - for submit delivery address
     * 0 - for submit medicine object list
     */
    private int requestType = 0;

    /**
     * id for response triggered 0 - for submit prescription 1 - for fetching
     * delivery addresses
     */
    private int addressRequestMode = 0;
    /**
     * Upload progress, created by showUploadProgress. onPrescriptionUploaded updates its message
     * for each image.
     */
    ProgressDialog progressDialog;
    CheckUserExistsTask checkUserExistsTask;
    private String userStatus;
    /**
     * Address fields joined with no separators. With flat "12", apartment "Rose", landmark "Park",
     * area "Hill Road" and city "Pune" it becomes "12RoseParkHill RoadPune".
     */
    private String fullAddress;

    OtpVerifyTask otpVerifyTask;

    // Encode bitmap to base 64
    public static String encodeBitmap(Bitmap bitmap) {
        // JPEG at quality 100 keeps the most detail and gives the largest JPEG payload.
        // Base64.DEFAULT wraps the encoded text with line breaks.
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }

    /**
     * escapes text for use inside xml elements
     */
    private static String escapeXml(String text) {
        // String.valueOf turns null into "null". Ampersands are replaced first so the entities
        // added afterwards are not escaped again; for example "a<b&c" becomes "a&lt;b&amp;c".
        // Quotes are left alone, which is enough for element text.
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * show ask new user toast
     */
    private void showAskNewUser(Context context) {
        // Only a short toast is shown; no registration flow is started from here.
        Toast.makeText(this,"ASK FOR NEW USer",Toast.LENGTH_SHORT).show();
    }

    /**
     * show saved address in UI
     */
    private void showSavedAddresses(AddressListResponse saveResponse) {
        // Precondition: savedAddresses must already exist, as didReceivedData makes sure. Each
        // pass overwrites the form fields, so after the loop they hold the last entry, while every
        // full address is appended for Prev and Next.
        addressListResponse = saveResponse;
        if (addressListResponse.getData().size() > 0) {
            preAddressLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            for (int i = 0; i < addressListResponse.getData().size(); i++) {
                nameEdit.setText("" + addressListResponse.getData().get(i).getName());
                mobileEdit.setText("" + addressListResponse.getData().get(i).getMobile());
                emailEdit.setText("" + addressListResponse.getData().get(i).getEmail());
                pincodeEdit.setText("" + addressListResponse.getData().get(i).getPincode());
                areaEdit.setText("" + addressListResponse.getData().get(i).getArea());
                cityEdit.setText("" + addressListResponse.getData().get(i).getCity());
                flatEdit.setText("" + addressListResponse.getData().get(i).getFlatNo());
                apartmentEdit.setText("" + addressListResponse.getData().get(i).getApartmentNo());
                landmarkEdit.setText("" + addressListResponse.getData().get(i).getLandMark());
                apartmentEdit.setText("" + addressListResponse.getData().get(i).getApartmentNo());
                // "H" and "W" also recolor the two labels. "O" and any other code select Other and
                // leave the labels as they are.
                if (addressListResponse.getData().get(i).getTypeOfAddress().equalsIgnoreCase("H")) {
                    radioHome.setChecked(true);
                    homeLabel.setTextColor(getResources().getColor(R.color.catblue));
                    workLabel.setTextColor(getResources().getColor(R.color.deal_grey));
                } else if (addressListResponse.getData().get(i).getTypeOfAddress().equalsIgnoreCase("W")) {
                    radioWork.setChecked(true);
                    workLabel.setTextColor(getResources().getColor(R.color.catblue));
                    homeLabel.setTextColor(getResources().getColor(R.color.deal_grey));
                } else if (addressListResponse.getData().get(i).getTypeOfAddress().equalsIgnoreCase("O")) {
                    radioOther.setChecked(true);
                } else {
                    radioOther.setChecked(true);
                }
                savedAddressEdit.setText("" + addressListResponse.getData().get(i).getFullAddress());
                savedAddresses.add("" + addressListResponse.getData().get(i).getFullAddress());
                Log.d("MedicineOrderNew", "getAddresResponseModeladdresArrayList size" + savedAddresses.size());
                // The listener is replaced on each pass, so it ends up bound to the index of the
                // last address.
                removeSavedAddressView.setOnClickListener(new AddressClickListener(this,i));
            }

        } else {
            // An empty list still switches to the saved-address view, with savedAddresses left
            // empty.
            addressLayout.setVisibility(View.GONE);
            preAddressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * validate email address
     */
    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * upload prescription with address Id
     */
    private void uploadPrescriptions(String addressIdValue) {
        // if arraylist length is >0 then upload prescriptions
        bitmapIndex = bitmapList.size() - 1;
        // Starts at the last image. With three images bitmapIndex is 2, totalCount is 3, and the
        // first progress text reads "uploading 1 of 3".
        totalCount = bitmapList.size();
        if (bitmapIndex >= 0) {
            Log.d("MedicineOrderNew", "bitmapArraylist>>>>>>>>>"
                    + bitmapList.get(bitmapIndex).toString());
            String encodedImage = MedicineOrderNew.encodeBitmap(bitmapList
                    .get(bitmapIndex));
            prescriptionUpload = new PrescriptionUpload();
            prescriptionUpload.fileEncodedValue = encodedImage;
            prescriptionUpload.memberId = AppPrefs.getString2(
                    MedicineOrderNew.this, "id", "");
            // The saved address id goes with the first image's request.
            prescriptionUpload.addressId = addressIdValue;
            prescriptionUpload.sessionId = "test";
            prescriptionUpload.clientId = "YOUR_MOBILE_CLIENT_ID";

            Log.d("test", "229 memberid----sessionId"+prescriptionUpload.memberId+"---sessionId" );


            userId = AppPrefs.getString2(this, "id", "");
            userStatus = AppPrefs.getString2(this, "status", "");
            verificationFlag = AppPrefs.getString2(this, "verificationFlag", "");

            Log.i("test", "Status of user is : " + userStatus);
            Log.i("test", "mVerificationFlag of user is : " + verificationFlag);

            // Uploading starts only for a non-empty id with stored status "A" or "I". Other cases
            // get just the toast from showAskNewUser.
            if (userId != null || userStatus != null) {

                if (userId.length() != 0
                        && (userStatus.equalsIgnoreCase("A") || userStatus.equalsIgnoreCase("I"))) {
                    showUploadProgress();
                } else {
                    showAskNewUser(MedicineOrderNew.this);
                }

            }

        }
        // else no prescription image to upload
        else {
            // An empty list only shows this toast; no request is sent and no progress dialog is
            // opened.
            Toast.makeText(this, "No prescription available",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * call api to get saved delivery addresses of user
     */
    private void fetchDeliveryAddresses(JSONObject userObject2) {
        // Set before the request so that didReceivedData(Object) parses the reply as an address
        // list. It stays 1 until showUploadProgress or onPrescriptionUploaded sets it back to 0.
        addressRequestMode = 1;
        if (userObject2 != null){
            // Given a user object, its "id" is used. onCreate passes null, so the id stored in
            // preferences is used there.
            userId = userObject2.optString("id","");}
        else{
            userId = AppPrefs.getString2(this, "id", "");
        }
        Log.d("MedicineOrderNew", "ALEXuserID"+userId);
        AddressRequest request = new AddressRequest();
        request.memberId = userId;
        request.sessionId = "test";
        request.clientId = "YOUR_MOBILE_CLIENT_ID";
        getMedicineTask().getDeliveryAddress(request);

    }

    /**
     * reads data from intent object
     */
    private void readIntentExtras() {
        // statusCode defaults to 101. Code 100 brings the medicine list, the flag and the bitmaps;
        // 101 brings only the flag; any other code leaves them unset.
        if (getIntent() != null) {
            int statusCode = getIntent().getIntExtra("statusCode", 101);
            if (statusCode == 100) { // getting medicinesList and bitmapList
                medicineList = getIntent().getParcelableArrayListExtra(
                        "medicinesList");
                // This loop only logs each medicine's brand and quantity.
                for (int i = 0; i < medicineList.size(); i++) {
                    Log.d("test", "object position : " + i);
                    String brandsNamea = medicineList.get(i).getResponse().brandsName;
                    medicineList.get(i).getResponse();
                    Log.d("test", "object brandsName & ManfacuterName : "
                            + brandsNamea + "manfacuterName");
                    Log.d("test", "obect  quantity: " + medicineList.get(i).getQuantity());
                }

                sendMedicineData = getIntent().getBooleanExtra(
                        "sendMedicineData", false);

                Log.d("test", sendMedicineData + "getting medicinesList in getIntent() medicinesList.size : " + medicineList.size());

                // The images come from the shared static list in AppUtils, not from the intent.
                bitmapList = AppUtils.prescriptionBitmaps;

                Log.d("test", "getting medicinesList in getIntent() bitmapArraylist.size : " + bitmapList.size());
            }
            else if (statusCode == 101) {
                sendMedicineData = getIntent().getBooleanExtra(
                        "sendMedicineData", false);
            }
        }
    }

    /**
     * sets listeners to views
     */
    private void setListeners() {
        // Only the order button is wired here; Prev, Next and add-new-address get this listener in
        // initViews.
        orderButton.setOnClickListener(this);
    }

    /**
     * init all views
     */
    private void initViews() {

        // The lists are created here, before any click or reply can use them.
        dialogUtils = new DialogUtils();
        requiredFields = new ArrayList<EditText>();
        uploadedPrescriptionIds = new ArrayList<String>();
        nameEdit = (EditText) findViewById(R.id.edtName);
        mobileEdit = (EditText) findViewById(R.id.edtMobileNo);
        emailEdit = (EditText) findViewById(R.id.edtEmail);
        pincodeEdit = (EditText) findViewById(R.id.edtPincode);
        areaEdit = (EditText) findViewById(R.id.edtLocattwm);
        cityEdit = (EditText) findViewById(R.id.edtCityDist);

        preAddressLayout = (LinearLayout) findViewById(R.id.preaddressLyt);
        addressLayout = (LinearLayout) findViewById(R.id.addressLyt);

        homeLabel = (TextView) findViewById(R.id.lblTypeHome);
        workLabel = (TextView) findViewById(R.id.lblTypeWork);
        savedAddressEdit = (EditText) findViewById(R.id.txtSavedAddress);
        removeSavedAddressView = (TextView) findViewById(R.id.txtRemoveSavedAddress);
        prevView = (TextView) findViewById(R.id.btnPrev);
        nextView = (TextView) findViewById(R.id.btnNext);
        prevView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        addNewAddressButton = (Button) findViewById(R.id.btnAddNewAddress);
        addNewAddressButton.setOnClickListener(this);

        flatEdit = (EditText) findViewById(R.id.edtFlatno);
        apartmentEdit = (EditText) findViewById(R.id.edtApartnm);
        landmarkEdit = (EditText) findViewById(R.id.edtLandMark);
        addressRadioGroup = (RadioGroup) findViewById(R.id.radioAddres);
        radioHome = (RadioButton) findViewById(R.id.radioHome);
        radioWork = (RadioButton) findViewById(R.id.radioWork);
        radioOther = (RadioButton) findViewById(R.id.radioOther);
        orderButton = (Button) findViewById(R.id.btnOrderMedicine);
        // get selected radio button from radioGroup
        int selectedId = addressRadioGroup.getCheckedRadioButtonId();

        // find the radiobutton by returned id
        checkedRadio = (RadioButton) findViewById(selectedId);

        // Relies on the layout checking one address type at start, since getCheckedRadioButtonId
        // returns -1 when none is checked and findViewById then finds no button.
        Toast.makeText(MedicineOrderNew.this, checkedRadio.getText(),
                Toast.LENGTH_SHORT).show();

    }

    /**
     * Clears fields in address
     */
    private void clearAddressFields() {
        // Name, mobile and email are kept; only the address parts are cleared, and the type goes
        // back to Other.
        pincodeEdit.setText("");
        areaEdit.setText("");
        cityEdit.setText("");
        flatEdit.setText("");
        apartmentEdit.setText("");
        landmarkEdit.setText("");
        apartmentEdit.setText("");
        radioOther.setChecked(true);
    }

    /**
     * Submit User saved Address
     */
    final void submitDeliveryAddress() {
        // The member id is read fresh from preferences for this request.
        userId = AppPrefs.getString2(this, "id", "");
        AddressRequest request = new AddressRequest();
        request.memberId = userId;
        request.sessionId = "test";
        request.clientId = "YOUR_MOBILE_CLIENT_ID";
        fullAddress = flatEdit.getText().toString()
                + apartmentEdit.getText().toString()
                + landmarkEdit.getText().toString() + areaEdit.getText().toString()
                + cityEdit.getText()
                .toString();

        // Read again here so that a type chosen after initViews is what gets sent.
        checkedRadio = (RadioButton) findViewById(addressRadioGroup.getCheckedRadioButtonId());
        StringBuilder inputXml = new StringBuilder();
        Log.d("test", " wholeaddress----" + fullAddress);

        // User-entered values pass through escapeXml so markup characters cannot break the
        // document. The type element carries one label character followed by a space.
        inputXml.append("<mappMemberDelivery><memberId>" + escapeXml(userId)
                + "</memberId><clientID>" + "YOUR_CLIENT_ID"
                + "</clientID><sessionID>" + "test" + "</sessionID>" + "<apartmentNo>"
                + escapeXml(apartmentEdit.getText().toString()) + "</apartmentNo>" + "<area>"
                + escapeXml(areaEdit.getText().toString()) + "</area>" + "<city>"
                + escapeXml(cityEdit.getText().toString()) + "</city>" + "<created_By>"
                + escapeXml(userId) + "</created_By>" + "<created_On></created_On>"
                + "<email>" + escapeXml(emailEdit.getText().toString()) + "</email>"
                + "<flatNo>" + escapeXml(flatEdit.getText().toString()) + "</flatNo>"
                + "<fulladdress>" + escapeXml(fullAddress) + "</fulladdress>" + "<landmark>"
                + escapeXml(landmarkEdit.getText().toString()) + "</landmark>"
                + "<mobile>" + escapeXml(mobileEdit.getText().toString()) + "</mobile>"
                + "<name>" + escapeXml(nameEdit.getText().toString()) + "</name>"
                + "<pincode>" + escapeXml(pincodeEdit.getText().toString()) + "</pincode>"
                + "<roadName> </roadName>" + "<state></state>"
                + "<typeOfaddress>" + checkedRadio.getText().toString().charAt(0) + " </typeOfaddress> "
                + "</mappMemberDelivery>");
        String requestXml = inputXml.toString();
        try {

            // Set before sending so that didReceivedData(byte[]) treats the reply as an address
            // submit and goes on to the image uploads.
            requestType = 1;
            sendSoapRequest(
                    "http://api.backend.example/service/jaxrs/MappMemberDeliveryService/addMappMemberDelivery",
                    requestXml, HttpMethod.SOAP_POST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * post medicine List
     */
    private void postMedicineList() {
        try {
            // Uses the id stored in preferences, not the userId field.
            String userId = AppPrefs.getString2(
                    MedicineOrderNew.this, "id", "");
            Log.d("test", "inside of callPostMedicine() userId: " + userId);
            JSONArray jsonArray = new JSONArray();
            for (MedicineSearchQuantityObject medicineObj : medicineList) {

                try {
                    // Every entry carries the same prescriptionId and addressId. A failure while
                    // building one entry skips only that entry, and the rest are still sent.
                    JSONObject singleJsonObject = new JSONObject();

                    // Concatenating with "" makes null attributes appear as the text "null";
                    // productId is put as it is.
                    singleJsonObject.put("packagingSizeName", ""
                            + medicineObj.getResponse().packagingSizeName);

                    singleJsonObject.put("brandsName", ""
                            + medicineObj.getResponse().brandsName);

                    singleJsonObject.put("quantity", ""
                            + medicineObj.getQuantity());

                    singleJsonObject.put("strengthName", ""
                            + medicineObj.getResponse().strengthName);

                    singleJsonObject.put("strengthUnitName", ""
                            + medicineObj.getResponse().strengthUnitName);

                    singleJsonObject.put("productPackagingName", ""
                            + medicineObj.getResponse().productPackagingName);

                    singleJsonObject.put("packagingUnitName", ""
                            + medicineObj.getResponse().packagingUnitName);

                    singleJsonObject.put("productId", medicineObj
                            .getResponse().productId);

                    singleJsonObject.put("prescriptionId", ""
                            + prescriptionId);

                    singleJsonObject.put("memberId", userId);
                    singleJsonObject.put("addressId", addressId);

                    jsonArray.put(singleJsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Log.d("test", "jsonArray : " + jsonArray.toString());
            // This progress is dismissed when the byte reply for requestType 0 arrives.
            dialogUtils.showProgress(MedicineOrderNew.this,
                    "uploading medicine list111");

            String postMedicinesURL = "http://api.backend.example/service/jaxrs/MappMemberMedicineServices/addMappMemberMedicineMobile";
            Log.d("test", "postMedicinesURL: " + postMedicinesURL);
            // Zero routes the byte reply to the medicine-list branch. The array goes out as the
            // body through sendJsonRequest, whose content type is application/json.
            requestType = 0;
            sendJsonRequest(
                    "http://api.backend.example/service/jaxrs/MappMemberMedicineServices/addMappMemberMedicineMobile",
                    jsonArray.toString(), HttpMethod.SOAP_POST);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * shows otp dialog
     */
    private void showOtpDialog() {
        // A new dialog is built on every call. Touching outside it does not close it, so only the
        // key, Done and dismiss listeners end it.
        otpDialog = new Dialog(MedicineOrderNew.this);
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        otpDialog.setContentView(R.layout.custom_otp_dialog);
        otpDialog.show();
        otpDialog.setCanceledOnTouchOutside(false);
        Button btnVoucherDone = (Button) otpDialog
                .findViewById(R.id.btnVoucherDone);
        otpEditText = (EditText) otpDialog
                .findViewById(R.id.edtOtp);
        otpLayout = (RelativeLayout) otpDialog
                .findViewById(R.id.llotp);
        resendOtpView = (TextView) otpDialog.findViewById(R.id.resendOtp);
        resendOtpView.setOnClickListener(new ResendOtpListener(this));
        // If the mobile field still matches previousCellNumber, the OTP stored earlier is filled
        // in; otherwise the field and the stored OTP are both cleared.
        if (previousCellNumber
                .equalsIgnoreCase(mobileEdit.getText().toString()
                        .trim())) {
            if (AppPrefs.getString2(MedicineOrderNew.this, "OTP", "") != null) {
                otpEditText
                        .setText(""
                                + AppPrefs.getString2(MedicineOrderNew.this, "OTP", ""));
            } else {
                otpEditText.setText("");
            }
        } else {
            otpEditText.setText("");
            AppPrefs.putString(MedicineOrderNew.this, "OTP", "");
        }
        otpEditText.addTextChangedListener(new OtpTextWatcher(this));

        otpDialog
                .setOnKeyListener(new OtpKeyListener(this));
        btnVoucherDone.setOnClickListener(new OtpDoneListener(this));

        otpDialog.setOnDismissListener(new OtpDismissListener(this));
    }

    /**
     * open user details activity
     */
    private void openUserDetails() {
       // Only stores the current user JSON as the profile.
       AppUtils.saveUserProfile(this,userJson);
    }

    /**
     * Returns the firstNames field itself after clearing and refilling it with every firstName
     * row. Callers get the shared list, and it must not be null.
     */
    public List<String> getFirstNames() {
        dbHelper.openReadableDatabase();
        firstNames.clear();
        String GET_FIRST_NAME = "select firstName from userprofile";
        Cursor cursor = dbHelper.runRawQuery(GET_FIRST_NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                firstNames.add(cursor.getString(0));
            }
            cursor.close();
        }
        dbHelper.close();
        return firstNames;
    }

    /**
     * Change user status
     * */
    public void changeUserStatus(String UserId, String status) {
        // Without a connection an alert is shown and no request is made.
        if (NetworkUtils
                .isNetworkConnected(MedicineOrderNew.this)) {
            String url = "http://api.backend.example/service/jaxrs/UserServices/changeUserStatus/YOUR_CLIENT_ID/test/"
                    + UserId
                    + "/"
                    + status;
            // Method 0 is a Volley GET with no body. The user id and status are appended as the
            // last two path segments.
            com.android.volley.toolbox.JsonObjectRequest stringReq = new com.android.volley.toolbox.JsonObjectRequest(
                    0, url, null,
                    new ChangeStatusSuccessListener(this),
                    new ChangeStatusErrorListener(this));

            // Shows the progress only if it is not already on screen, so a running progress is not
            // restarted.
            if (!AppUtils.isProgressShowing()) {
                AppUtils.setProgressMessage("Please wait...");
                AppUtils.showProgress();
            }
            // Volley's DefaultRetryPolicy adds timeout × multiplier on each retry. With 5000 ms, 3
            // retries and 1f, the attempts wait 5, 10, 20 and 40 seconds.
            int socketTimeout = 5000;
            com.android.volley.DefaultRetryPolicy policy = new com.android.volley.DefaultRetryPolicy(socketTimeout, 3, 1f);

            stringReq.setRetryPolicy(policy);
            // The tag lets this request be found in the shared queue by name.
            VolleyRequestManager.getInstance(getApplicationContext())
                    .addToRequestQueue(stringReq, "checkIfUserActiveOrNo");
        } else {
            DialogUtils
                    .showAlert(MedicineOrderNew.this,
                            getResources()
                                    .getString(
                                            R.string.alert_title_internet_unavailable),
                            getResources()
                                    .getString(
                                            R.string.alert_msg_internet_unavailable));

        }
    }

    /**
     * old send soap request sends request to network
     */
    public void sendSoapRequest(String sUrl, String requestBody,
                                HttpMethod methodType) {
        // A new task per request. The body travels in soapAction and gets an XML content type only
        // for SOAP_POST and PUT; other methods send neither.
        headerTask = new HeaderTask(methodType);

        headerTask.context = this;
        if (methodType == HttpMethod.SOAP_POST
                || methodType == HttpMethod.PUT) {
            headerTask.getHeaders().put("Content-Type", "application/xml");
            headerTask.soapAction = requestBody;
        }
        headerTask.setListener(this);
        headerTask.startLoad(sUrl);
    }

    /**
     * call back success response method after upload prescription
     */
    public void onPrescriptionUploaded(JSONObject responseModel) {
        try {
            // getString throws if prescriptionId is missing. The catch below then only logs it, so
            // the chain stops and the progress dialog stays open.
            prescriptionId = responseModel.getString("prescriptionId");
            Log.d("test", "getting prescriptionId : " + prescriptionId);
            // Drops the image just uploaded and moves to the previous index. With three images the
            // first reply leaves index 1 and the text "uploading 2 of 3"; the third reply leaves
            // -1 and ends the run.
            bitmapList.remove(bitmapIndex);
            uploadedCount++;
            bitmapIndex--;
            // upload the remaining images one by one
            if (bitmapIndex >= 0) {
                // Encodes the next image to send.
                String encodedImage = MedicineOrderNew.encodeBitmap(bitmapList
                        .get(bitmapIndex));
                prescriptionUpload = new PrescriptionUpload();
                prescriptionUpload.fileEncodedValue = encodedImage;
                prescriptionUpload.memberId = AppPrefs
                        .getString2(this, "id", "");

                prescriptionUpload.sessionId = "test";
                prescriptionUpload.clientId = "YOUR_MOBILE_CLIENT_ID";
                // The used task is dropped so that getMedicineTask builds a new one; an AsyncTask
                // instance can run only once.
                if (medicineTask != null) {
                    medicineTask.cancel(true);
                    medicineTask = null;
                }
                // The stored status is set to "A" before being read back, so the check below
                // passes whenever the stored id is non-empty.
                AppPrefs.putString(MedicineOrderNew.this, "status", "A");
                userId = AppPrefs.getString2(this, "id", "");
                currentStatus = AppPrefs.getString2(this, "status", "");




                Log.i("test", "userID in preUploadProcess is : " + userId);
                Log.i("test", "statusOfUSer in preUploadProcess is : "
                        + currentStatus);
                if (userId != null || currentStatus != null) {

                    if (userId.length() != 0
                            && currentStatus.equalsIgnoreCase("A")) {

                        prescriptionUpload = new PrescriptionUpload();
                        prescriptionUpload.fileEncodedValue = encodedImage;
                        prescriptionUpload.memberId = AppPrefs
                                .getString2(this, "id", "");

                        prescriptionUpload.sessionId = "test";
                        prescriptionUpload.clientId = "YOUR_MOBILE_CLIENT_ID";
                        Log.d("MedicineOrderNew",
                                "229 memberid----sessionId-----userID "+userId+"     statusOfUSer ---------"+currentStatus
                        );
                        // Zero makes didReceivedData(Object) treat the reply as another upload
                        // result.
                        addressRequestMode = 0;
                        getMedicineTask().uploadPrescription(prescriptionUpload);
                    }

                    if (progressDialog != null) {
                        progressDialog.setMessage("uploading "
                                + uploadedCount + " of " + totalCount);
                    }


                }


            } else {
                // Last image done: the dialog and task are released, and the counters return to
                // their starting values for the next run.
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (medicineTask != null) {
                    medicineTask.cancel(true);
                    medicineTask = null;
                }
                totalCount = 0;
                uploadedCount = 1;
                bitmapIndex = 0;
                Log.d("MedicineOrderNew","sendMedicineData---------"+sendMedicineData);
                // Either the medicine list is posted as JSON, or a success dialog is shown and the
                // upload event is tracked.
                if (sendMedicineData) {
                    postMedicineList();
                } else {
                  AlertDialog.Builder successDialog = new AlertDialog.Builder(
                            this);
                    successDialog.setTitle("Success");
                    successDialog.setCancelable(false);
                    successDialog
                            .setMessage("Uploaded Successfully !!\n"
                                    + "We will call to schedule a pickup of the original prescription");
                   successDialog.setPositiveButton("OK",
                            new UploadSuccessListener(this));

                    successDialog.show();
                    App.getTracker().trackOrderMedicineUploaded();
                }

            }

        } catch (Exception e) {
            Log.e("test",
                    "Exception in preprocess for uploading prescription : "
                            + e.toString());
        }
    }

    /**
     * Get cell Number From db for checking user is same or not
     */
    public String getCellNumberFromDb() {
        // Id from preferences, not the userId field.
        String userId = AppPrefs.getString2(this, "id", "");
        dbHelper.openReadableDatabase();
        // Single quotes in the id are doubled so they stay inside the SQL literal; O'Neil becomes
        // 'O''Neil'.
        String GET_CELLNUMBER = "select cellNumber from userprofile " + "where id = '"
                + String.valueOf(userId).replace("'", "''") + "'";
        Cursor cursor = dbHelper.runRawQuery(GET_CELLNUMBER);
        String cellNumber = "";
        // Only the first row is read. The result is "" when no row matches or the cursor is null.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                cellNumber = cursor.getString(0);
            }
            cursor.close();
        }
        dbHelper.close();
        return cellNumber;
    }

    /**
     * old send json request sends request to network
     */
    public void sendJsonRequest(String sUrl, String requestBody,
                                HttpMethod methodType) {
        // Same steps as sendSoapRequest, but with a JSON content type.
        headerTask = new HeaderTask(methodType);
        headerTask.context = this;
        if (methodType == HttpMethod.SOAP_POST
                || methodType == HttpMethod.PUT) {
            headerTask.getHeaders().put("Content-Type", "application/json");
            headerTask.soapAction = requestBody;
        }
        headerTask.setListener(this);
        headerTask.startLoad(sUrl);
    }

    /**
     * creates new instance of medicine Task
     */
    public MedicineAsyncTask getMedicineTask() {
        // Creates and wires a new task only when none is held. The callers that null medicineTask
        // after a reply depend on this.
        if (medicineTask == null) {
            medicineTask = new MedicineAsyncTask(this);
            medicineTask.setListener(this);
        }
        return medicineTask;
    }

    static int mcount = 0;

    /**
     * Closes any progress and shows an alert whose text comes from AppUtils for the given error
     * code.
     */
    @Override
    public void checkUserParserDidReceivedConnectionError(FetchResult errorCode) {

        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }
        AlertDialog.Builder connectionErrorDialog = new AlertDialog.Builder(this);
        connectionErrorDialog.setTitle("Verification Error");
        connectionErrorDialog.setMessage(AppUtils.getErrorMessage(errorCode));
        connectionErrorDialog.setPositiveButton("OK",
                new ConnectionErrorListener(this));
        connectionErrorDialog.show();
    }

    @Override
    public void checkUserParserDidReceivedProcessingError(
            String message) {
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }
        // A literal "null" message is replaced with a general one before it is shown.
        if (message.equalsIgnoreCase("null"))
            message = "Some error occurred";
        AlertDialog.Builder processingErrorDialog = new AlertDialog.Builder(this);
        processingErrorDialog.setTitle("Registration Error");
        processingErrorDialog.setMessage(message);
        processingErrorDialog.setPositiveButton("OK",
                new ProcessingErrorListener(this));
        processingErrorDialog.show();
    }

    /**
     * Takes a check-user result. Code "100" picks the first matching case for the entered name and
     * number; "101" means an invalid code; anything else is shown as the message.
     */
    @Override
    public void checkUserParserDidUserRegistered(String errorMessage, String userJson, String Tag) {
        this.userJson = userJson;
        try {
            // If parsing fails, userObject keeps its earlier value.
            userObject = new JSONObject(userJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        userId = userObject.optString("id", "");
        // Must be created before getFirstNames, which clears and refills it.
        firstNames = new ArrayList<String>();
        ArrayList<String> profileNames = new ArrayList<String>();
        profileNames.addAll(getFirstNames());
        // Compared below exactly, without trimming, against the mobile field's text.
        cellNumber = getCellNumberFromDb();
        if (errorMessage.equalsIgnoreCase("null"))
            errorMessage = "Some error occurred";

        /**
         * Compares the entered name and cell number with the saved profile
         * and checks the user status and verification flag
         * */
        if (errorMessage.equals("100")) {
            // The cases run in order and the first match wins. The name test in the last three
            // cases accepts both outcomes, so only the number mismatch, status and
            // verificationFlag decide among them.
            Log.i("test",
                    "userID.length is  : "
                            + userId
                            + " userObject.optString(PreferenceManager.VERIFICATION"
                            + userObject.optString("verificationFlag", ""));

            // no user id and verification flag I: ask for OTP
            if (userId.length() == 0
                    && userObject.optString("verificationFlag", "").equalsIgnoreCase("I")) {
                // No stored id and flag "I": the progress is closed and the OTP dialog asks for
                // verification.
                if (AppUtils.isProgressShowing()) {
                    AppUtils.dismissProgress();
                }
                showOtpDialog();
            }

            // same user name and same cell number
            else if (firstNames.contains(nameEdit.getText().toString())
                    && cellNumber.equals(mobileEdit.getText().toString())) {
                // Same name and same number: only a toast is shown.
                if (AppUtils.isProgressShowing()) {
                    AppUtils.dismissProgress();
                }
                Toast.makeText(this, "User is same 11", Toast.LENGTH_SHORT)
                        .show();
            }

            // changed user name and same cell number
            else if (!firstNames.contains(nameEdit.getText().toString())
                    && cellNumber.equals(mobileEdit.getText().toString())) {

                // New name with the same number: the returned JSON is saved as the profile.
                Toast.makeText(this, "User is changed 11", Toast.LENGTH_SHORT).show();
                AppUtils.saveUserProfile(this, userJson);
            }

            // new cell number, status A and verification flag A
            else if ((!firstNames.contains(nameEdit.getText().toString())
                    || firstNames.contains(nameEdit.getText().toString()))
                    && !cellNumber.equals(mobileEdit.getText().toString())
                    && userObject.optString("status", "").equalsIgnoreCase("A")
                    && userObject.optString("verificationFlag", "").equalsIgnoreCase("A")) {
                // Different number, status "A" and flag "A": the saved addresses are loaded for
                // the id in the returned JSON.
                Toast.makeText(this, "User is new 11", Toast.LENGTH_SHORT).show();
                Log.d("MedicineOrderNew", "754 callGetMapMemberAddressOfUser ");
                fetchDeliveryAddresses(userObject);
            }

            // new cell number, status I and verification flag A
            else if ((!firstNames.contains(nameEdit.getText().toString())
                    || firstNames.contains(nameEdit.getText().toString()))
                    && !cellNumber.equals(mobileEdit.getText().toString())
                    && userObject.optString("status", "").equalsIgnoreCase("I")
                    && userObject.optString("verificationFlag", "").equalsIgnoreCase("A")) {
                // Different number, status "I" and flag "A": only the progress is closed.
                if (AppUtils.isProgressShowing()) {
                    AppUtils.dismissProgress();
                }
            }

            // new cell number, status I and verification flag I: ask for OTP
            else if ((!firstNames.contains(nameEdit.getText().toString())
                    || firstNames.contains(nameEdit.getText().toString()))
                    && !cellNumber.equals(mobileEdit.getText().toString())
                    && userObject.optString("status", "").equalsIgnoreCase("I")
                    && userObject.optString("verificationFlag", "").equalsIgnoreCase("I")) {
                // Different number, status "I" and flag "I": the OTP dialog is shown.
                if (AppUtils.isProgressShowing()) {
                    AppUtils.dismissProgress();
                }
                Toast.makeText(this, "User is new 11",
                        Toast.LENGTH_SHORT).show();
                showOtpDialog();
            }
            if (!userChecked)
                userChecked = true;
        }
        // if invalid verification code
        else if (errorMessage.equals("101")) {
            // Code "101" is reported as an invalid verification code.
            AlertDialog.Builder exceptionDialog = new AlertDialog.Builder(this);
            exceptionDialog.setTitle("Registration Error");
            exceptionDialog.setMessage("Invalid Verification Code");
            exceptionDialog.setPositiveButton("OK",
                    new RegistrationErrorListener(this));
            exceptionDialog.show();

        } else {
            AlertDialog.Builder exceptionDialog = new AlertDialog.Builder(this);
            exceptionDialog.setTitle("Registration Error");
            exceptionDialog.setMessage(errorMessage);
            exceptionDialog.setPositiveButton("OK", new RegistrationErrorListener2(this));
            exceptionDialog.show();
        }
    }

    /**
     * shows upload progress
     */
    public void showUploadProgress() {
        // The neutral Cancel button gets its own listener. prescriptionUpload must already hold
        // the image built by uploadPrescriptions.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("uploading " + uploadedCount + " of "
                + totalCount);
        progressDialog.setButton(ProgressDialog.BUTTON_NEUTRAL, "Cancel",
                new UploadCancelListener(this));
        progressDialog.show();

        // Zero makes the reply count as an upload result and not as an address list.
        addressRequestMode = 0;

        getMedicineTask().uploadPrescription(prescriptionUpload);

    }

    @Override
    public void didReceivedData(Object object) {
        Log.d("test", "GetDeliveryAddModel response Address ID: " + object.toString());
        try {
            // Mode 1 means a saved-address reply; any other value means a prescription-upload
            // reply.
            if (addressRequestMode == 1) {
                // The finished task is released so the next request gets a new one.
                if (medicineTask != null) {
                    medicineTask.cancel(true);
                    medicineTask = null;
                }

                AddressListResponse responseModel = new Gson().fromJson(
                        object.toString(), AddressListResponse.class);

                Log.d("MedicineOrderNew", "responseModel--" + responseModel);

                /**
                 * 100 - addresses found, 101 - failure, 102 - no address for user
                 */
                String state = responseModel.getServiceStatus();
                // On "100" the list is made new before showSavedAddresses appends to it. The
                // profile is saved on "100" and "102" but not on "101".
                if (state.equalsIgnoreCase("100")) {
                    Toast.makeText(MedicineOrderNew.this, "got addres", Toast.LENGTH_SHORT).show();
                    savedAddresses = new ArrayList<String>();
                    showSavedAddresses(responseModel);
                    AppUtils.saveUserProfile(this, userJson);
                } else if (state.equalsIgnoreCase("101")) {
                    Toast.makeText(MedicineOrderNew.this, "FAIL", Toast.LENGTH_SHORT).show();
                } else if (state.equalsIgnoreCase("102")) {
                    Toast.makeText(MedicineOrderNew.this, "NO DATA FOR USER", Toast.LENGTH_SHORT).show();
                    AppUtils.saveUserProfile(this, userJson);
                }
            } else {
                // Each reply's prescriptionId, or "" if absent, is recorded once.
                prescriptionResponse = new JSONObject(object.toString());
                String statusCode = prescriptionResponse.getString("status");
                String prescriptionIdValue = prescriptionResponse.optString("prescriptionId", "");
                if (!uploadedPrescriptionIds.contains(prescriptionIdValue)) {
                    uploadedPrescriptionIds.add(prescriptionIdValue);
                }
                // "100" moves on to the next image, and "104" shows the inactive-user dialog. Any
                // other status closes the progress, drops the task and shows the raw reply in a
                // toast.
                if (object != null && statusCode.equalsIgnoreCase("100")) {
                    onPrescriptionUploaded(prescriptionResponse);
                } else if (statusCode.equalsIgnoreCase("104")) {
                    AppUtils.showInactiveUserDialog(this, 1);
                } else {
                    Log.d("test", "else ---> statusCode : " + statusCode);
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    if (medicineTask != null) {
                        medicineTask.cancel(true);
                        medicineTask = null;
                    }
                    Toast.makeText(MedicineOrderNew.this, object
                            + "Error in Uploading", Toast.LENGTH_LONG)
                            .show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void didReceivedData(byte[] data) {
        // The bytes are decoded with the platform default charset.
        Log.d("MedicineOrderNew", requestType + "*************" + data);
        String strData = new String(data);
        Log.d("MedicineOrderNew", requestType + "METHOD_ADD_DELIVERY_ADDRES" + strData);
        try {
            // if response is of submitting delivery address
            if (requestType == 1) {
                // Address-submit reply. Success is accepted under either key, "Status" or
                // "serviceStatus", and its addressId starts the image uploads.
                valid = true;
                JSONObject jsonObject = new JSONObject(strData);
                if (jsonObject.optString("Status").equals("100") || jsonObject.optString("serviceStatus").equals("100")) {
                    addressId = jsonObject.optString("addressId");
                    uploadPrescriptions(addressId);
                } else if (jsonObject.optString("Status").equals("104")) {
                    if (AppUtils.isProgressShowing()) {
                        AppUtils.dismissProgress();
                    }
                    // Status "104" offers to activate the account, with separate listeners for
                    // Activate and Cancel.
                    AlertDialog.Builder activateAccountDialog = new AlertDialog.Builder(
                            MedicineOrderNew.this);
                    activateAccountDialog.setTitle("Inactive User");
                    activateAccountDialog
                            .setMessage("You are an inactive user, inorder to book a service you need to be active.\nWould you like to activate your account?");
                    activateAccountDialog.setPositiveButton("Activate",
                            new ActivateAccountListener(this));
                    activateAccountDialog.setNegativeButton("Cancel",
                            new CancelActivateListener(this));

                    activateAccountDialog.show();
                }
                // The dialogUtils progress is closed after any address reply, whether it succeeded
                // or not.
                dialogUtils.dismissProgress();

            } else if (requestType == 0) {
                // Medicine-list reply: only the progress shown by postMedicineList is closed.
                Log.d("MedicineOrderNew", "add orderd created");
                dialogUtils.dismissProgress();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs the error; no progress or dialog is closed here.
     */
    @Override
    public void didReceivedError(LoadResult result) {
        Log.d("MedicineOrderNew", "didReceivedError==" + result);

    }

    @Override
    public void didReceivedProgress(double progress) {
        Log.d("MedicineOrderNew", "didReceivedProgress" + progress);

    }

    /**
     * Order validates and then submits, add-new-address shows an empty form, and Prev and Next
     * step through the saved addresses.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnOrderMedicine) {

            valid = true;

            // Each click inserts these eleven entries again, so the list grows by eleven per
            // click. Apartment and landmark appear twice, and repeated entries only repeat the
            // same checks.
            requiredFields.add(0, nameEdit);
            requiredFields.add(1, mobileEdit);
            requiredFields.add(2, emailEdit);
            requiredFields.add(3, pincodeEdit);

            requiredFields.add(4, areaEdit);
            requiredFields.add(5, cityEdit);

            requiredFields.add(6, flatEdit);
            requiredFields.add(7, apartmentEdit);
            requiredFields.add(8, landmarkEdit);

            requiredFields.add(9, apartmentEdit);
            requiredFields.add(10, landmarkEdit);




            for (int i = 0; i < requiredFields.size(); i++) {
                if (requiredFields.get(i).getText().length() == 0) {
                    valid = false;
                    requiredFields.get(i)
                            .setError("cannot be kept blank");
                }

                // Only lengths are checked: the trimmed mobile must be 10 characters and the
                // trimmed pincode 6. For example " 12345 " trims to five characters and fails.
                // These two checks run on every pass of the loop with the same result.
                if (mobileEdit.getText().toString().trim().length() != 10) {
                    valid = false;
                    mobileEdit.setError("Cell Number should be a 10 digit number.");
                }

                if (pincodeEdit.getText().toString().trim().length() != 6) {
                    valid = false;
                    pincodeEdit.setError("Pincode should be a 6 digit number.");
                }
            }

            if (valid == true) {

                // Email is checked only after every other check has passed, and submitting happens
                // only when it matches.
                if (isValidEmail(emailEdit.getText().toString())) {
                    submitDeliveryAddress();
                } else {
                    emailEdit.setError("Enter valid email id");
                }
            }
        } else if (v.getId() == R.id.btnAddNewAddress) {

            addressLayout.setVisibility(View.VISIBLE);
            preAddressLayout.setVisibility(View.GONE);
            clearAddressFields();

        } else if (v.getId() == R.id.btnPrev) {
            if (savedAddresses != null && !savedAddresses.isEmpty()) {

                // Stops at the first address instead of wrapping around.
                if (addressIndex != 0)
                    addressIndex--;
                Log.d("MedicineOrderNew", "counterAdress=====PRE" + addressIndex);
                savedAddressEdit.setText(savedAddresses.get(addressIndex));
            }
        } else if (v.getId() == R.id.btnNext) {
            if (savedAddresses != null && !savedAddresses.isEmpty()) {
                // Stops at the last address instead of wrapping around.
                if (addressIndex != (savedAddresses.size() - 1))
                    addressIndex++;
                Log.d("MedicineOrderNew", "counterAdress=====NEXT" + addressIndex);
                savedAddressEdit.setText(savedAddresses.get(addressIndex));
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The page layout is inflated into the base activity's frameLayout. Views must exist
        // before initViews looks them up.
        getLayoutInflater().inflate(R.layout.activity_new_medflow, frameLayout);

        initViews();
        AppUtils.initProgress(this);
        // Runs after initViews, so the intent extras are read into fields the views do not depend
        // on.
        readIntentExtras();

        userId = AppPrefs.getString2(this, "id", "");
        userStatus = AppPrefs.getString2(this, "status", "");
        dbHelper = new MedicineDatabaseHelper(this.getApplicationContext());
        userChecked = false;
        // && binds before ||, so this reads as (non-empty id and status "A") or status "I". The
        // stored name and number are then filled in, and addresses are loaded using the stored id.
        if (userId != null || userStatus != null) {

            if (userId.length() != 0
                    && userStatus.equalsIgnoreCase("A") || userStatus.equalsIgnoreCase("I")) {
                nameEdit.setText(""
                        + AppPrefs
                        .getString2(this, "firstName", ""));
                mobileEdit.setText(""
                        + AppPrefs.getString2(this,
                        "cellNumber", ""));
                Log.d("MedicineOrderNew", "getMappedDeliveryAddressOfUser");
                fetchDeliveryAddresses(userObject);
            }
            // The mobile watcher is attached after the prefill, so setting the stored number does
            // not pass through it.
            mobileEdit.addTextChangedListener(new MobileTextWatcher(this));
        }
        setListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar home button closes the activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * if OTP verification has no connection
     */
    @Override
    public void verifyOTPForUserParserDidReceivedConnectionError(
            FetchResult errorCode) {
        // A connection failure closes the progress, shows a fixed alert, and clears and focuses
        // the OTP field for another try.
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Connection Error");
        builder.setMessage("No Internet Connection");
        builder.setPositiveButton("OK",
                new ErrorOkListener(this));
        builder.show();
        otpEditText.getText().clear();
        otpEditText.requestFocus();
    }

    /**
     * if OTP is wrong
     */
    @Override
    public void verifyOTPForUserParserDidReceivedProcessingError(
            String errorMessage) {
        // A rejected OTP shows an alert, then clears and refocuses the field for the next code.
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Invalid Code");
        dialog.setMessage("Please enter the OTP received");

        dialog.setPositiveButton("OK",
                new ErrorOkListener2(this));

        dialog.show();
        otpEditText.getText().clear();
        otpEditText.requestFocus();
    }

    /**
     * Tags are matched ignoring case. "firsttimeotp" promotes an inactive user and loads
     * addresses; "resendotp" only closes the progress; other tags do nothing.
     */
    @Override
    public void verifyOTPForUserParserDidUserVerified(String message, String tag) {
        if (tag.equalsIgnoreCase("firsttimeotp")) {
            try {
                userObject = new JSONObject(userJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A status of "I" in the user JSON is stored as "A" after verification, so the status
            // read below comes back "A".
            if (userObject.optString("status", "").equalsIgnoreCase("I")) {
                AppPrefs.putString(this, "status", "A");
            }
            Log.d("MedicineOrderNew", "984 callGetMapMemberAddressOfUser ");
            fetchDeliveryAddresses(userObject);
            currentStatus = AppPrefs.getString2(this, "status", "");
            userId = AppPrefs.getString2(this, "id", "");
            AppPrefs.putString(this, "Y", "YES");
            // With stored status "A" the profile JSON is saved; otherwise only the progress is
            // closed.
            if (currentStatus.equalsIgnoreCase("A")) {
                openUserDetails();
            } else {
                if (AppUtils.isProgressShowing()) {
                    AppUtils.dismissProgress();
                }
            }


        } else if (tag.equalsIgnoreCase("resendotp")) {
            if (AppUtils.isProgressShowing()) {
                AppUtils.dismissProgress();
            }
        }
    }
}
