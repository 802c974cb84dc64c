/*
 * Turns a deep-link intent into navigation to one of the app's screens. onCreate acts only when
 * the intent's data URI matches a fixed string (ignoring case) and carries extras. It then saves
 * the alert title and message in AppPrefs and switches on the integer "statusCode" extra to start
 * a target activity, usually with NEW_TASK and CLEAR_TASK, and finish itself. A missing or
 * non-numeric code goes to goToHomeScreen. Codes 5, 8, 9 and 10 first check the "id" and "status"
 * values stored in AppPrefs. Code 3 stores a HealthTip through MedicineDatabaseHelper before
 * opening the tip screen.
 */
package com.velvivo.healthmobile.medicine.clevertap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.calendar.CalendarActivity;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.healthtips.controller.HealthTipACtivity;
import com.velvivo.healthmobile.medicine.healthtips.controller.modal.HealthTip;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.membershipcard.controller.Digitalprescription;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.pieChart.controller.PieChartActivity;
import com.velvivo.healthmobile.medicine.refill_order.controller.Refill_Order;
import com.velvivo.healthmobile.medicine.splashscreen.controller.SplashActivity;
import com.velvivo.healthmobile.medicine.transactionhistory.controller.TransactionHistoryActivity;
import com.velvivo.healthmobile.medicine.uploadPrescription.controller.AddMedicineBeforeUploadActivity;
import com.velvivo.healthmobile.medicine.viewprescription.controller.ViewAllPrescptionsOfUserActivity;
import com.velvivo.healthmobile.medicine.voucher.controller.VoucherActivity;

public class ParseDeepLinkActivity extends Activity {
	private ProgressBar progressBar;
	/**
	 * Created in onCreate but used only by the health-tip branch, which recreates it with the
	 * application context if it is null.
	 */
	private MedicineDatabaseHelper medicineController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parse_deep_link);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		medicineController = new MedicineDatabaseHelper(this);
		Log.d("test", "in ParseDeepLink:");

		if (getIntent() != null) {
			Intent intent = getIntent();
			Log.d("test", "intent: " + intent.toString());
			if (intent.getAction() != null && intent.getData() != null) {
				String action = intent.getAction();
				Uri data = intent.getData();
				Log.d("test", "action: " + action);
				Log.d("test", "data: " + data.toString());

				// The whole URI string must equal this value, so any query, path or trailing slash
				// makes it fail. When this test, or the action and data check above, fails,
				// nothing is started and the activity stays open on its progress layout without
				// finishing.
				if (data.toString().equalsIgnoreCase(
						"velvivo://deeplinking/startnewactivity")
						&& intent.getExtras() != null) {
					Bundle extras = intent.getExtras();
					Log.d("test",
							"statusCode : "
									+ extras.getString("statusCode"));
					String statusCode = extras
							.getString("statusCode");
					if (statusCode == null) {
						goToHomeScreen();
					} else {
						// Prefixing with an empty string turns a missing title into the text
						// "null", so title is never null, while message may be.
						String title = "" + extras.getString("alertTitle");
						String message = extras.getString("alertMessage");
						Log.d("test", "title : " + title);
						Log.d("test", "message : " + message);
						// store the alert so it can be shown later
						AppPrefs.putBoolean(this, "alertFlag", true);
						AppPrefs.putString(this, "alertTitle", title);
						AppPrefs.putString(this, "alertMessage", message);
						
						// These are read once here, before the switch, and are used only by codes
						// 5, 8, 9 and 10 to decide whether the user may open the requested screen.
						String id = AppPrefs.getString2(this, "id", "");
						String status = AppPrefs.getString2(this,
								"status", "");
						int statusCodeValue;
						try {
							// Parsing is strict. "6" gives 6, but " 6" or "6a" throws, and the
							// catch below sends the user home.
							statusCodeValue = Integer.parseInt(statusCode);
						} catch (NumberFormatException e) {
							// A non-numeric statusCode sends the user home.
							goToHomeScreen();
							return;
						}
						 Log.d("ParseDeepLinkActivity ", "Integer.parseInt(statusCode)"+statusCodeValue);
						// Each branch except 3, 5 and 7 starts a screen with NEW_TASK and
						// CLEAR_TASK, then finishes. Clearing the task means Back cannot return to
						// this routing screen.
						switch (statusCodeValue) {
						// Code 0 restarts the app from SplashActivity, with the alert already
						// saved in AppPrefs.
						case 0:
							Intent refillIntent = new Intent(this,
									SplashActivity.class);
							refillIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(refillIntent);
							finish();
							break;
						case 1:
							goToHomeScreen();
							break;
						case 2:
							Intent healthyIntent = new Intent(this,
									VoucherActivity.class);
							healthyIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(healthyIntent);
							finish();
							break;
						case 3:
							String helathTipId = extras.getString("tipId");
							Log.d("test", "tipId: " + helathTipId);

							// The tip id must be present and non-empty. It must also be numeric,
							// otherwise the same alert is shown.
							if (helathTipId != null && !helathTipId.isEmpty()) {
								int tipIdValue;
								try {
									tipIdValue = Integer.parseInt(helathTipId);
								} catch (NumberFormatException e) {
									showAlert(this, "Alert",
											"Something went wrong!");
									break;
								}
								// The tip is stored locally before the tip screen opens, using the
								// parsed numeric id and the alert message as its name, labelled
								// "No".
								HealthTip tip = new HealthTip();
								tip.setTipsId(tipIdValue);
								// A missing alertMessage is stored as the text "null" because of
								// the empty-string prefix.
								tip.setName("" + message);
								tip.setLabel("No");
								Log.d("test", "insertion==" + tip);
								if (medicineController == null) {
									medicineController = new MedicineDatabaseHelper(
											getApplicationContext());
								}
								medicineController.insertHealthTip(tip);
								Intent healthTipIntent = new Intent(this,
										HealthTipACtivity.class);
								// The original string id is passed, not the parsed int, together
								// with a "gcmStatus" flag set to true.
								healthTipIntent.putExtra(
										"helthTipId",
										helathTipId);
								healthTipIntent.putExtra("HEALTHTIP_NAME",
										message);
								healthTipIntent.putExtra(
										"gcmStatus", true);
								healthTipIntent
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(healthTipIntent);
								finish();
							} else {
								// The activity is not finished here. The dialog's button listener
								// receives this activity as its context.
								showAlert(this, "Alert",
										"Something went wrong!");
							}
							break;
						case 4:
							Intent uploadIntent = new Intent(this,
									AddMedicineBeforeUploadActivity.class);
							uploadIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(uploadIntent);
							finish();

							break;
						case 5:
							// Access needs a non-empty stored id and a status of "A" or "I",
							// compared ignoring case. Otherwise alertFlag is cleared so the saved
							// alert is dropped, and the user is sent home.
							if (id != null || status != null) {
								if (id.length() != 0
										&& (status
												.equalsIgnoreCase("A") || status
												.equalsIgnoreCase("I"))) {
									Intent intentRefillExisting = new Intent(
											this, Refill_Order.class);
									intentRefillExisting.putExtra(
											"jsonforuser", "");
									// Unlike the other branches, no task flags are set and finish
									// is not called, so this activity stays beneath Refill_Order.
									startActivity(intentRefillExisting);
								} else {
									AppPrefs.putBoolean(this, "alertFlag", false);
									goToHomeScreen();
								}
							}
							break;
						case 6:
							Intent calendarIntent = new Intent(this,
									CalendarActivity.class);
							calendarIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(calendarIntent);
							finish();
							break;
						case 7:
							// Code 7 stays on this activity. It retitles the action bar and hides
							// the spinner, then opens the share chooser over it.
							getActionBar().setTitle("Share via");
							progressBar.setVisibility(View.GONE);
							shareApp();
							break;
						case 8:
							if (id != null || status != null) {
								if (id.length() != 0
										&& (status
												.equalsIgnoreCase("A") || status
												.equalsIgnoreCase("I"))) {
									Intent uploadPrescriptionIntent = new Intent(
											this,
											ViewAllPrescptionsOfUserActivity.class);

									uploadPrescriptionIntent
											.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(uploadPrescriptionIntent);
									finish();
								} else {
									AppPrefs.putBoolean(this, "alertFlag", false);
									goToHomeScreen();
								}
							}
							break;
						case 9:
							if (id != null || status != null) {
								if (id.length() != 0
										&& (status
												.equalsIgnoreCase("A") || status
												.equalsIgnoreCase("I"))) {
									Intent transactionHistoryIntent = new Intent(
											this,
											TransactionHistoryActivity.class);
									// add tab ID here if want to redirect on
									// any specific tab
									String tabId = "" + extras.getString("tabId");
									if (tabId != null
											&& !tabId
													.equalsIgnoreCase("null")) {
										Log.d("test",
												"ParseDeepLink Activity tabId : "
														+ tabId);
										transactionHistoryIntent.putExtra(
												"gcmTransactionHistoryTabStatusCode",
												"" + tabId);
										// Set only when a real tab id was given. It goes together
										// with the tab extra placed on the intent.
										AppPrefs.putBoolean(
												this,
												"gcmTransactionHistoryFlag",
												true);
									}
									transactionHistoryIntent
											.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(transactionHistoryIntent);
									finish();
								} else {
									AppPrefs.putBoolean(this, "alertFlag", false);
									goToHomeScreen();
								}
							}
							break;
						case 10:
							if (id != null || status != null) {
								if (id.length() != 0
										&& (status
												.equalsIgnoreCase("A") || status
												.equalsIgnoreCase("I"))) {
									Intent myDigitalPrescriptionIntent = new Intent(
											this, Digitalprescription.class);

									myDigitalPrescriptionIntent
											.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(myDigitalPrescriptionIntent);
									finish();
								} else {
									AppPrefs.putBoolean(this, "alertFlag", false);
									goToHomeScreen();
								}
							}
							break;
						case 11:
							Intent pieChartIntent = new Intent(this,
									PieChartActivity.class);
							pieChartIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(pieChartIntent);
							finish();
							break;
						default:
							// Any unlisted code, such as 12 or -1, opens the home screen the same
							// way goToHomeScreen does, leaving alertFlag true.
							Intent defaultIntent = new Intent(this,
									NewHomeScreenActivity.class);
							defaultIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(defaultIntent);
							finish();
							break;
						}
					}
				}
			}
		}

	}

	/**
	 * Builds and shows a dialog with a single "yes" button and the launcher icon. The listener on
	 * that button receives the given context.
	 */
	private static void showAlert(Context context, String title,
			String message) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes,
						new FinishActivityOnDismissListener(
								context))
				.setIcon(R.drawable.ic_launcher).show();
	}

	/**
	 * Sends a plain-text ACTION_SEND through a chooser titled "Share via", then immediately asks
	 * DialogUtils to show any pending alert on this activity, which stays open.
	 */
	public void shareApp() {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "Welcome to MediPal share app! Invite Families and Friends to be Healthy. \nDownload http://www.medipal.example/mobilestore/";
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
		DialogUtils.showPendingAlert(ParseDeepLinkActivity.this);
	}

	/**
	 * Used for null or non-numeric codes, code 1 and rejected access checks. It clears the current
	 * task so the home screen becomes its only activity. It does not touch alertFlag, so callers
	 * that must drop the saved alert clear it first.
	 */
	public void goToHomeScreen() {
		Intent backToHome = new Intent(this, NewHomeScreenActivity.class);
		backToHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(backToHome);
		finish();
	}
}
