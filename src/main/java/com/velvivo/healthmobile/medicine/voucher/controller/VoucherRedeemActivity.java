/*
 * Shows one voucher passed in the launching intent and walks the user through redeeming it against
 * a booking. The Redeem button gets a VerifyClickListener, and verifyCode checks the voucher
 * number and booking ID. A "100" reply asks for a receipt photo: openCamera captures it to a file
 * whose path lives in the App object, and onActivityResult hands it to processReceipt, which
 * downscales it, Base64-encodes it and uploads it. The upload reply, read in
 * didReceivedData(Object), yields an UploadReceiptId that submitRedeem sends as XML through
 * sendRequest, and the byte[] overload of didReceivedData reports the final outcome. Each reply
 * handler dismisses and clears the shared loadingDialog, and dismissLater serves as a timed
 * fallback.
 */
package com.velvivo.healthmobile.medicine.voucher.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.global.LoadingDialog;
import com.velvivo.healthmobile.medicine.global.MedicineAsyncTask;
import com.velvivo.healthmobile.medicine.global.SharedPrefManager;
import com.velvivo.healthmobile.medicine.home_screen.controller.bookservice.BookServiceDialog;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.HeaderTask;
import com.velvivo.healthmobile.medicine.loader.HttpMethod;
import com.velvivo.healthmobile.medicine.loader.LoadCallback;
import com.velvivo.healthmobile.medicine.loader.LoadResult;
import com.velvivo.healthmobile.medicine.loader.ResultListener;
import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.voucher.model.ReceiptUploadRequest;
import com.velvivo.healthmobile.medicine.voucher.model.VoucherCodeListener;
import com.velvivo.healthmobile.medicine.voucher.model.VoucherCodeVerifyTask;
import com.velvivo.healthmobile.medicine.voucher.model.VoucherModel;
import com.velvivo.healthmobile.medicine.voucher.model.VoucherRequestBody;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherRedeemActivity extends NavigationBaseActivity
  implements LoadCallback, ResultListener, VoucherCodeListener
{
  private TextView amountText;
  private ImageView voucherImage;
  SharedPrefManager prefStore;
  /**
   * Last Status read from an upload reply; only "100" leads on to submitRedeem.
   */
  private String status = "";
  /**
   * Replaced in onCreate by the stored sessionID (the text "null" if none) and copied into
   * redeemParams, while the XML in submitRedeem sends a fixed sessionID element.
   */
  String sessionId = "test";
  /**
   * verifyCode sends this with an "HS" prefix, so "1234" is checked as "HS1234"; while it is
   * empty, only "HS" is sent.
   */
  String voucherNumber = "";
  private Button redeemButton;
  private EditText specialCode3Field;
  private EditText specialCode4Field;
  private EditText specialCode5Field;
  private EditText specialCode6Field;
  private TextView bookingIdText;
  private TextView voucherIdText;
  private TextView planText;
  private TextView partnerCodeText;
  private String unusedText = "";
  private RelativeLayout backgroundLayout;
  private TextView welcomeText;
  private HeaderTask serviceRequest;
  private VoucherRequestBody redeemParams;
  /**
   * Path of the previous capture, deleted when the next successful capture arrives.
   */
  private String lastImagePath = "";
  private ReceiptUploadRequest receiptRequest;
  private App app;
  private Bitmap photo;
  private LoadingDialog loadingDialog;
  private VoucherCodeVerifyTask verifyTask;
  private String uploadReceiptId = "";

  private MedicineAsyncTask sessionTask;
  private VoucherModel voucherModel;
  /**
   * Sent as clientID in the redeem XML and set on the receipt upload.
   */
  String clientId = "YOUR_CLIENT_ID";

  /**
   * Compresses at JPEG quality 100 and Base64-encodes with flag 0 (DEFAULT), which wraps the text
   * into lines; the bitmap must be non-null for compress to be called.
   */
  public static String encodeBitmap(Bitmap bitmap)
  {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();

    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

    return Base64.encodeToString(stream.toByteArray(), 0);
  }

  // Dismisses the given loading dialog after the delay has passed.
  private void dismissLater(long delay, final LoadingDialog dialog) {
    // new Handler() binds to the calling thread's Looper, so this must run on the main thread. The
    // dialog is captured as passed, so reassigning loadingDialog later does not change which
    // dialog is dismissed, and passing null makes the timer do nothing.
    new Handler().postDelayed(new Runnable()
    {
      public void run()
      {
        if (dialog != null) {
          dialog.dismiss();
        }
      }
    }
    , delay);
  }

  void showMessageDialog(Context context, String message)
  {
    // The cast means context must be an Activity; the zero ColorDrawable makes the window
    // background transparent.
    BookServiceDialog bookServiceDialog = new BookServiceDialog((Activity)context, message);

    bookServiceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

    bookServiceDialog.show();
  }

  private void submitRedeem(String uploadReceiptId)
  {
    // The request is saved to preferences under PREF_VOUCHER_MODAL before it is sent, so it is
    // stored even if sending then fails.
    this.redeemParams = new VoucherRequestBody();
    this.redeemParams.receiptId = uploadReceiptId;
    this.redeemParams.bookServiceId = "" + getBookingIdText().getText().toString();
    this.redeemParams.voucherId = ("" + this.voucherModel.getVoucherId());
    this.redeemParams.sessionId = this.sessionId;
    this.redeemParams.clientId = this.clientId;
    String url;
    try
    {
      // Each inserted value goes through htmlEncode, so a booking ID such as "A&B" is sent as
      // "A&amp;B".
      url = "<mappMemberVoucher><clientID>" + TextUtils.htmlEncode(String.valueOf(this.clientId)) + "</clientID><sessionID>test</sessionID><bookAserviceId>" + TextUtils.htmlEncode(this.redeemParams.bookServiceId) + "</bookAserviceId><uploadReceiptId>" + TextUtils.htmlEncode(String.valueOf(uploadReceiptId)) + "</uploadReceiptId><voucherId>" + TextUtils.htmlEncode(String.valueOf(this.redeemParams.voucherId)) + "</voucherId></mappMemberVoucher>";
      prefStore.saveVoucher(this, redeemParams, "PREF_VOUCHER_MODAL");
      
      Log.d("VoucherRedeemActivity", "redeemVoucher---BUILDER-----********-------------" + url);
      // SOAP_POST makes sendRequest send this XML as the body with an application/xml
      // Content-Type.
      sendRequest("http://www.voucher-api.example/service/jaxrs/MappMemberVoucherServices/updateMappMemberVoucherForMobile", url, HttpMethod.SOAP_POST);
    } catch (Exception e1) {
      e1.printStackTrace();
    }
    // When called from didReceivedData(Object), the field has already been nulled, so this timer
    // does nothing there.
    dismissLater(20000L, this.loadingDialog);
  }

  private TextView getPartnerCodeText()
  {
    // Unlike the other view getters, this one and getVoucherImage look the view up again on every
    // call.
    this.partnerCodeText = ((TextView)findViewById(R.id.txtPartnrcode));
    return this.partnerCodeText;
  }

  private ImageView getVoucherImage()
  {
    this.voucherImage = ((ImageView)findViewById(R.id.imgVoucher));
    return this.voucherImage;
  }

  final void verifyCode()
  {
    try
    {
      if (this.loadingDialog != null) {
        this.loadingDialog = null;
      }
      // The dialog is made non-cancelable, so back presses and outside taps do not close it;
      // onVerified, onFailure and onConnectionError each dismiss and clear it, and the 26-second
      // timer below covers a reply that never arrives.
      this.loadingDialog = new LoadingDialog();
      this.loadingDialog.show(getFragmentManager(), "VoucherRedeemActivity");
      this.loadingDialog.setCancelable(false);

      this.verifyTask = new VoucherCodeVerifyTask(this);
      this.verifyTask.setListener(this);
      this.verifyTask.verifyVoucherCode("HS" + this.voucherNumber, getBookingIdText().getText().toString());
      dismissLater(26000L, this.loadingDialog);
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }
  }

  final void openCamera()
  {
    Log.d("VoucherRedeemActivity", "call Open Camera To Upload Receipts");

    Intent new_int = new Intent("android.media.action.IMAGE_CAPTURE");
    File folder = null;
    // If no app can take pictures, nothing happens and no message is shown.
    if (new_int.resolveActivity(getPackageManager()) != null)
    {
      // Uses the app-specific pictures folder when external storage is mounted and internal
      // storage otherwise, in both cases under a Medivo subfolder.
      if (isStorageMounted())
      {
        folder = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/Medivo/");
        Log.d("VoucherRedeemActivity", "file====in IF block============" + folder);
      }
      else {
        folder = new File(getApplicationContext().getFilesDir(), "/Medivo/");
        Log.d("VoucherRedeemActivity", "file=====In ELSE Block===========" + folder);
      }
      if (!folder.exists()) {
        Log.d("VoucherRedeemActivity", "file=====In file.exists() Block===========" + folder.exists());
        folder.mkdirs();
      }
      Intent cam_int = new Intent("android.media.action.IMAGE_CAPTURE");
      // The current time in milliseconds keeps each capture's file name distinct.
      String image_name = "prescription_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
      Uri u1 = Uri.fromFile(new File(folder.getAbsolutePath(), image_name));
      cam_int.putExtra("output", u1);
      // The path goes into the shared App object rather than a field of this activity, and
      // onActivityResult and processReceipt read it back from there after the camera returns.
      this.app.imagePath = u1.getEncodedPath();
      new_int.putExtra("output", u1);
      // The camera app writes the full-size photo to the file named by the output extra; request
      // code 5 is what onActivityResult matches.
      startActivityForResult(new_int, 5);
    }
  }

  private void processReceipt()
  {
    BitmapFactory.Options options = new BitmapFactory.Options();

    // The first pass reads only the dimensions, without allocating pixels.
    options.inJustDecodeBounds = true;

    BitmapFactory.decodeFile(this.app.imagePath, options);
    int curWidth = options.outWidth;
    int curHeight = options.outHeight;
    int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
    int sampleSize = 1;
    // Doubles the sample size until the longest side fits the longest screen side. A 4000x3000
    // photo on a 1080x1920 screen tries 4000, then 2000, then 1000, so it ends at 4 and decodes to
    // about 1000x750.
    while (Math.max(curWidth, curHeight) / sampleSize > maxSide) {
      sampleSize *= 2;
    }
    options.inSampleSize = sampleSize;

    options.inJustDecodeBounds = false;
    options.inPurgeable = true;

    this.photo = BitmapFactory.decodeFile(this.app.imagePath, options);

    String fileEncodedValue = encodeBitmap(this.photo);
    this.receiptRequest = new ReceiptUploadRequest();
    // These are static fields of ReceiptUploadRequest, set on the class rather than on the
    // receiptRequest instance passed below.
    ReceiptUploadRequest.fileEncodedValue = fileEncodedValue;

    ReceiptUploadRequest.bookServiceId = ("" + getBookingIdText().getText().toString());

    ReceiptUploadRequest.sessionId = "test";
    ReceiptUploadRequest.clientId = this.clientId;

    // No fallback timer is set here, so the dialog closes only when a reply handler dismisses it.
    this.loadingDialog = new LoadingDialog();
    this.loadingDialog.show(getFragmentManager(), "VoucherRedeemActivity");
    this.loadingDialog.setCancelable(false);

    getSessionTask().uploadVoucherReceipt(this.receiptRequest);
  }

  private Button getRedeemButton()
  {
    if (this.redeemButton == null) {
      this.redeemButton = ((Button)findViewById(R.id.btnRedeem));
    }
    return this.redeemButton;
  }

  final EditText getSpecialCode3Field()
  {
    if (this.specialCode3Field == null) {
      this.specialCode3Field = ((EditText)findViewById(R.id.specialcode3));
    }
    return this.specialCode3Field;
  }

  final EditText getSpecialCode4Field()
  {
    if (this.specialCode4Field == null) {
      this.specialCode4Field = ((EditText)findViewById(R.id.specialcode4));
    }
    return this.specialCode4Field;
  }

  final EditText getSpecialCode6Field()
  {
    if (this.specialCode6Field == null) {
      this.specialCode6Field = ((EditText)findViewById(R.id.specialcode6));
    }
    return this.specialCode6Field;
  }

  final EditText getSpecialCode5Field()
  {
    if (this.specialCode5Field == null) {
      this.specialCode5Field = ((EditText)findViewById(R.id.specialcode5));
    }
    return this.specialCode5Field;
  }

  final TextView getBookingIdText()
  {
    if (this.bookingIdText == null) {
      this.bookingIdText = ((TextView)findViewById(R.id.txtBookingId));
    }
    return this.bookingIdText;
  }

  private TextView getAmountText() {
    if (this.amountText == null) {
      this.amountText = ((TextView)findViewById(R.id.txtBookingAmount));
    }
    return this.amountText;
  }

  private TextView getPlanText()
  {
    if (this.planText == null) {
      this.planText = ((TextView)findViewById(R.id.txtVoucherPlan));
    }
    return this.planText;
  }

  private TextView getVoucherIdText()
  {
    if (this.voucherIdText == null) {
      this.voucherIdText = ((TextView)findViewById(R.id.txtVoucherID));
    }
    return this.voucherIdText;
  }

  public MedicineAsyncTask getSessionTask()
  {
    // The task is created once and reused until an upload reply clears it in
    // didReceivedData(Object), so a retry builds a fresh task with this activity as its listener.
    if (this.sessionTask == null)
    {
      this.sessionTask = new MedicineAsyncTask(this);
      this.sessionTask.setListener(this);
    }

    return this.sessionTask;
  }

  public void onConnectionError(FetchResult error)
  {
    Log.d("VoucherRedeemActivity", "verifyVoucherCodeParserDidReceivedConnectionError---------" + error);

    // Nulling the field after dismissing lets later handlers skip their own dismiss.
    if (this.loadingDialog != null) {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }

    AlertDialog.Builder Builder = new AlertDialog.Builder(this);
    Builder.setTitle("Verification Error");
    Builder.setMessage(AppUtils.getErrorMessage(error));
    Builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        dialog.cancel();
      }
    });
    Builder.show();
  }

  public void onVerified(String code)
  {
    Log.d("VoucherRedeemActivity", "verifyVoucherCodeParserDidUserVerified---------" + code);

    // "100" means the code and booking ID were accepted: the verify task is cancelled and the user
    // is asked for a receipt photo, and the OK button opens the camera.
    if (code.equals("100")) {
      if (this.loadingDialog != null) {
        this.loadingDialog.dismiss();
        this.loadingDialog = null;
      }
      if (this.verifyTask != null) {
        this.verifyTask.cancel(true);
        this.verifyTask = null;
      }

      AlertDialog.Builder Builder = new AlertDialog.Builder(this);
      Builder.setMessage("Please Upload Your Booking Receipt ");
      Builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          VoucherRedeemActivity.this.openCamera();
        }
      });
      Builder.show();
    }
    else if (code.equalsIgnoreCase("Invalid BookAServiceId")) {
      if (this.loadingDialog != null) {
        this.loadingDialog.dismiss();
        this.loadingDialog = null;
      }

      AlertDialog.Builder Builder = new AlertDialog.Builder(this);
      Builder.setMessage("Booking ID does not exists in our record. Please re-enter it.");
      Builder.setPositiveButton("OK", new ClearBookingIdListener(this));
      Builder.show();
    }
    else if (code.equalsIgnoreCase("Invalid VerificationCode")) {
      if (this.loadingDialog != null) {
        this.loadingDialog.dismiss();
        this.loadingDialog = null;
      }

      AlertDialog.Builder Builder = new AlertDialog.Builder(this);
      Builder.setMessage("Invalid Partner Special Code");
      Builder.setPositiveButton("OK", new ClearSpecialCodesListener(this));
      Builder.show();
    }
    else {
      if (this.loadingDialog != null) {
        this.loadingDialog.dismiss();
        this.loadingDialog = null;
      }

      AlertDialog.Builder Builder = new AlertDialog.Builder(this);
      Builder.setTitle("Verification Error");
      Builder.setMessage(code);
      Builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          dialog.cancel();
        }
      });
      Builder.show();
    }
  }


  public void sendRequest(String url,  String values, HttpMethod met)
  {
	  this.serviceRequest = new HeaderTask(met);
	  this.serviceRequest.context =this;
	  // Only SOAP_POST and PUT attach the XML, which travels in soapAction with an application/xml
	  // Content-Type; other methods set no body here.
	  if((met == HttpMethod.SOAP_POST) || met == HttpMethod.PUT){
		  this.serviceRequest.getHeaders().put("Content-Type", "application/xml");
		  this.serviceRequest.soapAction = values;
	  }
	  this.serviceRequest.setListener(this);
	  this.serviceRequest.startLoad(url);
  }
  /**
   * Shows the same booking-ID message whatever status text arrives; the text is only logged.
   */
  public void onFailure(String status)
  {
    Log.d("VoucherRedeemActivity", "verifyVoucherCodeParserDidReceivedProcessingError---------" + status);

    if (this.loadingDialog != null) {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }

    AlertDialog.Builder Builder = new AlertDialog.Builder(this);
    Builder.setTitle("Verification Error");
    Builder.setMessage("Booking ID does not exists on our record, Please re-enter it");
    Builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        dialog.cancel();
      }
    });
    Builder.show();
  }

  public boolean isStorageMounted()
  {
    // True only when the state is MEDIA_MOUNTED; read-only media counts as not mounted.
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  public RelativeLayout getBackgroundLayout()
  {
    if (this.backgroundLayout == null) {
      this.backgroundLayout = ((RelativeLayout)findViewById(R.id.relBg));
    }
    return this.backgroundLayout;
  }

  public TextView getWelcomeText() {
    if (this.welcomeText == null) {
      this.welcomeText = ((TextView)findViewById(R.id.txtWelcome));
    }
    return this.welcomeText;
  }

  public void didReceivedData(Object result)
  {
    if (this.loadingDialog != null) {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }

    Log.d("VoucherRedeemActivity", "data========================d" + result);

    Log.d("VoucherRedeemActivity", "result_------------" + result);
	Toast.makeText(this, "Please wait...", Toast.LENGTH_SHORT).show();
   try
    {
	 
      JSONObject json = new JSONObject(new String(result.toString()));

      // getString turns a numeric Status into text, so both "100" and 100 pass. A missing Status
      // or UploadReceiptId throws JSONException, which is only logged, leaving no dialog and no
      // message.
      this.status = json.getString("Status");

      if ((this.status != null) && (this.status.equals("100"))) {
    	  
        this.uploadReceiptId = json.getString("UploadReceiptId");

        // The upload task is cancelled and dropped after the redeem request is sent, so a later
        // upload starts a new one.
        submitRedeem(this.uploadReceiptId);
        if (this.sessionTask != null) {
          this.sessionTask.cancel(true);
          this.sessionTask = null;
        }
      }
      else
      {
        // On any other status, the user can retake the photo, which restarts the upload path
        // through onActivityResult.
        if (this.sessionTask != null) {
          this.sessionTask.cancel(true);
          this.sessionTask = null;
        }

        AlertDialog.Builder Builder = new AlertDialog.Builder(this);
        Builder.setTitle("Error");
        Builder.setMessage("Error in Uploading. Please Retry");
        Builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            VoucherRedeemActivity.this.openCamera();
          }
        });
        Builder.show();
      }
    }
    catch (JSONException e1)
    {
      e1.printStackTrace();
    }
  }

  public void didReceivedData(byte[] result)
  {
    if (this.loadingDialog != null) {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }

    Log.d("VoucherRedeemActivity", "data========================d" + result);
    String jsonString = new String(result);
    try {
      JSONObject objectData = new JSONObject(jsonString);
      // get returns the raw value, so {"Status":"100"} succeeds, while a numeric 100 does not
      // equal the string and falls to the error branch; a missing Status throws and is only
      // logged.
      if (objectData.get("Status").equals("100")) {
        AlertDialog.Builder Builder = new AlertDialog.Builder(this);
        
        Builder.setMessage("Your Voucher is Successfully Redeemed");
        Builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            VoucherRedeemActivity.this.finish();
          }
        });
        Builder.show();
        // Redemption is tracked when the success dialog is shown, not when it is closed.
        App.getTracker().trackVoucherRedeemed();
      }
      else {
        AlertDialog.Builder Builder = new AlertDialog.Builder(this);
        Builder.setTitle("Error");
        Builder.setMessage("Some Error Occurred.Please Try Again.");
        Builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            VoucherRedeemActivity.this.openCamera();
          }
        });
        Builder.show();
      }
    }
    catch (JSONException e1)
    {
      e1.printStackTrace();
    }
  }

  /**
   * Offers a retake on OK, which restarts capture and upload from openCamera.
   */
  public void didReceivedError(LoadResult result)
  {
    if (this.loadingDialog != null) {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }

    AlertDialog.Builder Builder = new AlertDialog.Builder(this);
    Builder.setTitle("Error");
    Builder.setMessage("Error in Uploading.Please Try Again Later");
    Builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        VoucherRedeemActivity.this.openCamera();
      }
    });
    Builder.show();
  }

  public void didReceivedProgress(double status)
  {
  }

  public void onActivityResult(int reqCode, int resCode, Intent data)
  {
    super.onActivityResult(reqCode, resCode, data);

    // -1 is RESULT_OK, so a cancelled capture does nothing here.
    if (resCode == -1) {
      Log.d("VoucherRedeemActivity", "**************************************open camera" + reqCode);
      switch (reqCode) {
      case 5:
        // Deletes the previous capture before remembering the new path, so this screen keeps only
        // its newest receipt photo.
        if ((this.lastImagePath != null) && (!this.lastImagePath.equals(""))) {
          new File(this.lastImagePath).delete();
        }
        this.lastImagePath = this.app.imagePath;
        Log.d("VoucherRedeemActivity", "**************************************open camera" + this.lastImagePath);

        processReceipt();
      }

    }
  }

  public void onBackPressed()
  {
    // Schedules dismissal one second later, after finish has been called; with no dialog showing,
    // the field is null and the timer does nothing.
    dismissLater(1000L, this.loadingDialog);

    finish();
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    getLayoutInflater().inflate(R.layout.activity_redeem_voucher, this.frameLayout);

    getActionBar().setTitle("Redeem Voucher");

    getActionBar().setDisplayHomeAsUpEnabled(true);
    this.app = ((App)getApplicationContext());
    this.prefStore = new SharedPrefManager();

    Intent intent = getIntent();
    // The launching intent must carry a VoucherModel extra, since the code below reads it straight
    // away.
    this.voucherModel = ((VoucherModel)getIntent().getParcelableExtra("VoucherModel"));

    this.sessionId = AppPrefs.getString2(this, "sessionID", "null");

    getBackgroundLayout();
    // The color code is expected without the leading #, e.g. "FF5722" becomes "#FF5722"; an
    // invalid value makes parseColor throw.
    getBackgroundLayout().setBackgroundColor(Color.parseColor("#" + this.voucherModel.getVoucherAndroidColorCode()));

    getWelcomeText();
    getWelcomeText().setText("" + this.voucherModel.getVoucherTypeName());

    getPlanText();
    getPartnerCodeText();

    String str = "" + this.voucherModel.getVoucherDescription();

    // "Rs. " is replaced before "Rs." so the trailing space goes too: "Rs. 500 off" becomes the rs
    // string followed by "500 off".
    String str1 = str.replace("Rs. ", "" + getResources().getString(R.string.rs));
    String str2 = str1.replace("Rs.", "" + getResources().getString(R.string.rs));

    getPlanText().setText("" + str2);

    getVoucherIdText();
    getVoucherIdText().setText("" + this.voucherModel.getVoucherCode());

    getAmountText();
    getAmountText().setText(getResources().getString(R.string.rs) + this.voucherModel.getVoucherAmount());

    getVoucherImage();

    Glide.with(getApplicationContext()).load("" + this.voucherModel.getVoucherImageURL()).into(getVoucherImage());

    getBookingIdText();
    getSpecialCode3Field();
    getSpecialCode4Field();
    getSpecialCode5Field();
    getSpecialCode6Field();
    getRedeemButton();
    getPartnerCodeText();

    // The partner line is filled only when a partner code is present; otherwise the view is left
    // as laid out.
    if (this.voucherModel.getVoucherPartnerCode().length() > 0) {
      getPartnerCodeText().setText(this.voucherModel.getVoucherTypeName() + " : " + this.voucherModel.getVoucherPartnerCode());
    }

    // ARGB color with alpha 8C (140 of 255) over white, giving a roughly 55% white backing behind
    // the welcome text.
    getWelcomeText().setBackgroundColor(Color.parseColor("#8CFFFFFF"));

    getSpecialCode3Field().addTextChangedListener(new SpecialCodeWatcher(this, getSpecialCode3Field()));
    getSpecialCode4Field().addTextChangedListener(new SpecialCodeWatcher(this, getSpecialCode4Field()));
    getSpecialCode5Field().addTextChangedListener(new SpecialCodeWatcher(this, getSpecialCode5Field()));
    getSpecialCode6Field().addTextChangedListener(new SpecialCodeWatcher(this, getSpecialCode6Field()));

    getRedeemButton().setOnClickListener(new VerifyClickListener(this));
    
    App.getTracker().trackVoucherRedeemViewed();
  }
}
