/*
 * Lists service partners for one category near a location. onCreate reads the category and
 * coordinates from the launch intent and starts a fetch through PartnerListTask. The task reports
 * back through onPartnersLoaded, onRequestError or onFailure, and each of these first dismisses
 * the shared loading dialog. Loaded partners are shown in a fixed order: Metropolis first, then
 * Jankharia Imaging, then all others sorted by DistanceComparator. Tapping the address text opens
 * SearchLocationActivity for request 100, and a RESULT_OK answer starts a new fetch with the
 * returned coordinates. Row buttons open the services or details screen and pass along the
 * coordinates of the latest fetch.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.LoadingDialog;
import com.velvivo.healthmobile.medicine.global.SharedPrefManager;
import com.velvivo.healthmobile.medicine.home_screen.controller.bookservice.PartnerListAdapter;
import com.velvivo.healthmobile.medicine.home_screen.controller.bookservice.PartnerListCallback;
import com.velvivo.healthmobile.medicine.home_screen.controller.bookservice.PartnerListTask;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.PartnerList;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.activities.PartnerDetailsActivity;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.activities.ServicesSelectionActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PartnerListingActivity extends Activity implements View.OnClickListener, PartnerListCallback {

    /**
     * Coordinates of the latest fetch, updated in onCreate and onActivityResult. Booking and
     * detail screens receive them as strings, where a null becomes "null".
     */
    private String currentLatitude;
    private String currentLongitude;
    private SharedPrefManager prefManager;
    private ArrayList<PartnerList> partners;
    ListView listView;
    ActionBar actionBar;
    private HomeCategoryModal categoryModal;
    private String categoryName;
    /**
     * A new dialog is made for each fetch and set to null once dismissed, so the first callback to
     * arrive dismisses it and later checks skip it.
     */
    private LoadingDialog loadingDialog;
    private TextView searchText;
    /**
     * Raw values from the launch intent. Search results never change them, so onClick always hands
     * the search screen the original launch location.
     */
    private String latitude;
    private String longitude;
    private String city;
    /**
     * "address" is the marker that SearchLocationActivity treats as "no known address". onCreate
     * overwrites it with the CADDRESSLINES extra.
     */
    private String addressLines = "address";
    private TextView alertText;
    /**
     * Name buckets that are rebuilt from scratch on every successful load and then joined in the
     * order metropolis, jankharia, other.
     */
    private ArrayList<PartnerList> metropolisPartners;
    private ArrayList<PartnerList> otherPartners;

    private ArrayList<PartnerList> jankhariaPartners;

    /**
     * Holds the address text returned by the search screen.
     */
    private String searchAddress;

    int pageOffset = 0;

    /**
     * Shows a non-cancelable loading dialog before checking the network. When offline, it
     * dismisses the dialog again and shows a toast. Otherwise the task reports to this activity,
     * because the listener is set to this.
     */
    private void fetchPartners(String categoryName, String currentLatitude, String currentLongitude) {

        Log.d("PartnerListingActivity","callTogetPartnerForCurrentLatLong" + currentLatitude + ">>>>>>" + currentLongitude);

        PartnerListTask partnerListTask = new PartnerListTask(this);
        partnerListTask.setListener(this);
        loadingDialog = new LoadingDialog();
        loadingDialog.show(getFragmentManager(),"PartnerListingActivity");
        loadingDialog.setCancelable(false);

        if (!(NetworkUtils.isNetworkConnected(this))) {
            Toast.makeText(this, "" + getResources().getString(R.string.alert_internt), Toast.LENGTH_SHORT).show();
            if(loadingDialog != null){
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } else {
            partnerListTask.loadPartners(categoryName, currentLatitude, currentLongitude);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_list_new);

        actionBar = getActionBar();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        listView = (ListView) findViewById(R.id.partner_list);
        alertText = (TextView) findViewById(R.id.txtAlertToDisplay);

        //location showing
        searchText = (TextView) findViewById(R.id.txtPartnersearch);
        searchText.setOnClickListener(this);

        prefManager = new SharedPrefManager();
        Intent intent = getIntent();
        categoryModal = intent.getParcelableExtra("CATMODAL");

        latitude = intent.getStringExtra("CLATITUDE");
        longitude = intent.getStringExtra("CLONGITUDE");
        city = intent.getStringExtra("CCITY");
        addressLines=intent.getStringExtra("CADDRESSLINES");

        // With no CATMODAL extra, the title stays unset and no fetch starts, so the list stays
        // empty.
        if (categoryModal != null) {
            getActionBar().setTitle("" + categoryModal.categoryName);
            App.getTracker().trackPartnerListViewed(categoryModal.categoryName + "");
            categoryName = categoryModal.categoryId + "";

            // The check compares strings, so only the exact text "0.0" (any case) in either
            // coordinate picks the fixed fallback pair. In that case the search text keeps its
            // layout default. For example, CLATITUDE "0.0" with CLONGITUDE "72.9" still uses the
            // fallback.
            if (latitude.equalsIgnoreCase("0.0") || longitude.equalsIgnoreCase("0.0")) {
                Log.d("PartnerListingActivity", "{latitude:19.07285,name:Mumbai,id:1,longitude:72.88282}");
                currentLatitude= "19.07285";
                currentLongitude ="72.88282";
                fetchPartners(categoryName + "", currentLatitude, currentLongitude);
            } else {
                Log.d("PartnerListingActivity", "gps coordinate current lat long passed");

                currentLatitude= latitude;
                currentLongitude =longitude;

                // The string concatenation turns a null address into the visible text "null".
                searchText.setText(""+addressLines);

                fetchPartners(categoryName + "", latitude, longitude);

            }

        }


    }

    @Override
    public void onRequestError(FetchResult e) {
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("" + e);
        alertDialog.setMessage("No Internet Connection");
        alertDialog.setPositiveButton("OK", new CancelDialogListener(this));
        alertDialog.show();
    }

    @Override
    public void onPartnersLoaded(PartnerList partnersResponse, List<PartnerList> partnerList, String dataFrom) {
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // Any case of "nearby" in dataFrom shows the nearby notice. Every other value hides it.
        if(dataFrom.equalsIgnoreCase("Nearby") || dataFrom.equalsIgnoreCase("NearBy")){
            alertText.setVisibility(View.VISIBLE);
        }else{
            alertText.setVisibility(View.GONE);
        }

            // Copies the delivered list into a fresh list, so later grouping never changes the
            // task's own list.
            partners=new ArrayList<PartnerList>();
            partners.clear();
            partners.addAll(partnerList);

        // An empty result replaces the previous adapter with an empty one.
        if (partners != null) {
            if (partners.size() > 0) {

                metropolisPartners = new ArrayList<PartnerList>();
                otherPartners = new ArrayList<PartnerList>();

                jankhariaPartners = new ArrayList<PartnerList>();

                // Names are compared ignoring case. For example, [B, metropolis, A, Jankharia
                // Imaging] becomes [metropolis, Jankharia Imaging, then A and B in
                // DistanceComparator order]. Metropolis and Jankharia entries keep the order they
                // arrived in.
                for (int i = 0; i < partners.size(); i++) {
                    Log.d("PartnerListingActivity","partnerList.get(i).partnerName" + partners.get(i).name);
                    if (partners.get(i).name.equalsIgnoreCase("Metropolis")) {
                        metropolisPartners.add(partners.get(i));
                    } else if(partners.get(i).name.equalsIgnoreCase("Jankharia Imaging")){
                        jankhariaPartners.add(partners.get(i));
                    }else {
                        otherPartners.add(partners.get(i));
                        // The list is sorted again after every addition, so once the loop ends the
                        // whole otherPartners list is in comparator order.
                        Collections.sort(otherPartners, new DistanceComparator(PartnerListingActivity.this));
                    }
                }

                ArrayList<PartnerList> newList = new ArrayList<PartnerList>();
                newList.addAll(metropolisPartners);
                newList.addAll(jankhariaPartners);
                newList.addAll(otherPartners);

                // Each load sets a new adapter. The row handlers read listView.getAdapter(), so
                // they always look up partners from the latest list.
                PartnerListAdapter partnerListAdapter1 = new PartnerListAdapter(this, newList,categoryModal);
                listView.setAdapter(partnerListAdapter1);

            } else {
                // An empty result still replaces the adapter, which clears rows left from an
                // earlier location.
                listView.setAdapter(new PartnerListAdapter(this, new ArrayList<PartnerList>(), categoryModal));
            }
        }
    }

    @Override
    public void onFailure(String error) {
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        Log.d("PartnerListingActivity","-----------------servicePartnerLatLongParserDidReceivedProcessingError");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Error");
        alertDialog.setMessage("No partners available for this location");
        alertDialog.setPositiveButton("OK", new ClearListingClickListener(this));
        alertDialog.show();
    }

    /**
     * Finds which row the tapped view sits in. When getPositionForView returns -1 (view not in the
     * list), nothing is started. Otherwise it opens ServicesSelectionActivity with the category,
     * the partner and the current coordinates.
     */
    public void bookMyServicePartner(View view) {
        int position = listView.getPositionForView(view);
        PartnerListAdapter partnerListAdapter = (PartnerListAdapter) listView.getAdapter();
        PartnerList selectedPartner = partnerListAdapter.getPartner(position);
        if (position != -1) {

            Log.d("COORDINATES172==", "" + currentLatitude + ">>>>>>>>>>>>>>>>>>>>>>>>" + currentLongitude + "");
            Intent intent = new Intent(this, ServicesSelectionActivity.class);
            intent.putExtra("CATMODAL_PASSED", categoryModal);
            intent.putExtra("PATMODAL_PASSED", selectedPartner);

            intent.putExtra("latitude", ""+currentLatitude);
            intent.putExtra("longitude", ""+currentLongitude);

            startActivity(intent);
        }
    }

    /**
     * Same row lookup as bookMyServicePartner, but the partner is read only after the -1 check,
     * and it opens PartnerDetailsActivity instead.
     */
    public void listItemBooked(View view) {
        int position = listView.getPositionForView(view);
        PartnerListAdapter partnerListAdapter = (PartnerListAdapter) listView.getAdapter();
        if (position != -1) {
            PartnerList pModal = partnerListAdapter.getPartner(position);
            Log.d("COORDINATES", "" + currentLatitude + ">>>>>>>>>>>>>>>>>>>>>>>>" + currentLongitude + "");
            Intent intent = new Intent(this, PartnerDetailsActivity.class);
            intent.putExtra("CATMODAL_PASSED", categoryModal);
            intent.putExtra("PATMODAL_PASSED", pModal);
            intent.putExtra("latitude", ""+currentLatitude);
            intent.putExtra("longitude", ""+currentLongitude);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("PartnerListingActivity","result" + resultCode);

        // Hides any soft keyboard the search screen left open before the list is refreshed.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // 100 is the request code used in onClick. A cancelled or back-pressed search returns no
        // RESULT_OK, so nothing is refetched.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The returned category replaces the current one. categoryName is not recomputed,
                // so the new fetch still uses the category id read in onCreate.
                categoryModal = data.getParcelableExtra("CATMODAL");
                String currentLa = data.getStringExtra("MODALLATITUDE");
                String currentLo = data.getStringExtra("MODALLONGITUDE");
                String addFilledSeach=data.getStringExtra("ADDRESFILEDSEARCH");

                searchAddress=addFilledSeach;

                searchText.setText(""+addFilledSeach);

                // The coordinates are stored before fetching, so later row taps forward the
                // searched location rather than the launch one.
                currentLatitude = currentLa;
                currentLongitude = currentLo;
                Log.d("PartnerListingActivity", "382---currentLata------------------" + currentLa +"long==="+currentLo);

                fetchPartners(categoryName + "", currentLa, currentLo);

                App.getTracker().trackLocationSearched(addFilledSeach,categoryModal.categoryName);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Starts the search screen for request 100 with the launch coordinates and address. The
        // address is turned into a string, so a null one becomes "null".
        if (v.getId() == R.id.txtPartnersearch) {
            Intent intent = new Intent(this, SearchLocationActivity.class);
            intent.putExtra("CATMODAL", categoryModal);
            intent.putExtra("CLATITUDE", latitude + "");
            intent.putExtra("CLONGITUDE", longitude + "");
            intent.putExtra("CADDRESSLINES", addressLines + "");
            startActivityForResult(intent, 100);
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
