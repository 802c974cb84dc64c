/*
 * Shows the services one partner offers at a location chosen from a spinner, lets the user tick
 * services, and passes the selection to a calendar screen. onCreate reads the category and partner
 * models from the intent, builds the views and the paged RecyclerView, then requests the partner's
 * locations to fill the spinner. Choosing a location resets paging and fetches page 0, scrolling
 * near the end fetches the next page at offset previousTotal, and typing in the search box either
 * queries the server or filters the loaded rows. serviceList, the paging counters and the two
 * server-driven flags are shared by these paths. The Next button opens the calendar screen with
 * request code 100, and its result is handled in onActivityResult.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.text.Editable;
import android.text.TextWatcher;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.PartnerList;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters.FilterListener;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters.LocationSpinnerAdapter;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters.SelectionListener;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters.ServicesAdapter;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.dialogfragments.EnterAddressDialogFragment;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.dialogfragments.FragmentDismissListener;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerLocationModel;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerServiceModel;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerServiceResponse;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.SpinnerReselect;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_rah.BookScreen;
import com.velvivo.healthmobile.medicine.newphasetwoflow_rah.DisableDaysActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ServicesSelectionActivity extends Activity implements OnClickListener, OnItemSelectedListener,
		FilterListener, SelectionListener, FragmentDismissListener {
	private static final String TAG = "ServicesSelectionActivity";

	/**
	 * Category model read from the "CATMODAL_PASSED" extra. Its categoryName is used for the
	 * label, the adapter and tracking, and its categoryId is part of the location request path.
	 */
	HomeCategoryModal partnerCategorySelected;
	/**
	 * Partner model read from the "PATMODAL_PASSED" extra. Its name, image URL, type, partnerId
	 * and coordinates feed the title, the image and the location request.
	 */
	PartnerList partnerSelectedModal;
	/**
	 * Location currently chosen in the spinner, taken from the selected row's view tag in
	 * onItemSelected. It stays null until the first selection, and callSearchServiceListWS returns
	 * early while it is null.
	 */
	private PartnerLocationModel selectedPartnerLocationModel = null;

	/**
	 * Shows a progress indicator before each request is queued; responses, errors, new requests
	 * and onStop dismiss it.
	 */
	DialogUtils helperMethods;

	/**
	 * The same instance is passed to ServicesAdapter at construction and in every updateServices
	 * call, so pages are appended to it and resets clear it in place rather than replacing it.
	 */
	ArrayList<PartnerServiceModel> serviceList;

	private RecyclerView mServiceListRecyclerView;
	private TextView emptyView;
	private LinearLayout llNext;
	private Button btnNext;
	private TextView lblCategory;
	private ImageView partnerImg;
	private EditText txtEnterHomeArea;
	EditText txtSearch;
	private SpinnerReselect spnServiceLocation;
	/**
	 * Set to true only in onClick, when a home location has a non-empty address; nothing in this
	 * class sets it back to false. It is forwarded to the next screens.
	 */
	private boolean isHomeAddressEnabled = false;

	/**
	 * Read from the intent; the location request uses the partner model's own latitude and
	 * longitude instead.
	 */
	private String latitude, longitude;
	LinearLayoutManager mLayoutManager;

	/**
	 * Scroll snapshot taken in onScrolled: child views on screen, the adapter's item count, and
	 * the first visible position.
	 */
	int visibleItemCount, totalItemCount;
	int firstVisibleItem;
	/**
	 * Number of rows from the end at which the next page is requested.
	 */
	private int visibleThreshold = 10;
	/**
	 * Item count seen when the last page arrived; it also serves as the offset of the next page
	 * request.
	 */
	int previousTotal = 0;
	/**
	 * True while waiting for a page. It is cleared only once the item count grows past
	 * previousTotal, which blocks duplicate page requests.
	 */
	boolean loading = true;

	/**
	 * Set by the server's externalDataFlag field: "YES" allows more pages on scroll, and "NO"
	 * makes the scroll listener show "End of list". Any other value leaves it unchanged.
	 */
	boolean externalDataFlag = true;
	/**
	 * Becomes true when an unfiltered page reports "NO". From then on, every search keystroke
	 * filters the loaded rows locally instead of calling the server.
	 */
	boolean isMainServiceListFullyLoaded = false;

	/**
	 * Backing list of the spinner adapter. The location response refills it in place.
	 */
	ArrayList<PartnerLocationModel> spinnerLocationList;

	ServicesAdapter mServiceListRecyclerAdapter;
	LocationSpinnerAdapter mServiceLocationSpinnerAdapter;

	/**
	 * True after the calendar screen returns RESULT_CANCELED. It makes the Next button use the
	 * overload that adds the "flowflag" extra, and RESULT_OK sets it back to false.
	 */
	private boolean mFlowFromBookScreen;

	/**
	 * The date and time fields below are copied from the cancelled result's extras and read only
	 * by callBookScreenActivity.
	 */
	private String day;
	private String month;
	private String year;
	private String hour;
	private String minute;
	private String ampmtext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_services_selection);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// getIntentData must run first, because setDataToViews and initRecyclerView dereference
		// both models. initViews creates serviceList before initRecyclerView hands it to the
		// adapter. The location request comes last because its response drives the spinner, and
		// the spinner drives the first service page.
		getIntentData();
		initViews();
		setDataToViews();
		initRecyclerView();
		callLocationListWS();
	}

	/**
	 * Reads the two parcelable models and the coordinate strings under fixed extra keys.
	 */
	private void getIntentData() {
		partnerCategorySelected = getIntent().getParcelableExtra(
				"CATMODAL_PASSED");
		partnerSelectedModal = getIntent().getParcelableExtra(
				"PATMODAL_PASSED");
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");
	}

	private void initViews() {
		helperMethods = new DialogUtils();
		llNext = (LinearLayout) findViewById(R.id.llNext);
		llNext.setOnClickListener(this);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);
		emptyView = (TextView) findViewById(R.id.emptyView);
		lblCategory = (TextView) findViewById(R.id.lblCategory);
		partnerImg = (ImageView) findViewById(R.id.partnerImg);
		txtEnterHomeArea = (EditText) findViewById(R.id.txtEnterHomeArea);
		// Tapping the address field opens the address dialog instead of editing the field
		// directly. The dialog's text comes back through onFragmentDismiss.
		txtEnterHomeArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showEnterAddressDialogFragment();
			}
		});
		txtSearch = (EditText) findViewById(R.id.txtSearch);
		// Chooses between a server search, a reload and a local filter on every edit. For example,
		// typing "bl" (2 chars) runs the local filter, typing "blo" (3 chars) clears the list and
		// searches at offset 0, and clearing the box reloads page 0. Once
		// isMainServiceListFullyLoaded is true, every edit goes to the local filter.
		txtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d("test", "inside of afterTextChanged");
				Log.d("test", "*** Search value changed: " + s.toString());
				Log.d("test", "s.toString().length(): " + s.toString().length());
				Log.d("test", "serviceList.size() : " + serviceList.size());
				Log.d("test", "externalDataFlag : " + externalDataFlag);
				Log.d("test",
						"isMainServiceListFullyLoaded : "
								+ isMainServiceListFullyLoaded);
				// The length test uses the untrimmed text, so three spaces pass it. The inner trim
				// check then skips the request, leaving the list cleared and empty.
				if (s.toString().length() >= 3 && !isMainServiceListFullyLoaded) {
					Log.d("test", "afterTextChanged : calling search ws");
					resetPaginationCounters();
					serviceList.clear();
					mServiceListRecyclerAdapter.updateServices(
							ServicesSelectionActivity.this, serviceList);
					// Any earlier search still in flight is cancelled by its tag, so its response
					// cannot append rows to the new result set.
					helperMethods.dismissProgress();
					VolleyRequestManager.getInstance(getApplicationContext())
							.getRequestQueue()
							.cancelAll("searchServiceListBasedOnLocation");
					if (s.toString().trim().length() > 0) {
						callSearchServiceListWS(0, s.toString().trim());
						App.getTracker().trackServicesSearched(
								partnerCategorySelected.categoryName + "",
								partnerSelectedModal.name + "",
								s.toString().trim());
					}
				} else if (s.toString().length() == 0
						&& !isMainServiceListFullyLoaded) {
					resetPaginationCounters();
					serviceList.clear();
					mServiceListRecyclerAdapter.updateServices(
							ServicesSelectionActivity.this, serviceList);
					Log.d("test", "afterTextChanged : calling get service ws");
					helperMethods.dismissProgress();
					VolleyRequestManager.getInstance(getApplicationContext())
							.getRequestQueue()
							.cancelAll("serviceListBasedOnLocation");
					callServiceListWS(0);
				} else {
					Log.d("test", "afterTextChanged : calling filter");
					mServiceListRecyclerAdapter.getFilter().filter(
							s.toString());
					App.getTracker().trackServicesSearched(
							partnerCategorySelected.categoryName + "",
							partnerSelectedModal.name + "",
							s.toString().trim());
				}

			}
		});

		// Both lists are created before initRecyclerView, which passes serviceList to the adapter.
		serviceList = new ArrayList<PartnerServiceModel>();
		spinnerLocationList = new ArrayList<PartnerLocationModel>();

		// The spinner adapter is bound to the still-empty location list. callLocationListWS fills
		// it later.
		spnServiceLocation = (SpinnerReselect) findViewById(R.id.spnServiceLocation);
		mServiceLocationSpinnerAdapter = new LocationSpinnerAdapter(this,
				R.layout.item_spinner_service_location, spinnerLocationList);
		spnServiceLocation.setAdapter(mServiceLocationSpinnerAdapter);
		spnServiceLocation.setOnItemSelectedListener(this);
	}

	/**
	 * Puts paging back to its start: the next request uses offset 0, and the scroll listener waits
	 * for the first page to raise the item count. It also clears the rows and shows the empty
	 * view. It dereferences the adapter, so it must not run before initRecyclerView.
	 */
	final void resetPaginationCounters() {
		previousTotal = 0;
		loading = true;
		visibleThreshold = 10;

		serviceList.clear();
		mServiceListRecyclerAdapter.notifyDataSetChanged();
		updateEmptyView(serviceList.isEmpty());
	}

	private void setDataToViews() {
		// Concatenating with "" turns a null name into the text "null" instead of throwing.
		getActionBar().setTitle("" + partnerSelectedModal.name);
		lblCategory.setText("" + partnerCategorySelected.categoryName);
		Glide.with(this).load("" + partnerSelectedModal.androidImageURL)
				.into(partnerImg);
		App.getTracker().trackServiceSelectionViewed(
				partnerCategorySelected.categoryName + "", partnerSelectedModal.name
						+ "");
	}

	/**
	 * Builds the list with a linear layout, a scroll listener for paging, and the adapter over
	 * serviceList.
	 */
	private void initRecyclerView() {
		mServiceListRecyclerView = (RecyclerView) findViewById(R.id.rvRecyclerView);
		mServiceListRecyclerView.setHasFixedSize(true);

		mLayoutManager = new LinearLayoutManager(this);
		mServiceListRecyclerView.setLayoutManager(mLayoutManager);

		// loads the next page when the list is scrolled near its end
		mServiceListRecyclerView
				.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrolled(RecyclerView recyclerView, int dx,
							int dy) {
						super.onScrolled(recyclerView, dx, dy);

						visibleItemCount = recyclerView.getChildCount();
						totalItemCount = mLayoutManager.getItemCount();
						firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

						// Worked case: page one brings 20 items, so 20 > 0 clears loading and
						// previousTotal becomes 20. With 8 children on screen and first visible
						// position 2, 20 - 8 = 12 <= 2 + 10, so a request goes out at offset 20.
						// If that page comes back empty, the count stays 20 and loading stays
						// true, so no further requests fire until a reset.
						if (loading) {
							if (totalItemCount > previousTotal) {
								loading = false;
								previousTotal = totalItemCount;
							}
						}

						if (!loading
								&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
							Log.i("test", "reached to end");
							Log.d("test", "loading is : " + loading);

							// End has been reached
							if (txtSearch.getText().toString().length() >= 3
									&& externalDataFlag) {
								Log.d("test", "scrolling search ws");
								helperMethods.dismissProgress();
								VolleyRequestManager
										.getInstance(getApplicationContext())
										.getRequestQueue()
										.cancelAll(
												"searchServiceListBasedOnLocation");
								callSearchServiceListWS(previousTotal, txtSearch
										.getText().toString().trim());
							} else if (externalDataFlag) {
								helperMethods.dismissProgress();
								VolleyRequestManager
										.getInstance(getApplicationContext())
										.getRequestQueue()
										.cancelAll("serviceListBasedOnLocation");
								callServiceListWS(previousTotal);
							} else {

								Toast.makeText(
										ServicesSelectionActivity.this,
										"End of list", Toast.LENGTH_SHORT)
										.show();
							}

							// Set after any of the branches so that a later scroll event cannot
							// send the same offset again before the count grows.
							loading = true;
						}

					}
				});

		// The adapter receives the same serviceList instance plus the category and partner names.
		mServiceListRecyclerAdapter = new ServicesAdapter(this, serviceList, ""
				+ partnerCategorySelected.categoryName, "" + partnerSelectedModal.name);
		mServiceListRecyclerView.setAdapter(mServiceListRecyclerAdapter);
		updateEmptyView(serviceList.isEmpty());
	}

	/**
	 * Removes any open copy of the dialog by its tag within the same transaction, so only one is
	 * shown. It adds the transaction to the back stack and pre-fills the dialog with the field's
	 * current text.
	 */
	final void showEnterAddressDialogFragment() {
		final String backStateName = EnterAddressDialogFragment.class
				.getSimpleName();
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		Fragment prevDiag = fm.findFragmentByTag(backStateName);
		if (prevDiag != null) {
			ft.remove(prevDiag);
		}
		ft.addToBackStack(null);

		EnterAddressDialogFragment view = EnterAddressDialogFragment
				.newInstance("" + txtEnterHomeArea.getText().toString());
		view.show(ft, backStateName);
		view.setRetainInstance(true);

	}

	/**
	 * Requests one page of up to 20 services matching the search key at the selected location,
	 * starting at offset. It returns silently when no location is selected. Rows are appended and
	 * externalDataFlag is updated, but isMainServiceListFullyLoaded is left unchanged.
	 */
	final void callSearchServiceListWS(int offset, String searchTestKey) {
		if (selectedPartnerLocationModel == null) {
			return;
		}
		if (NetworkUtils.isNetworkConnected(ServicesSelectionActivity.this)) {

			String serviceURL = "https://api.example/backend/jaxrs/"
					+ "BookAServiceTestService"
					+ "/getAllBookAServiceSearchTestBasedOnLocationForMobile/test/appuser/"
					+ selectedPartnerLocationModel.getId() + "/"
					+ Uri.encode(searchTestKey) + "/" + offset + "/"
					+ "20";

			// Uri.encode already escapes the key; this also escapes any literal space that comes
			// from the location id.
			serviceURL = serviceURL.replaceAll(" ", "%20");
			Log.d("test", "search Services List URL after replacing spaces : "
					+ serviceURL);

			StringRequest request = new StringRequest(Request.Method.GET,
					serviceURL, new Listener<String>() {

						@Override
						public void onResponse(String response) {
							helperMethods.dismissProgress();
							Log.d("test", "VOLLEY WEB RESPONSE : " + response);
							// Any failure here, including a non-numeric status or missing fields,
							// is caught and only printed. The progress indicator was already
							// dismissed above.
							try {
								Gson gson = new Gson();
								PartnerServiceResponse partnerServiceResponse = gson
										.fromJson(response,
												PartnerServiceResponse.class);
								Log.d("test",
										"partnerServiceResponse.getMessage() : "
												+ partnerServiceResponse
														.getMessage());
								Log.d("test",
										"partnerServiceResponse.getStatus() : "
												+ partnerServiceResponse
														.getStatus());
								// A status of 500 only shows a message, and the list and flags
								// stay as they were.
								if (Integer.parseInt(partnerServiceResponse
										.getStatus()) == 500) {

									Toast.makeText(
											ServicesSelectionActivity.this,
											"Something went wrong, please try again later",
											Toast.LENGTH_SHORT).show();
								} else {
									Log.d("test",
											"partnerServiceResponse.getData().size() : "
													+ partnerServiceResponse
															.getData().size());
									Log.d("test",
											"partnerServiceResponse.getExternalDataFlag() : "
													+ partnerServiceResponse
															.getExternalDataFlag());
									if (partnerServiceResponse
											.getExternalDataFlag()
											.equalsIgnoreCase("YES")) {
										externalDataFlag = true;

									} else if (partnerServiceResponse
											.getExternalDataFlag()
											.equalsIgnoreCase("NO")) {
										externalDataFlag = false;

									}

									// An empty data array leaves the list untouched and only shows
									// "End of list".
									if (!partnerServiceResponse.getData()
											.isEmpty()) {

										serviceList.addAll(partnerServiceResponse
												.getData());
										mServiceListRecyclerAdapter
												.updateServices(
														ServicesSelectionActivity.this,
														serviceList);
										updateEmptyView(serviceList.isEmpty());
										Log.d("test", "parsed list size : "
												+ serviceList.size());
									} else {
										Toast.makeText(
												ServicesSelectionActivity.this,
												"End of list",
												Toast.LENGTH_SHORT).show();

									}
								}

							} catch (Exception e) {

								e.printStackTrace();
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							helperMethods.dismissProgress();
							Log.d("test", "VOLLEY Error : " + error.toString());
							Log.d("test",
									"VOLLEY Error Message: "
											+ error.getMessage());

							Toast.makeText(ServicesSelectionActivity.this,
									"Server unreachable", Toast.LENGTH_LONG)
									.show();
						}
					});
			// Shown before queuing; both the response and the error listener dismiss it.
			helperMethods.showProgress(this, "Searching services...");
			// Each attempt waits 5000 ms, with 3 retries and a backoff multiplier of 1.0. That is
			// up to 4 attempts, about 20 seconds, before the error listener runs.
			request.setRetryPolicy(new DefaultRetryPolicy(
					5000,
					3,
					1.0F));
			// The tag lets the search watcher, the scroll listener and onStop cancel this request.
			VolleyRequestManager.getInstance(getApplicationContext())
					.addToRequestQueue(request,
							"searchServiceListBasedOnLocation");
		} else {
			DialogUtils.showAlert(
					this,
					getResources().getString(
							R.string.alert_title_internet_unavailable),
					getResources().getString(
							R.string.alert_msg_internet_unavailable));
		}
	}

	/**
	 * Requests one unfiltered page of up to 20 services for the selected location at offset. The
	 * response works like the search response, but it also sets isMainServiceListFullyLoaded.
	 */
	final void callServiceListWS(int offset) {
		if (NetworkUtils.isNetworkConnected(ServicesSelectionActivity.this)) {

			String serviceURL = "https://api.example/backend/jaxrs/"
					+ "BookAServiceTestService"
					+ "/getAllBookAServiceTestBasedOnLocationForMobile/test/appuser/"
					+ selectedPartnerLocationModel.getId() + "/" + offset + "/"
					+ "20";

			Log.d("test", "get all Service List URL : " + serviceURL);

			StringRequest request = new StringRequest(Request.Method.GET,
					serviceURL, new Listener<String>() {

						@Override
						public void onResponse(String response) {
							helperMethods.dismissProgress();
							Log.d("test", "VOLLEY WEB RESPONSE : " + response);
							try {
								Gson gson = new Gson();
								PartnerServiceResponse partnerServiceResponse = gson
										.fromJson(response,
												PartnerServiceResponse.class);

								Log.d("test",
										"partnerServiceResponse.getMessage() : "
												+ partnerServiceResponse
														.getMessage());
								Log.d("test",
										"partnerServiceResponse.getStatus() : "
												+ partnerServiceResponse
														.getStatus());
								if (Integer.parseInt(partnerServiceResponse
										.getStatus()) == 500) {

									Toast.makeText(
											ServicesSelectionActivity.this,
											"Something went wrong, please try again later",
											Toast.LENGTH_SHORT).show();
								} else {

									Log.d("test",
											"partnerServiceResponse.getData().size() : "
													+ partnerServiceResponse
															.getData().size());
									Log.d("test",
											"partnerServiceResponse.getExternalDataFlag() : "
													+ partnerServiceResponse
															.getExternalDataFlag());

									// "YES" means more pages exist and search keeps using the
									// server. "NO" marks the full list as loaded, so later
									// searches switch to local filtering.
									if (partnerServiceResponse
											.getExternalDataFlag()
											.equalsIgnoreCase("YES")) {
										externalDataFlag = true;
										isMainServiceListFullyLoaded = false;

									} else if (partnerServiceResponse
											.getExternalDataFlag()
											.equalsIgnoreCase("NO")) {
										externalDataFlag = false;
										isMainServiceListFullyLoaded = true;
									}

									if (!partnerServiceResponse.getData()
											.isEmpty()) {

										serviceList.addAll(partnerServiceResponse
												.getData());
										mServiceListRecyclerAdapter
												.updateServices(
														ServicesSelectionActivity.this,
														serviceList);
										updateEmptyView(serviceList.isEmpty());
										Log.d("test", "parsed list size : "
												+ serviceList.size());

									} else {
										Toast.makeText(
												ServicesSelectionActivity.this,
												"End of list",
												Toast.LENGTH_SHORT).show();

									}
								}

							} catch (Exception e) {

								e.printStackTrace();
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							helperMethods.dismissProgress();
							Log.d("test", "VOLLEY Error : " + error.toString());
							Log.d("test",
									"VOLLEY Error Message: "
											+ error.getMessage());

							Toast.makeText(ServicesSelectionActivity.this,
									"Server unreachable", Toast.LENGTH_LONG)
									.show();
						}
					});
			helperMethods.showProgress(this, "Getting services...");
			request.setRetryPolicy(new DefaultRetryPolicy(
					5000,
					3,
					1.0F));
			VolleyRequestManager.getInstance(getApplicationContext())
					.addToRequestQueue(request, "serviceListBasedOnLocation");
		} else {
			DialogUtils.showAlert(
					this,
					getResources().getString(
							R.string.alert_title_internet_unavailable),
					getResources().getString(
							R.string.alert_msg_internet_unavailable));
		}
	}

	/**
	 * Fetches the partner's locations for the selected category. The path is built from the
	 * partner type, partnerId, category id and the partner's coordinates. The response must be a
	 * JSON array: an "error" key in its first object shows a failure message, and anything else is
	 * parsed as the full location list.
	 */
	private void callLocationListWS() {
		if (NetworkUtils.isNetworkConnected(this)) {
			Log.d("test", "calling LocationList web service");
			Log.d("test",
					"in call dropdown location list partnerSelectedModal.getTableID() : "
							+ partnerSelectedModal.getType());
			Log.d("test",
					"in call dropdown location list partnerSelectedModal.partnerId : "
							+ partnerSelectedModal.partnerId);
			Log.d("test",
					"in call dropdown location list partnerSelectedModal.categoryId : "
							+ partnerSelectedModal.bookAServiceCategoryId);

			String locationURL = "https://api.example/backend/jaxrs/"
					+ "MappNetworkPartnerDetailsServices"
					+ "/getSubLocationFromCPLMobile/appuser/test/"
					+ partnerSelectedModal.getType() + "/"
					+ partnerSelectedModal.partnerId + "/"
					+ partnerCategorySelected.categoryId + "/"
					+ partnerSelectedModal.latitude + "/"
					+ partnerSelectedModal.longitude;

			Log.d("test", "spinner LocationList url : " + locationURL);

			StringRequest request = new StringRequest(Request.Method.GET,
					locationURL, new Listener<String>() {

						@Override
						public void onResponse(String response) {
							helperMethods.dismissProgress();
							Log.d("test", "VOLLEY WEB RESPONSE : " + response);
							try {
								// An empty array makes getJSONObject(0) throw, which is caught
								// below and shows the generic failure message.
								JSONObject j = new JSONArray(response)
										.getJSONObject(0);
								Log.d("test",
										"jsonObject.has(error) : "
												+ j.has("error"));
								Log.d("test",
										"jsonObject.has(TestName1) : "
												+ j.has("area"));
								if (j.has("error")) {

									// The server's error text is read, but the toast shows a fixed
									// message.
									String message = j.getString("error");
									Toast.makeText(ServicesSelectionActivity.this,
														"Something went wrong, please try again later",
														Toast.LENGTH_SHORT)
											.show();
								} else {
									Gson gson = new Gson();
									Type type = new TypeToken<ArrayList<PartnerLocationModel>>() {
									}.getType();
									ArrayList<PartnerLocationModel> tempSpinnerList = gson
											.fromJson(response, type);

									// The spinner list is replaced in place so the adapter keeps
									// its backing list.
									spinnerLocationList.clear();
									spinnerLocationList.addAll(tempSpinnerList);
									

									Log.d("test",
											"spinnerLocationList.get(0).getLocationAddress() :: "
													+ spinnerLocationList
															.get(0)
															.getLocationAddress());

									// Only the first entry is checked, and its display text is
									// shortened to "Online".
									if (spinnerLocationList.get(0)
											.getLocationAddress()
											.equalsIgnoreCase(
													"Not Applicable, Online")) {
										spinnerLocationList.get(0)
												.setLocationAddress(
														"Online");
									}
									// For a first entry equal to the home-collection label, this
									// branch only writes log lines.
									if (spinnerLocationList.get(0)
											.getLocationAddress()
											.equalsIgnoreCase(
													"Lab@Home")) {
										Log.d("test",
												"Spinner sub locations list web service");
										Log.d("test",
												"partnerSelectedModal.partnerName :: "
														+ partnerSelectedModal.name);
										if (partnerSelectedModal.name
												.equals("Metropolis")) {
											Log.d("test",
													"partnerSelectedModal.partnerName :: "
															+ partnerSelectedModal.name);
										}
									}

									mServiceLocationSpinnerAdapter
											.notifyDataSetChanged();
									Log.d("test", "parsed list size : "
											+ spinnerLocationList.size());

								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(ServicesSelectionActivity.this,
										"Something went wrong, please try again later",
										Toast.LENGTH_SHORT).show();
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							helperMethods.dismissProgress();
							Log.d("test", "VOLLEY Error : " + error.toString());
							Log.d("test", "VOLLEY Error Message: "
									+ error.getMessage());
							Toast.makeText(ServicesSelectionActivity.this,
									"Server unreachable", Toast.LENGTH_LONG)
									.show();
						}
					});
			helperMethods.showProgress(this, "Getting locations...");
			request.setRetryPolicy(new DefaultRetryPolicy(
					5000,
					3,
					1.0F));
			// Tagged so that onStop can cancel it.
			VolleyRequestManager.getInstance(getApplicationContext())
					.addToRequestQueue(request, "spinnerLocationList");
		} else {
			DialogUtils.showAlert(
					this,
					getResources().getString(
							R.string.alert_title_internet_unavailable),
					getResources().getString(
							R.string.alert_msg_internet_unavailable));
		}
	}

	/**
	 * Switches between the list and the empty text. An empty state also hides the Next bar; a
	 * non-empty state refreshes the adapter.
	 */
	final void updateEmptyView(boolean isListEmpty) {
		if (isListEmpty) {
			mServiceListRecyclerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			if (llNext.isShown()) {
				llNext.setVisibility(View.GONE);
			}
		} else {
			mServiceListRecyclerView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			mServiceListRecyclerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Filter callback: the emptiness of the filtered rows drives the same empty view as the loaded
	 * list.
	 */
	@Override
	public void notifyFilteredListCount(boolean isFilteredListEmpty) {
		updateEmptyView(isFilteredListEmpty);
	}

	/**
	 * Selection callback: zero ticked services hides the Next bar, and any other count shows it.
	 */
	@Override
	public void notifyOnListItemSelection(int selectedItemsCount) {
		Log.d("test",
				"notifyOnListItemSelection : selected items list size : "
						+ selectedItemsCount);
		if (selectedItemsCount == 0) {
			llNext.setVisibility(View.GONE);
		} else {
			llNext.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Only the button's id has a case. llNext is also registered, but its clicks reach the switch
	 * with no matching case.
	 */
	@Override
	public void onClick(View v) {
		Log.d("test", "in onclick");
		switch (v.getId()) {
		case R.id.btnNext:

			// A location whose address contains "@Home" needs a non-empty home address before
			// moving on. Other locations proceed directly.
			if (selectedPartnerLocationModel.getLocationAddress().contains(
					"@Home")) {
				if (!txtEnterHomeArea.getText().toString().isEmpty()) {
					isHomeAddressEnabled = true;
					// The flag picks the overload, which differs only in adding "flowflag".
					if (mFlowFromBookScreen) {
						callCalendarActivity(mFlowFromBookScreen);
					} else {
						callCalendarActivity();
					}

				} else {
					Toast.makeText(this, "Please enter home address",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (mFlowFromBookScreen) {
					callCalendarActivity(mFlowFromBookScreen);
				} else {
					callCalendarActivity();
				}

			}

			break;
		}

	}

	/**
	 * Starts the calendar screen with the category, partner, location, ticked services, home flag
	 * and address. Request code 100 is handled in onActivityResult.
	 */
	private void callCalendarActivity() {
		Intent myIntent = new Intent(ServicesSelectionActivity.this,
				DisableDaysActivity.class);
		myIntent.putExtra("categoryModel",
				partnerCategorySelected);
		myIntent.putExtra("partnerModel", partnerSelectedModal);
		myIntent.putExtra("locationModel", selectedPartnerLocationModel);
		myIntent.putExtra("selectedServicesArrayList",
				mServiceListRecyclerAdapter.getSelectedServices());
		myIntent.putExtra("isHomeAddressEnabled", isHomeAddressEnabled);
		myIntent.putExtra("homeAddressForLab@Home",
				txtEnterHomeArea.getText().toString());
		startActivityForResult(myIntent, 100);
	}

	/**
	 * Same extras as the no-argument version, plus "flowflag".
	 */
	private void callCalendarActivity(boolean mFlowFromBookScreen) {
		Intent myIntent = new Intent(ServicesSelectionActivity.this,
				DisableDaysActivity.class);
		myIntent.putExtra("flowflag", mFlowFromBookScreen);
		myIntent.putExtra("categoryModel",
				partnerCategorySelected);
		myIntent.putExtra("partnerModel", partnerSelectedModal);
		myIntent.putExtra("locationModel", selectedPartnerLocationModel);
		myIntent.putExtra("selectedServicesArrayList",
				mServiceListRecyclerAdapter.getSelectedServices());
		myIntent.putExtra("isHomeAddressEnabled", isHomeAddressEnabled);
		myIntent.putExtra("homeAddressForLab@Home",
				txtEnterHomeArea.getText().toString());
		startActivityForResult(myIntent, 100);
	}

	/**
	 * Forwards the stored date and time fields with the same selection extras, using the same
	 * request code 100.
	 */
	private void callBookScreenActivity() {
		Intent myIntent = new Intent(ServicesSelectionActivity.this,
				BookScreen.class);

		myIntent.putExtra("day", day);
		myIntent.putExtra("month", month);
		myIntent.putExtra("year", year);
		myIntent.putExtra("hour", hour);
		myIntent.putExtra("minute", minute);
		myIntent.putExtra("ampmtext", ampmtext);

		myIntent.putExtra("categoryModel",
				partnerCategorySelected);
		myIntent.putExtra("partnerModel", partnerSelectedModal);
		myIntent.putExtra("locationModel", selectedPartnerLocationModel);
		myIntent.putExtra("selectedServicesArrayList",
				mServiceListRecyclerAdapter.getSelectedServices());
		myIntent.putExtra("isHomeAddressEnabled", isHomeAddressEnabled);
		myIntent.putExtra("homeAddressForLab@Home",
				txtEnterHomeArea.getText().toString());
		startActivityForResult(myIntent, 100);
	}

	/**
	 * Handles request 100. RESULT_OK carries, under "result", the services the calendar screen
	 * reports as deselected; they are unticked here by matching testId. RESULT_CANCELED carries
	 * the chosen date and time and clears every tick. A null data intent throws inside the try and
	 * is only logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			Log.i("test",
					"inside onActivityResult of ServiceSelectionActivity : "
							+ requestCode + "  " + resultCode);
			if (requestCode == 100) {
				if (resultCode == RESULT_OK) {
					mFlowFromBookScreen = false;
					ArrayList<PartnerServiceModel> resultList = (ArrayList<PartnerServiceModel>) data
							.getSerializableExtra("result");
					Log.d("test", "in onActivityResult resultList : "
							+ resultList.size());
					// The shared selection list is cleared only when the returned list is
					// non-empty.
					if (resultList.size() > 0) {
						AppUtils.selectedServiceList.clear();
						for (PartnerServiceModel currentResultModel : serviceList) {
							for (PartnerServiceModel updatedResultModel : resultList) {

								if (updatedResultModel.getTestId() == currentResultModel
										.getTestId()) {// test deselected
									currentResultModel.setIsSelected(false);
								}
							}
						}
					}

					mServiceListRecyclerAdapter.notifyDataSetChanged();
				}

				if (resultCode == RESULT_CANCELED) {
					// Storing the date and time, and setting the flag, makes the next Next press
					// open the calendar with "flowflag".
					mFlowFromBookScreen = true;
					Bundle extras = data.getExtras();
					day = extras.getString("day");
					month = extras.getString("month");
					year = extras.getString("year");
					hour = extras.getString("hour");
					minute = extras.getString("minute");
					ampmtext = extras.getString("am_pm_text");

					AppUtils.selectedServiceList.clear();
					for (PartnerServiceModel currentResultModel : serviceList) {
						if (currentResultModel.isSelected()) { // check if
																// test
																// selected
							currentResultModel.setIsSelected(false);
						}
					}

					// Hides the Next bar directly, since every service was just unticked.
					notifyOnListItemSelection(0);
					mServiceListRecyclerAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			Log.e("Exception",
					"Exception in onActivityResult of DisableDaysActivity : "
							+ e.toString());
		}
	}

	/**
	 * Cancels all three request tags so that no callback updates the views after the activity
	 * stops.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		helperMethods.dismissProgress();
		VolleyRequestManager.getInstance(getApplicationContext())
				.cancelAll("spinnerLocationList");
		VolleyRequestManager.getInstance(getApplicationContext())
				.cancelAll("serviceListBasedOnLocation");
		VolleyRequestManager.getInstance(getApplicationContext())
				.cancelAll("searchServiceListBasedOnLocation");
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int position,
			long id) {

		Log.d("test", "onItemSelected position : " + position);
		selectedPartnerLocationModel = (PartnerLocationModel) view.getTag();

		if (position == 0) {
			if (selectedPartnerLocationModel.getLocationAddress().contains(
					"@Home")) {
				showEnterAddressDialogFragment();
				if (txtEnterHomeArea.getVisibility() == View.GONE) {
					txtEnterHomeArea.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (txtEnterHomeArea.getVisibility() == View.VISIBLE) {
				txtEnterHomeArea.setText("");
				txtEnterHomeArea.setVisibility(View.GONE);
			}
		}

		// Clearing the box fires afterTextChanged at once. If the full list was not yet loaded,
		// that already queues a page-0 request; the cancel below drops it, so only the request
		// made here is delivered.
		if (!txtSearch.getText().toString().isEmpty()) {
			txtSearch.getText().clear();
		}
		resetPaginationCounters();
		helperMethods.dismissProgress();
		VolleyRequestManager.getInstance(getApplicationContext())
				.cancelAll("serviceListBasedOnLocation");
		callServiceListWS(0);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// do nothing

	}

	/**
	 * The up arrow, enabled in onCreate, closes this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Copies the address entered in the dialog into the home address field, which onClick later
	 * checks.
	 */
	@Override
	public void onFragmentDismiss(String sentAddress) {
		txtEnterHomeArea.setText(sentAddress);
	}
}
