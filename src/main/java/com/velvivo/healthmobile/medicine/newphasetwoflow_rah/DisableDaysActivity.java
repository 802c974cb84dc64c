/*
 * Runs the date-and-time step of a booking. A calendar fragment and a time fragment share one
 * container and are switched by two header tabs that show day, month, year, hour, minute and am/pm
 * text. The fragments report back through the listener callbacks (date range, time selected, date
 * and month changes), which fill the fields that openBookScreen later copies into the intent for
 * BookScreen. BookScreen is started with request code 200, and onActivityResult hands its service
 * list, after applying any deletions, back to this activity's caller. The current tab, the
 * back-stack name list and the partner id are static, so every instance shares them.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.PartnerList;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerLocationModel;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerServiceModel;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DisableDaysActivity extends Activity implements
DateRangeListener,  TimeChangeListener,
		com.prolificinteractive.materialcalendarview.OnDateSelectedListener,
		com.prolificinteractive.materialcalendarview.OnMonthChangedListener {
	/*
	 * This activity lets the user pick a date and a time for a booking and
	 * then opens the booking screen.
	 */
	private static final DateFormat dateFormat = SimpleDateFormat
			.getDateInstance();
	/**
	 * Index of the visible tab: 0 for calendar, 1 for time; onBackPressed also uses it as an index
	 * into backStackNames.
	 */
	static int selectedTab = 0;
	/**
	 * Set to true when openBookScreen launches BookScreen; nothing in this class clears it.
	 */
	static boolean bookingStarted=false;
	/**
	 * Names of back-stack entries, in the fragment manager's order; the show methods check it so
	 * each name is pushed once, and syncBackStack rebuilds it after a pop.
	 */
	public static List<String> backStackNames;
	/**
	 * Filled from partnerModel.name in onCreate, so it holds a name rather than an id value.
	 */
	public static String partnerId="";
	HomeCategoryModal categoryModel;
	PartnerList partnerModel;
	PartnerLocationModel locationModel;
	ImageView partnerImage;
	TextView categoryName;
	EditText locationText;
	ArrayList<PartnerServiceModel> resultServices;
	boolean flowFlag;
	TextView dayText;
	TextView monthText;
	TextView yearText;
	TextView hourText;
	TextView colonText;
	TextView minuteText;
	TextView amPmText;
	View dateDivider1, dateDivider2;
	RelativeLayout dateLayout, timeLayout;
	Button doneButton;
	FragmentManager fragmentManager;
	Intent intent;
	Bundle extras;
	Bundle fragmentArguments;
	CalendarFragment calendarFragment;
	TimeFragment timeFragment;
	/**
	 * Set only by onDateRangeSet; proceedToTime compares it with selectedEndMillis before allowing
	 * the time tab.
	 */
	long selectedStartMillis;
	long selectedEndMillis;
	/**
	 * Also set by onDateRangeSet; showTimeFragment turns their gap into a whole-day count.
	 */
	Date startDate, endDate;
	/**
	 * Changed only through setTimeSelected; openBookScreen refuses to continue while it is false.
	 */
	boolean timeSelected = false;
	/**
	 * Services passed in by the caller and forwarded to BookScreen; onActivityResult removes
	 * entries from it by index.
	 */
	ArrayList<PartnerServiceModel> selectedServices = null;
	boolean homeAddressEnabled = false;
	String homeAddress = "";
	/**
	 * Indices, as strings, of services to remove, received from BookScreen; onCreate replaces null
	 * with an empty list.
	 */
	List<String> deleteResult=null;
	boolean deleteStatus=false;

	/**
	 * The calendar name is pushed on the back stack only when backStackNames lacks it, keeping the
	 * list and the real stack in step; backStackNames must already exist, which is why onCreate
	 * creates it first. The tracker call reads categoryModel and partnerModel, so both must be
	 * loaded.
	 */
	private void showCalendar() {
		/**
		 * This method is used to display calendar fragment
		 */
		final FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		calendarFragment = new CalendarFragment();
		if (fragmentArguments != null)
			calendarFragment.setArguments(fragmentArguments);
		fragmentTransaction.add(R.id.fragment_container, calendarFragment);
		if (!backStackNames.contains("calendar")) {
			fragmentTransaction.addToBackStack("calendar");
			backStackNames.add("calendar");
		}
		fragmentTransaction.commit();
		App.getTracker().trackCalendarViewed("" + categoryModel.categoryName,
				"" + partnerModel.name);
	}

	private void showTimeFragment() {
		/**
		 * This method is used to display time fragment
		 */
		final long days = Math.abs(startDate.getTime() - endDate.getTime())
				/ (1000 * 60 * 60 * 24);
		final FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		// The time fragment receives that day count through its constructor.
		timeFragment = new TimeFragment(days);
		// replace swaps the calendar out of the container; because this transaction goes on the
		// back stack, popping it brings the calendar back.
		fragmentTransaction.replace(R.id.fragment_container, timeFragment,
				"time");
		if (!backStackNames.contains("time")) {
			fragmentTransaction.addToBackStack("time");
			backStackNames.add("time");
		}
		fragmentTransaction.commit();
		App.getTracker().trackNoopPair("" + categoryModel.categoryName,
				"" + partnerModel.name);
	}

	@Override
	public void onDateRangeSet(final long startMillis, final long endMillis,
			final Date startDate, final Date endDate) {
		/**
		 * This method is used to set starting date and end date
		 */
		selectedStartMillis = startMillis;
		selectedEndMillis = endMillis;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	final void selectCalendarTab() {
		/**
		 * This method is used to select calendar fragment if it is not selected
		 */
		if (selectedTab != 0) {
			returnToCalendar();
		}
	}

	final void selectTimeTab() {
		/**
		 * This method is used to select time fragment if it is not selected
		 */
		if (selectedTab != 1) {
			proceedToTime();
		}
	}

	private void highlightLeftTab() {
		/**
		 * This method is used to highlight left tab used to store date details
		 * 
		 */
		dateLayout
				.setBackgroundResource(R.drawable.curveshape_left_with_bgcolor);
		timeLayout
				.setBackgroundResource(R.drawable.curveshape_right_without_bgcolor);
		dayText.setTextColor(Color.WHITE);
		monthText.setTextColor(Color.WHITE);
		yearText.setTextColor(Color.WHITE);
		dateDivider1.setBackgroundColor(getResources()
				.getColor(R.color.white));
		dateDivider2.setBackgroundColor(getResources()
				.getColor(R.color.white));
		hourText.setTextColor(Color.BLACK);
		colonText.setTextColor(Color.BLACK);
		minuteText.setTextColor(Color.BLACK);
		amPmText.setTextColor(Color.BLACK);
	}

	private void highlightRightTab() {
		/**
		 * This method is used to highlight right tab used to store selected
		 * timings
		 * 
		 */
		timeLayout
				.setBackgroundResource(R.drawable.curveshape_right_with_bgcolor);
		dateLayout
				.setBackgroundResource(R.drawable.curveshape_left_without_bgcolor);
		dayText.setTextColor(Color.BLACK);
		monthText.setTextColor(Color.BLACK);
		yearText.setTextColor(Color.BLACK);
		dateDivider1.setBackgroundColor(getResources().getColor(R.color.black));
		dateDivider2.setBackgroundColor(getResources().getColor(R.color.black));
		hourText.setTextColor(Color.WHITE);
		colonText.setTextColor(Color.WHITE);
		minuteText.setTextColor(Color.WHITE);
		amPmText.setTextColor(Color.WHITE);

	}

	private void returnToCalendar() {
		/**
		 * This method is used to return from time tab to calendar tab
		 * 
		 */
		doneButton.setVisibility(View.GONE);
		getFragmentManager().beginTransaction();
		selectedTab = 0;
		highlightLeftTab();
		// popBackStackImmediate undoes the time fragment's replace at once, restoring the
		// calendar; syncBackStack then drops "time" from the name list so a later visit pushes it
		// again.
		fragmentManager.popBackStackImmediate();
		syncBackStack();
	}

	private void proceedToTime() {
		/**
		 * This method is used to proceed to time tab after selecting valid
		 * calendar date
		 */
		if (selectedStartMillis <= selectedEndMillis) {
			calendarFragment.showAlert(this,
					"Please select future date to book a service",
					"Improper Date");
		} else {
			// Done, the right-tab highlight and selectedTab 1 are set before the fragment is
			// shown, so onBackPressed treats the time tab as current.
			doneButton.setVisibility(View.VISIBLE);
			highlightRightTab();
			selectedTab = 1;
			showTimeFragment();
		}

	}

	@Override
	public void onMonthChanged(final MaterialCalendarView widget,
			final CalendarDay date) {
		// The month is shown as the widget's value plus one, so a getMonth of 0 appears as 1; the
		// day text is also overwritten from the month-change date.
		dayText.setText("" + date.getDay());
		monthText.setText("" + (date.getMonth() + 1));
		yearText.setText("" + date.getYear());

	}
     /**
      * Nothing starts until setTimeSelected has marked a time; otherwise the user only gets a
      * toast.
      */
     public void openBookScreen(){
    	 if(timeSelected){
   	    	  bookingStarted=true;
    	    	  try {
    					Intent intent = new Intent(DisableDaysActivity.this,
    							BookScreen.class);
    					// The header texts go out as displayed CharSequences, not parsed numbers,
    					// so BookScreen receives exactly what the tabs show.
    					intent.putExtra("day", dayText.getText());
    					intent.putExtra("month", monthText.getText());
    					intent.putExtra("year", yearText.getText());
    					intent.putExtra("hour", hourText.getText());
    					intent.putExtra("minute", minuteText.getText());
    					intent.putExtra("ampmtext", amPmText.getText());
    					intent.putExtra("categoryModel", categoryModel);
    					intent.putExtra("partnerModel", partnerModel);
    					intent.putExtra("locationModel", locationModel);
    					intent.putExtra("selectedServicesArrayList",
    							selectedServices);

    					intent.putExtra("isHomeAddressEnabled", homeAddressEnabled);
    					intent.putExtra("homeAddressForLab@Home", homeAddress);

    					// Request code 200 is the one onActivityResult checks.
    					startActivityForResult(intent,
    							200);
    				} catch (final Exception e) {
    					Log.e("Exception",
    							"Exception hadled while calling BookScreen in DisableDaysActivity : "
    									+ e.toString());
    				}
    	    }else{
    	    	 Toast.makeText(DisableDaysActivity.this, "Please select time", Toast.LENGTH_SHORT).show();
    	    }
     }

	@Override
	public void onDateSelected(final MaterialCalendarView widget,
			final CalendarDay date, final boolean selected) {
		// Only the day text follows a tapped date, whether it was selected or deselected; month
		// and year come from onMonthChanged.
		dayText.setText("" + date.getDay());

	}

	@Override
	public void setTimeSelected(final boolean timeSelected) {
		this.timeSelected = timeSelected;
	}
	/**
	 * Rebuilds the name list from the fragment manager, bottom entry first; after popping time
	 * from [calendar, time] the list becomes [calendar].
	 */
	public void syncBackStack(){
		backStackNames.clear();
		for(int i=0;i<fragmentManager.getBackStackEntryCount();i++){
			backStackNames.add(fragmentManager.getBackStackEntryAt(i).getName());
		}
	}

	/**
	 * Sends resultServices to the caller with RESULT_OK; it stays null unless BookScreen has
	 * earlier returned RESULT_OK.
	 */
	public  void finishWithResult() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("result", resultServices);
		setResult(RESULT_OK,returnIntent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
					
			// Only results for request code 200 are handled; other codes fall through untouched.
			if(requestCode==200){
				if(resultCode==RESULT_OK){
					Intent returnIntent = new Intent();
					
					// Unchecked cast of the serialized extra; a wrong type throws here and is
					// logged by the catch below.
					resultServices=(ArrayList<PartnerServiceModel>) data.getSerializableExtra("result");
					deleteResult=data.getStringArrayListExtra("delete_result");
					deleteStatus=data.getBooleanExtra("delete_status", false);
					
					// Runs once per returned service that has a delete index. Each delete_result entry is parsed as an
					// index into selectedServices. remove(int) shifts later items down, so each
					// index applies to the list after the earlier removals.
					if(deleteStatus && resultServices.size()>0)
					{
						
						for (int i = 0; i < resultServices.size() && i < deleteResult.size(); i++) {
							selectedServices.remove(Integer.parseInt(deleteResult.get(i)));
						}
					}
					
					
					// The result is recorded, but the activity stays open; finishWithResult later
					// sets the same list again when the user leaves.
					returnIntent.putExtra("result", resultServices);
					setResult(RESULT_OK,returnIntent);


				}

				else if (resultCode == RESULT_CANCELED) {
					// A cancelled booking is passed straight through with BookScreen's own data
					// intent and closes this screen too.
					setResult(RESULT_CANCELED, data);
					finish();
									}
			}
			}
			
		catch (Exception e) {
			Log.e("Exception",
					"Exception in onActivityResult of DisableDaysActivity : "
							+ e.toString());
		}
	}

	@Override
	public void onBackPressed() {
		// With more than one back-stack entry, the name at index selectedTab decides: with
		// [calendar, time], tab 1 gives "time" and returns to the calendar, tab 0 gives "calendar"
		// and finishes. With one entry or none, the activity finishes with its result.
		if (fragmentManager.getBackStackEntryCount() > 1)
			if (backStackNames.get(selectedTab).equalsIgnoreCase("calendar"))
				finishWithResult();
			
			else
				returnToCalendar();

		else
			finishWithResult();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		intent = getIntent();
		extras = intent.getExtras();

		// Starts empty so deleteResult is non-null before any BookScreen result arrives.
		deleteResult=new ArrayList<>();
		try {
			if (extras != null) {
				// flowflag is read only when present and otherwise stays false; any failure in the
				// reads below is logged, leaving the remaining fields unset.
				if (extras.containsKey("flowflag")) {
					flowFlag = extras.getBoolean("flowflag");
				}
				categoryModel = extras.getParcelable("categoryModel");
				partnerModel = extras.getParcelable("partnerModel");
				locationModel = (PartnerLocationModel) extras
						.getSerializable("locationModel");
				selectedServices = (ArrayList<PartnerServiceModel>) extras
						.getSerializable("selectedServicesArrayList");
				homeAddressEnabled = extras.getBoolean("isHomeAddressEnabled");
				homeAddress = extras.getString("homeAddressForLab@Home");
				partnerId=partnerModel.name;
			}
		} catch (final Exception e) {
			Log.i("Excep in oncreate", "" + e.toString());
		}

		// Recreated for each screen before showCalendar, which reads and appends to it.
		backStackNames = new ArrayList<String>();
		// a new screen starts on the calendar tab, even after an earlier booking left the shared field at the time tab
		selectedTab = 0;
		setContentView(R.layout.activity_basic);
		// Enables the up arrow, which onOptionsItemSelected routes to onBackPressed.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(categoryModel.categoryName);
		partnerImage = (ImageView) findViewById(R.id.partnerimage);
		categoryName = (TextView) findViewById(R.id.category_name);
		locationText = (EditText) findViewById(R.id.location_text);
		final RequestManager loader = Glide
				.with(this);
		// The "" prefix turns a null URL into the string "null" rather than passing null to Glide.
		loader.load("" + partnerModel.androidImageURL).into(
				partnerImage);
		categoryName.setText(categoryModel.categoryName);
		// Home-address bookings show the address from the extras; others show the partner
		// location's address.
		if (homeAddressEnabled) {
			locationText.setText(homeAddress);
		} else {
			locationText.setText(locationModel.getLocationAddress());
		}

		fragmentManager = getFragmentManager();
		showCalendar();
		doneButton = (Button) findViewById(R.id.done_button);
		// One ClickHandler type, each built with this activity, serves the Done button and both
		// tab layouts.
		doneButton.setOnClickListener(new ClickHandler(this));

		dayText = (TextView) findViewById(R.id.daytext);
		monthText = (TextView) findViewById(R.id.monthtext);
		yearText = (TextView) findViewById(R.id.yeartext);
		hourText = (TextView) findViewById(R.id.hourtext);
		colonText = (TextView) findViewById(R.id.colontext);
		minuteText = (TextView) findViewById(R.id.minutetext);
		amPmText = (TextView) findViewById(R.id.am_pm_text);
		dateDivider1 = (View) findViewById(R.id.date_verticalline1);
		dateDivider2 = (View) findViewById(R.id.date_verticalline2);

		dateLayout = (RelativeLayout) findViewById(R.id.datelayout);
		timeLayout = (RelativeLayout) findViewById(R.id.timelayout);
		

		dateLayout.setOnClickListener(new ClickHandler(
				this));
		timeLayout.setOnClickListener(new ClickHandler(
				this));
		// With flowflag set, BookScreen opens at once from stored values without waiting for a
		// date or time choice; its result returns through onActivityResult exactly as
		// openBookScreen's does.
		if(flowFlag){
			try {
				// Reopen the booking screen with the date and time stored
				// in preferences

				final Intent intent = new Intent(this,
						BookScreen.class);
				Log.i("test", "Day : "
						+ AppPrefs.getBookString(this,
								"day", ""));
				Log.i("test", "Month : "
						+ AppPrefs.getBookString(this,
								"month", ""));
				Log.i("test", "Year : "
						+ AppPrefs.getBookString(this,
								"year", ""));
				Log.i("test", "Hour : "
						+ AppPrefs.getBookString(this,
								"hour", ""));
				Log.i("test", "Minute : "
						+ AppPrefs.getBookString(this,
								"minute", ""));
				Log.i("test", "AmPm : "
						+ AppPrefs.getBookString(this,
								"ampm", ""));
				intent.putExtra("day", AppPrefs.getBookString(
						this, "day", ""));
				intent.putExtra(
						"month",
						AppPrefs.getBookString(this,
								"month", ""));
				intent.putExtra("year", AppPrefs.getBookString(
						this, "year", ""));
				intent.putExtra("hour", AppPrefs.getBookString(
						this, "hour", ""));
				intent.putExtra(
						"minute",
						AppPrefs.getBookString(this,
								"minute", ""));
				intent.putExtra("ampmtext",
						AppPrefs.getBookString(this,
								"ampm", ""));
				intent.putExtra("categoryModel", categoryModel);
				intent.putExtra("partnerModel", partnerModel);
				intent.putExtra("locationModel", locationModel);
				intent.putExtra("selectedServicesArrayList",
						selectedServices);

				intent.putExtra("isHomeAddressEnabled",
						homeAddressEnabled);
				intent.putExtra("homeAddressForLab@Home",
						homeAddress);
				
				startActivityForResult(intent,
						200);
			} catch (final Exception e) {
				Log.e("Exception",
						"Exception hadled while calling BookScreen in DisableDaysActivity : "
								+ e.toString());
			}
					}
		
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		/**
		 * The home (up) button behaves like the back button
		 */
		switch (item.getItemId()) {
		// Every menu item, matched or not, returns true and so is reported as handled.
		case android.R.id.home:
			onBackPressed();
			break;

		}
		return true;
	}

}
