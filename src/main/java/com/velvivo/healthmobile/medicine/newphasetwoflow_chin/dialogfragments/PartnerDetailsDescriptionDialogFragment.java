/*
 * Shows one partner's description and offers in a popup dialog. onCreate reads the fragment
 * arguments and casts the host activity to SaveDescrResponseListener. onCreateView then either
 * renders the cached response straight away or cancels any pending request with the
 * "partnerOffersAndDescription" tag and starts a new GET. A successful reply is rendered by
 * showData and then passed to the activity. updateProgressBarVisibility swaps the content
 * container and the spinner while a request is pending. onStop cancels that same tag and shows the
 * content again.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerDescrAndOffersResponse;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerDescrAndOffersResponse.PartnerDescrAndOffersModel.PartnerOffersModel;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;

public class PartnerDetailsDescriptionDialogFragment extends DialogFragment implements View.OnClickListener {

	private Button btnOk;
	private TextView lblPartnerDescription;

	private int partnerId;
	/**
	 * Cached response taken from the arguments; it is rendered without any network call only when
	 * isServiceAlreadyLoaded is also true.
	 */
	private PartnerDescrAndOffersResponse descrAndOffersResponse;
	private boolean isServiceAlreadyLoaded;
	private ProgressBar pbProgressBar;
	private LinearLayout llRoot;

	private final static String TAG = "PartnerDetailsDescriptionDialogFragment";

	/**
	 * Assigned in onCreate by casting the host activity, so an activity that does not implement
	 * the interface fails there with a ClassCastException.
	 */
	SaveDescrResponseListener descrResponseListener;

	// interface to communicate with the activity
	public interface SaveDescrResponseListener {
		/**
		 * Called only after a reply has parsed, was not status 500, and has already been drawn by
		 * showData.
		 */
		void onDescrResponseReceived(PartnerDescrAndOffersResponse descrAndOffersResponse);
	}

	/**
	 * Reusable method to call the web service for getting partner description
	 * and offers data
	 */
	private void callOffersAndDescrWS(int partnerId) {

		// When offline, only an alert is shown and the spinner is never turned on, so the dialog
		// stays on its (empty) content.
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			Log.d("test", "calling offers and description list web service");
			String offersAndDescrListUrl = "http://www.partner-api.example/sAppServerNew/jaxrs/MappNetworkPartnerDetailsServices/getPartnerDescriptionOffer/appclient/test/"
					+ partnerId;
			Log.d("test", "offers and description list url : " + offersAndDescrListUrl);
			// method 0 is GET
			StringRequest volleyStringReq = new StringRequest(0, offersAndDescrListUrl,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// The spinner is hidden first, so the content comes back on every
							// outcome, including a reply that later fails to parse.
							updateProgressBarVisibility(false);
							Log.d("test", "VOLLEY WEB RESPONSE : " + response);
							try {
								Gson gson = new Gson();
								// Malformed JSON makes Gson throw, and the catch below turns that
								// into a toast.
								PartnerDescrAndOffersResponse descrAndOffersResponse = gson.fromJson(response, PartnerDescrAndOffersResponse.class);
								Log.d("test", "descrAndOffersResponse.getMessage() : " + descrAndOffersResponse.getMessage());
								Log.d("test", "descrAndOffersResponse.getStatus() : " + descrAndOffersResponse.getStatus());
								// The status arrives as a string. A non-numeric value makes
								// parseInt throw into the catch. Only exactly 500 counts as
								// failure, so for example "200" or "404" both fall through to
								// rendering.
								if (Integer.parseInt(descrAndOffersResponse.getStatus()) == 500) {
									// Something went wrong.
									Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
								} else {
									// Web service success
									Log.d("test", "descrAndOffersResponse.getData().get(0).getPartnerDescription() : " + descrAndOffersResponse.getData().get(0).getPartnerDescription());
									// Only the first element of the data list is ever read. An
									// empty list throws here and ends in the catch's toast.
									Log.d("test", "descrAndOffersResponse.getData().get(0).getPartnerOffer().size() : " + descrAndOffersResponse.getData().get(0).getPartnerOffer().size());
									showData(descrAndOffersResponse);
									// The listener is notified after the text is on screen, so a
									// failure inside the activity's callback still leaves the text
									// displayed but also triggers the error toast.
									descrResponseListener.onDescrResponseReceived(descrAndOffersResponse);
								}

							} catch (Exception e) {
								// One catch covers parse errors, bad status strings, index errors
								// and null fields alike, all with the same message.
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
							Toast.makeText(getActivity(), "Server unreachable", Toast.LENGTH_LONG).show();
						}
					}
			);

			// The spinner goes up before enqueueing, so it is already visible if the reply arrives
			// quickly.
			updateProgressBarVisibility(true);
			// Volley's retry policy starts at a 5000 ms timeout and allows 3 retries. With a
			// backoff multiplier of 1 each retry doubles the timeout, giving 5 s, 10 s, 20 s and
			// 40 s over at most four attempts.
			volleyStringReq.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
			// The tag is what cancelAll in onCreateView and onStop targets.
			VolleyRequestManager.getInstance(getActivity().getApplicationContext()).addToRequestQueue(volleyStringReq, "partnerOffersAndDescription");

		} else {
			DialogUtils.showAlert(getActivity(),
					getResources().getString(R.string.alert_title_internet_unavailable),
					getResources().getString(R.string.alert_msg_internet_unavailable));
		}

	}


	/**
	 * Values go into the arguments Bundle rather than fields, so onCreate can read them back after
	 * the system recreates the fragment.
	 */
	public static PartnerDetailsDescriptionDialogFragment newInstance(int partnerId,
	                                                                  boolean isServiceAlreadyLoaded,
	                                                                  PartnerDescrAndOffersResponse descrAndOffersResponse) {
		PartnerDetailsDescriptionDialogFragment frag = new PartnerDetailsDescriptionDialogFragment();
		Bundle args = new Bundle();
		args.putInt("partnerId", partnerId);
		args.putBoolean("isServiceAlreadyLoaded", isServiceAlreadyLoaded);
		args.putSerializable("descrAndOffersResponse", descrAndOffersResponse);
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Builds the text as "Description:\n<text>\n\n", then an "Offers:" header only if there is at
	 * least one offer. Each offer follows on its own line, with a blank line after it. For
	 * example, offer "10% off" with an empty description adds "10% off\n\n", and with description
	 * "Weekdays" adds "10% off\nWeekdays\n\n".
	 */
	final void showData(PartnerDescrAndOffersResponse descrAndOffersResponse) {
		StringBuffer partnerDescrBuffer = new StringBuffer();
		partnerDescrBuffer.append("Description:\n");
		partnerDescrBuffer.append(descrAndOffersResponse.getData().get(0).getPartnerDescription() + "\n\n");
		if (descrAndOffersResponse.getData().get(0).getPartnerOffer().size() > 0) {
			partnerDescrBuffer.append("Offers:\n");
		}
		for (PartnerOffersModel offer : descrAndOffersResponse.getData().get(0).getPartnerOffer()) {
			partnerDescrBuffer.append(offer.getOffer() + "\n");
			if (!offer.getDescription().isEmpty()) {
				partnerDescrBuffer.append(offer.getDescription() + "\n\n");
			} else {
				partnerDescrBuffer.append("\n");
			}
		}
		// Needs onCreateView to have run, since lblPartnerDescription is only assigned there.
		lblPartnerDescription.setText(partnerDescrBuffer);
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
		// getActivity() is usable here because onCreate runs after onAttach.
		descrResponseListener = (SaveDescrResponseListener) getActivity();

		Bundle bundle = getArguments();
		// With no arguments the fields keep their defaults (partnerId 0, flag false), so
		// onCreateView will always fetch.
		if (bundle != null) {
			partnerId = bundle.getInt("partnerId");
			isServiceAlreadyLoaded = bundle.getBoolean("isServiceAlreadyLoaded");
			descrAndOffersResponse = (PartnerDescrAndOffersResponse) bundle.getSerializable("descrAndOffersResponse");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dialog_fragment_partner_descr, container, false);

		lblPartnerDescription = (TextView) view.findViewById(R.id.lblPartnerDescription);
		btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);

		pbProgressBar = (ProgressBar) view.findViewById(R.id.pbProgressBar);
		llRoot = (LinearLayout) view.findViewById(R.id.llRoot);

		// Cached data is used only when the flag is set and the response is non-null; every other
		// case falls through to a fresh request.
		if (isServiceAlreadyLoaded) {
			if (descrAndOffersResponse != null) {
				showData(descrAndOffersResponse);
			} else {
				Log.d("test", "getting SaveDescrResponseListener null, so calling web service to get it");
				updateProgressBarVisibility(false);
				// Any earlier request still queued under this tag is dropped, so only one reply
				// can reach the callbacks.
				VolleyRequestManager.getInstance(getActivity().getApplicationContext()).cancelAll("partnerOffersAndDescription");
				callOffersAndDescrWS(partnerId);
			}
		} else {
			// calling service to get data
			updateProgressBarVisibility(false);
			VolleyRequestManager.getInstance(getActivity().getApplicationContext()).cancelAll("partnerOffersAndDescription");
			callOffersAndDescrWS(partnerId);
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The window size is applied here because the dialog's window exists by onResume; both
		// sizes come from dimension resources.
		int width = getResources().getDimensionPixelSize(R.dimen.popup_width);
		int height = getResources().getDimensionPixelSize(R.dimen.popup_height);
		getDialog().getWindow().setLayout(width, height);
		getDialog().setTitle("Partner Description");
	}

	@Override
	public void onStop() {
		super.onStop();
		// A Volley request cancelled here delivers neither callback, so the spinner is reset
		// directly to avoid leaving it showing.
		updateProgressBarVisibility(false);
		VolleyRequestManager.getInstance(getActivity().getApplicationContext()).cancelAll("partnerOffersAndDescription");
	}

}
