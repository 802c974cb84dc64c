/*
 * Shows the prescription images of one order in a grid. onCreate reads ORDERID from the intent and
 * sets up the views and the empty transPrescriptionArrayList. It then queues a GET for that
 * order's prescriptions, handled by PrescriptionResponseListener and PrescriptionErrorListener,
 * and binds a PrescriptionOrderAdapter over the list to gridviewPres.
 */
package com.velvivo.healthmobile.medicine.viewprescription.controller;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.viewprescription.model.ZoomableImageView;
import com.velvivo.healthmobile.medicine.viewprescription.model.PrescriptionImage;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;

import java.util.ArrayList;

public class ViewPrescptionForTheOrderActivity extends Activity{
    PrescriptionOrderAdapter imgGridAdapter;

    ArrayList<PrescriptionImage> transPrescriptionArrayList;
    private GridView gridviewPres;
    private final static String TAG = "ViewPrescptionForTheOrder";
    public  ZoomableImageView imagegoProDialogImage;
    private LinearLayout llProgressBar;
    ProgressDialog pDialog;
    private Bitmap bitmap;
    private String orderID;

    /**
     * orderID is appended as the last URL segment; a missing ORDERID extra is concatenated as the
     * text "null".
     */
    private void callPrescriptionServiceForThatOrder(String orderID) {
        if (NetworkUtils.isNetworkConnected(this)) {
            Log.d("test","calling web service callPrescriptionServiceForThatOrder" + orderID );
            String prescriptionForOrderUrl = "http://www.backend-server.example/sAppServicesNew/jaxrs/OrderHistoryServices/getPrescriptionBasedOnOrderId/mobileapp/test/"+ orderID;
            Log.d("test","getorderPrUrl==PRESCRIPTION list url : " + prescriptionForOrderUrl);

                    StringRequest jsonReq = new StringRequest(Request.Method.GET,
                    prescriptionForOrderUrl, new PrescriptionResponseListener(this), new PrescriptionErrorListener(this));

            // Made visible before queuing, so it covers the whole wait for the response.
            updateProgressBarVisibility(true);

            // Up to four attempts, with the 5 s timeout doubling after each retry because the
            // multiplier is 1.0.
            jsonReq.setRetryPolicy(new DefaultRetryPolicy(5000,
                    3, 1.0f));
            VolleyRequestManager.getInstance(getApplicationContext()).addToRequestQueue(jsonReq, "partnerOffersList");

        } else {
            // Offline, only an alert is shown and no request is queued.
            DialogUtils.showAlert(this, getResources().getString(R.string.alert_title_internet_unavailable), getResources().getString(R.string.alert_msg_internet_unavailable));
        }
    }


    /**
     * Must run before the service call and the adapter setup in onCreate, which use llProgressBar,
     * gridviewPres and transPrescriptionArrayList.
     */
    private void initViews() {
                llProgressBar= (LinearLayout)findViewById(R.id.llProgressBar);
         gridviewPres= (GridView)findViewById(R.id.gridviewPres);

        // Starts empty; this same list object is handed to PrescriptionOrderAdapter in onCreate.
        transPrescriptionArrayList=new ArrayList<>();
    }

    final void updateProgressBarVisibility(boolean visible){
        if (visible) {
            llProgressBar.setVisibility(View.VISIBLE);
        } else {
            llProgressBar.setVisibility(View.GONE);
        }
    }
    ActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_order);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Back to transaction history");
        orderID = getIntent().getStringExtra("ORDERID");
        Log.d(TAG,"orderID" + orderID);
        initViews();
        callPrescriptionServiceForThatOrder(orderID);

        // Built after the request is queued. Volley delivers responses on the main thread, so none
        // arrives before onCreate returns, and the adapter is in place by then.
        imgGridAdapter =new PrescriptionOrderAdapter(this,this,transPrescriptionArrayList);
        gridviewPres.setAdapter(imgGridAdapter);



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home is the up arrow enabled in onCreate; finishing returns to the previous screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
