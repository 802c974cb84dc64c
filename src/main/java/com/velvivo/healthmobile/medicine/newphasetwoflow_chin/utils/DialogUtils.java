package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;

/**
 * The Class DialogUtils.
 */
public class DialogUtils {

	/** The progress dialog. */
	private ProgressDialog progressDialog;

	/**
	 * Show pending alert.
	 *
	 * @param context
	 *            the context
	 */
	public static void showPendingAlert(final Context context) {
		// The stored alert is shown only once; the flag is cleared right away
		if (AppPrefs.getBoolean2(context, "alertFlag", false)) {
			final String alertTitle = AppPrefs.getString2(context,
					"alertTitle", null);
			final String alertMessage = AppPrefs.getString2(context,
					"alertMessage", null);
			// The flag is cleared before the title and message are checked, so a stored alert
			// whose text is missing is dropped rather than kept for later.
			AppPrefs.putBoolean(context, "alertFlag", false);
			Log.d("test", "title: " + alertTitle);
			Log.d("test", "message: " + alertMessage);
			// Nothing is shown if either value is missing or contains the text "null" anywhere.
			// For example, a title of "nullable" also blocks the alert.
			if (alertTitle != null && alertMessage != null
					&& !alertTitle.contains("null")
					&& !alertMessage.contains("null")) {
				Log.d("test", "title: " + alertTitle);
				Log.d("test", "message: " + alertMessage);
				showAlert(context, alertTitle, alertMessage);
			}
		}
	}

	/**
	 * Show alert.
	 *
	 * @param context
	 *            the context
	 * @param title
	 *            the title
	 * @param message
	 *            the message
	 */
	public static void showAlert(final Context context, final String title,
			final String message) {
		// The dialog's only button closes it; nothing else happens on click.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes,
						new DismissClickListener())
				.setIcon(R.drawable.ic_launcher).show();
	}

	/**
	 * Checks if is integer.
	 *
	 * @param input
	 *            the input
	 * @return true, if is integer
	 */
	public static boolean isInteger(final String input) {
		// Null, blank, non-numeric and out-of-range input all give false. For example,
		// "2147483648" is one past Integer.MAX_VALUE, so it returns false.
		try {
			Integer.parseInt(input);
			return true;
		} catch (final NumberFormatException e) {
			return false;
		} catch (final NullPointerException e) {
			return false;
		}
	}

	/**
	 * Dismiss progress.
	 */
	public void dismissProgress() {
		// Does nothing if showProgress was never called or the dialog is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			Log.d("test",
					"progressDialog.dismissed ? : "
							+ progressDialog.isShowing());
		}
	}

	/**
	 * Show progress.
	 *
	 * @param context
	 *            the context
	 * @param message
	 *            the message
	 */
	public void showProgress(final Context context, final String message) {
		// Each call overwrites the field, so dismissProgress can only close the most recent
		// dialog.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		// The back key cannot close this dialog; only dismissProgress can.
		progressDialog.setCancelable(false);
		progressDialog.show();
		Log.d("test",
				"progressDialog.dismissed ? : "
						+ progressDialog.isShowing());
	}
}
