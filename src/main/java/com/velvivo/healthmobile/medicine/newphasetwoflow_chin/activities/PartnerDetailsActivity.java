/*
 * Shows one partner's details screen: the category and partner models from the launching Intent
 * fill the header, and a Volley GET request loads that partner's offers into a list. onCreate must
 * read the Intent first, then bind views and create the adapter, then fill the header, and only
 * then send the request, because each later step uses fields set by the earlier ones. Tapping the
 * details or locations rows opens dialog fragments that report their fetched data back through the
 * two listener callbacks. The activity caches those responses and hands them to any later dialog.
 * onStop cancels the tagged offers request and restores the content view.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.PartnerList;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters.OffersAdapter;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.dialogfragments.PartnerDetailsDescriptionDialogFragment;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.dialogfragments.PartnerDetailsLocationListDialogFragment;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerDescrAndOffersResponse;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerDescrLocationModel;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerDescrLocationResponse;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnersOptimisedOffersModel;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * This class represents partner details page.
 */
public class PartnerDetailsActivity extends Activity implements View.OnClickListener, PartnerDetailsDescriptionDialogFragment.SaveDescrResponseListener, PartnerDetailsLocationListDialogFragment.SaveLocationResponseListener {
    /**
     * Only one of llRoot and llProgressBar is visible at a time; updateProgressBarVisibility swaps
     * them.
     */
    private LinearLayout llProgressBar, llRoot;
    private ImageView imgPartnerImage;
    private TextView lblTimePD, lblDistancePD, lblLocationNamePD, lblCategoryPD, lblEmptyView;
    private ListView lstOffersPD;
    private LinearLayout llDetails, llLocations, llCall;
    private Button btnBookPartner;
    /**
     * Raw coordinate strings from the Intent, passed unchanged to the locations dialog.
     */
    private String latitude, longitude;
    private HomeCategoryModal partnerCategorySelected;
    private PartnerList partnerSelectedModal;
    /**
     * Null until the description dialog calls onDescrResponseReceived; after that it is passed
     * into each new description dialog.
     */
    private PartnerDescrAndOffersResponse partnerDescrAndOffersResponse;
    /**
     * Null until the locations dialog calls onLocationResponseReceived; after that it is passed
     * into each new locations dialog.
     */
    private PartnerDescrLocationResponse partnerDescrLocationResponse;
    private ArrayList<PartnerDescrLocationModel> partnerLocationList;
    /**
     * Backing list shared by reference with the adapter. Updates change it in place and then
     * notify the adapter, so it must not be reassigned, or the adapter would keep showing the old
     * list.
     */
    ArrayList<PartnersOptimisedOffersModel> offersList;
    OffersAdapter mPartnerOffersListArrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_details_activity);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        getIntentData();

        initViews();

        setIntentData();

        callOffersListWS();
    }

    /**
     * Builds the offers URL from the category id and partner id, followed by two literal NA path
     * segments, and queues a GET request. Without a connection it shows an alert and sends
     * nothing. The progress bar goes up just before queuing, and both callbacks take it down
     * first.
     */
    private void callOffersListWS() {
        if (NetworkUtils.isNetworkConnected(this)) {
            Log.d("test", "calling offers list web service");
            String url = "http://www.offers-api.example/sAppServerNew/jaxrs/BookAServiceOfferService/getOffersForBookAServiceNew/test/sampleuser/" +
                    partnerCategorySelected.categoryId + "/" +
                    partnerSelectedModal.partnerId + "/" +
                    "NA" + "/" +
                    "NA";
            Log.d("test", "offers list url : " + url);

            // method 0 is GET
            StringRequest locationRequest = new StringRequest(0, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            updateProgressBarVisibility(false);
                            Log.d("test", "VOLLEY WEB RESPONSE : " + response);
                            try {

                                // The body is a JSON array. If its first element has an "error"
                                // key, a toast is shown; otherwise the whole array is parsed as
                                // offers. An empty array returns early, so the list stays as it
                                // was and the empty view keeps showing.
                                JSONArray jsonArray = new JSONArray(response);
                                if (jsonArray.length() == 0) {
                                    return;
                                }
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                Log.d("test", "jsonObject.has(error) : " + jsonObject.has("error"));
                                Log.d("test", "jsonObject.has(offer) : " + jsonObject.has("offer"));
                                if (jsonObject.has("error")) {
                                    //app error
                                    jsonObject.getString("error");
                                    Toast.makeText(PartnerDetailsActivity.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                                } else {
                                    //offers got
                                    Type type = new TypeToken<ArrayList<PartnersOptimisedOffersModel>>() {
                                    }.getType();
                                    // Parses the whole body again, this time with Gson, into the
                                    // typed list; the first element was only checked for an error
                                    // key. For example, a body of two offer objects yields a list
                                    // of two, and the adapter redraws two rows.
                                    Object result = new Gson().fromJson(response, type);
                                    ArrayList<PartnersOptimisedOffersModel> parsedList = (ArrayList<PartnersOptimisedOffersModel>) result;

                                    // Clears and refills rather than assigning a new list, because
                                    // the adapter holds this same list.
                                    offersList.clear();
                                    offersList.addAll(parsedList);

                                    mPartnerOffersListArrayAdapter.notifyDataSetChanged();

                                    Log.d("test", "parsed list size : " + offersList.size());
                                }
                            } catch (Exception e) {
                                // Any parse failure, such as a body that is not a JSON array or
                                // one Gson cannot map, ends here and shows the same toast as a
                                // server-reported error.
                                e.printStackTrace();
                                Toast.makeText(PartnerDetailsActivity.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley calls this for network failures, for timeouts once all
                            // retries are used, and for error status codes.
                            updateProgressBarVisibility(false);
                            Log.d("test", "VOLLEY Error : " + error.toString());
                            Log.d("test", "VOLLEY Error Message: " + error.getMessage());
                            Toast.makeText(PartnerDetailsActivity.this, "Server unreachable", Toast.LENGTH_LONG).show();
                        }
                    });
            // Hides the content while the request is in flight.
            updateProgressBarVisibility(true);
            // Sets a 5000 ms initial timeout, up to 3 retries and a backoff multiplier of 1.
            // Volley adds timeout × multiplier on each retry, so the timeout doubles: 5 s, 10 s,
            // 20 s, 40 s over at most four attempts.
            locationRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1));
            // The tag lets onStop cancel this request.
            VolleyRequestManager.getInstance(getApplicationContext()).addToRequestQueue(locationRequest, "partnerOffersList");
        } else {
            DialogUtils.showAlert(PartnerDetailsActivity.this, getResources().getString(R.string.alert_title_internet_unavailable), getResources().getString(R.string.alert_msg_internet_unavailable));
        }
    }


    /**
     * This method is used to dial the partner's phone number.
     */
    private void callPartnersPhoneNumber(PartnerList partnerSelectedModal) {
        // The number is taken from the partner model's getCity value and turned into a String. NA
        // in any letter case, or an empty value, shows a toast instead of dialing.
        String phoneNumber = "" + partnerSelectedModal.getCity();
        Log.d("test", "phoneNumber :: " + phoneNumber);
        if (phoneNumber.equalsIgnoreCase("NA") || phoneNumber.isEmpty() || phoneNumber == null) {
            Toast.makeText(PartnerDetailsActivity.this, "Phone number not available", Toast.LENGTH_SHORT).show();
        } else {
            // ACTION_DIAL opens the dialer with the number filled in and needs no call permission.
            // The tracking event is sent only after the dialer is launched.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            startActivity(callIntent);
            App.getTracker().trackPartnerDetailsViewed("" + partnerCategorySelected.categoryName, "" + partnerSelectedModal.name, "PD CALL US Attempts");
        }
    }


    /**
     * This method is used to get intent data.
     */
    private void getIntentData() {
        // Both parcelables are read without a null check, and later methods dereference them, so
        // the caller has to supply both extras under these keys. ServicesSelectionActivity is
        // started with the same keys.
        partnerCategorySelected = getIntent().getParcelableExtra("CATMODAL_PASSED");
        partnerSelectedModal = getIntent().getParcelableExtra("PATMODAL_PASSED");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        Log.d("test", "PartnerDetailsActivity latitude : " + latitude);
        Log.d("test", "PartnerDetailsActivity longitude : " + longitude);
    }


    /**
     * This method is used to initiate all views.
     */
    private void initViews() {

        llProgressBar = (LinearLayout) findViewById(R.id.llProgressBar);
        llRoot = (LinearLayout) findViewById(R.id.llRoot);

        imgPartnerImage = (ImageView) findViewById(R.id.imgPartnerImage);
        lblLocationNamePD = (TextView) findViewById(R.id.lblLocationNamePD);
        lblDistancePD = (TextView) findViewById(R.id.lblDistancePD);
        lblCategoryPD = (TextView) findViewById(R.id.lblCategoryPD);
        lblTimePD = (TextView) findViewById(R.id.lblTimePD);
        lstOffersPD = (ListView) findViewById(R.id.lstOffersPD);
        llDetails = (LinearLayout) findViewById(R.id.llDetails);
        llLocations = (LinearLayout) findViewById(R.id.llLocations);
        llCall = (LinearLayout) findViewById(R.id.llCall);
        btnBookPartner = (Button) findViewById(R.id.btnBookPartner);
        lblEmptyView = (TextView) findViewById(R.id.lblEmptyView);

        llDetails.setOnClickListener(this);
        llLocations.setOnClickListener(this);
        llCall.setOnClickListener(this);
        btnBookPartner.setOnClickListener(this);

        partnerLocationList = new ArrayList<>();

        offersList = new ArrayList<>();

        // The adapter wraps offersList by reference. The empty view shows until the offers
        // callback adds rows, and it stays if the server returns an empty array.
        mPartnerOffersListArrayAdapter = new OffersAdapter(PartnerDetailsActivity.this, R.layout.row_offers_list, R.id.lblDiscount, offersList);
        lstOffersPD.setAdapter(mPartnerOffersListArrayAdapter);
        lstOffersPD.setEmptyView(lblEmptyView);
    }


    /**
     * This method is used to set data received from intent.
     */
    private void setIntentData() {
        // Logs a page view to the app tracker, then fills the title, image, area, distance,
        // category and opening hours from the Intent models.
        App.getTracker().trackPartnerDetailsViewed("" + partnerCategorySelected.categoryName, "" + partnerSelectedModal.name, "Partner Details Page");
        getActionBar().setTitle("" + partnerSelectedModal.name);
        Glide.with(this)
                .load("" + partnerSelectedModal.androidImageURL)
                .into(imgPartnerImage);
        Log.d("test", "lblLocationNamePD : " + partnerSelectedModal.area);
        Log.d("test", "lblDistancePD : " + partnerSelectedModal.distance);

        lblLocationNamePD.setText("" + partnerSelectedModal.area);
        // The distance is parsed and rounded to two places: 3.456 becomes 3.46 and is shown as
        // "3.46 km". A NaN value formats as NaN, and then the distance label is left untouched. A
        // value that does not parse as a double throws here.
        String distance = String.format("%.2f", Double.parseDouble("" + partnerSelectedModal.distance));
        if (!distance.equalsIgnoreCase("NaN")) {
            // Some partners replace the numeric distance. One partner name in one category shows
            // "online". Another partner name, and any area containing @Home or @home, hide the
            // label with INVISIBLE, so it still takes up layout space.
            if (partnerCategorySelected.categoryName.equalsIgnoreCase("Homeopathy") &&
                    partnerSelectedModal.name.equalsIgnoreCase("Welcome Cure")) {
                lblDistancePD.setText("online");
                lblDistancePD.setVisibility(View.VISIBLE);
            } else if (partnerSelectedModal.name.equalsIgnoreCase("Metropolis")) {
                lblDistancePD.setVisibility(View.INVISIBLE);
                lblDistancePD.setText(" ");
            } else if (partnerSelectedModal.area.contains("@Home") || partnerSelectedModal.area.contains("@home")) {
                lblDistancePD.setText(" ");
                lblDistancePD.setVisibility(View.INVISIBLE);
            } else {
                lblDistancePD.setText(distance + " km");
                lblDistancePD.setVisibility(View.VISIBLE);
            }
        }
        lblCategoryPD.setText("" + partnerCategorySelected.categoryName);

        // Opening hours are fixed strings chosen by an exact, case-sensitive match on the partner
        // name, unlike the case-insensitive checks above. Every other partner gets the Monday to
        // Saturday, 9 to 6 default.
        if (partnerSelectedModal.name.equals("Metropolis"))
            lblTimePD.setText("Monday - Sunday\n7:00AM - 7:00PM");
        else if (partnerSelectedModal.name.equals("The Pilates & Altitude Training Studio"))
            lblTimePD.setText("Monday - Saturday\n7:00AM - 9:00PM");
        else
            lblTimePD.setText("Monday - Saturday\n9:00AM - 6:00PM");
    }

    /**
     * This method is used to make progress bar visible/invisible.
     */
    final void updateProgressBarVisibility(boolean isVisible) {
        // True hides the content root and shows the spinner; false restores the content.
        if (isVisible) {
            llRoot.setVisibility(View.GONE);
            llProgressBar.setVisibility(View.VISIBLE);
        } else {
            llRoot.setVisibility(View.VISIBLE);
            llProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * This method is used to get on click events.
     */
    @Override
    public void onClick(View v) {
        // Dispatches on view id for the four views registered in initViews; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.llDetails:
                showDescriptionDialogFragment();
                break;

            case R.id.llLocations:
                showPartnerLocationsListDialogFragment();
                break;

            case R.id.llCall:
                callPartnersPhoneNumber(partnerSelectedModal);
                break;

            case R.id.btnBookPartner:
                startServiceSelectionActivity();
                break;
        }
    }


    /**
     * This method is used to take to service activity.
     */
    private void startServiceSelectionActivity() {
        // Forwards the same two models under the same extra keys this activity read them from.
        Intent intent = new Intent(this, ServicesSelectionActivity.class);
        intent.putExtra("CATMODAL_PASSED", partnerCategorySelected);
        intent.putExtra("PATMODAL_PASSED", partnerSelectedModal);
        startActivity(intent);
    }

    /**
     * This method is used to show description dialog fragment.
     */
    private void showDescriptionDialogFragment() {

        // The class's simple name is used as the fragment tag, so repeated taps find and replace
        // the existing dialog.
        String TAG = PartnerDetailsDescriptionDialogFragment.class.getSimpleName();

        FragmentTransaction ft = getFragmentManager().beginTransaction();

        // To remove previous added DialogFragment with same TAG:
        Fragment frag = getFragmentManager().findFragmentByTag(TAG);
        // Removing the old dialog in the same transaction keeps a second copy from stacking on top
        // of the first.
        if (frag != null) {
            ft.remove(frag);
        }

        // To add new DialogFragment to back stack:
        ft.addToBackStack(null);

        // Create the DialogFragment and show it:
        PartnerDetailsDescriptionDialogFragment partnerDetailsDescriptionDialogFragment;
        // Before onDescrResponseReceived has run, the dialog gets false and null; afterwards it
        // gets true and the cached response.
        if (partnerDescrAndOffersResponse == null) {
            partnerDetailsDescriptionDialogFragment = PartnerDetailsDescriptionDialogFragment.newInstance(partnerSelectedModal.partnerId, false, null);
        } else {
            partnerDetailsDescriptionDialogFragment = PartnerDetailsDescriptionDialogFragment.newInstance(partnerSelectedModal.partnerId, true, partnerDescrAndOffersResponse);
        }
        // show adds the dialog and commits the transaction, including the removal and back-stack
        // entry built above.
        partnerDetailsDescriptionDialogFragment.show(ft, TAG);
        // Keeps the fragment instance across configuration changes such as rotation.
        partnerDetailsDescriptionDialogFragment.setRetainInstance(true);
        App.getTracker().trackPartnerDetailsViewed("" + partnerCategorySelected.categoryName, "" + partnerSelectedModal.name, "PD DESCR Dialog");
    }

    @Override
    public void onDescrResponseReceived(PartnerDescrAndOffersResponse response) {
        Log.d("test", "Description and offers service response got in PartnerDetails Activity");
        // Caches the dialog's result for the next time the description dialog opens.
        this.partnerDescrAndOffersResponse = response;
    }

    @Override
    public void onLocationResponseReceived(PartnerDescrLocationResponse response) {
        // Caches the dialog's result for the next time the locations dialog opens.
        this.partnerDescrLocationResponse = response;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * This method is used to show Partner locations list dialog fragment.
     */
    private void showPartnerLocationsListDialogFragment() {

        String TAG = PartnerDetailsLocationListDialogFragment.class.getSimpleName();

        FragmentTransaction ft = getFragmentManager().beginTransaction();

        // To remove previous added DialogFragment with same TAG:
        Fragment frag = getFragmentManager().findFragmentByTag(TAG);
        if (frag != null) {
            ft.remove(frag);
        }

        // To add new DialogFragment to back stack:
        ft.addToBackStack(null);

        // Create the DialogFragment and show it:
        PartnerDetailsLocationListDialogFragment partnerDetailsLocationListDialogFragment;
        // Follows the same caching rule as the description dialog. This dialog also gets both
        // models and the raw coordinates from the Intent.
        if (partnerDescrLocationResponse == null) {
            partnerDetailsLocationListDialogFragment = PartnerDetailsLocationListDialogFragment.newInstance(partnerCategorySelected, partnerSelectedModal, latitude, longitude, false, null);
        } else {
            partnerDetailsLocationListDialogFragment = PartnerDetailsLocationListDialogFragment.newInstance(partnerCategorySelected, partnerSelectedModal, latitude, longitude, true, partnerDescrLocationResponse);
        }
        partnerDetailsLocationListDialogFragment.show(ft, TAG);
        partnerDetailsLocationListDialogFragment.setRetainInstance(true);
        App.getTracker().trackPartnerDetailsViewed("" + partnerCategorySelected.categoryName, "" + partnerSelectedModal.name, "PD LOCN List Dialog");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelled Volley requests deliver neither callback, so the progress bar is hidden here;
        // otherwise it could still be showing when the user returns.
        updateProgressBarVisibility(false);
        VolleyRequestManager.getInstance(getApplicationContext()).cancelAll("partnerOffersList");
    }

}
