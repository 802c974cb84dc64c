/*
 * A location picker that returns a category, a latitude, a longitude and an address to the screen
 * that started it. Typing more than one character starts PlaceAutocompleteTask, which fills the
 * shared suggestions list. Tapping a suggestion hands that text to GeocodeAddressTask. Saved home
 * and work addresses from AppPrefs are returned right away as RESULT_OK when present. The
 * current-location row returns the launch values through LocationResultClickListener. Back
 * navigation reports RESULT_CANCELED, so the caller keeps its previous location.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;

public class SearchLocationActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

    /**
     * Set to this activity in onCreate and used for every AppPrefs read.
     */
    Context context;
    private ListView locationList;
    /**
     * Backs suggestionAdapter. Because both share this list object, clearing or filling it shows
     * in the list after notifyDataSetChanged.
     */
    ArrayList<String> suggestions;
    /**
     * Assigned only in onItemClick and onQueryTextChange, immediately before a task is started.
     * Until then fetchBody has no client to use.
     */
    private OkHttpClient client;
    HomeCategoryModal categoryModal;
    /**
     * Launch coordinates as strings. LocationResultClickListener returns them unchanged.
     */
    String startLatitude;
    String startLongitude;
    private ActionBar mActionBar;
    private Intent launchIntent;
    private TextView currentLocationLabel;
    private SearchView searchView;
    private LinearLayout addressLayout;
    private TextView workLabel, homeLabel;
    private ImageView editHomeIcon, editWorkIcon;
    ArrayAdapter<String> suggestionAdapter;
    private String workAddress;
    private String homeAddress;
    private boolean locationPending = false;
    /**
     * "address" means no current address is known. onCreate then hides the whole address section
     * instead of showing a current-location row.
     */
    String addressLines = "address";
    String modalLatitude;
    String modalLongitude;

    /**
     * Set when the home or work label (with no saved value) or its edit icon is tapped. Cleared
     * when a saved value is returned directly.
     */
    boolean homeClicked = false;
    boolean workClicked = false;

    /**
     * Runs a synchronous OkHttp request with execute(), so it has to be called off the main
     * thread. An IOException from the request passes straight to the caller.
     */
    String fetchBody(String urlString) throws IOException {
        Request request = new Request.Builder().url(urlString).build();
        return client.newCall(request).execute().body().string();
    }

    /**
     * Each getter looks up its view once and then returns the cached one. onCreate calls them
     * after setContentView so the first lookup finds the inflated layout.
     */
    final ListView getLocationList() {
        if (locationList == null) {
            locationList = (ListView) findViewById(R.id.searchedLocationList);
        }
        return locationList;
    }

    private ImageView getEditHomeIcon() {
        if (editHomeIcon == null) {
            editHomeIcon = (ImageView) findViewById(R.id.emgEdithome);
        }
        return editHomeIcon;
    }

    private ImageView getEditWorkIcon() {
        if (editWorkIcon == null) {
            editWorkIcon = (ImageView) findViewById(R.id.emgEditWork);
        }
        return editWorkIcon;
    }


    private LinearLayout getAddressLayout() {
        if (addressLayout == null) {
            addressLayout = (LinearLayout) findViewById(R.id.ll2);
        }
        return addressLayout;
    }

    private TextView getHomeLabel() {
        if (homeLabel == null) {
            homeLabel = (TextView) findViewById(R.id.lblAddhome);
        }
        return homeLabel;
    }

    private TextView getWorkLabel() {
        if (workLabel == null) {
            workLabel = (TextView) findViewById(R.id.lblAddWork);
        }
        return workLabel;
    }
    private TextView getCurrentLocationLabel(){
        if(currentLocationLabel == null){
            currentLocationLabel = (TextView)findViewById(R.id.txtCurrentLoc);
        }
        return currentLocationLabel;
    }
    private SearchView getSearchView(){
        if(searchView == null){
            searchView = (SearchView)findViewById(R.id.searchView);
        }
        return searchView;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

        Intent intent2=new Intent();
        intent2.putExtra("CATMODAL", categoryModal);
        if(modalLatitude !=null) {
            intent2.putExtra("MODALLATITUDE", startLatitude + "");
        }
        if(modalLongitude !=null) {
            intent2.putExtra("MODALLONGITUDE", modalLongitude + "");
        }
        if (!addressLines.equalsIgnoreCase("address")) {
            Log.d("SearchLocationActivity","curentAddres !=n" + addressLines);
            intent2.putExtra("ADDRESFILEDSEARCH", addressLines + "");

        }

        setResult(RESULT_CANCELED, intent);
        finish();
        super.onBackPressed();
    }
    @Override
    public void onClick(View v) {
        // With a saved HOME address, returns it as RESULT_OK together with HOMELABELLAT and
        // HOMELABELLONG under the shared result keys. Otherwise the search field gets focus and
        // the keyboard is forced open so the user can search for an address.
        if (v.getId() == R.id.lblAddhome) {
            homeClicked = true;
            String homeString = AppPrefs.getString2(context, "HOME", "");
            if (homeString != null && homeString.length() > 0) {
                homeClicked = false;
                Intent intent = new Intent();
                intent.putExtra("CATMODAL", categoryModal);
                intent.putExtra("MODALLATITUDE", AppPrefs.getString2(context, "HOMELABELLAT", ""));
                intent.putExtra("MODALLONGITUDE", AppPrefs.getString2(context, "HOMELABELLONG", ""));
                intent.putExtra("ADDRESFILEDSEARCH", AppPrefs.getString2(context, "HOME", ""));
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                getSearchView().requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(getSearchView().getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }

        } else if (v.getId() == R.id.lblAddWork) {
            workClicked = true;
            String workString = AppPrefs.getString2(context, "WORK", "");
            // Same flow as the home label, using the WORK, WORKLABELLAT and WORKLABELLONG
            // preferences.
            if (workString != null && workString.length() > 0) {
                workClicked = false;
                Intent intent = new Intent();
                intent.putExtra("CATMODAL", categoryModal);
                intent.putExtra("MODALLATITUDE", "" + AppPrefs.getString2(context, "WORKLABELLAT", ""));
                intent.putExtra("MODALLONGITUDE", "" + AppPrefs.getString2(context, "WORKLABELLONG", ""));
                intent.putExtra("ADDRESFILEDSEARCH", AppPrefs.getString2(context, "WORK", ""));
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                getSearchView().requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(getSearchView().getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        } else if (v.getId() == R.id.emgEdithome) {
            getHomeLabel().setText("");
            homeClicked = true;
            getSearchView().requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInputFromWindow(getSearchView().getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        } else if (v.getId() == R.id.emgEditWork) {
            getWorkLabel().setText("");
            workClicked = true;
            getSearchView().requestFocus();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchpartnerlist_new);

        context = this;

        mActionBar = getActionBar();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Search Location");
        launchIntent = getIntent();
        homeClicked = false;
        workClicked = false;
        // All four values come from the caller's extras, which use the same keys that
        // PartnerListingActivity.onClick writes.
        categoryModal = launchIntent.getParcelableExtra("CATMODAL");
        startLatitude = launchIntent.getStringExtra("CLATITUDE");
        startLongitude = launchIntent.getStringExtra("CLONGITUDE");
        addressLines = launchIntent.getStringExtra("CADDRESSLINES");

        suggestions = new ArrayList<String>();
        suggestions.clear();
        suggestionAdapter = new ArrayAdapter<String>(SearchLocationActivity.this, R.layout.simple_text_row, suggestions);

        getLocationList();

        getSearchView();
        getCurrentLocationLabel();


        // Looks up the framework's internal ids by name at runtime and copies the query field's
        // current text into the query hint.
        int searchPlateId = this.getSearchView().getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        // the query text field inside the search widget
        TextView textView = (TextView) this.getSearchView().findViewById(searchPlateId);

        //changing the text hint
        this.getSearchView().setQueryHint("" + textView.getText());

        int searchPlateId2 = this.getSearchView().getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = this.getSearchView().findViewById(searchPlateId2);

        // The plate view is looked up by name, so the white background is applied only when it
        // exists.
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.WHITE);
        }

        getSearchView().setOnQueryTextListener(this);

        // The search view is expanded and non-iconified, then focus is cleared so the keyboard
        // does not pop up when the screen opens.
        getSearchView().onActionViewExpanded();
        this.getSearchView().setIconifiedByDefault(false);
        this.getSearchView().clearFocus();

        getAddressLayout();
        // A known address becomes the tappable current-location row. A missing CADDRESSLINES extra
        // leaves addressLines null, and the exception from the comparison is caught here, which
        // leaves the section visible with no listener.
        try {
            if (!addressLines.equalsIgnoreCase("address")) {
                Log.d("SearchLocationActivity","curentAddres !=n" + addressLines);
                getCurrentLocationLabel().setText("" + addressLines);
                getCurrentLocationLabel().setOnClickListener(new LocationResultClickListener(this));

            } else {
                Log.d("SearchLocationActivity","curentAddres !=n else" + addressLines);
                getAddressLayout().setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        getWorkLabel();
        getHomeLabel();
        getEditHomeIcon();
        getEditWorkIcon();

        // An empty saved value leaves the label with its layout text. Tapping that label then
        // opens the search path instead of returning a result.
        workAddress = AppPrefs.getString2(context, "WORK", "");
        homeAddress = AppPrefs.getString2(context, "HOME", "");

        if (workAddress != null) {
            Log.d("SearchLocationActivity","worklable" + workAddress);
            if (workAddress.length() > 0) {

                getWorkLabel().setText("" + workAddress);
            }
        } else {
            Log.d("SearchLocationActivity","worklable default");
        }

        if (homeAddress != null) {
            Log.d("SearchLocationActivity","homeable" + homeAddress);
            if (homeAddress.length() > 0) {
                getHomeLabel().setText("" + homeAddress);
            }
        } else {
            Log.d("SearchLocationActivity","homeable default");
        }

        getHomeLabel().setOnClickListener(this);
        getWorkLabel().setOnClickListener(this);
        getEditHomeIcon().setOnClickListener(this);
        getEditWorkIcon().setOnClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

        // Makes a fresh client and geocodes the tapped suggestion text in GeocodeAddressTask.
        if (position != -1) {
            String selected = (String) parent.getItemAtPosition(position);
            client = new OkHttpClient();
            new GeocodeAddressTask(this, selected).execute();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only text longer than one character starts a lookup. For example, "a" does nothing and
        // "an" clears the list and starts PlaceAutocompleteTask, if online. Each such change
        // creates a new client and a new task.
        if (newText.length() > 1) {
            if (!(NetworkUtils.isNetworkConnected(this))) {
                Toast.makeText(this, "" + getResources().getString(R.string.alert_internt), Toast.LENGTH_SHORT).show();
            } else {
                suggestions.clear();
                client = new OkHttpClient();
                new PlaceAutocompleteTask(this, newText).execute();
                getLocationList().setOnItemClickListener(this);

            }
        } else if (newText.length() == 0) {
            suggestions.clear();
            getLocationList().setAdapter(suggestionAdapter);
            suggestionAdapter.notifyDataSetChanged();
        }
        return true;
    }

}
