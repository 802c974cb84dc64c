/*
 * Screen where the user types a four-digit verification code. The verify button compares the typed
 * code with the code stored in preferences. A match starts a network verify call behind a blocking
 * loading dialog. A "100" reply then starts a login with the stored user name and password, and a
 * "100" login reply stores status "A" and opens the home screen in a new task. Every other outcome
 * dismisses the loading dialog and shows an alert whose OK button only closes it, so the user
 * stays on this screen.
 */
package com.velvivo.healthmobile.medicine.register.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.login.parser.LoginCallback;
import com.velvivo.healthmobile.medicine.login.parser.LoginParser;
import com.velvivo.healthmobile.medicine.global.ActivityNavigator;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.global.LoadingDialog;
import com.velvivo.healthmobile.medicine.global.ViewUtils;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.register.network.VerifyUserCallback;
import com.velvivo.healthmobile.medicine.register.network.VerifyUserParser;

public class VerificationCodeActivity extends Activity implements  LoginCallback ,VerifyUserCallback {

	/**
	 * Wired up in onCreate and read by CodeTextWatcher, which also moves focus between them.
	 */
	public EditText codeDigit1 = null, codeDigit2 = null, codeDigit3 = null, codeDigit4 = null;
	/**
	 * The four fields joined together, rebuilt by CodeTextWatcher after each edit and compared by
	 * VerifyButtonListener with the stored code; it stays null until the first edit.
	 */
	String enteredCode;
	/**
	 * Kept disabled until the entered code reaches four characters.
	 */
	TextView verifyButton;
	/**
	 * Only one verify request is kept; starting a new one cancels the previous one.
	 */
	VerifyUserParser verifyTask =null;
	LoginParser loginTask = null;


	/**
	 * Shown when a verify request starts; each callback that ends the flow dismisses it and clears
	 * the field.
	 */
	LoadingDialog loadingDialog;


	/**
	 * Called by VerifyButtonListener with the local comparison result. True cancels any running
	 * verify request, starts a new one with the stored code (default "-1"), and shows a loading
	 * dialog. False only shows the invalid-code alert.
	 */
	void handleVerificationResult(boolean isVerified){
		

		if (isVerified) {
			
			Log.d("isVerified ", " user is verified call server" );
			
			if (verifyTask != null) {
				verifyTask.cancel(true);
				verifyTask = null;
			}
			// An exception while creating or starting the request is printed and swallowed, so the
			// loading dialog below is still shown.
			try {
				verifyTask =new VerifyUserParser(this);
				verifyTask.setCallback(this);
	
				String vcidkey = AppPrefs.getString2(this, "verificationCode", "-1");
				verifyTask.verifyUser(vcidkey);
			
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			if(loadingDialog != null) {
			loadingDialog = null;
			}
			
			loadingDialog = new LoadingDialog();
			loadingDialog.show(getFragmentManager(), "VerificationCodeActivity");
			// Not cancelable, so the user cannot close it before a callback arrives.
			loadingDialog.setCancelable(false);
		}else{
			Log.d("isVerified ", " user is not verified" );

			Builder b=	new AlertDialog.Builder(this);
			b.setTitle("Verification Error");
			b.setMessage("Verification Failed. Invalid Code entered.");
			b.setPositiveButton("OK",new DismissInvalidCodeListener(this));
			b.show();

		}
	}


	/**
	 * Login callback with a fetch result; the alert text comes from AppUtils.getErrorMessage.
	 */
	@Override
	public void onDetails(FetchResult result) {
		
		loadingDialog.dismiss();
		loadingDialog = null;
		Builder b=	new AlertDialog.Builder(this);
		b.setTitle("Login Error");
		b.setMessage(AppUtils.getErrorMessage(result));
		b.setPositiveButton("OK", new LoginErrorAckListener(this));
		b.show();	
	}

	@Override
	public void onSuccess(String message) {
		
		loadingDialog.dismiss();
		loadingDialog = null;
		
		// Only the exact string "100" counts as a successful login; any other text becomes the
		// alert message.
		if(message.equals("100")) {
			AppPrefs.putString(this, "status","A");
			// Started from the application context as a new task; this screen then finishes, so
			// back does not return here.
			ActivityNavigator.startNewTask(getApplicationContext(), NewHomeScreenActivity.class);
			Toast.makeText(this, "User Verified", Toast.LENGTH_SHORT).show();	
			finish();
		}
		else {
			Builder b=	new AlertDialog.Builder(this);
			b.setTitle("Login Error");
			b.setMessage(message);
			b.setPositiveButton("OK", new LoginFailureListener(this));
			b.show();					
		}
		
		
	}

	/**
	 * Error path of the verify request, carrying a fetch result; it uses the same "Verification
	 * Error" title as onVerifyFailure.
	 */
	@Override
	public void onRequestError(FetchResult result) {
		loadingDialog.dismiss();
		loadingDialog = null;
		Builder b=	new AlertDialog.Builder(this);
		b.setTitle("Verification Error");
		b.setMessage(AppUtils.getErrorMessage(result));
		b.setPositiveButton("OK",new VerifyFailureListener(this));
		b.show();	
	}

	@Override
	public void onFailure(String message) {
		
		loadingDialog.dismiss();
		loadingDialog = null;
		Builder b=	new AlertDialog.Builder(this);
		b.setTitle("Login Error");
		b.setMessage(message);
		b.setPositiveButton("OK", new LoginErrorDialogListener(this));
		b.show();			
	}
	

	/**
	 * Second step of the chain. A "100" reply keeps the loading dialog up and starts a login with
	 * the stored user name and password (empty by default), replacing any earlier login task. The
	 * login result arrives in onSuccess, onFailure or onDetails.
	 */
	@Override
	public void onVerifySuccess(String message) {
		if(message.equals("100")) {
		if (loginTask != null) {
			loginTask.cancel(true);
			loginTask = null;
		}
		loginTask = new LoginParser(this);
		loginTask.setListener(this);
		String username = AppPrefs.getString2(this, "userName", "");
		String pass = AppPrefs.getString2(this, "password", "");
		loginTask.login(username, pass);
		} else {
			loadingDialog.dismiss();
			loadingDialog = null;
			Builder b=	new AlertDialog.Builder(this);
			b.setTitle("Verification Error");
			b.setMessage(message);
			b.setPositiveButton("OK", new RetryVerificationListener(this));
			b.show();					
			
		}
	}

	@Override
	public void onVerifyFailure(String message) {
		loadingDialog.dismiss();
		loadingDialog = null;
		Builder b=	new AlertDialog.Builder(this);
		b.setTitle("Verification Error");
		b.setMessage(message);
		b.setPositiveButton("OK",new ServerErrorListener(this));
		b.show();	
	}


	/**
	 * Empty override, so the hardware back button does nothing on this screen; the cancel button
	 * is left to leave it.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification_code);
		
		getActionBar().hide();
		
		codeDigit1 = (EditText)findViewById(R.id.verificationCode1);
		codeDigit2 = (EditText)findViewById(R.id.verificationCode2);
		codeDigit3 = (EditText)findViewById(R.id.verificationCode3);
		codeDigit4 = (EditText)findViewById(R.id.verificationCode4);

		// Keeps the soft keyboard showing while the digits are typed.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		
		// Each field gets its own watcher that knows which field it serves, so focus can advance.
		codeDigit1.addTextChangedListener(new CodeTextWatcher(this,codeDigit1));
		codeDigit2.addTextChangedListener(new CodeTextWatcher(this,codeDigit2));
		codeDigit3.addTextChangedListener(new CodeTextWatcher(this,codeDigit3));
		codeDigit4.addTextChangedListener(new CodeTextWatcher(this,codeDigit4));
		verifyButton = (TextView)findViewById(R.id.action_verify);
		ViewUtils.setEnabledRecursive(verifyButton,false);
		TextView cancelButton = (TextView)findViewById(R.id.action_cancel);
		verifyButton.setOnClickListener(new VerifyButtonListener(this) );
		cancelButton.setOnClickListener(new CancelButtonListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_verification_code, menu);
		return true;
	}

	/**
	 * The settings item is consumed without any action; other items go to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
