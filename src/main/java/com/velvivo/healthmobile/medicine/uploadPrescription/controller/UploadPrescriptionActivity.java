/*
 * Lets a user gather prescription photos from the camera or gallery into the shared list
 * AppUtils.photoBitmaps, shows them in a grid, and uploads them one at a time from the last entry
 * backwards. A photo's file path is kept in the App object until onActivityResult hands it to
 * addPhotoFromFile, which downsamples, rotates and appends the bitmap. The upload chain is started
 * by showUploadProgress, which a user-status callback (callMethodFromVolley with 1) triggers. Each
 * server reply reaches didReceivedData(Object), which calls onPrescriptionUploaded to drop the
 * sent bitmap and send the next one through a lazily created MedicineAsyncTask. When no bitmaps
 * remain, the chain either posts the medicine list through sendRequest or shows a success dialog,
 * while registration and OTP callbacks can resume or restart it.
 */
package com.velvivo.healthmobile.medicine.uploadPrescription.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.IncomingSmsOTP;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.ActivationListener;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.global.MedicineAsyncTask;
import com.velvivo.healthmobile.medicine.global.ViewUtils;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.HeaderTask;
import com.velvivo.healthmobile.medicine.loader.HttpMethod;
import com.velvivo.healthmobile.medicine.loader.LoadCallback;
import com.velvivo.healthmobile.medicine.loader.LoadResult;
import com.velvivo.healthmobile.medicine.loader.ResultListener;
import com.velvivo.healthmobile.medicine.medflow.refill_order.controller.MedicineFormDetailActivity;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.MedicineSearchQuantityObject;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.PrescriptionImageAdapter;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.PrescriptionUpload;
import com.velvivo.healthmobile.medicine.userprofiles.adduser.VolleyCallback;
import com.velvivo.healthmobile.medicine.userprofiles.model.UserStatusChecker;
import com.velvivo.healthmobile.medicine.voucher.controller.CheckUserListener;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadPrescriptionActivity extends Activity implements View.OnTouchListener, LoadCallback, ResultListener, ActivationListener, VolleyCallback, CheckUserListener, OtpVerifyListener {

    /**
     * Created only in showUploadProgress, so it stays null until the first upload starts; every
     * other use checks for null first.
     */
    ProgressDialog progressDialog;
    /**
     * Rebuilt over AppUtils.photoBitmaps each time a photo is added; onPrescriptionUploaded
     * removes each bitmap from it once that bitmap has been sent.
     */
    PrescriptionImageAdapter photoAdapter;
    GridView photoGrid;
    /**
     * Built on demand by getUploadTask and set back to null after every cancel, so the next call
     * to getUploadTask creates a fresh task.
     */
    MedicineAsyncTask uploadTask;
    /**
     * The request that showUploadProgress hands to the upload task; onPrescriptionUploaded
     * replaces it with one built for the next bitmap.
     */
    private PrescriptionUpload uploadRequest;
    private App app;
    private String lastImagePath="";
    /**
     * uploadCount is the 1-based number shown in "uploading X of Y", currentIndex is the list
     * position of the bitmap being sent and counts down, and totalCount is fixed when Submit is
     * pressed; with three photos they start as 1, 2 and 3.
     */
    private int uploadCount=1, currentIndex,totalCount;
    TextView emptyHintText;
    private HeaderTask httpRequest;
    String memberId= "";
    /**
     * Replaced in onCreate with the stored session id, falling back to the text "null" when none
     * is stored.
     */
    String sessionId = "test";
    String clientId = "CLIENT_ID_PLACEHOLDER";
    private String userStatus;
    /**
     * Set as a side effect of createImageUri and read back through getImagePath.
     */
    private String imageFilePath = "";
    /**
     * Every prescription id the server has returned, with repeats skipped.
     */
    private ArrayList<String> prescriptionIds;
    /**
     * Id from the most recent successful upload; submitMedicineList attaches this one id to every
     * medicine it sends.
     */
    private String prescriptionId;

    /**
     * Filled only when the launching intent carries statusCode 100; otherwise it stays null.
     */
    private ArrayList<MedicineSearchQuantityObject> medicines;
    /**
     * Decides what happens once the last bitmap is sent: true posts the medicine list, false shows
     * the success dialog.
     */
    private boolean sendMedicineData = false;
    private String cellNumber = "";
    /**
     * Raw registration reply, kept so that a later OTP confirmation can save it as the user
     * profile.
     */
    private String registrationResponse ="";
    private boolean otpVerified;
    private String userId;
    private String verificationFlag = "";
    private DialogUtils loader;
    private boolean needsVerification;
    private EditText phoneField;
    private EditText emailField;
    private EditText otpField;
    private RelativeLayout verificationLayout;
    /**
     * Parsed user record from the registration reply; the OTP callback reads its status later.
     */
    private JSONObject userJson;
    /**
     * Last upload reply. callMethodFromVolley replays it into onPrescriptionUploaded so the chain
     * can go on after the user is reactivated.
     */
    JSONObject responseJson;

    /**
     * Created in onCreate but only registered for SMS broadcasts once the OTP step is shown.
     */
    private IncomingSmsOTP smsReceiver;

    /**
     * Compresses the bitmap as JPEG at quality 100 and Base64-encodes the bytes; the DEFAULT flag
     * wraps the output text into lines.
     */
    public static String encodeBitmapToBase64(Bitmap image) {
        Bitmap immagex = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        immagex.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        return imageEncoded;
    }

    /**
     * Sends a local broadcast with action "BASE", which only receivers inside this app process can
     * get, and then saves the reply as the stored user profile.
     */
    private void refreshAndOpen(String response) {
        Intent mainIntent = new Intent("BASE");
        mainIntent.putExtra("RELOADVIEW", "A");
        LocalBroadcastManager.getInstance(UploadPrescriptionActivity.this).sendBroadcast(mainIntent);
        AppUtils.saveUserProfile(UploadPrescriptionActivity.this, response);
    }

    /**
     * Shared by every PrescriptionImageAdapter built here, so each grid cell reacts to clicks in
     * the same way.
     */
    private View.OnClickListener photoClickListener = new RemoveMedicineClickListener(this);

    /**
     * A missing statusCode counts as 101. Code 100 reads both the medicine list and the flag, code
     * 101 reads only the flag, and any other code leaves both at their defaults.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            int statusCode = getIntent().getIntExtra("statusCode", 101);
            if (statusCode == 100) {
                medicines = getIntent().getParcelableArrayListExtra("medicinesList");
                sendMedicineData = getIntent().getBooleanExtra("sendMedicineData", false);
                Log.d("test", "getting medicinesList in getIntent() medicinesList.size : " + medicines.size());
            } else if (statusCode == 101) {
                sendMedicineData = getIntent().getBooleanExtra("sendMedicineData", false);
            }
        }
    }

    /**
     * Listens for the system SMS-received broadcast; it is called only from the registration
     * branch that shows the OTP step.
     */
    private void registerSmsReceiver() {
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, intentFilter);
    }

    /**
     * Runs only when some app can take the capture intent. createImageUri must run before
     * getImagePath, because it is what sets imageFilePath. The path stored in app.imagePath is
     * then read by addPhotoFromFile when result 222 arrives.
     */
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, createImageUri());
            app.imagePath = getImagePath();
            Log.d("test", "imagePath : " + getImagePath());
            startActivityForResult(intent, 222);
        }
    }

    /**
     * Decodes in two passes: the first reads only the image size, and the second decodes a
     * subsampled bitmap. The bitmap is then rotated to match its EXIF orientation and appended to
     * the shared list. Any exception, such as a failed decode that leaves a null bitmap, is
     * caught, and no photo is added.
     */
    private void addPhotoFromFile() {
        Bitmap immagex = null;
        try {
            Bitmap bm = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(app.imagePath, options);

            // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth
            // and outHeight.
            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;

            // The smaller ratio to 340 becomes the sample size. For example, 4032x3024 gives 11
            // and 8, so the sample size is 8 and the photo decodes at about 504x378. A side below
            // 340 pixels gives 0, which BitmapFactory treats as 1, meaning full size.
            int lowerSideWidth = actualWidth / 340;
            int lowerSideHeight = actualHeight / 340;

            int imageRecievedScale = Math.min(lowerSideWidth, lowerSideHeight);

            options.inJustDecodeBounds = false;

            options.inSampleSize = imageRecievedScale;
            options.inPurgeable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bm = BitmapFactory.decodeFile(app.imagePath, options);

            immagex = bm;
            // Stays 0 when the EXIF orientation is normal, is any other value, or cannot be read,
            // in which case the bitmap is not rotated.
            int rotationAngle = 0;
            try {
                android.media.ExifInterface exif = new android.media.ExifInterface(app.imagePath);
                int orientation = exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                        rotationAngle = 90;
                        break;
                    case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                        rotationAngle = 180;
                        break;
                    case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                        rotationAngle = 270;
                        break;
                }
                Log.v("", "Exif orientation: " + orientation);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(rotationAngle);

            // Applies the rotation by copying the whole decoded bitmap through the matrix, with
            // filtering enabled.
            immagex = Bitmap.createBitmap(immagex, 0, 0, immagex.getWidth(), immagex.getHeight(), matrix, true);

            AppUtils.photoBitmaps.add(immagex);
            // A new adapter is built over the same shared list after each add, and the grid is
            // scrolled toward its end.
            photoAdapter = new PrescriptionImageAdapter(this, 0, AppUtils.photoBitmaps, photoClickListener);
            photoGrid.setAdapter(photoAdapter);
            photoGrid.setSelection(AppUtils.photoBitmaps.size());
            if (AppUtils.photoBitmaps.size() > 0) {
                emptyHintText.setVisibility(View.GONE);

            } else {
                emptyHintText.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one JSON object per medicine and sends the array as the body of a SOAP_POST. All
     * fields are sent as strings except productId. A medicine whose fields throw is skipped and
     * the rest are still sent. The reply comes back through didReceivedData(byte[]), which also
     * closes the loader shown here.
     */
    private void submitMedicineList() {
        try {
            Log.d("test", "inside of callPostMedicine() userId: " + userId);
            // The member id sent with each medicine comes from preferences, not from the userId
            // field logged just above.
            String userID = AppPrefs.getString2(this, "id", "");

            JSONArray jsonArray = new JSONArray();

            for (MedicineSearchQuantityObject medicineObj : medicines) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("packagingSizeName", "" + medicineObj.getResponse().packagingSizeName);
                    jsonObject.put("brandsName", "" + medicineObj.getResponse().brandsName);
                    jsonObject.put("quantity", "" + medicineObj.getQuantity());
                    jsonObject.put("strengthName", "" + medicineObj.getResponse().strengthName);
                    jsonObject.put("strengthUnitName", "" + medicineObj.getResponse().strengthUnitName);
                    jsonObject.put("productPackagingName", "" + medicineObj.getResponse().productPackagingName);
                    jsonObject.put("packagingUnitName", "" + medicineObj.getResponse().packagingUnitName);
                    jsonObject.put("productId", medicineObj.getResponse().productId);
                    jsonObject.put("prescriptionId", "" + prescriptionId);
                    jsonObject.put("memberId", userID);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Log.d("test", "jsonArray : " + jsonArray.toString());

            loader.showProgress(this,"uploading medicine list");
            Log.d("test","postMedicinesURL: "+"https://api.example/service/jaxrs/MappMemberMedicineServices/addMappMemberMedicineMobile");
            sendRequest("https://api.example/service/jaxrs/MappMemberMedicineServices/addMappMemberMedicineMobile",jsonArray.toString(),HttpMethod.SOAP_POST);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this activity as the task's listener, so upload replies come back to this
     * activity's callbacks.
     */
    public MedicineAsyncTask getUploadTask() {
        if (uploadTask == null) {
            uploadTask = new MedicineAsyncTask(UploadPrescriptionActivity.this);
            uploadTask.setListener(this);
        }

        return uploadTask;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    /**
     * AppUtils.photoBitmaps is reset to an empty list before saved state is restored, so bitmaps
     * left over from another screen are dropped. The buttons use touch listeners, so onTouch
     * handles both their fade effect and their actions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cellNumber = AppPrefs.getString2(UploadPrescriptionActivity.this, "cellNumber", "");
        AppUtils.initProgress(UploadPrescriptionActivity.this);
        setContentView(R.layout.activity_upload_prescription);

        smsReceiver = new IncomingSmsOTP();
        readIntentExtras();

        loader = new DialogUtils();


        getActionBar().setTitle("Upload Prescription");

        getActionBar().setDisplayHomeAsUpEnabled(true);
        memberId = AppPrefs.getString2(UploadPrescriptionActivity.this, "id", "null");
        sessionId = AppPrefs.getString2(UploadPrescriptionActivity.this, "sessionID", "null");

        photoGrid = (GridView) findViewById(R.id.gridView);

        prescriptionIds = new ArrayList<>();
        Toast.makeText(this, "" + getString(R.string.txtpvalidpres), Toast.LENGTH_SHORT).show();
        AppUtils.photoBitmaps = new ArrayList<Bitmap>();

        emptyHintText = (TextView) findViewById(R.id.prescriptionText);

        app = (App) getApplicationContext();

        Button cameraButton = (Button) findViewById(R.id.cameraButton);
        cameraButton.setOnTouchListener(this);

        Button libButton = (Button) findViewById(R.id.galleryButton);
        libButton.setOnTouchListener(this);

        Button sendButton = (Button) findViewById(R.id.submitButton);
        sendButton.setOnTouchListener(this);

        if (savedInstanceState != null) {

            // Restores the bitmaps that onSaveInstanceState stored; if the key is missing this can
            // be null, which the check below allows for.
            AppUtils.photoBitmaps = savedInstanceState.getParcelableArrayList("PhotoBitmap");
        }
        if (AppUtils.photoBitmaps != null && AppUtils.photoBitmaps.size() > 0) {
            photoAdapter = new PrescriptionImageAdapter(this, 0, AppUtils.photoBitmaps, photoClickListener);
            photoGrid.setAdapter(photoAdapter);
            emptyHintText.setVisibility(View.GONE);
        }



        Log.d("UploadPrescriptionActivity", "------pushUploadPrscrnViewed");
        App.getTracker().trackUploadPrescriptionViewed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_upload_prescription, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home closes the screen, and the call item opens the dialer with the number filled in;
     * ACTION_DIAL does not place the call itself. The settings item is consumed with no action,
     * and any other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        boolean returnVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.callUsButton:
                String number = "022-5550-0100";
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + number.trim()));
                startActivity(intent);
                break;
            case R.id.action_settings:

                break;
            default:
                returnVal = false;
                break;
        }
        return returnVal;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.initProgress(this);
    }

    /**
     * Bitmap is Parcelable, so the whole list can go into the bundle and rebuild the grid after a
     * configuration change.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (AppUtils.photoBitmaps != null) {
            outState.putParcelableArrayList("PhotoBitmap", AppUtils.photoBitmaps);
        }
    }

    /**
     * Fades the button when it is pressed and fades it back on release; actions run only on
     * ACTION_UP. Any other event type returns false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean returnVal = true;
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewUtils.fadeOut(view, null);
        } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            ViewUtils.fadeIn(view, null);
            switch (view.getId()) {
                case R.id.cameraButton:

                    launchCamera();
                    break;
                case R.id.galleryButton:

                    // Gallery pick. Its result comes back with request code 111, and
                    // onActivityResult turns that into a file path.
                    Intent i = new Intent(Intent.ACTION_PICK);
                    i.setType("image/*");
                    i.putExtra("return-data", true);
                    startActivityForResult(i, 111);
                    break;
                case R.id.submitButton:

                    // With three photos, currentIndex becomes 2 and totalCount becomes 3. With
                    // none, currentIndex is -1, so only the toast is shown.
                    currentIndex = AppUtils.photoBitmaps.size() - 1;
                    totalCount = AppUtils.photoBitmaps.size();
                    if (currentIndex >= 0) {

                        // Submit does not upload from here. It opens the medicine form screen and
                        // passes on the medicine list and the sendMedicineData flag.
                        Intent upintent = new Intent(UploadPrescriptionActivity.this, MedicineFormDetailActivity.class);
                        upintent.putExtra("FROMUPLOAD", "TRUE");
                        upintent.putExtra("statusCode", 100);
                        upintent.putExtra("sendMedicineData", sendMedicineData);
                        upintent.putParcelableArrayListExtra("medicinesList", medicines);
                        startActivity(upintent);
                    } else {

                        Toast.makeText(this, "No prescription available", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    break;
                default:
                    returnVal = false;
                    break;
            }
        } else {
            returnVal = false;
        }
        return returnVal;
    }

    public boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Results other than RESULT_OK are ignored. For 111, the gallery URI is resolved to a file
     * path through the MediaStore DATA column. For 222, the camera wrote to the path stored when
     * it was launched. Both cases then go through addPhotoFromFile.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };

                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    app.imagePath = "";
                    app.imagePath = cursor.getString(columnIndex);
                    cursor.close();
                    lastImagePath = app.imagePath;
                    addPhotoFromFile();

                    break;
                case 222:
                    lastImagePath = app.imagePath;
                    addPhotoFromFile();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Each call builds a new HeaderTask and replaces the previous reference. For SOAP_POST and
     * PUT, the data travels in soapAction with a JSON content type; other methods send no body
     * from here. Replies come back to this activity's listener callbacks.
     */
    public void sendRequest(String url, String data, HttpMethod method) {
        httpRequest = new HeaderTask(method);
        httpRequest.context = getApplicationContext();

        if (method == HttpMethod.SOAP_POST || method == HttpMethod.PUT) {
            httpRequest.getHeaders().put("Content-Type", "application/json");
            httpRequest.soapAction = data;
        }


        httpRequest.setListener(this);
        httpRequest.startLoad(url);
    }

    /**
     * Handles one successful upload. It removes the sent bitmap, moves currentIndex down and
     * uploadCount up, and sends the next bitmap. With three photos, the first reply leaves
     * currentIndex 1 and shows "uploading 2 of 3". After the third reply currentIndex reaches -1,
     * and the else branch ends the chain. An exception, such as a reply without prescriptionId, is
     * only logged, and no further upload starts.
     */
    public void onPrescriptionUploaded(JSONObject responseJson){

        try {
            prescriptionId = responseJson.getString("prescriptionId");
            Log.d("test", "getting prescriptionId : " + prescriptionId);

            // currentIndex still points at the bitmap that was just sent, because the decrement
            // comes after this line.
            photoAdapter.remove(AppUtils.photoBitmaps.get(currentIndex));
            photoAdapter.notifyDataSetChanged();

            uploadCount = uploadCount + 1;
            currentIndex = currentIndex - 1;

            if (currentIndex >= 0) {



                String converetdImage = encodeBitmapToBase64(AppUtils.photoBitmaps.get(currentIndex));
                uploadRequest = new PrescriptionUpload();
                uploadRequest.fileEncodedValue = converetdImage;
                uploadRequest.memberId = AppPrefs.getString2(UploadPrescriptionActivity.this, "id", "");
                uploadRequest.sessionId = sessionId;
                uploadRequest.clientId = clientId;

                // The finished task is cancelled and cleared so that getUploadTask builds a new
                // one for the next image.
                if (uploadTask != null) {
                    uploadTask.cancel(true);
                    uploadTask = null;
                }

                // Because status "A" is written just before it is read back, the check below in
                // practice depends on the stored id being non-empty.
                AppPrefs.putString(UploadPrescriptionActivity.this, "status", "A");
                userId = AppPrefs.getString2(UploadPrescriptionActivity.this, "id", "");
                userStatus = AppPrefs.getString2(UploadPrescriptionActivity.this, "status", "");


                Log.i("test", "userID in preUploadProcess is : "+userId);
                Log.i("test", "statusOfUSer in preUploadProcess is : "+userStatus);
                if(userId!=null || userStatus!=null){
                    if(userId.length()!=0 && userStatus.equalsIgnoreCase("A")){
                        uploadRequest = new PrescriptionUpload();
                        uploadRequest.fileEncodedValue = converetdImage;
                        uploadRequest.memberId = AppPrefs.getString2(UploadPrescriptionActivity.this, "id", "");
                        uploadRequest.sessionId = "test";
                        uploadRequest.clientId = clientId;
                        Log.d("UploadPrescriptionActivity", "229 memberid----sessionId"+memberId+"-----userID "+userId+"     statusOfUSer ---------"+userStatus);
                        getUploadTask().uploadPrescription(uploadRequest);
                    }



                if (progressDialog != null) {
                    progressDialog.setMessage("uploading " + uploadCount + " of " + totalCount);
                }
                }
            } else {
                // End of the chain: close the dialog, drop the task and reset the counters to
                // their starting values, so a later upload starts again from "1 of N".
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (uploadTask != null) {
                    uploadTask.cancel(true);
                    uploadTask = null;
                }

                totalCount = 0;
                uploadCount = 1;
                currentIndex = 0;

                if (sendMedicineData) {
                    submitMedicineList();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle("Success");
                    alert.setCancelable(false);
                    alert.setMessage("Uploaded Successfully !!\nWe will call to schedule a pickup of the original prescription");
                    alert.setPositiveButton("OK", new ResultOkFinishListener(this));
                    alert.show();
                    App.getTracker().trackPrescriptionUploaded();
                }
            }
        } catch (Exception e) {
            Log.e("test",
                    "Exception in preprocess for uploading prescription : "
                            + e.toString());
        }
    }

    /**
     * Hands the stored cell number, the given status and the current userId to UserStatusChecker.
     * This class itself calls it with 2 once a registration reply shows an active user.
     */
    @Override
    public void activateInactiveUser (int status) {
        new UserStatusChecker(this, cellNumber, status,userId ).requestUserStatusChange();
    }

    /**
     * Shows the progress text from the current counters, and a Cancel button whose listener is
     * CancelUploadListener, and then sends uploadRequest. This means uploadRequest must already
     * hold the image to send.
     */
    public void showUploadProgress() {
        progressDialog = new ProgressDialog(UploadPrescriptionActivity.this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("uploading " + uploadCount + " of " + totalCount);
        progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel", new CancelUploadListener(this));
        progressDialog.show();
        getUploadTask().uploadPrescription(uploadRequest);
    }

    /**
     * Picks the app's own pictures folder on external storage when it is mounted, and otherwise
     * the internal files folder. It creates the PrescriptionPhotos subfolder if needed and names
     * the file with the current time in milliseconds. It also records the absolute path in
     * imageFilePath as a side effect.
     */
    public Uri createImageUri() {


        File dir;

        if (isExternalStorageMounted()) {
            dir = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/PrescriptionPhotos/");
        } else {
            dir = new File(getApplicationContext().getFilesDir(), "/PrescriptionPhotos/");
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir.getAbsolutePath(), "prescription_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        Uri uri = Uri.fromFile(file);


        imageFilePath = file.getAbsolutePath();
        return uri;
    }

    /**
     * The userStatus parameter shadows the field, so this.userStatus refers to the stored status.
     * Value 1 closes any dialog and task and restarts the upload from showUploadProgress. Value 2
     * turns a stored "I" into "A", refreshes the profile, and replays the last upload reply so the
     * chain carries on.
     */
    @Override
    public void callMethodFromVolley (int userStatus, String response) {


        if(userStatus==1){
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (uploadTask != null) {
                uploadTask.cancel(true);
                uploadTask = null;
            }
            if (AppUtils.isProgressShowing()) {
                AppUtils.dismissProgress();
            }
            showUploadProgress();

        }else if(userStatus==2){

            if (this.userStatus.equalsIgnoreCase("I")) {
                AppPrefs.putString(UploadPrescriptionActivity.this, "status", "A");
            }
            this.userStatus = AppPrefs.getString2(UploadPrescriptionActivity.this, "status", "");
            if (this.userStatus.equalsIgnoreCase("A")) {
                refreshAndOpen(response);
                onPrescriptionUploaded(responseJson);
            }

        }
    }

    @Override
    public void cancelTask () {
        finish();
    }

    /**
     * Closes any global progress indicator and shows the connection error text that AppUtils
     * builds from the result.
     */
    @Override
    public void checkUserParserDidReceivedConnectionError (FetchResult result) {
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Verification Error");
        alert.setMessage(AppUtils.getErrorMessage(result));
        alert.setPositiveButton("OK", new CancelDialogFourListener(this));
        alert.show();
    }

    @Override
    public void checkUserParserDidReceivedProcessingError (String description) {
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }
        // The literal text "null" is replaced with a generic message before it is shown.
        if (description.equalsIgnoreCase("null")) {
            description = "Some error occurred";
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Registration Error");
        alert.setMessage(description);
        alert.setPositiveButton("OK", new CancelDialogFiveListener(this));
        alert.show();
    }

    /**
     * Only statusCode "100" parses the user record. Then "I"/"I" shows the OTP step, "A"/"A"
     * stores the status and calls activateInactiveUser(2), and "I"/"A" stores "A" and shows the
     * inactive-user dialog with 2; any other pair does nothing. "101" reports an invalid code, and
     * any other code is shown as the message. Because "null" is replaced first, it falls to that
     * last branch.
     */
    @Override
    public void checkUserParserDidUserRegistered (String statusCode, String response,String description) {

        registrationResponse = response;

        if (statusCode.equalsIgnoreCase("null")) {
            statusCode = "Some error occurred";
        }

        if (statusCode.equals("100")) {

            try {
                // If parsing fails, userJson keeps whatever value it held before.
                userJson = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            userId = userJson.optString("id", "");
            userStatus = userJson.optString("status", "");
            verificationFlag = userJson.optString("verificationFlag", "");
            if (userStatus.equalsIgnoreCase("I") && verificationFlag.equalsIgnoreCase("I")) {
                //show UI for OTP Verification

                registerSmsReceiver();

                verificationLayout.setVisibility(View.VISIBLE);
                needsVerification = true;
                if (AppUtils.isProgressShowing()) {
                    AppUtils.dismissProgress();
                }
            } else if (userStatus.equalsIgnoreCase("A") && verificationFlag.equalsIgnoreCase("A")) {
                verificationLayout.setVisibility(View.GONE);
                needsVerification = false;
                AppPrefs.putString(UploadPrescriptionActivity.this, "status", userStatus);
                activateInactiveUser(2);
            } else if (userStatus.equalsIgnoreCase("I") && verificationFlag.equalsIgnoreCase("A")) {
                if (AppUtils.isProgressShowing()) {
                    AppUtils.dismissProgress();
                }

                verificationLayout.setVisibility(View.GONE);
                needsVerification = false;

                AppPrefs.putString(UploadPrescriptionActivity.this, "status", "A");
                AppUtils.showInactiveUserDialog(this, 2);
            }

        } else if (statusCode.equals("101")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Registration Error");
            alert.setMessage("Invalid Verification Code");
            alert.setPositiveButton("OK", new CancelDialogTwoListener(this));
            alert.show();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Registration Error");
            alert.setMessage(statusCode);
            alert.setPositiveButton("OK", new CancelDialogThreeListener(this));
            alert.show();
        }
    }

    public String getImagePath() {
        return imageFilePath;
    }

    /**
     * The reply must contain both "status" and "prescriptionId". If either is missing, getString
     * throws and the reply is only logged. Status "100" continues the chain. "104" shows the
     * inactive-user dialog with 1 and keeps responseJson so it can be replayed later. Any other
     * status closes the dialog, drops the task and shows the raw reply in a toast.
     */
    @Override
    public void didReceivedData (Object response) {
        Log.d("test", "response PRESCRIPTION ID: " + response.toString() );

        try {
            responseJson = new JSONObject(response.toString());
            String statusCode = responseJson.getString("status");
            String prescriptionId = responseJson.getString("prescriptionId");

            if (!prescriptionIds.contains(prescriptionId)) {
                prescriptionIds.add(prescriptionId);
            }



            if (response != null && statusCode.equalsIgnoreCase("100")) {
                onPrescriptionUploaded(responseJson);
            }
            else if (statusCode.equalsIgnoreCase("104")) {
                AppUtils.showInactiveUserDialog(this, 1);
            }
            else {
                Log.d("test", "else ---> statusCode : " + statusCode);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (uploadTask != null) {
                    uploadTask.cancel(true);
                    uploadTask = null;
                }
                Toast.makeText(this, response + "Error in Uploading", Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void didReceivedProgress (double progress) {

    }

    /**
     * Closes the dialog and drops the task but leaves the counters as they were, so a later
     * showUploadProgress reports the same position.
     */
    @Override
    public void didReceivedError (LoadResult result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (uploadTask != null) {
            uploadTask.cancel(true);
            uploadTask = null;
        }
    }

    /**
     * Handles the reply to the medicine-list post. The body is compared as text: "100" shows the
     * success dialog, "101" shows a toast, and any other body only closes the loader.
     */
    @Override
    public void didReceivedData(byte[] result)
    {
        try {

            loader.dismissProgress();

            // Decodes with the platform default charset, which is UTF-8 on Android.
            String jsonResult = new String(result);
            Log.d("Test","didReceivedData ------------>"+jsonResult);

            if (jsonResult.equalsIgnoreCase("100")) {

                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Success");
                alert.setCancelable(false);
                alert.setMessage("Uploaded Successfully !! \n We will call to schedule a pickup of the original prescription");
                alert.setPositiveButton("OK", new ResultOkFinishSecondListener(this));
                alert.show();

                 Toast.makeText(this,"Medicines list sent",Toast.LENGTH_SHORT).show();
                Log.d("test","Medicine order list uploaded");

                App.getTracker().trackOrderMedicineUploaded();

            }else if (jsonResult.equalsIgnoreCase("101")) {

                Toast.makeText(this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any Volley requests tagged "checkIfUserActiveOrNo" so their replies cannot reach
     * this activity after it stops, and hides the global progress indicator.
     */
    @Override
    protected void onStop () {
        super.onStop();
        VolleyRequestManager.getInstance(getApplicationContext()).cancelAll("checkIfUserActiveOrNo");
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }

    }

    /**
     * After the alert, the OTP field is cleared and focused so the user can enter the code again.
     */
    @Override
    public void verifyOTPForUserParserDidReceivedConnectionError(FetchResult result) {
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Connection Error");
        alert.setMessage("No Internet Connection");
        alert.setPositiveButton("OK", new CancelDialogSixListener(this));
        alert.show();

        otpField.getText().clear();
        otpField.requestFocus();
    }

    @Override
    public void verifyOTPForUserParserDidReceivedProcessingError(String description) {
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Invalid Code");
        alert.setMessage("Please enter the OTP received");
        alert.setPositiveButton("OK", new CancelDialogOneListener(this));
        alert.show();

        otpField.getText().clear();
        otpField.requestFocus();
    }

    /**
     * Acts only for the "firsttimeotp" type. It reads the status that registration stored in
     * userJson. If that status is "I", it stores "A", marks the OTP as verified and locks the
     * three input fields. If the stored status then reads "A", the saved registration reply
     * becomes the user profile.
     */
    @Override
    public void verifyOTPForUserParserDidUserVerified(String statusCodeStr, String typeOfOTP) {
        if(typeOfOTP.equalsIgnoreCase("firsttimeotp")){
            try {
                new JSONObject(registrationResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String userStatusChanged = userJson.optString("status", "");
            if (userStatusChanged.equalsIgnoreCase("I")) {
                AppPrefs.putString(UploadPrescriptionActivity.this, "status", "A");

                otpVerified = true;
                otpField.setEnabled(false);
                emailField.setEnabled(false);
                phoneField.setEnabled(false);
            }
            userStatus = AppPrefs.getString2(UploadPrescriptionActivity.this, "status", "");
            Log.i("test", "statusOfUSer after : "+userStatus);
            if (userStatus.equalsIgnoreCase("A")) {
                refreshAndOpen(registrationResponse);
            }
        }

        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }
    }
}
