package com.velvivo.healthmobile.medicine.userprofiles.adduser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.IncomingSmsOTP;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.voucher.controller.CheckUserExistsTask;
import com.velvivo.healthmobile.medicine.voucher.controller.CheckUserListener;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyListener;
import com.velvivo.healthmobile.medicine.voucher.model.OtpVerifyTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUserDialog extends DialogFragment implements CheckUserListener, OtpVerifyListener {
	
	// If the user presses the done button of the OTP dialog with a 4 digit OTP,
	// it is set to 2, and if the user presses back on the OTP dialog it is set to 1.
	//
	static int dismissReason = 0;
	
	EditText nameField;
	EditText cellNumberField;
	Button okButton;
	Button cancelButton;
	/**
	 * Created anew by CellNumberWatcher for each check and dismissed by the registration and OTP
	 * callbacks when present.
	 */
	ProgressDialog progressDialog;
	CheckUserExistsTask registrationController;
	/**
	 * Last status taken from the server reply or from preferences; it starts empty, and a failed
	 * JSON parse leaves the earlier value in place.
	 */
	String status = "";
	/**
	 * Stored cell number loaded from preferences just before each check; showOtpDialog compares it
	 * with the typed number.
	 */
	String cellNumber = "";
	
	// OTP dialog in case of First Time User
	// With Status 'I'
	//
	Dialog otpDialog;
	/**
	 * Static so OtpDoneClickListener reads it through the class; reassigned each time
	 * showOtpDialog builds a new OTP dialog.
	 */
	static EditText otpField;
	private RelativeLayout otpLayout;
	LinearLayout progressLayout;
	TextView progressText;
	private TextView resendOtpView;
	private IncomingSmsOTP smsReceiver = new IncomingSmsOTP();
	private boolean smsReceiverRegistered = false;
	EditText nameConfirmField;
	EditText confirmNumberField;
	OtpVerifyTask resendOtpRequest;
	
    /**
     * Creates a new instance with an empty argument bundle.
     */
    public static AddUserDialog newInstance() {
        Bundle args = new Bundle();
        
        AddUserDialog f = new AddUserDialog();
        f.setArguments(args);
        return f;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// the flag gates the call.
		if (smsReceiverRegistered && getActivity() != null) {
			getActivity().unregisterReceiver(smsReceiver);
			smsReceiverRegistered = false;
		}
		super.onDestroy();
	}


	@Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  

    	View v = inflater.inflate(R.layout.activity_adduser_dialogfragment, container, false); 
    	
    	getDialog().setTitle("Add User Profile");
    	nameField = (EditText)v.findViewById(R.id.dialog_name_edittext);
    	cellNumberField = (EditText)v.findViewById(R.id.dialog_cellnumber_edittext);
    	okButton = (Button)v.findViewById(R.id.dialog_ok_button);
    	cancelButton = (Button)v.findViewById(R.id.dialog_cancel_button);
    	okButton.setOnClickListener(new CloseClickListener(this));
    	cancelButton.setOnClickListener(new CloseClickListener(this));
    	
    	// Nothing contacts the server until this watcher sees ten characters in the number field.
    	cellNumberField.addTextChangedListener(new CellNumberWatcher(this));

    	return v;  
    } 
    
	private void sendReloadBroadcast() {
		
	 	// Local broadcast with action BASE and extra RELOADVIEW set to A; only receivers
	 	// registered through LocalBroadcastManager in this process for that action get it.
	 	Intent intent = new Intent("BASE");
	 	intent.putExtra("RELOADVIEW", "A");
	   	LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}


	private void showOtpDialog() {
		
		otpDialog=new Dialog(getActivity());
	      otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	      otpDialog.setContentView(R.layout.custom_otp_dialog);

	      otpDialog.show();
	      // A tap outside does not close the dialog; the back key and Done listeners dismiss it
	      // instead.
	      otpDialog.setCanceledOnTouchOutside(false);
	      Button btnOk = (Button) otpDialog.findViewById(R.id.btnVoucherDone);
	      otpField = (EditText) otpDialog.findViewById(R.id.edtOtp);
	      otpLayout = (RelativeLayout)  otpDialog.findViewById(R.id.llotp);
	      progressLayout = (LinearLayout)otpDialog.findViewById(R.id.progrss);
	      progressText = (TextView)otpDialog.findViewById(R.id.txtProgress);
	      resendOtpView = (TextView)otpDialog.findViewById(R.id.resendOtp);
	      
	      resendOtpView.setOnClickListener(new ResendOtpClickListener(this));
	      
	      String userName = cellNumberField.getText().toString().trim();
	      // Typing the same number as the stored cellNumber prefills the saved OTP, while a
	      // different number clears both the field and the stored OTP.
	      if(cellNumber.equalsIgnoreCase(userName))
	      {
	    	  if(AppPrefs.getString2(getActivity(), "OTP", "") != null)
	      {
	    	  otpField.setText(""+AppPrefs.getString2(getActivity(), "OTP", ""));
	      }
	    	  else
		      {
		    	  otpField.setText("");
		      }
	      }
	      else
	      {
	    	  otpField.setText("");
	    	  AppPrefs.putString(getActivity(), "OTP", "");
	    	  Log.i("test", "otp is "+AppPrefs.getString2(getActivity(), "OTP", ""));
	      }
	      
	      otpField.addTextChangedListener(new OtpTextWatcher(this));
	      
	      // The back key and Done button set dismissReason before dismissing, and the dismiss
	      // listener added below reads it to decide whether to clear the session.
	      otpDialog.setOnKeyListener (new OtpBackKeyListener(this));
	      btnOk.setOnClickListener(new OtpDoneClickListener(this));
	      otpDialog. setOnDismissListener(new SessionClearListener(this));
	}


	public void registerSmsReceiver() {
		
		if (smsReceiverRegistered) {
			return;
		}
		getActivity().registerReceiver(smsReceiver, new  IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
		smsReceiverRegistered = true;
		
	}


	@Override
	public void checkUserParserDidReceivedConnectionError(FetchResult signUpError) {

		// The OTP views exist only after showOtpDialog has run, so the check avoids touching them
		// during the first user check.
		if (progressLayout != null) {
			progressText.setText("");
			progressLayout.setVisibility(View.GONE);
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle("Verification Error");
		alertDialogBuilder.setMessage(AppUtils.getErrorMessage(signUpError));

		alertDialogBuilder.setPositiveButton("OK",new VerificationErrorDismissListener(this));
		alertDialogBuilder.show();
	}


	@Override
	public void checkUserParserDidReceivedProcessingError(String errorMessage) {

		if (progressLayout != null) {
			progressText.setText("");
			progressLayout.setVisibility(View.GONE);
		}
		// A server error sent as the literal text null is replaced by a generic message.
		if(errorMessage.equalsIgnoreCase("null"))  {
            errorMessage = "Some error occurred";
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle("Registration Error");
		alertDialogBuilder.setMessage(errorMessage);

		alertDialogBuilder.setPositiveButton("OK",new ProcessingErrorDismissListener(this));
		alertDialogBuilder.show();
	}


	@Override
	public void checkUserParserDidUserRegistered(String response, String phoneNumber,
			String verificationCode) {
		
		Log.i("test", "coming here or no?????");
		if(progressDialog!=null)
		{
			progressDialog.dismiss();
		}
		
		// Example: a response of null becomes Some error occurred, matches neither 100 nor 101 and
		// is shown in the final else branch.
		if(response.equalsIgnoreCase("null"))  {
            response = "Some error occurred";
		}
		if(response.equals("100"))
		{
			try {
				// The phoneNumber argument carries a JSON object here; only its status member is
				// read, defaulting to empty.
				status = new JSONObject(phoneNumber).optString("status", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Log.d("TAG", ">>>>>>>response to verifdication code"+response);
			if(status.equalsIgnoreCase("I"))
			{
				registerSmsReceiver();
				Log.d("TAG", ">>>>>>>>askForNewUserToBookService>>>"); 
				showOtpDialog();
			}
		}
		else if(response.equals("101"))
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle("Registration Error");
		alertDialogBuilder.setMessage("Invalid Verification Code");

		alertDialogBuilder.setPositiveButton("OK",new InvalidCodeDismissListener(this));
		alertDialogBuilder.show();
		}
		else
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setTitle("Registration Error");
			alertDialogBuilder.setMessage(response);

			alertDialogBuilder.setPositiveButton("OK",new RegistrationErrorDismissListener(this));
			alertDialogBuilder.show();
		}
	}


	@Override
	public void verifyOTPForUserParserDidReceivedConnectionError(FetchResult otpVerifyError) {

		// Assumes showOtpDialog has already built the OTP views, as the resend link that starts
		// this request lives in that dialog.
		progressText.setText("");
		progressLayout.setVisibility(View.GONE);
		if(progressDialog!=null)
		{
			progressDialog.dismiss();
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle("Connection Error");
		alertDialogBuilder.setMessage("No Internet Connection");

		alertDialogBuilder.setPositiveButton("OK",new ConnectionErrorDismissListener(this));
		alertDialogBuilder.show();
		
		// The field is emptied and focused so the user can type a fresh code after closing the
		// alert.
		otpField.getText().clear();
		otpField.requestFocus();
	}


	@Override
	public void verifyOTPForUserParserDidReceivedProcessingError(String verifyOTPError) {

		progressText.setText("");
		progressLayout.setVisibility(View.GONE);
		if(progressDialog!=null)
		{
			progressDialog.dismiss();
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle("Invalid Code");
		alertDialogBuilder.setMessage("Please enter the OTP received");

		alertDialogBuilder.setPositiveButton("OK",new InvalidOtpDismissListener(this));
		alertDialogBuilder.show();
		otpField.getText().clear();
		otpField.requestFocus();
	}


	@Override
	public void verifyOTPForUserParserDidUserVerified(String clientID, String verifyType) {

		// Only the firsttimeotp type updates preferences; any other type just hides the progress
		// row below.
		if(verifyType.equalsIgnoreCase("firsttimeotp"))
		{
			if(progressDialog!=null)
			{
				progressDialog.dismiss();
			}

			if (AppPrefs.getString2(getActivity(), "status", "").equalsIgnoreCase("I")) {

				AppPrefs.putString(getActivity(), "status", "A");
			}
			status = AppPrefs.getString2(getActivity(), "status", "");
			
			
			/** Marking Flag to know that user verified
			 */
			AppPrefs.putString(getActivity(), "Y", "YES");


			if(status.equalsIgnoreCase("A"))
			{
				// Send Reload Broadcast so the listening view reloads
				//
				sendReloadBroadcast();

			}
		} // End of first time user


		if (progressLayout != null) {
			progressText.setText("");
			progressLayout.setVisibility(View.GONE);
		}
	}
    
	
	
}
