/*
 * Shows the user's transaction history in one list with two tabs: medicine orders and booked
 * services. Each tab is filled by its own web call. The two lists are created once in initViews
 * and handed to the adapters, so a response handler only clears, refills and calls the matching
 * empty-view method to refresh the screen. onCreate picks the starting tab from a notification
 * flag and intent extra, or else medicine, then fetches it and sets its adapter; onClick swaps
 * tabs and refetches only a list that is still empty. isTabBookServiceSelected follows the tab on
 * screen and tells onItemClick which record type to open in a detail screen.
 */
package com.velvivo.healthmobile.medicine.transactionhistory.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;
import com.velvivo.healthmobile.medicine.medflow.refill_order.controller.MedFlowHomeScreen;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.transactionhistory.adapter.TranMedicineAdapter;
import com.velvivo.healthmobile.medicine.transactionhistory.adapter.TransactionHistoryAdapter;
import com.velvivo.healthmobile.medicine.transactionhistory.model.TranBookDataListClass;
import com.velvivo.healthmobile.medicine.transactionhistory.model.TranBookingRecord;
import com.velvivo.healthmobile.medicine.transactionhistory.model.TranMedicine;
import com.velvivo.healthmobile.medicine.transactionhistory.model.TranMedicinesDataListClass;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Acts as both click listeners: onClick handles the two tab headers and onItemClick handles rows
 * of listTransctn.
 */
public class TransactionHistoryActivity extends NavigationBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private final static String TAG = "TransactionHistoryActivity";
    /**
     * Booked-service rows. Every TransactionHistoryAdapter created here holds this same instance,
     * so after initViews it is only cleared and refilled, never reassigned.
     */
    ArrayList<TranBookingRecord> tranBookPojoList;
    /**
     * Medicine-order rows, shared with every TranMedicineAdapter in the same way as the
     * booked-service list.
     */
    ArrayList<TranMedicine> tranMedicinesPojoList;
    /**
     * True while the book-a-service tab is shown. onItemClick casts rows by it, so it must change
     * together with the adapter set on listTransctn.
     */
    private boolean isTabBookServiceSelected;
    private ListView listTransctn;
    private TextView tabMedicine;
    private TextView tabBookService;
    private TransactionHistoryAdapter mtransactionAdapter;
    private TranMedicineAdapter medicineAdapter;
    private TextView txtUserProf;
    private TextView emptyView;
    /**
     * Container shared by both tabs' empty states. Its text, button label, image and button target
     * are rewritten by whichever update method ran last.
     */
    private RelativeLayout emptyViewBaseLyt;
    private LinearLayout llProgressBar;
    private ImageView clickForTransc;

    private TextView emptyTxtOrder;
    private Button emptyBtnOrder;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * Fetches the user's booked-service history with a GET keyed by the "id" preference and, on
     * success, replaces tranBookPojoList and refreshes the book view. Without a network it only
     * shows an alert, and the list keeps its contents.
     */
    private void callGetTransactionHistoryBookAServiceOfUser() {

        if (NetworkUtils.isNetworkConnected(TransactionHistoryActivity.this)) {

            // The value stored under "id" becomes the last path segment; an unset preference gives
            // an empty segment.
            String pincode = AppPrefs.getString2(TransactionHistoryActivity.this, "id", "");
            Log.d("test", "calling web service callGetTransactionHistoryBookAServiceOfUser" + pincode);

            String tranHosUrl = "http://www.health-api.example/api/jaxrs/" + "BookAServiceServices/getBookAServiceHistory/"

                    + "VENDOR_ID/PASSWORD" + "/" + pincode;

            Log.d("test", "getTranHisListURL list url : " + tranHosUrl);

            // Method 0 is Volley's GET. Volley delivers both listeners on the main thread, so they
            // may touch views directly.
            StringRequest stringReq = new StringRequest(0,
                    tranHosUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String responseTranHisList) {

                    // Hidden first so that every outcome, including an error body or a parse
                    // failure, clears the spinner.
                    updateProgressBarVisibility(false);
                    Log.d("test", "VOLLEY WEB RESPONSE : " + responseTranHisList);
                    try {

                        JSONObject jsonObject = new JSONObject(responseTranHisList);

                        Log.d("test", "jsonObject.has(error) : " + jsonObject.has("error"));

                        // A body with an "error" key counts as a failure even on an HTTP success;
                        // the list is left as it was and only a toast is shown.
                        if (jsonObject.has("error")) {

                            jsonObject.getString("error");
                            Toast.makeText(TransactionHistoryActivity.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();


                        } else {

                            Gson gson = new Gson();

                            // Gson maps the whole body onto TranBookDataListClass; its data list
                            // becomes the rows.
                            TranBookDataListClass responseModel = gson.fromJson(responseTranHisList, TranBookDataListClass.class);
                            Log.d("test", "TempList responseModel size : " + responseModel);
                            Log.d("test", "TempList DATA size : " + responseModel.getData().size());

                            // Clearing and refilling the shared list, rather than replacing it,
                            // keeps the adapter pointing at the new rows. A null data list makes
                            // addAll throw, which the catch below absorbs.
                            tranBookPojoList.clear();
                            tranBookPojoList.addAll(responseModel.getData());

                            //Update empty view (if previously visible, should be hidden etc..)
                            updateBookEmptyView(tranBookPojoList.isEmpty());
                            Log.d("test", "parsed list size : " + tranBookPojoList.size());
                        }

                    } catch (Exception e) {

                        // Malformed JSON or a missing data list ends up here: the failure is only
                        // printed, no toast appears and the list stays unchanged.
                        e.printStackTrace();
                    }


                }

            },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Runs after the retries are used up or on a non-success reply; the
                            // list is not touched.
                            updateProgressBarVisibility(false);
                            Log.d("test", "VOLLEY Error : " + error.toString());
                            Log.d("test", "VOLLEY Error Message: " + error.getMessage());
                            Toast.makeText(TransactionHistoryActivity.this, "Server unreachable", Toast.LENGTH_LONG).show();
                        }
                    }


            );

            // Shown before enqueueing so it is visible for the whole request; each callback hides
            // it.
            updateProgressBarVisibility(true);


            // First timeout 5000 ms, 3 retries, multiplier 1.0. Volley adds timeout × multiplier
            // after each failure, so the attempts wait 5, 10, 20 and 40 seconds, about 75 seconds
            // in all before onErrorResponse.
            stringReq.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    3,
                    1.0f));

            // Queued on the shared singleton queue under the tag "partnerOffersList". Both history
            // calls use that tag, so cancelling by it would cancel either request.
            VolleyRequestManager.getInstance(getApplicationContext()).
                    addToRequestQueue(stringReq, "partnerOffersList");
        } else {
            // No request is made and the progress bar is never shown in this branch.
            DialogUtils.showAlert(TransactionHistoryActivity.this,
                    getResources().getString(R.string.alert_title_internet_unavailable),
                    getResources().getString(R.string.alert_msg_internet_unavailable));

        }

    }


    /**
     * Same flow as the booked-service call, but for medicine orders: on success it refills
     * tranMedicinesPojoList and calls updateEmptyView.
     */
    private void callGetTransactionHistoryMedicine() {

        if (NetworkUtils.isNetworkConnected(TransactionHistoryActivity.this)) {

            String id = AppPrefs.getString2(TransactionHistoryActivity.this, "id", "");
            Log.d("test", "calling web service callGetTransactionHistoryMedicine" + id);

            String tranHosUrl = "http://www.health-api.example/api/jaxrs/" + "OrderHistoryServices/getOrderHistory/"

                    + "VENDOR_ID/PASSWORD" + "/" + id;

            Log.d("test", "getTranHisListURL MEDICINE list url : " + tranHosUrl);

            StringRequest stringReq = new StringRequest(0,
                    tranHosUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String responseTranHisList) {

                    updateProgressBarVisibility(false);
                    Log.d("test", "VOLLEY WEB RESPONSE : " + responseTranHisList);
                    try {

                        JSONObject jsonObject = new JSONObject(responseTranHisList);

                        Log.d("test", "jsonObject.has(error) : " + jsonObject.has("error"));

                        if (jsonObject.has("error")) {

                            jsonObject.getString("error");
                            Toast.makeText(TransactionHistoryActivity.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();


                        } else {

                            Gson gson = new Gson();

                            TranMedicinesDataListClass responseModel = gson.fromJson(responseTranHisList, TranMedicinesDataListClass.class);
                            Log.d("test", "TempList TranMedicinesDataListClass responseModel size : " + responseModel);
                            Log.d("test", "TempList DATA size : " + responseModel.getData());

                            tranMedicinesPojoList.clear();
                            // Refilling in place matters here too: onCreate or onClick built
                            // medicineAdapter around this list before the reply arrives.
                            tranMedicinesPojoList.addAll(responseModel.getData());

                            //Update empty view (if previously visible, should be hidden etc..)
                            updateEmptyView(tranMedicinesPojoList.isEmpty());
                            Log.d("test", "parsed list size : " + tranMedicinesPojoList.size());
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }


                }

            },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            updateProgressBarVisibility(false);
                            Log.d("test", "VOLLEY Error : " + error.toString());
                            Log.d("test", "VOLLEY Error Message: " + error.getMessage());
                            Toast.makeText(TransactionHistoryActivity.this, "Server unreachable", Toast.LENGTH_LONG).show();
                        }
                    }


            );

            updateProgressBarVisibility(true);


            stringReq.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    3,
                    1.0f));

            VolleyRequestManager.getInstance(getApplicationContext()).
                    addToRequestQueue(stringReq, "partnerOffersList");
        } else {
            DialogUtils.showAlert(TransactionHistoryActivity.this,
                    getResources().getString(R.string.alert_title_internet_unavailable),
                    getResources().getString(R.string.alert_msg_internet_unavailable));

        }

    }

    /**
     * Must run after the layout is inflated in onCreate, since every lookup searches the inflated
     * views. It must also run before any fetch, because the callbacks write to the two lists
     * created here.
     */
    private void initViews() {

        txtUserProf = (TextView) findViewById(R.id.txtUserProf);
        llProgressBar = (LinearLayout) findViewById(R.id.llProgressBar);

        tabMedicine = (TextView) findViewById(R.id.tabMedicine);
        tabBookService = (TextView) findViewById(R.id.tabBookService);
        listTransctn = (ListView) findViewById(R.id.listTransctn);

        emptyView = (TextView) findViewById(R.id.emptyView);

        clickForTransc = (ImageView) findViewById(R.id.clickForTransc);
        emptyTxtOrder = (TextView) findViewById(R.id.emptyTxtOrder);
        emptyBtnOrder = (Button) findViewById(R.id.emptyBtnOrder);
        emptyViewBaseLyt = (RelativeLayout) findViewById(R.id.emptyViewBASlyt);

        tranBookPojoList = new ArrayList<>();
        tranMedicinesPojoList = new ArrayList<>();
    }

    /**
     * Only the two tab headers get listeners here; onCreate sets the row listener at its end.
     */
    private void setListnersToView() {


        tabMedicine.setOnClickListener(this);
        tabBookService.setOnClickListener(this);
    }


    /**
     * Switches between the booked-service list and the shared empty view. When the list is empty
     * it rewrites the empty view's text, image and button, and points the button at the home
     * screen. mtransactionAdapter must already be set, because both branches call
     * notifyDataSetChanged on it.
     */
    final void updateBookEmptyView(final boolean isListEmpty) {

        if (isListEmpty) {
            listTransctn.setVisibility(View.GONE);
            emptyTxtOrder.setText("Start booking, now!");
            emptyViewBaseLyt.setVisibility(View.VISIBLE);
            emptyBtnOrder.setText("GO TO HOMEPAGE");

            clickForTransc.setImageDrawable(getResources().getDrawable(R.drawable.ordertransaction));


            // A fresh listener replaces the one set by updateEmptyView, so the button follows the
            // tab refreshed last.
            emptyBtnOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent detailsIntent = new Intent(TransactionHistoryActivity.this, NewHomeScreenActivity.class);
                    startActivity(detailsIntent);
                }
            });

        } else {
            listTransctn.setVisibility(View.VISIBLE);
            emptyViewBaseLyt.setVisibility(View.GONE);
            mtransactionAdapter.notifyDataSetChanged();

        }

        mtransactionAdapter.notifyDataSetChanged();
    }

    /**
     * Medicine counterpart of updateBookEmptyView; its button opens MedFlowHomeScreen. Unlike the
     * book version, it notifies medicineAdapter only when rows exist.
     */
    final void updateEmptyView(final boolean isListEmpty) {

        if (isListEmpty) {
            listTransctn.setVisibility(View.GONE);
            emptyViewBaseLyt.setVisibility(View.VISIBLE);
            emptyTxtOrder.setText("Start ordering ,now! ");
            emptyBtnOrder.setText("ORDER");
            clickForTransc.setImageDrawable(getResources().getDrawable(R.drawable.remindertranscation));


            emptyBtnOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent detailsIntent = new Intent(TransactionHistoryActivity.this, MedFlowHomeScreen.class);
                    startActivity(detailsIntent);
                }
            });
        } else {
            listTransctn.setVisibility(View.VISIBLE);
            medicineAdapter.notifyDataSetChanged();
            emptyViewBaseLyt.setVisibility(View.GONE);

        }

    }

    /**
     * Toggles the overlay that both fetch methods show before enqueueing and hide in their
     * callbacks.
     */
    final void updateProgressBarVisibility(final boolean isVisible) {

        if (isVisible) {
            llProgressBar.setVisibility(View.VISIBLE);
        } else {
            llProgressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Handles taps on the two tab headers. It recolours them, fetches the tab's history only if
     * its cached list is empty, then builds a new adapter over that same list. Example: the
     * medicine tab has loaded 4 rows; switching to services and back finds size 4, so no request
     * is sent and the 4 cached rows show again.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tabMedicine) {

            Log.d(TAG, "tabMedicine selected");
            // Set before the adapter swap so that onItemClick casts rows as TranMedicine from now
            // on.
            isTabBookServiceSelected = false;
            tabMedicine.setBackgroundColor(getResources().getColor(R.color.catblue));
            tabMedicine.setTextColor(getResources().getColor(R.color.healthWhite));
            tabBookService.setBackgroundColor(getResources().getColor(R.color.white));
            tabBookService.setTextColor(getResources().getColor(R.color.deal_grey));

            //call service
            if (tranMedicinesPojoList != null) {

                if (tranMedicinesPojoList.size() == 0) {
                    callGetTransactionHistoryMedicine();
                }
            }
            medicineAdapter = new TranMedicineAdapter(TransactionHistoryActivity.this, tranMedicinesPojoList);
            listTransctn.setAdapter(medicineAdapter);
            // Runs at once, before any reply. With an empty list the empty view shows until the
            // response calls updateEmptyView again.
            updateEmptyView(tranMedicinesPojoList.isEmpty());

        } else if (view.getId() == R.id.tabBookService) {
            Log.d(TAG, "tabBookService selected");
            isTabBookServiceSelected = true;
            tabBookService.setBackgroundColor(getResources().getColor(R.color.catblue));
            tabBookService.setTextColor(getResources().getColor(R.color.healthWhite));
            tabMedicine.setBackgroundColor(getResources().getColor(R.color.white));
            tabMedicine.setTextColor(getResources().getColor(R.color.deal_grey));
            if (tranBookPojoList != null) {

                if (tranBookPojoList.size() == 0) {
                    callGetTransactionHistoryBookAServiceOfUser();
                }
            }

            // Created before updateBookEmptyView runs, because that method calls
            // notifyDataSetChanged on this field.
            mtransactionAdapter = new TransactionHistoryAdapter(TransactionHistoryActivity.this, tranBookPojoList);
            listTransctn.setAdapter(mtransactionAdapter);
            updateBookEmptyView(tranBookPojoList.isEmpty());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout into frameLayout, a container inherited from NavigationBaseActivity,
        // instead of replacing the content view.
        getLayoutInflater().inflate(R.layout.activity_transactionhistory, frameLayout);

        isTabBookServiceSelected = false;
        initViews();
        setListnersToView();

        String username = AppPrefs.getString2(TransactionHistoryActivity.this, "firstName", "");
        txtUserProf.setText("" + username);

        // based on gcm
        if (AppPrefs.getBoolean2(TransactionHistoryActivity.this,
                "gcmTransactionHistoryFlag", false)) {

            // The flag is cleared at once, so only the first opening after it is set uses the tab
            // code from the intent; later openings fall to the medicine default.
            AppPrefs.putBoolean(TransactionHistoryActivity.this,
                    "gcmTransactionHistoryFlag", false);

            // A tab code of "0" selects medicine and "1" selects booked services. Any other number
            // selects neither tab, sets no adapter and leaves the medicine colours applied below.
            String tabID = "" + getIntent().getStringExtra("gcmTransactionHistoryTabStatusCode");

            Log.d("test", "tabId Transaction History : " + tabID);

            // 0 - medicine, 1 - booking service
            if (Integer.parseInt(tabID) == 0) {


                // SELECT TAB MEDICINE FROM HERE & GET MEDICINE API FOR MEDICINE TAB
                tabMedicine.setSelected(true);
                // The request is only queued here; the adapter set on the next line stays empty
                // until the reply refills its list.
                callGetTransactionHistoryMedicine();
                medicineAdapter = new TranMedicineAdapter(TransactionHistoryActivity.this, tranMedicinesPojoList);
                listTransctn.setAdapter(medicineAdapter);
                isTabBookServiceSelected = false;

            } else if (Integer.parseInt(tabID) == 1) {

                // SELECT TAB BOOK A SERVICE FROM HERE & GET BOOK A SERVICE API FOR BOOK A SERVICE TAB
                tabBookService.setSelected(true);
                callGetTransactionHistoryBookAServiceOfUser();
                mtransactionAdapter = new TransactionHistoryAdapter(TransactionHistoryActivity.this, tranBookPojoList);
                listTransctn.setAdapter(mtransactionAdapter);
                isTabBookServiceSelected = true;
            }

        } else {

            // Default path when no notification flag is set: the medicine tab is fetched and
            // shown, and isTabBookServiceSelected keeps its false value from above.
            tabMedicine.setSelected(true);
            callGetTransactionHistoryMedicine();
            medicineAdapter = new TranMedicineAdapter(TransactionHistoryActivity.this, tranMedicinesPojoList);
            listTransctn.setAdapter(medicineAdapter);


        }

        // TABS CODES
        if (isTabBookServiceSelected) {
            // The colours follow the flag rather than the selected state set above, and match what
            // onClick applies for the same tab.
            tabBookService.setBackgroundColor(getResources().getColor(R.color.catblue));
            tabBookService.setTextColor(getResources().getColor(R.color.healthWhite));
            tabMedicine.setBackgroundColor(getResources().getColor(R.color.white));
            tabMedicine.setTextColor(getResources().getColor(R.color.deal_grey));
        } else {
            tabMedicine.setBackgroundColor(getResources().getColor(R.color.catblue));
            tabMedicine.setTextColor(getResources().getColor(R.color.healthWhite));
            tabBookService.setBackgroundColor(getResources().getColor(R.color.white));
            tabBookService.setTextColor(getResources().getColor(R.color.deal_grey));
        }

        // Registered once; the single handler serves both tabs by checking
        // isTabBookServiceSelected.
        listTransctn.setOnItemClickListener(this);


        // Analytics event sent on every creation, including re-creation after a configuration
        // change.
        App.getTracker().trackTransactionHistoryViewed();

        DialogUtils.showPendingAlert(this);


    }

    /**
     * Opens the detail screen for the tapped row. The cast depends on isTabBookServiceSelected
     * matching the adapter on listTransctn, which onClick and onCreate set together. The row
     * object travels as an intent extra, so these model classes must be Serializable or Parcelable
     * for putExtra to accept them.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        Log.d(TAG

                , "parent.getItemAtPosition(position)" + parent.getItemAtPosition(position));

        if (isTabBookServiceSelected) {

            TranBookingRecord object = (TranBookingRecord) parent.getItemAtPosition(position);
            Intent detailsIntent = new Intent(TransactionHistoryActivity.this, TransactionDetailActivity.class);
            // TransactionDetailActivity must read the extra under this exact key.
            detailsIntent.putExtra("TRANSACTION_BOOKSERVICE", object);
            startActivity(detailsIntent);

        } else {

            TranMedicine object = (TranMedicine) parent.getItemAtPosition(position);

            Intent currentIntent = new Intent(TransactionHistoryActivity.this, TransactionMedicineDetailActivity.class);
            currentIntent.putExtra("TRANSACTION_MED_HIS", object);
            // TransactionMedicineDetailActivity reads the medicine record under the
            // "TRANSACTION_MED_HIS" key.
            startActivity(currentIntent);

        }
    }

    /**
     * The base handler runs, but its result is ignored: this returns true for settings, home and
     * call, and false otherwise. Settings and home do nothing more here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean toRet = true;
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.action_settings:
                break;
            case android.R.id.home:
                break;

            case R.id.callUsButton:

                String phoneNo = "000-0000-0000";
                String telUrl = "tel:" + phoneNo.trim();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse(telUrl));
                startActivity(callIntent);

                break;

            default:
                toRet = false;
                break;
        }


        return toRet;
    }


}
