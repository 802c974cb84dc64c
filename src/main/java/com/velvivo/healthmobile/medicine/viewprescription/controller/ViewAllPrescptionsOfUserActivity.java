/*
 * Lists the prescriptions, grouped by date, of the member whose id is stored in AppPrefs under
 * "id". onCreate sets up the views and sends a GET; its listeners hide the progress bar and, on
 * success, fill presArraylist and call parseDataFromJsonResponse. That method splits the groups
 * into dates and per-date lists and installs a new DatePrescriptionAdapter, or shows an upload
 * prompt when there are no dates. A RESULT_OK from the upload screen restarts the activity, so the
 * list is fetched again.
 */
package com.velvivo.healthmobile.medicine.viewprescription.controller;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.viewprescription.model.ZoomableImageView;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.viewprescription.model.ViewPrescriptionServiceResponse;
import com.velvivo.healthmobile.medicine.viewprescription.model.ViewPrescriptionServiceResponse.ViewPresDateDataModal.ViewPresciptionModal;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewAllPrescptionsOfUserActivity extends NavigationBaseActivity {
    /**
     * Fallback image that PrescriptionImageAdapter shows for prescriptions without a URL; decoded
     * once in onCreate.
     */
    Bitmap userIcon;
    private Matrix matrix = new Matrix();

    private DatePrescriptionAdapter prescriptionRecyclerAdapter;

    private RecyclerView recyclerMainAdapter;

    private ArrayList<Object> dateArraylist, dateImageArrayList;

    private ImageView clickForView;

    private GridView gridviewPres;

    private final static String TAG = "ViewAllPrescptionsOfUser";

    public ZoomableImageView imagegoProDialogImage;

    private LinearLayout llProgressBar;

    ProgressDialog pDialog;

    private String orderID;

    private TextView emptyView;

    private RelativeLayout emptyViewBaseLyt;
    /**
     * One list of prescriptions per date: index i matches the i-th date given to
     * DatePrescriptionAdapter. Replaced on every parse.
     */
    List<ViewPresciptionModal>[] dataList;
    private Button emptyBtnOrder;
    private String userID;

    /**
     * Created in initViews and filled only by PrescriptionListSuccessListener, which clears it
     * before adding.
     */
    ArrayList<ViewPrescriptionServiceResponse.ViewPresDateDataModal> presArraylist;


    /**
     * memberId becomes the last URL segment. The response arrives as plain text through a
     * StringRequest, and PrescriptionListSuccessListener parses it.
     */
    private void callPrescriptionService(String memberId) {
        if (NetworkUtils.isNetworkConnected(this)) {

            String prescriptionUrl = "http://www.backend-server.example/sAppServicesNew/jaxrs/PrescriptionServices/getPrescriptionsOfaMemberMobile/test/mobileappm/" + memberId;
            Log.d("test", "callPrescriptionService PRESCRIPTION list url : " + prescriptionUrl);

            StringRequest jsonReq = new StringRequest(Request.Method.GET,
                    prescriptionUrl, new PrescriptionListSuccessListener(this), new PrescriptionListErrorListener(this));

            // Shown before the request is queued; each of the two listeners hides it again.
            updateProgressBarVisibility(true);
            jsonReq.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
            VolleyRequestManager.getInstance(getApplicationContext()).addToRequestQueue(jsonReq, "partnerOffersList");

        } else {
            // Offline, only an alert appears: nothing is queued and the progress bar is not
            // touched.
            DialogUtils.showAlert(this, getResources().getString(R.string.alert_title_internet_unavailable), getResources().getString(R.string.alert_msg_internet_unavailable));
        }
    }

    /**
     * Must run before callPrescriptionService, because the listeners use presArraylist and
     * llProgressBar, which are assigned here.
     */
    private void initViews() {

        emptyView = (TextView) findViewById(R.id.emptyView);
        clickForView = (ImageView) findViewById(R.id.clickForTransc);
        emptyViewBaseLyt = (RelativeLayout) findViewById(R.id.emptyViewBASlyt);
        emptyBtnOrder = (Button) findViewById(R.id.emptyBtnOrder);
        llProgressBar = (LinearLayout) findViewById(R.id.llProgressBar);

        presArraylist = new ArrayList<>();
        recyclerMainAdapter = (RecyclerView) findViewById(R.id.prescriptionRecycleView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerMainAdapter.setLayoutManager(llm);
        dateImageArrayList = new ArrayList<>();
        dateArraylist = new ArrayList<>();

    }

    private ScaleGestureDetector scaleGestureDetector;
    private final static int REQUEST_VIEWPREC = 100;
    private Bitmap bitmap;
    private Bitmap bitmapResized;

    /**
     * Example: two date groups, the first with three prescriptions and the second with one, give a
     * dateArray of two dates, dataList[0] of size 3 and dataList[1] of size 1, and an adapter
     * count of 2. A null getData1 throws, and the calling success listener catches that and shows
     * a toast.
     */
    final void parseDataFromJsonResponse(ArrayList<ViewPrescriptionServiceResponse.ViewPresDateDataModal> response) {
        List<String> dateArray = new ArrayList<>();
        // Java cannot create an array of a generic list type, so a raw ArrayList array is made and
        // each slot is filled in the loop.
        dataList = new ArrayList[response.size()];
        for (int i = 0; i < response.size(); i++) {
            dateArray.add(response.get(i).getDate());
            dataList[i] = new ArrayList<>(response.get(i).getData1().size());
            for (int j = 0; j < response.get(i).getData1().size(); j++) {
                dataList[i].add(response.get(i).getData1().get(j));
            }
        }

        prescriptionRecyclerAdapter = new DatePrescriptionAdapter(this, this, dateArray.size(), dateArray);
        recyclerMainAdapter.setAdapter(prescriptionRecyclerAdapter);
        // Zero date groups switch to the upload prompt; any other count shows the list.
        updateEmptyView(dateArray.isEmpty());
    }

    /**
     * The non-empty branch calls notifyDataSetChanged, so prescriptionRecyclerAdapter must already
     * be set, as parseDataFromJsonResponse ensures.
     */
    private void updateEmptyView(boolean empty){
        if (empty) {
            recyclerMainAdapter.setVisibility(View.GONE);
            emptyViewBaseLyt.setVisibility(View.VISIBLE);
            clickForView.setImageDrawable(getResources().getDrawable(R.drawable.uploadtranaction));
            emptyBtnOrder.setOnClickListener(new UploadPrescriptionClickListener(this));

        } else {
            recyclerMainAdapter.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            prescriptionRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Package-visible so that both Volley listeners can show and hide the shared progress layout.
     */
    final void updateProgressBarVisibility(boolean visible){
        if (visible) {
            llProgressBar.setVisibility(View.VISIBLE);
        } else {
            llProgressBar.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "result" + resultCode);
        // Request code 100 comes from UploadPrescriptionClickListener. On RESULT_OK, finish
        // followed by startActivity(getIntent()) relaunches this screen with the same intent, so
        // onCreate fetches the list again. Other results are ignored.
        if (requestCode == REQUEST_VIEWPREC && resultCode == RESULT_OK) {
            try {
                finish();
                startActivity(getIntent());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into the frameLayout inherited from NavigationBaseActivity rather than set with
        // setContentView.
        getLayoutInflater().inflate(R.layout.activity_view_user_presciption, frameLayout);
        actionBar = getActionBar();
        getActionBar().setTitle("View Prescription");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        userIcon = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.defaultimage);

        // With no stored id, the default "" is passed on as the member id.
        userID = AppPrefs.getString2(this, "id", "");
        Log.d(TAG, "userID" + userID);

        initViews();
        callPrescriptionService(userID);
        DialogUtils.showPendingAlert(this);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The settings item is consumed without any action; every other item, home included, goes
        // to the base class.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
