/*
 * Runs the medicine refill screen for one user. onCreate takes the user from the intent's
 * "jsonforuser" JSON, or from stored preferences, shows the name and requests the medicine list
 * through Volley. A good reply reaches callRefillOrderMethod, which builds RefillItems and a
 * RefillMedicineAdapter that allocates refillQtyList. The order button sends every nonzero
 * quantity as a JSON array through a HeaderTask. didReceivedData reads the reply and shows a
 * confirmation whose OK closes the screen with RESULT_OK.
 */
package com.velvivo.healthmobile.medicine.refill_order.controller;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.ActivationListener;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.loader.HeaderTask;
import com.velvivo.healthmobile.medicine.loader.HttpMethod;
import com.velvivo.healthmobile.medicine.loader.LoadCallback;
import com.velvivo.healthmobile.medicine.loader.LoadResult;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.refill_order.model.OrderedMedicineOfUser;
import com.velvivo.healthmobile.medicine.refill_order.model.RefillItem;
import com.velvivo.healthmobile.medicine.userprofiles.adduser.VolleyCallback;
import com.velvivo.healthmobile.medicine.userprofiles.model.UserStatusChecker;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Refill_Order extends NavigationBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadCallback, ActivationListener, VolleyCallback {

    private Button btnOrderMedicine;
    private Button btnSkipROrderMedicine;
    Bundle bundle;
    Intent intent;
    private EditText txtUpdatedQuantity;
    private RefillMedicineAdapter userMedicindeRefillAdapter;
    private ListView lstMedicinesList;
    TextView txtPatientName;
    /**
     * Also used as the log tag by RefillMedicineAdapter.
     */
    String TAG = "Refill_Order";
    private String user_cellnumber = "";
    private DialogUtils helperMethods;
    private HeaderTask loader;
    private String htxtMedOrder;
    Toast mToast;
    /**
     * Last raw medicine-list reply, written by RefillResponseListener before it parses the reply.
     */
    String mResponse = "";
    int pliupQty = 0;
    int qtyLessUpdated = 0;
    int qtyAddedUpdated = 0;
    private int qtyunchanged = 0;

    /**
     * User JSON from the intent, or "" when none was passed; everywhere, this choice decides
     * whether userObject or stored preferences supply the user.
     */
    String jsonForUser = "";
    /**
     * Stays null when no user JSON was passed, so it is read only after checking jsonForUser.
     */
    JSONObject userObject;
    String sName = "";
    String sUserName = "";
    /**
     * Id of the user whose medicines are listed; it goes into the list request URL and into
     * status-change requests.
     */
    private String userID;
    // list of medicines for the patient
    private ArrayList<RefillItem> userMedicineLists;

    /**
     * Requests the user's medicines with a GET (Volley method 0), with the user id appended to the
     * URL path. The progress dialog is shown only if it is not already up, and the request joins
     * the shared queue under the tag "spinnerLocationList". Without a network connection, an alert
     * is shown and nothing is sent.
     */
    private void callGetMedicineOfMemberForRefill(String userIdContruction) {

        if (NetworkUtils.isNetworkConnected(this)) {
            String requestMediceRefl = "http://www.medservice.example/sAppNew/jaxrs/MappMemberMedicineServices/getMedicinesOfAMemberForMobileWebView/test/mobileclient/" + userIdContruction;
            RefillResponseListener listener = new RefillResponseListener(this, requestMediceRefl);
            Response.ErrorListener errorlistener = new RefillErrorListener(this);

            StringRequest stringRequest = new StringRequest(0, requestMediceRefl, listener, errorlistener);
            if (!(AppUtils.isProgressShowing())) {
                AppUtils.setProgressMessage("Getting Medicines...");
                AppUtils.showProgress();
            }
            // Initial timeout 5000 ms, up to 3 retries, backoff multiplier 1.0.
            stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000, 3, 1.0f));
            VolleyRequestManager.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, "spinnerLocationList");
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
     * Chosen quantity per row, allocated by RefillMedicineAdapter's constructor; index i lines up
     * with tempList index i.
     */
    int[] refillQtyList;
    /**
     * Rows of the current list, rebuilt by callRefillOrderMethod; null until the first good reply
     * arrives.
     */
    private ArrayList<RefillItem> tempList;

    // Sends the refill quantities chosen by the user
    private void callPostRefilledOrder() {

        // If the list has not loaded, tempList is null and the outer catch ends the method without
        // sending anything.
        try {
            AppPrefs.getString2(Refill_Order.this, "id", "");
            final JSONArray jsonArry = new JSONArray();
            // Only rows with a nonzero quantity become entries, and all values are sent as
            // strings. An exception on one row skips that row and the loop goes on; quantities {2,
            // 0, 1} give two entries, for rows 0 and 2.
            for (int i = 0; i < tempList.size(); i++) {
                try {
                    int qty = refillQtyList[i];
                    if (qty != 0) {
                        JSONObject refillOrderJson = new JSONObject();
                        refillOrderJson.put("medicineId", "" + tempList.get(i).getMedicine().getMedicineId());
                        refillOrderJson.put("quantity", "" + qty);
                        refillOrderJson.put("prescriptionId", "" + tempList.get(i).getMedicine().getPrescriptionId());
                        // The user id here comes from the stored "id" preference, not from the
                        // userID field.
                        refillOrderJson.put("userId", "" + AppPrefs.getString2(Refill_Order.this, "id", ""));
                        String strStrength = "";
                        if (tempList.get(i).getMedicine().getStrengthName().equals("0")) {
                            strStrength = "";
                        } else {
                            strStrength = tempList.get(i).getMedicine().getStrengthName() + " ";
                        }
                        String strUnit = "";
                        if (tempList.get(i).getMedicine().getStrengthUnitName().equals("0")) {
                            strUnit = "";
                        } else {
                            strUnit = tempList.get(i).getMedicine().getStrengthUnitName() + " ";
                        }
                        // The name is built the same way as in the adapter's rows, with strength
                        // and unit dropped when they are "0".
                        refillOrderJson.put("medicineName", tempList.get(i).getMedicine().getMedicineName() + "" + strStrength + "" + strUnit + "");
                        jsonArry.put(refillOrderJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            Log.d("test", "jsonArray : " + jsonArry.toString());

            // nothing to order when all quantities are zero
            int noOrder = 0;
            // Example: {2, 0, 1} sums to 3, so the array of two entries is uploaded.
            for (int qty : refillQtyList) {
                noOrder += qty;
            }
            if (noOrder == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Refill_Order.this);
                builder.setTitle("Oops");
                builder.setCancelable(false);
                builder.setMessage("Please add quantity of medicines to be ordered");
                builder.setPositiveButton("OK", new DismissDialogListener(this));
                builder.show();
            } else {
                // This progress dialog comes from helperMethods, and didReceivedData dismisses it;
                // the JSON text travels as the request body through asyncLoaderExecute.
                helperMethods.showProgress(Refill_Order.this, "uploading medicine list");
                asyncLoaderExecute("http://www.medservice.example/sAppNew/jaxrs/MappMemberMedicineServices/updateMedicineMemberMobileWebView", jsonArry.toString(),
                        HttpMethod.SOAP_POST);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Parses the whole reply with Gson into OrderedMedicineOfUser objects and wraps each one in a
	 * RefillItem with refill quantity 0. It then copies them into userMedicineLists. A new adapter
	 * over tempList replaces any earlier one, which also resets refillQtyList to zeros of the new
	 * size. userMedicineLists must already exist, and onCreate creates it before sending the
	 * request.
	 */
	public void callRefillOrderMethod(String response) {
		Type userMedicineType = new OrderedMedicineTypeToken(this)
				.getType();

		ArrayList<OrderedMedicineOfUser> orderedmedicineOfUserList = (ArrayList<OrderedMedicineOfUser>) new Gson()
				.fromJson(response, userMedicineType);


		tempList = new ArrayList<>();
		for (int i = 0; i < orderedmedicineOfUserList.size(); i++) {
			RefillItem item = new RefillItem();
			item.setMedicine(orderedmedicineOfUserList.get(i));
			item.setRefillQty(0);
			tempList.add(i, item);
		}
		userMedicineLists.clear();
		userMedicineLists.addAll(tempList);
		Log.d(TAG, "userMedicineLists==" + userMedicineLists.size());
		userMedicindeRefillAdapter = new RefillMedicineAdapter(Refill_Order.this, Refill_Order.this,
				R.layout.row_refill_meditemnew, tempList);

		lstMedicinesList.setAdapter(userMedicindeRefillAdapter);

		if (AppUtils.isProgressShowing()) {
			Log.i("test", "Dialog closed in else of  callRefillOrderMethod");
			AppUtils.dismissProgress();
		}


		lstMedicinesList.setOnItemClickListener(Refill_Order.this);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        bundle = intent.getExtras();
        // If the bundle is null or lacks a key, the exception is caught here, leaving jsonForUser
        // as "" and user_cellnumber unchanged.
        try
        {

            if (bundle.containsKey("jsonforuser"))
                jsonForUser = bundle.getString("jsonforuser");

            user_cellnumber = bundle.getString("cellnumber");
            Log.i("test", "jsonForUser in Refill_Order : " + jsonForUser);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Get user information passed from the calling activity
        try
        {
            // When no user JSON was passed, this parse fails, userObject stays null, and the
            // preference paths below are used.
            userObject = new JSONObject(jsonForUser);
            if (!jsonForUser.equalsIgnoreCase(""))
                userID = userObject.optString("id", "");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The progress dialog must be set up before callGetMedicineOfMemberForRefill shows it.
        AppUtils.initProgress(Refill_Order.this);
        // The screen's layout is inflated into the base activity's frame, so the findViewById
        // calls below work only after this step.
        getLayoutInflater().inflate(R.layout.activity_refill_medicinescreen, frameLayout);
        mDrawerList.setItemChecked(position, true);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        lstMedicinesList = (ListView) findViewById(R.id.lstMedicinesList);
        btnOrderMedicine = (Button) findViewById(R.id.btnROrderMedicine);
        btnOrderMedicine.setOnClickListener(this);
        helperMethods = new DialogUtils();
        txtPatientName = (TextView) findViewById(R.id.refill_patientname);
        // display the patient name from the passed user or the stored profile
        if (!jsonForUser.equalsIgnoreCase(""))
        {
            sName = userObject.optString("firstName", "");
            sName = sName + " " + userObject.optString("lastName", "");

        } else
        {
            sName = AppPrefs.getString2(getApplicationContext(), "firstName", "");
            sName = sName + " "
                    + AppPrefs.getString2(getApplicationContext(), "lastName", "");
        }
        txtPatientName.setText("Name : " + sName);
        // This second choice overrides the userID set above and decides which user's medicines are
        // requested.
        if (!jsonForUser.equalsIgnoreCase(""))
        {
            sUserName = userObject.optString("userName", "");
            userID = userObject.optString("id", "");
        } else
        {
            sUserName = AppPrefs.getString2(getApplicationContext(), "userName", "");
            userID = AppPrefs.getString2(getApplicationContext(), "id", "");
        }
        // Created before the request so that callRefillOrderMethod can clear and fill it.
        userMedicineLists = new ArrayList<RefillItem>();

        // load the medicine list for the user
        callGetMedicineOfMemberForRefill(userID);

        App.getTracker().trackRefillOrderViewed();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Cancels queued requests tagged "checkIfUserActiveOrNo" and hides the progress dialog
        // when the screen leaves the foreground; the medicine-list request uses a different tag.
        VolleyRequestManager.getInstance(getApplicationContext()).cancelAll("checkIfUserActiveOrNo");
        if (AppUtils.isProgressShowing())
        {
            AppUtils.dismissProgress();
        }
    }

    // Reloads the medicine list for the current user
    @Override
    public void callMethodFromVolley(int methodID, String userName)
    {
        // Both arguments are ignored; the list is always reloaded for userID.
        callGetMedicineOfMemberForRefill(userID);
    }

    // Requests a status change for the inactive user
    @Override
    public void activateInactiveUser(int status)
    {
        // Sends the stored cell number and the user id along with the requested status.
        new UserStatusChecker(this, user_cellnumber, status, userID).requestUserStatusChange();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnROrderMedicine) {
            callPostRefilledOrder();

        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {

    }

    /**
     * Creates a new HeaderTask on each call, with this activity as its listener. For SOAP_POST or
     * PUT, the body travels in soapAction with a JSON content type; callPostRefilledOrder passes
     * the JSON array text there.
     */
    public void asyncLoaderExecute(String url, String soapAction,
                                   HttpMethod method) {
        loader = new HeaderTask(method);
        loader.context = getApplicationContext();

        if (method == HttpMethod.SOAP_POST
                || method == HttpMethod.PUT)
        {
            loader.getHeaders().put("Content-Type", "application/json");
            loader.soapAction = soapAction;

        }
        loader.setListener(this);
        loader.startLoad(url);

    }

    /**
     * Loader callback: hides progress and closes the screen.
     */
    @Override
    public void cancelTask() {
        if (AppUtils.isProgressShowing()) {
            AppUtils.dismissProgress();
        }
        Refill_Order.this.finish();

    }

    /**
     * Decodes the upload reply as UTF-8 JSON. When "Success" is "100", it shows the blocking
     * confirmation dialog, a toast and a tracking event. When "Error" is "101", it shows a toast.
     * Any other reply, or a parse failure, leaves only the dismissed progress dialog.
     */
    @Override
    public void didReceivedData(byte[] arg0) {
        try {
            helperMethods.dismissProgress();
            Log.d("Test", new String(arg0) + "didReceivedData ==" + arg0.toString());
            // decode the response bytes as UTF-8
            String responseStr = new String(arg0, "UTF-8");

            JSONObject jsObj = new JSONObject(responseStr);

            if (jsObj.optString("Success").equalsIgnoreCase("100")) {


                AlertDialog.Builder builder = new AlertDialog.Builder(Refill_Order.this);
                builder.setTitle("Success");
                builder.setCancelable(false);
                builder.setMessage("Medicine order confirmed,our team will get back to you soon");
                builder.setPositiveButton("OK", new OrderSuccessDialogListener(this));
                builder.show();
                Toast.makeText(Refill_Order.this, "Medicines list sent", Toast.LENGTH_SHORT).show();
                App.getTracker().trackRefillOrderConfirmed();
            } else if (jsObj.optString("Error").equalsIgnoreCase("101")) {
                Toast.makeText(Refill_Order.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void didReceivedProgress(double arg0) {

    }

    @Override
    public void didReceivedError(LoadResult arg0) {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The settings item is consumed without any action; all other items go to the base class.
        if (id == R.id.action_settings)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume()
    {

        super.onResume();

    }

}
