/*
 * Shows one medicine passed in the launching Intent and lists its substitutes fetched by a
 * MedicineAsyncTask. onCreate fills the title, composition, price and icon from the "medicine"
 * extra. Only when a "product" MedicineRequest is also present does it build a SubstituteRequest
 * from both and start the search. The result arrives in didReceivedData or didReceivedError, which
 * fill or clear the list, hide the progress bar and drop the task. Touches on the reminder button,
 * the composition text and the call button fade the view and act on release.
 */
package com.velvivo.healthmobile.medicine.medicineDetail.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.MedicineAsyncTask;
import com.velvivo.healthmobile.medicine.global.ViewUtils;
import com.velvivo.healthmobile.medicine.loader.LoadResult;
import com.velvivo.healthmobile.medicine.loader.ResultListener;
import com.velvivo.healthmobile.medicine.medicineDetail.model.SubstituteRequest;
import com.velvivo.healthmobile.medicine.medicineSearch.modal.MedicineRequest;
import com.velvivo.healthmobile.medicine.medicineSearch.modal.MedicineSearchResponse;
import com.velvivo.healthmobile.medicine.medicineSearch.modal.SubstituteSearchResponse;
import com.velvivo.healthmobile.medicine.reminder.controller.ReminderActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class MedicineDetailActivity extends Activity implements View.OnTouchListener,
		ResultListener {

	private ListView substituteList;
	private String substitutePath = "sMedApp/jaxrs/ProductServices/getSubsitute/";
	private TextView titleView, descriptionView, compositionView,emptyView;
	private ImageView iconView;
	private TextView mrpView;
	private Button addReminderButton;
	private ProgressBar progressBar;
	private MedicineSearchResponse medicine;
	/**
	 * Created lazily by getSubstituteTask and set back to null after every result or error.
	 */
	private MedicineAsyncTask substituteTask;


	/**
	 * Uses this activity as both context and listener; calls made before a result arrives return
	 * the same task.
	 */
	public MedicineAsyncTask getSubstituteTask() {
		if (substituteTask == null) {
			substituteTask = new MedicineAsyncTask(this);
			substituteTask.setListener(this);
		}
		return substituteTask;
	}
	@Override
	public void didReceivedData(Object response) {
		if(response!=null) {
			// The cast is unchecked: a response that is not an ArrayList fails here with
			// ClassCastException. An empty list shows emptyView without a toast, while a null
			// response also shows the "No result Found" toast.
			ArrayList<SubstituteSearchResponse> resultList = (ArrayList<SubstituteSearchResponse>) response;
			if (resultList.size() > 0) {
				SubstituteAdapter adapter = new SubstituteAdapter(resultList, this);
				substituteList.setAdapter(adapter);
				progressBar.setVisibility(View.GONE);
			} else {
				substituteList.setAdapter(null);
				substituteList.setEmptyView(emptyView);
				progressBar.setVisibility(View.GONE);
			}
		}else{
			Toast.makeText(this, "No result Found ",
					Toast.LENGTH_SHORT).show();

			substituteList.setAdapter(null);
			substituteList.setEmptyView(emptyView);
			progressBar.setVisibility(View.GONE);
		}
		// Cancelling after delivery and clearing the field makes the next getSubstituteTask call
		// build a fresh task instead of reusing a finished one.
		if (substituteTask != null) {
			substituteTask.cancel(true);
			substituteTask = null;
		}
	}

	@Override
	public void didReceivedError(LoadResult error) {
		if (substituteTask != null) {
			substituteTask.cancel(true);
			substituteTask = null;
		}
		Toast.makeText(this, "Error in connection ",
				Toast.LENGTH_SHORT).show();
		substituteList.setAdapter(null);
		substituteList.setEmptyView(emptyView);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicine_detail);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		titleView = (TextView) findViewById(R.id.medi_title);
		descriptionView = (TextView) findViewById(R.id.descriptionMedic);
		compositionView = (TextView) findViewById(R.id.composition);
		substituteList = (ListView) findViewById(R.id.medic_list);
		emptyView = (TextView) findViewById(R.id.emptyText);
		// emptyView is attached only once a result or error arrives, so the empty text stays
		// hidden while loading.
		substituteList.setEmptyView(null);
		iconView = (ImageView) findViewById(R.id.medi_icon);
		mrpView = (TextView) findViewById(R.id.mrpText);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		addReminderButton = (Button) findViewById(R.id.addReminderButton);
		addReminderButton.setOnTouchListener(this);
		compositionView.setOnTouchListener(this);
		findViewById(R.id.callUsButton).setOnTouchListener(this);
		// Creates the task before the extras are read, so it exists even when no search is
		// started.
		getSubstituteTask();
		medicine = (MedicineSearchResponse) getIntent().getParcelableExtra(
				"medicine");
		MedicineRequest request = (MedicineRequest) getIntent()
				.getParcelableExtra("product");
		if (request != null) {
			// Overwrites the request's session with the stored "sessionID"; if none is stored, it
			// becomes the text "null".
			request.sessionId = AppPrefs.getString2(MedicineDetailActivity.this, "sessionID", "null");
		}
		// Without both extras nothing is filled in and no search runs, so the progress bar keeps
		// its layout state.
		if (medicine != null && request != null) {
			// A "0" in any name field means absent and is skipped. Brand "Acme", strength "500",
			// unit "mg", size "10", packaging unit "0" and packaging "Strip" give "Acme 500 mg
			// (10 Strip)", with two spaces because "mg " is followed by " (".
			String title = medicine.brandsName + " "
					+ (medicine.strengthName.equals("0") ? "" : medicine.strengthName + " ")
					+ (medicine.strengthUnitName.equals("0") ? "" : medicine.strengthUnitName + " ") + " ("
					+ (medicine.packagingSizeName.equals("0") ? "" : medicine.packagingSizeName + " ")
					+ (medicine.packagingUnitName.equals("0") ? "" : medicine.packagingUnitName + " ")
					+ (medicine.productPackagingName.equals("0") ? "" : medicine.productPackagingName) + ")";
			titleView.setText(title);
			descriptionView.setText(medicine.description);
			if (!medicine.genericName.equals("0")) {
				
				// Genericname "Paracetamol" with strength "500" and unit "mg" gives "Paracetamol
				// (500mg)", with no space between the strength and the unit.
				compositionView.setText(medicine.genericName
						+ (medicine.strengthName.equals("0") ? "" : " ("+medicine.strengthName+(medicine.strengthUnitName.equals("0") ? "" : medicine.strengthUnitName)+")"));
			}
			// The price line appears only when mrp is above zero. For example, mrp 25.5 with size
			// "10" and unit "Tablets" gives "MRP: 25.5 for 10 Tablets in a pack".
			if (medicine.mrp > 0) {
				String mrpText = "MRP: "
						+ medicine.mrp
						+ (medicine.packagingSizeName.equals("0") ? "" : " for "
								+ medicine.packagingSizeName + " ")
						+ (medicine.packagingUnitName.equals("0") ? "" : medicine.packagingUnitName
								+ " in a pack");

				mrpView.setText(mrpText);
			}
			// iconId 0 and 5 clear the image, and 1 to 4 pick bottle, eye dropper, injection and
			// tablet; any other value keeps the layout's image.
			switch (medicine.iconId) {
			case 0:
				iconView.setImageDrawable(null);
				break;
			case 1:
				iconView.setImageResource(R.drawable.bottle);
				break;
			case 2:
				iconView.setImageResource(R.drawable.eyedropper);
				break;
			case 3:
				iconView.setImageResource(R.drawable.injection);
				break;
			case 4:
				iconView.setImageResource(R.drawable.tablet);
				break;
			case 5:
				iconView.setImageDrawable(null);
				break;

			default:
				break;
			}
			// The substitute search matches molecule, strength, packaging, type and maker of this
			// medicine; session and paging are reused from the product request.
			SubstituteRequest substituteRequest = new SubstituteRequest(
					request.getSessionId(), String.valueOf(medicine.moleculeTypeId),
					medicine.strength, medicine.strengthUnit,
					String.valueOf(medicine.productPackagingId),
					String.valueOf(medicine.productTypeId), String.valueOf(medicine.manufactureId),
					String.valueOf(request.getOffset()), String.valueOf(request.getEndIndex()));
			getSubstituteTask().getMedicineDetail(substituteRequest);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.medicine_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// action_settings is consumed with no action, and the home arrow closes the activity.
		switch (item.getItemId()) {
		case R.id.action_settings:
			return true;
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		// Returning true on ACTION_DOWN claims the gesture, so this listener receives the later
		// ACTION_UP for the same view.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			ViewUtils.fadeOut(v, null);
			return true;
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			// The action runs on ACTION_UP wherever the finger is lifted; any other action returns
			// false.
			ViewUtils.fadeIn(v, null);
			switch (v.getId()) {
			case R.id.callUsButton:
				call();
				return true;
			case R.id.addReminderButton:
				// Reminder details travel through fields on the App object instead of Intent
				// extras, and only the current time in milliseconds goes as "CurrCal". medicine
				// must be non-null here because its fields are read directly.
				App app = (App) getApplicationContext();
				app.reminderFormActive = true;
				app.reminderMedicineName = medicine.brandsName;
				app.reminderMedicineStrength = (medicine.strengthName.equals("0") ? "" : medicine.strengthName + " ")
						+ (medicine.strengthUnitName.equals("0") ? "" : medicine.strengthUnitName);
                Intent intent = new Intent(this, ReminderActivity.class);
                intent.putExtra("CurrCal",Calendar.getInstance().getTimeInMillis());
				startActivity(intent);
				return true;
			case R.id.composition:
				// Repeats the composition text that onCreate builds for compositionView.
				AlertDialog.Builder da = new AlertDialog.Builder(this).setTitle("Composition").setMessage(medicine.genericName+(medicine.strengthName.equals("0") ? "" : " ("+medicine.strengthName+(medicine.strengthUnitName.equals("0") ? "" : medicine.strengthUnitName)+")")
					);
				da.show();
				return true;
			}
		}
		return false;
	}

	private void call() {
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call and
		// needs no call permission.
		String phoneNo = "022-0000-0000".trim();
		String uri = "tel:" + phoneNo;
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		callIntent.setData(Uri.parse(uri));
		startActivity(callIntent);
	}
}
