/*
 * Shows one health tip fetched from the tips service and lets the user like or share it. onCreate
 * reads the tip id and a launched-from-notification flag from the intent, then loadTips, when
 * online, queues a Volley GET whose TipResponseListener fills the title, text, image and like
 * state, or whose TipErrorListener closes the progress dialog and logs. The package-private fields
 * are shared state: the listeners and LikeTipTask read and write tips, likeCount, tipName,
 * storage, dialogHelper and the views directly, so onCreate sets them all before the request is
 * queued.
 */
package com.velvivo.healthmobile.medicine.healthtips.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;
import com.velvivo.healthmobile.medicine.healthtips.controller.modal.HealthTip;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;

import java.util.ArrayList;

public class HealthTipACtivity extends NavigationBaseActivity implements
		View.OnClickListener {
	/**
	 * Tip id from the "helthTipId" extra, appended to the fetch URL here and to the like URL in
	 * LikeTipTask.
	 */
	String tipId;
	String tipName;
	/**
	 * Count shown on likeButton; seeded from the first fetched tip and raised by one in
	 * LikeTipTask when the service confirms a like.
	 */
	int likeCount;
	ImageView tipImage;
	TextView titleView;
	TextView contentView;
	ArrayList<HealthTip> tips;
	TextView likeButton;
	private TextView shareButton;
	DialogUtils dialogHelper;
	MedicineDatabaseHelper storage;
	/**
	 * True when the "gcmStatus" extra marks a notification launch; decides where back navigation
	 * goes.
	 */
	private boolean fromNotification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout goes into frameLayout, which comes from NavigationBaseActivity along with
		// mDrawerList and position.
		getLayoutInflater().inflate(R.layout.act_healthtip, frameLayout);

		mDrawerList.setItemChecked(position, true);

		getActionBar().setTitle("Health Tip");
		getActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();

		storage = new MedicineDatabaseHelper(this);
		tipId = intent.getStringExtra("helthTipId");
		fromNotification = intent.getBooleanExtra("gcmStatus", false);

		titleView = (TextView) findViewById(R.id.txtHealthTipsTitle);
		contentView = (TextView) findViewById(R.id.txtTipConent);
		tipImage = (ImageView) findViewById(R.id.imgTipImage);
		shareButton = (TextView) findViewById(R.id.txtShareUs);
		likeButton = (TextView) findViewById(R.id.txtLikeUs);
		shareButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);

		Log.d("HealthTipACtivity", "on create healthtips");

		dialogHelper = new DialogUtils();

		// Starts empty; TipResponseListener appends the fetched tips and then reads index 0, so
		// the first tip of the response is the one shown.
		tips = new ArrayList<HealthTip>();

		loadTips(tipId);

		App.getTracker().trackHealthTipsViewed();
		DialogUtils.showPendingAlert(this);
	}

	/**
	 * Without a connection only an alert is shown and no progress dialog opens; otherwise the
	 * progress dialog opened here stays up until TipResponseListener or TipErrorListener dismisses
	 * it.
	 */
	private void loadTips(String tipId) {

		if (NetworkUtils.isNetworkConnected(this)) {

			Log.d("HealthTipACtivity",
					"request : http://www.tipsbackend.example/sVitalnestNew/jaxrs/TipsNotificationService/getTipsNotification/test/vitalnest");

			String queryHealthTipNotiftn = "http://www.tipsbackend.example/sVitalnestNew/jaxrs/TipsNotificationService/getTipsNotification/test/vitalnest"
					+ "/" + tipId;
			Log.d("HealthTipACtivity", "QUERY queryHealthTipNotiftn : "
					+ queryHealthTipNotiftn);

			// Method 0 is Volley's GET.
			StringRequest healthtipsRequest = new StringRequest(
					0,
					queryHealthTipNotiftn,
					new TipResponseListener(this),
					new TipErrorListener(this));

			dialogHelper.showProgress(this, "Getting healthtips...");

			// Initial timeout 5000 ms, up to 3 retries, backoff multiplier 1, so Volley doubles
			// the timeout on each retry: 5 s, 10 s, 20 s, then 40 s, four attempts in all.
			healthtipsRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
			VolleyRequestManager.getInstance(this.getApplicationContext())
					.addToRequestQueue(healthtipsRequest, "healthTips");
		} else
			DialogUtils
					.showAlert(this,
							getResources().getString(
									R.string.alert_title_internet_unavailable),
							getResources().getString(
									R.string.alert_msg_internet_unavailable));

	}

	/**
	 * From a notification, back starts NewHomeScreenActivity in a fresh task (NEW_TASK plus
	 * CLEAR_TASK) so the user lands on the home screen instead of leaving the app; otherwise the
	 * activity just finishes.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (fromNotification) {
			startActivity(new Intent(this, NewHomeScreenActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK));
			finish();
		} else
			finish();

	}

	/**
	 * A like tap switches the button to the liked icon and disables it at once, so repeated taps
	 * send only one increment; LikeTipTask then calls the service and writes the new count.
	 * Offline, only a toast appears.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txtLikeUs) {
			likeButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
					R.drawable.like), null, null, null);
			likeButton.setEnabled(false);
			likeButton.setClickable(false);
			if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
				Log.d("HealthTipACtivity", "availavle >>>>>");
				new LikeTipTask(this).execute();
			} else
				Toast.makeText(this, "No Internet Connection",
						Toast.LENGTH_SHORT).show();

		} else if (v.getId() == R.id.txtShareUs) {
			// Share builds plain text with the tip name and a store link and opens the system
			// chooser, so the user picks the target app.
			String appPackageName, shareText;
			Log.v("Beta", "inside Share app");
			appPackageName = this.getPackageName();
			// tipName is set only when the response arrives; tapping share earlier leaves the
			// name out of the text.
			shareText = "Hey, I received this helpful tip from Vitalnest."
					+ (tipName != null ? tipName : "")
					+ " \nDownload Vitalnest app to read the entire tip and to get more health tips http://www.vitalnest.example/mobilestore/";
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			startActivity(Intent.createChooser(sendIntent, "Share via"));
		}

	}
}
