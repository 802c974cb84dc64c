package com.velvivo.healthmobile.medicine.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.velvivo.healthmobile.medicine.clevertap.CleverTapTracker;

/**
 * The application object. It keeps the application context and itself for code without a
 * Context, the activity now in front (set by the drawer screens in onResume), a few values handed
 * between screens (the path of the photo being taken, the medicine chosen for the reminder form)
 * and the CleverTap tracker through which every screen reports its events.
 */
public class App extends Application {

	private static App instance;
	private static CleverTapTracker tracker;
	private static boolean locationDialogShown = false;

	private Activity currentActivity = null;

	/** File path of the photo a screen asked the camera or gallery for, read back in onActivityResult. */
	public String imagePath;
	/** True while the reminder form is open, so a medicine picked in the search goes back to it. */
	public boolean reminderFormActive = false;
	/** Name and strength of the medicine the reminder form is opened with. */
	public String reminderMedicineName;
	public String reminderMedicineStrength;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static App getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	/**
	 * Made on first use, after onCreate has set the context that CleverTapTracker reads.
	 */
	public static synchronized CleverTapTracker getTracker() {
		if (tracker == null) {
			tracker = new CleverTapTracker();
		}
		return tracker;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

	/**
	 * The "enable location" settings dialog of the home screen is offered once per run of the app.
	 */
	public static boolean isLocationDialogShown() {
		return locationDialogShown;
	}

	public static void setLocationDialogShown(boolean shown) {
		locationDialogShown = shown;
	}
}
