/*
 * Drives the sign-up screen. onCreate binds the form, pre-fills the phone number and attaches the
 * password, email and button listeners. Releasing the sign-up button runs validateInput, shows a
 * non-cancellable LoadingDialog and hands the fields to a fresh RegisterUserParser. The parser
 * answers through the RegisterUserCallback methods, and each of them dismisses and clears
 * progressDialog before it shows a dialog or opens VerificationCodeActivity.
 */
package com.velvivo.healthmobile.medicine.register.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.login.parser.LoginParser;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.global.LoadingDialog;
import com.velvivo.healthmobile.medicine.global.ViewUtils;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.register.network.RegisterUserCallback;
import com.velvivo.healthmobile.medicine.register.network.RegisterUserParser;
import com.velvivo.healthmobile.medicine.register.network.VerifyUserParser;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActvity extends Activity implements View.OnTouchListener,RegisterUserCallback {

	public static final String TAG = RegisterActvity.class.getSimpleName();
	EditText firstNameField;
	EditText emailField;
	EditText passwordField;
	EditText cellNumberField;
	EditText postalCodeField;
	TextView termsTextView;
	Button signUpButton;
	LoadingDialog progressDialog;
	/**
	 * Assigned only by EmailFocusListener when the email field loses focus; fetchUrl needs it
	 * non-null.
	 */
	OkHttpClient httpClient;

	boolean isMale = true;
	RegisterUserParser registerParser = null;
	VerifyUserParser verifyParser = null;
	LoginParser otpRequestTask = null;
	/**
	 * Matches a non-empty run of ASCII letters and digits only, so spaces and symbols fail it.
	 */
	String passwordPattern="^[a-zA-Z0-9]+$";
	String emailPattern= "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
	
	//-------------------------Email validation----------------------
	
	public static final boolean isValidEmail(CharSequence target) {

		// Null gives false; otherwise the whole text must match the platform email pattern, not
		// just a part of it.
		if (target == null)
			return false;
		return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}


	@Override
	public void onRequestError(FetchResult error) {
		// Assumes the LoadingDialog shown in onTouch is still set; clearing the field lets the
		// next attempt create a new one.
		progressDialog.dismiss();
		progressDialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Verification Error");
		builder.setMessage(AppUtils.getErrorMessage(error));
		builder.setPositiveButton("OK", new VerificationErrorListener(this));
		builder.show();
	}

	/**
	 * Validate User Input
	 */
	public boolean validateInput() {

	
			// The rules form one else-if chain in the order email, cell number, password, name,
			// postal code, so only the first failing rule is reported and later fields go
			// unchecked.
			int errorFlag = 0;
			String errorMessage = null;
			Pattern pattern = Pattern.compile(passwordPattern);
		    // Built from the untrimmed password, so a leading or trailing space fails the final
		    // pattern check even when the trimmed length passes.
		    Matcher matcher = pattern.matcher(passwordField.getText().toString());
		    
			/* Email ID */
			if(emailField.getText().toString().trim().equals(""))
			{
				errorMessage="Email id can not be empty.";
				errorFlag =1;
				
			}
			else if (!isValidEmail(emailField.getText().toString())) {
					errorMessage = "Invalid email id.";
					errorFlag = 1;
			}
			/* Cell Number */
			else if (cellNumberField.getText().toString().trim().equals("")) {
					errorMessage = "Cell phone can not be empty.";
					errorFlag = 1;
			}
			else if (!android.util.Patterns.PHONE.matcher(cellNumberField.getText().toString().trim()).matches()) {
				errorMessage = "Invalid Cell Number.";
				errorFlag = 1;
			}
			else if (!(cellNumberField.getText().toString().trim().length()>9)) {
					errorMessage = "Cell Number should have country code followed by 10 digit number.";
					errorFlag = 1;
			} /* Password */else if (passwordField.getText().toString().trim()
					.equals("")) {
				errorMessage = "Password cannot be empty";
				errorFlag = 1;
			} else if (!(passwordField.getText().toString().trim().length() > 7)) {
				errorMessage = "Password should have at least 8 characters.";
				errorFlag = 1;
			}
			else if(TextUtils.isDigitsOnly(passwordField.getText().toString()))
			{
				errorMessage = "Password should be alphanumeric";
				errorFlag = 1;
			}
			else if (isAlphanumeric(passwordField.getText().toString())) {
				errorMessage = "Password should be alphanumeric";
				errorFlag = 1;
			}
			else if (!matcher.matches())
			{
				errorMessage = "Password should be alphanumeric";
				errorFlag = 1;
			}
			/* Name */
			else if (!firstNameField.getText().toString().equals("")
					&& !(firstNameField.getText().toString().trim().length() >= 3)) {
				errorMessage = "Enter a valid Name.";
				errorFlag = 1;
			}
			/* Postal Code */
			else if (postalCodeField.getText().toString().trim().equals("")) {
					errorMessage = "Pincode can not be empty.";
					errorFlag = 1;
			} else if (!(postalCodeField.getText().toString().trim().length() == 6)) {
					// Only the length is checked: exactly 6 characters after trimming, with any
					// content.
					errorMessage = "Invalid Pincode.";
					errorFlag = 1;
			}

			if (errorFlag != 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						this);
				builder.setTitle("Validation Error");
				builder.setMessage(errorMessage);
				builder.setPositiveButton("OK", new ValidationErrorListener(this));
				builder.show();
				return false;
			}

			return true;
		
		
	}


	/**
	 * Returns true only when every character is a letter per Character.isLetter, which also
	 * accepts non-ASCII letters; an empty string gives true. validateInput treats true as an
	 * error.
	 */
	public	boolean isAlphanumeric(String str) 
		{ 
		  boolean flag=true; 
		  char[] charArray = str.toCharArray(); 
		  
		  for(char c:charArray)
		  { 
		    if(!Character.isLetter(c)) 
		    { flag=false; break;   } 
		  } 
		  return flag; 
	}
	
	@Override
	public void onRegisterSuccess(String message) {
		progressDialog.dismiss();
		progressDialog = null;
		// A JSON null message arrives as the text "null", so it is replaced with a generic
		// message.
		if(message.equalsIgnoreCase("null"))
			message="Some error occurred";
		// "100" continues to code entry, "101" gets a fixed message, and any other text is shown
		// as it is.
		if (message.equals("100")) {
			Intent intent= new Intent(this,VerificationCodeActivity.class);
			startActivity(intent);
			
	} else if (message.equals("101"))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Registration Error");
			builder.setMessage("Invalid Verification Code");
			builder.setPositiveButton("OK", new InvalidCodeListener(this));
			builder.show();
		} 
	else  
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Registration Error");
			builder.setMessage(message);
			builder.setPositiveButton("OK", new RegistrationErrorListener(
					this));
			builder.show();
		}
	}

	@Override
	public void onRegisterFailure(String message) {
		// Like onRequestError, this expects progressDialog to be set; it is also reached through
		// the parser's onCancelled.
		progressDialog.dismiss();
		progressDialog = null;
		if(message.equalsIgnoreCase("null"))
			message="Some error occurred";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Registration Error");
		builder.setMessage(message);
		builder.setPositiveButton("OK", new RegistrationFailureListener(this));
		builder.show();
	}

	
	
	/**
	 * Blocking OkHttp call that returns the whole body as text, whatever the HTTP status; it must
	 * run off the main thread.
	 */
	String fetchUrl(String url) throws IOException {
		Request request = new Request.Builder().url(url).build();
		return httpClient.newCall(request).execute().body()
				.string();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		getActionBar().hide();
		
		// Mode 0 is private mode. The toast appears only when a name is stored, and it shows the
		// stored email or a default text.
		SharedPreferences sharedPreferences= getSharedPreferences("MED_LOGIN_APP", 0);
		if(sharedPreferences.getString("name", null)!=null)
		Toast.makeText(this,"GMAIL"+ sharedPreferences.getString("email", "No name defined"),Toast.LENGTH_SHORT).show();
		
		firstNameField = (EditText) findViewById(R.id.firstName);

		emailField = (EditText) findViewById(R.id.email);
				
		if (passwordField == null) {
			passwordField = (EditText) findViewById(R.id.password);
		}
		passwordField.addTextChangedListener(new PasswordTextWatcher(this));

		if (cellNumberField == null) {

			cellNumberField = (EditText) findViewById(R.id.cellNumber);
			
			TelephonyManager tMgr =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		        String mPhoneNumber = tMgr.getLine1Number();
		        
		        // getLine1Number can return null, and then the field keeps its layout text.
		        if(mPhoneNumber!=null)
				{
					cellNumberField.setText("");
					cellNumberField.append(mPhoneNumber);
				}
			}
		
		if (postalCodeField == null) {
			postalCodeField = (EditText) findViewById(R.id.postalCode);
		}

		if (termsTextView == null) {
			termsTextView = (TextView) findViewById(R.id.termsText);
			Spanned text = Html.fromHtml(getString(R.string.terms_policy));

			termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
			termsTextView.setText(text);
		}

		if (signUpButton == null) {
			signUpButton = (Button) findViewById(R.id.action_signUp);
			signUpButton.setOnTouchListener(this);
		}

		// The extra defaults to -1 when it is absent; only 1 opens VerificationCodeActivity
		// straight away, on top of this form.
		if (getIntent().getIntExtra("showVerificationDialog", -1) == 1) {
			Intent verificationIntent = new Intent(
					this,
					VerificationCodeActivity.class);
			startActivity(verificationIntent);
		}
		emailField.setOnFocusChangeListener(new EmailFocusListener(this));

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_register, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag=false;
		// Consuming ACTION_DOWN lets the view receive the matching ACTION_UP; other actions, such
		// as a move or a cancel, return false.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			ViewUtils.fadeOut(v, null);
			flag = true;
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			ViewUtils.fadeIn(v, null);

			int drawableId = v.getId();

			switch (drawableId) {
			case R.id.action_signUp:
				if (validateInput()) {
					// An AsyncTask executes only once, so each attempt cancels any previous parser
					// and builds a new one.
					if (registerParser != null) {
						registerParser.cancel(true);
						registerParser = null;
					}
					registerParser = new RegisterUserParser(this);
					registerParser.setCallback(this);
					String userSex = "Male";
					if (!isMale) {
						userSex = "Female";
					}
					if (progressDialog != null) {
						progressDialog = null;
					}
					progressDialog = new LoadingDialog();
					progressDialog.show(getFragmentManager(), TAG);
					progressDialog.setCancelable(false);
					AppPrefs.putString(this, "password", passwordField.getText()
							.toString().trim());

					// The last name is sent empty and the gender comes from isMale; all other
					// values are trimmed.
					registerParser.registerUser(passwordField.getText()
							.toString().trim(),firstNameField.getText().toString().trim(),  
							"", userSex,postalCodeField.getText().toString().trim(),cellNumberField.getText()
							.toString().trim(), emailField.getText().toString().trim());

				}
				break;
			}
			flag = true;
		}
		return flag;
	}
}
