package com.velvivo.healthmobile.medicine.global;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.medicine.modal.AlarmReceiver;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerServiceModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Helpers shared by the screens: the one progress dialog that a screen binds to itself before
 * showing it, the inactive-user dialog, handing the signed-in user's JSON to the drawer screens,
 * the text for a failed request, device details sent at registration, the follow-up reminder of a
 * dose, and the lists that are carried from one screen to the next (prescription photos, the
 * selected tests).
 */
public final class AppUtils {

	/** Action of the broadcast that NavigationBaseActivity answers by saving the user and rebuilding the drawer. */
	private static final String ACTION_USER_DATA = "com.velvivo.healthmobile.medicine.getParentChildData";
	/** Action of the follow-up reminder of a dose; it keeps that alarm apart from the dose alarm itself. */
	private static final String ACTION_DOSE_FOLLOW_UP = "com.velvivo.healthmobile.medicine.DOSE_FOLLOW_UP_";

	private static ProgressDialog progressDialog;
	private static Activity progressActivity;
	private static String progressMessage = "Please wait...";

	/** Photos taken for an order with medicines (AddMedicineOrderNewActivity), uploaded by MedicineFormDetailActivity. */
	public static ArrayList<Bitmap> prescriptionBitmaps = new ArrayList<Bitmap>();
	/** Photos taken on the upload-prescription screen, uploaded by MedicineFormDetailActivity (FROMUPLOAD). */
	public static ArrayList<Bitmap> photoBitmaps = new ArrayList<Bitmap>();
	/** Tests chosen for a booking; BookScreen adds the ones the user removes, ServicesSelectionActivity clears it. */
	public static ArrayList<PartnerServiceModel> selectedServiceList = new ArrayList<PartnerServiceModel>();
	/** Member the current order is placed for. */
	public static String memberId = "";
	/** Two digits, for day, hour and minute in messages. */
	public static DecimalFormat decimalFormat = new DecimalFormat("00");

	private AppUtils() {
	}

	/**
	 * Binds the progress dialog to this screen. Calling it again for the same screen keeps the
	 * dialog, so isProgressShowing stays true while it is up; a dialog still shown for another
	 * screen is closed.
	 */
	public static void initProgress(Activity activity) {
		if (progressDialog != null && progressActivity == activity) {
			return;
		}
		dismissProgress();
		progressActivity = activity;
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(progressMessage);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
	}

	public static void setProgressMessage(String message) {
		progressMessage = message;
		if (progressDialog != null) {
			progressDialog.setMessage(message);
		}
	}

	/**
	 * Shows the dialog of the screen last given to initProgress, unless that screen is finishing.
	 */
	public static void showProgress() {
		if (progressDialog == null || progressDialog.isShowing()) {
			return;
		}
		if (progressActivity != null && progressActivity.isFinishing()) {
			return;
		}
		try {
			progressDialog.show();
		} catch (IllegalStateException e) {
			// a screen in the back stack (the drawer's family fetch) asked while the window of the
			// dialog was still attached: it is already up
			Log.w("AppUtils", "progress dialog already attached", e);
		}
	}

	public static boolean isProgressShowing() {
		return progressDialog != null && progressDialog.isShowing();
	}

	public static void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the window of a destroyed screen is already gone
				Log.w("AppUtils", "progress dialog already detached", e);
			}
		}
	}

	/**
	 * Tells an inactive member (status "104" from the server, or status I after the verification
	 * code was accepted) that the account must be activated. "Activate" calls
	 * activateInactiveUser(requestFrom) and "Cancel" calls cancelTask() when the screen is an
	 * ActivationListener; on other screens both buttons only close the dialog.
	 */
	public static void showInactiveUserDialog(final Activity activity, final int requestFrom) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Inactive User");
		builder.setMessage("You are an inactive user.\nWould you like to activate your account?");
		builder.setCancelable(false);
		builder.setPositiveButton("Activate", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (activity instanceof ActivationListener) {
					((ActivationListener) activity).activateInactiveUser(requestFrom);
				}
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (activity instanceof ActivationListener) {
					((ActivationListener) activity).cancelTask();
				}
			}
		});
		builder.show();
	}

	/**
	 * Hands the user JSON returned by the server to the drawer screens (NavigationBaseActivity),
	 * which store it in AppPrefs, rebuild the menu and fetch the family members.
	 */
	public static void saveUserProfile(Context context, String userJson) {
		saveUserProfile(context, userJson, null);
	}

	/**
	 * As above; fromWhichActivity names the screen that waits for the family members
	 * ("MedicineFormDetailActivity…" screens get them back as the local broadcast "BASEACTIVITY").
	 */
	public static void saveUserProfile(Context context, String userJson, String fromWhichActivity) {
		try {
			// A reply kept from before the OTP still says status and verificationFlag I: the status
			// the phone has stored since (A once the OTP is verified) is saved in their place.
			JSONObject user = new JSONObject(userJson);
			userJson = user.put("status", AppPrefs.getString2(context, "status", user.optString("status")))
					.put("verificationFlag", AppPrefs.getString2(context, "status", user.optString("verificationFlag"))).toString();
		} catch (JSONException e) {
			Log.w("AppUtils", "user reply is not a JSON object", e);
		}
		Intent intent = new Intent(ACTION_USER_DATA);
		intent.putExtra("jsonforuser", userJson);
		if (fromWhichActivity != null) {
			intent.putExtra("ISFROM_WHICHACTIVITY", fromWhichActivity);
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Message for a request that failed before the server answered.
	 */
	public static String getErrorMessage(FetchResult result) {
		if (result == null) {
			return "Some error occurred";
		}
		switch (result) {
			case ERROR:
				return "Unable to reach the server. Please check your internet connection and try again.";
			case HTTP_404:
				return "The server could not be reached. Please try again later.";
			case MALFORMED_URL:
			case URISYNTAX_ERROR:
				return "The request address is not valid.";
			case UNSUPPORTED_ENCODING:
				return "The request could not be sent because of an unsupported character.";
			case ABRUPT:
				return "The request was cancelled.";
			default:
				return "Some error occurred";
		}
	}

	public static Calendar getCurrentCalendar() {
		return Calendar.getInstance();
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Manufacturer and model, e.g. "Samsung SM-G950F"; the model alone when it already starts with
	 * the manufacturer.
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
		String model = Build.MODEL == null ? "" : Build.MODEL;
		String name = model.toLowerCase().startsWith(manufacturer.toLowerCase()) ? model : manufacturer + " " + model;
		name = name.trim();
		if (name.length() == 0) {
			return name;
		}
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	/**
	 * The GCM registration id that GCMIntentService stored, or "" before registration.
	 */
	public static String getDeviceToken() {
		Context context = App.getAppContext();
		if (context == null) {
			return "";
		}
		return SharedPrefManager.getBookingValue(context, SharedPrefManager.gcmPrefName, "");
	}

	/**
	 * Sets the follow-up reminder of a dose: the dose is announced again minutesAfter minutes
	 * after its time unless it is taken, skipped or deleted before (cancelReminderNotification).
	 * A follow-up time already past sets nothing.
	 */
	public static void setDoseNotification(Context context, ReminderDose dose, int minutesAfter) {
		long doseTime;
		try {
			doseTime = Long.parseLong(dose.getTime());
		} catch (NumberFormatException e) {
			Log.w("AppUtils", "dose without a time: " + dose.getTime());
			return;
		}
		long followUpTime = doseTime + minutesAfter * 60000L;
		if (followUpTime <= System.currentTimeMillis()) {
			return;
		}
		setExactAlarm(context, followUpTime, followUpIntent(context, dose, minutesAfter));
	}

	/**
	 * Sets the alarm of a dose for this time: AlarmReceiver gets medicine_id, reminder_id and
	 * notificationtype (1 a dose, 3 a prescription refill); the request code is the reminder id.
	 */
	public static void setDoseAlarm(Context context, int medicineId, int reminderId, int notificationType, long at) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("medicine_id", medicineId);
		intent.putExtra("reminder_id", reminderId);
		intent.putExtra("notificationtype", notificationType);
		setExactAlarm(context, at, PendingIntent.getBroadcast(context, reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/** From API 19 set() may be delayed to batch alarms, so setExact() keeps the dose on time. */
	private static void setExactAlarm(Context context, long at, PendingIntent operation) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (Build.VERSION.SDK_INT < 19) {
			alarmManager.set(AlarmManager.RTC_WAKEUP, at, operation);
		} else {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, at, operation);
		}
	}

	/**
	 * Removes the follow-up reminder that setDoseNotification set for this dose.
	 */
	public static void cancelReminderNotification(Context context, ReminderDose dose, int minutesAfter) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent followUp = followUpIntent(context, dose, minutesAfter);
		alarmManager.cancel(followUp);
		followUp.cancel();
	}

	/**
	 * Same receiver and extras as the dose alarm (medicine_id, reminder_id, notificationtype 1);
	 * the action tells the two PendingIntents of one sequence apart.
	 */
	private static PendingIntent followUpIntent(Context context, ReminderDose dose, int minutesAfter) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(ACTION_DOSE_FOLLOW_UP + minutesAfter);
		intent.putExtra("medicine_id", dose.getReminderId());
		intent.putExtra("reminder_id", dose.getSequence());
		intent.putExtra("notificationtype", 1);
		return PendingIntent.getBroadcast(context, dose.getSequence(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
