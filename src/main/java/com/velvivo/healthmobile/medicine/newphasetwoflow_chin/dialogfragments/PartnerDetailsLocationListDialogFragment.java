/*
 * Lists a partner's locations near a given latitude and longitude inside a popup dialog. onCreate
 * reads the selected category, partner, coordinates, flag and cached response from the arguments.
 * onCreateView casts the activity to SaveLocationResponseListener and binds a LocationsAdapter to
 * locationList. It then renders the cached response or cancels and reissues a GET tagged
 * "partnerLocationsList". A non-empty reply replaces the list contents and is passed to the
 * activity. onStop cancels the tag and restores the content view, with the spinner toggled in
 * between as in the description dialog.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.dialogfragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.PartnerList;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters.LocationsAdapter;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerDescrLocationModel;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerDescrLocationResponse;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;

import java.util.ArrayList;

public class PartnerDetailsLocationListDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Parcelable partner whose partnerId goes into the request URL and which is also handed to the
	 * adapter.
	 */
	private PartnerList partnerSelectedModel;
	/**
	 * Used only by being handed to LocationsAdapter.
	 */
	private HomeCategoryModal partnerCategorySelected;
	/**
	 * The coordinates are kept as strings and concatenated into the URL path unchanged, so a null
	 * value becomes the text "null" there.
	 */
	private String latitude;
	private String longitude;
	private boolean isServiceAlreadyLoaded;
	private PartnerDescrLocationResponse partnerDescrLocationResponse;

	private ProgressBar pbProgressBar;
	private LinearLayout llRoot;
	private Button btnOk;
	private ListView lstPartnerLocationList;
	/**
	 * This list is the one the adapter was built with. showData changes it in place, so the
	 * adapter and the list must keep referring to the same instance.
	 */
	private ArrayList<PartnerDescrLocationModel> locationList;
	private LocationsAdapter locationListAdapter;
	private TextView lblEmptyView;

	/**
	 * Unlike the description dialog, this is assigned in onCreateView, so a recreated view casts
	 * the activity again.
	 */
	SaveLocationResponseListener locationResponseListener;

	// interface to communicate with the activity
	public interface SaveLocationResponseListener {
		void onLocationResponseReceived(PartnerDescrLocationResponse descrAndOffersResponse);
	}


	/**
	 * Reusable method to call the web service for getting partner locations
	 * list data
	 */
	private void callLocationListWS(PartnerList selectedPartner) {

		// When offline, only an alert appears; the spinner is never shown and the empty view stays
		// visible.
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			Log.d("test", "calling partner locations list web service");
			// The path ends with partnerId, latitude and longitude separated by slashes; for
			// example partner 12 at "18.5" and "73.8" ends in ".../12/18.5/73.8".
			String locationListUrl = "http://www.partner-api.example/sAppServerNew/jaxrs/MappNetworkPartnerDetailsServices/getAllSubLocationsBasedOnPartnerNewWithDistance/appclient/test/"
					+ selectedPartner.partnerId + "/" + latitude + "/" + longitude;
			Log.d("test", "partner location list url : " + locationListUrl);
			// method 0 is GET
			StringRequest volleyStringReq = new StringRequest(0, locationListUrl,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Hidden before parsing, so the content area returns whatever happens
							// next.
							updateProgressBarVisibility(false);
							Log.d("test", "VOLLEY WEB RESPONSE : " + response);
							try {
								Gson gson = new Gson();
								PartnerDescrLocationResponse partnerDescrLocationResponse = gson.fromJson(response, PartnerDescrLocationResponse.class);
								Log.d("test", "partnerDescrLocationResponse.getMessage() : " + partnerDescrLocationResponse.getMessage());
								Log.d("test", "partnerDescrLocationResponse.getStatus() : " + partnerDescrLocationResponse.getStatus());
								// Only status 500 is treated as a server error. A status string
								// that is not a number throws into the catch.
								if (Integer.parseInt(partnerDescrLocationResponse.getStatus()) == 500) {
									// Something went wrong.
									Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
								} else {
									// No-error
									Log.d("test", "partnerDescrLocationResponse.getData().size() : " + partnerDescrLocationResponse.getData().size());
									// An empty data list is silently ignored. Neither showData nor
									// the listener runs, so the ListView keeps showing
									// lblEmptyView because locationList is still empty.
									if (!partnerDescrLocationResponse.getData().isEmpty()) {
										showData(partnerDescrLocationResponse);
										// The activity is told only about non-empty results, so it
										// never receives an empty list to cache.
										locationResponseListener.onLocationResponseReceived(partnerDescrLocationResponse);
									}
								}

							} catch (Exception e) {
								// Covers Gson parse failures, bad status strings and null data
								// with one generic toast.
								e.printStackTrace();
								Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							updateProgressBarVisibility(false);
							Log.d("test", "VOLLEY Error : " + error.toString());
							Log.d("test", "VOLLEY Error Message: " + error.getMessage());
							// A failed request shows a long toast, while parse failures above use
							// a short one.
							Toast.makeText(getActivity(), "Server unreachable", Toast.LENGTH_LONG).show();
						}
					}
			);

			// The spinner replaces the content before enqueueing and is removed by whichever
			// callback runs.
			updateProgressBarVisibility(true);
			// A 5000 ms initial timeout with 3 retries and multiplier 1 means Volley doubles the
			// timeout on each retry: 5, 10, 20, then 40 seconds.
			volleyStringReq.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
			// This tag is the key used by cancelAll in onCreateView and onStop.
			VolleyRequestManager.getInstance(getActivity().getApplicationContext()).addToRequestQueue(volleyStringReq, "partnerLocationsList");

		} else {
			DialogUtils.showAlert(getActivity(),
					getResources().getString(R.string.alert_title_internet_unavailable),
					getResources().getString(R.string.alert_msg_internet_unavailable));
		}

	}

	/**
	 * Stores every input in the arguments Bundle. The category and partner must be Parcelable, and
	 * the cached response must be Serializable.
	 */
	public static PartnerDetailsLocationListDialogFragment newInstance(
			HomeCategoryModal partnerCategorySelected,
			PartnerList partnerSelectedModel,
			String latitude,
			String longitude,
			boolean isServiceAlreadyLoaded,
			PartnerDescrLocationResponse partnerDescrLocationResponse
	) {
		PartnerDetailsLocationListDialogFragment frag = new PartnerDetailsLocationListDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable("partnerCategorySelected", partnerCategorySelected);
		args.putParcelable("partnerSelectedModel", partnerSelectedModel);
		args.putString("latitude", latitude);
		args.putString("longitude", longitude);
		args.putBoolean("isServiceAlreadyLoaded", isServiceAlreadyLoaded);
		args.putSerializable("partnerDescrLocationResponse", partnerDescrLocationResponse);
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Replaces the list contents rather than appending, so calling it twice with the same response
	 * does not duplicate rows. It must run after onCreateView, which creates locationList and the
	 * adapter.
	 */
	final void showData(PartnerDescrLocationResponse partnerDescrLocationResponse) {
		Log.d("test", "showData parsed list size : " + partnerDescrLocationResponse.getData().size());
		locationList.clear();
		locationList.addAll(partnerDescrLocationResponse.getData());
		// Without this notification the ListView would keep drawing the old rows.
		locationListAdapter.notifyDataSetChanged();
	}


	/**
	 * Reusable method to show/dismiss progress bar for web service call
	 *
	 * @param show
	 */
	final void updateProgressBarVisibility(boolean show) {
		if (show) {
			llRoot.setVisibility(View.GONE);
			pbProgressBar.setVisibility(View.VISIBLE);
		} else {
			llRoot.setVisibility(View.VISIBLE);
			pbProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.btnOk:
				getDialog().dismiss();
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// Without arguments every field stays null or false, so onCreateView will request a URL
		// built from a null partner.
		if (bundle != null) {
			partnerCategorySelected = bundle.getParcelable("partnerCategorySelected");
			partnerSelectedModel = bundle.getParcelable("partnerSelectedModel");
			latitude = bundle.getString("latitude");
			longitude = bundle.getString("longitude");
			isServiceAlreadyLoaded = bundle.getBoolean("isServiceAlreadyLoaded");
			partnerDescrLocationResponse = (PartnerDescrLocationResponse) bundle.getSerializable("partnerDescrLocationResponse");
			Log.d("test", "PArtnerLocDialog latitude : " + latitude);
			Log.d("test", "PArtnerLocDialog longitude : " + longitude);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_fragment_partner_location_list, container, false);

		locationResponseListener = (SaveLocationResponseListener) getActivity();

		pbProgressBar = (ProgressBar) view.findViewById(R.id.pbProgressBar);
		llRoot = (LinearLayout) view.findViewById(R.id.llRoot);
		lstPartnerLocationList = (ListView) view.findViewById(R.id.lstPartnerLocationList);
		lblEmptyView = (TextView) view.findViewById(R.id.lblEmptyView);
		btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);

		// A fresh list is made on each view creation, so rows shown by an earlier view are not
		// carried over.
		locationList = new ArrayList<>();
		locationListAdapter = new LocationsAdapter(getActivity(), R.layout.item_location_list_dialog_fragment,
				locationList, partnerCategorySelected, partnerSelectedModel);
		lstPartnerLocationList.setAdapter(locationListAdapter);
		// The empty view is shown while locationList has no items, which covers loading, offline
		// and empty replies.
		lstPartnerLocationList.setEmptyView(lblEmptyView);

		// The cached response is used only when the flag is true and the response is non-null;
		// otherwise a new request is made.
		if (isServiceAlreadyLoaded) {
			if (partnerDescrLocationResponse != null) {
				Log.d("test", "getting locationList not null, showing data locationList.size() : " + locationList.size());
				showData(partnerDescrLocationResponse);
			} else {
				Log.d("test", "getting locationList null, so calling web service to get it");
				updateProgressBarVisibility(false);
				// Cancelling first means a reply to an older request under this tag cannot
				// overwrite the new one.
				VolleyRequestManager.getInstance(getActivity().getApplicationContext()).cancelAll("partnerLocationsList");
				callLocationListWS(partnerSelectedModel);
			}
		} else {
			// calling service to get data
			updateProgressBarVisibility(false);
			VolleyRequestManager.getInstance(getActivity().getApplicationContext()).cancelAll("partnerLocationsList");
			callLocationListWS(partnerSelectedModel);
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		int width = getResources().getDimensionPixelSize(R.dimen.popup_width);
		int height = getResources().getDimensionPixelSize(R.dimen.popup_height);
		// Sizing happens in onResume because the dialog window exists by then.
		getDialog().getWindow().setLayout(width, height);
		getDialog().setTitle("Partner Locations");
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancelled Volley requests invoke neither callback, so the spinner would otherwise stay
		// up after the dialog returns.
		updateProgressBarVisibility(false);
		VolleyRequestManager.getInstance(getActivity().getApplicationContext()).cancelAll("partnerLocationsList");
	}

}
