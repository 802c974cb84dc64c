/*
 * Searches medicines as the user types in the action-bar SearchView and lists the results inside
 * the base class's navigation-drawer layout. Each query of two or more characters builds a
 * MedicineRequest and runs it on a single MedicineAsyncTask, choosing a salt, generic-name or
 * product search. The task reports back through didReceivedData or didReceivedError, which fill or
 * empty the list and then drop the task. Taps on results go to MedicineItemClickListener, which
 * reads selectedMedicine, request, requestCode, isForm and app directly, so those fields are
 * package-private. Intent extras read in onCreate set the starting query and mode, and
 * onCreateOptionsMenu replays the starting query once the SearchView exists.
 */
package com.velvivo.healthmobile.medicine.medicineSearch.controller;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.loader.LoadResult;
import com.velvivo.healthmobile.medicine.loader.ResultListener;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.MedicineAsyncTask;
import com.velvivo.healthmobile.medicine.global.ViewUtils;
import com.velvivo.healthmobile.medicine.medicineSearch.modal.MedicineListAdapter;
import com.velvivo.healthmobile.medicine.medicineSearch.modal.MedicineRequest;
import com.velvivo.healthmobile.medicine.medicineSearch.modal.MedicineSearchResponse;
import com.velvivo.healthmobile.medicine.reminder.controller.ReminderActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class MedicineSearchActivity extends NavigationBaseActivity
        implements View.OnTouchListener, SearchView.OnQueryTextListener, ResultListener {

    private RelativeLayout resultsBlock;
    private ListView medicineList;
    MedicineSearchResponse selectedMedicine;
    MedicineRequest request;
    /**
     * searchName holds the last query actually searched; searchDrug equal to "1" (case ignored)
     * selects the generic-name search, using strengthName and strengthUnit.
     */
    private String searchName, searchDrug=" ",strengthName=" ",strengthUnit=" ",logTag="MedicineSearchActivity";
    /**
     * When true, typing hides the add-reminder button and shows a go-back hint instead; it comes
     * from the "isform" extra and is cleared on back or after a detail screen opens.
     */
    boolean isForm=false;
    private RelativeLayout emptyView;
    private Button emailButton,addReminderButton;
    /**
     * At most one task is held; every path that finishes with it cancels it and sets this field to
     * null, so getSearchTask builds a fresh one.
     */
    private MedicineAsyncTask searchTask;
    private SearchView searchView;
    private CheckBox saltCheck;
    private TextView searchNameText;
    private ProgressBar progressBar;
    App app;
    /**
     * 0 by default; 500 makes a tapped result return to the caller instead of opening the detail
     * screen.
     */
    int requestCode=0;

    /**
     * A missing intent or a missing extra leaves requestCode at 0.
     */
    public void readRequestCode(){
        Intent i = getIntent();
        if (i != null) {
            requestCode = i.getIntExtra("requestCode", 0);
        }
    }
    // get search instance
    public MedicineAsyncTask getSearchTask() {
        // Creates the task lazily and registers this activity as its listener, so replies arrive
        // in didReceivedData or didReceivedError; callers null the field after cancelling, so a
        // cancelled task is not handed out again.
        if (searchTask == null) {
            searchTask = new MedicineAsyncTask(this);
            searchTask.setListener(this);
        }
        return searchTask;
    }


    /**
     * A null payload and an empty list both show emptyView; a non-empty list gets a new adapter
     * and clears the empty view. In every case the progress bar hides and the finished task is
     * dropped.
     */
    @Override
    public void didReceivedData(Object data) {
        if(data!=null) {
            // Resetting searchDrug means the generic-name mode from the launch extra lasts only
            // until a search delivers non-null data; after that, queries use salt or product
            // search.
            searchDrug=" ";
            // The task is expected to deliver an ArrayList of MedicineSearchResponse; any other
            // type fails here with ClassCastException.
            ArrayList<MedicineSearchResponse> mRes = (ArrayList<MedicineSearchResponse>) data;
            if(mRes.size()>0){
                MedicineListAdapter mAdapter = new MedicineListAdapter(mRes, this);
                resultsBlock.setVisibility(View.VISIBLE);
                medicineList.setAdapter(mAdapter);
                medicineList.setEmptyView(null);
                progressBar.setVisibility(View.GONE);
            }else{
                medicineList.setAdapter(null);
                medicineList.setEmptyView(emptyView);
                progressBar.setVisibility(View.GONE);
            }
        }else {
            medicineList.setAdapter(null);
            medicineList.setEmptyView(emptyView);
            progressBar.setVisibility(View.GONE);
        }
        if (null != searchTask) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    /**
     * Every load failure gets the same connectivity toast, and the list is cleared exactly as for
     * an empty result.
     */
    @Override
    public void didReceivedError(LoadResult result) {
        if (null != searchTask) {
            searchTask.cancel(true);
            searchTask = null;
        }
        Toast.makeText(this,"Check your Internet Connection ",Toast.LENGTH_SHORT).show();
        medicineList.setAdapter(null);
        medicineList.setEmptyView(emptyView);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Coming from the reminder form, the typed text becomes the reminder's medicine name, so
        // backing out still carries the query, even an empty one.
        if(app.reminderFormActive) {
            if(searchView!=null) {
                app.reminderMedicineName = searchView.getQuery().toString();
                isForm=false;
            }
        }
        // Stops the running search before the activity goes away.
        if (null != searchTask) {
            searchTask.cancel(true);
            searchTask = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the base class's frameLayout instead of being set with
        // setContentView, which keeps the drawer around it.
        getLayoutInflater().inflate(R.layout.activity_search, frameLayout);
        readRequestCode();

        // position and mDrawerList are inherited from the base activity; this marks this screen's
        // drawer entry as checked.
        mDrawerList.setItemChecked(position, true);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        // searchName is replayed as a query in onCreateOptionsMenu; searchDRUG set to "1" switches
        // the next search to generic-name mode with the given strength name and unit.
        searchName = getIntent().getStringExtra("searchName");
        searchDrug = getIntent().getStringExtra("searchDRUG");
        strengthName = getIntent().getStringExtra("strengthName");
        strengthUnit = getIntent().getStringExtra("strengthUnit");
        // A null searchDrug would make the equalsIgnoreCase call in onQueryTextChange throw, so it
        // falls back to " ".
        if (searchDrug == null)
            searchDrug = " ";
        isForm=getIntent().getBooleanExtra("isform",false);
        app=(App)getApplicationContext();

        medicineList = (ListView) findViewById(R.id.medic_list);
        emptyView = (RelativeLayout) findViewById(R.id.emptyText);
        addReminderButton=(Button)findViewById(R.id.addReminderButton);
        addReminderButton.setOnTouchListener(this);

        emailButton=(Button)findViewById(R.id.emailUs);
        emailButton.setOnTouchListener(this);

        // No empty view is set before the first search finishes, so a fresh screen shows no
        // not-found block.
        medicineList.setEmptyView(null);
        medicineList.setOnItemClickListener(new MedicineItemClickListener(this));
        resultsBlock = (RelativeLayout) findViewById(R.id.secondBlock);
        // The results block stays hidden until a query of two or more characters is typed.
        resultsBlock.setVisibility(View.GONE);
        saltCheck = (CheckBox) findViewById(R.id.saltCheck);
        searchNameText = (TextView) findViewById(R.id.searchName);
        // The task created here is replaced on the first query, because onQueryTextChange cancels
        // and nulls any existing task before searching.
        getSearchTask();
        progressBar=(ProgressBar)findViewById(R.id.progressbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Search Medicine");
        searchView.setOnQueryTextListener(this);
        // Expands the SearchView immediately so the field is ready for typing without a tap on the
        // search icon.
        searchView.onActionViewExpanded();

        // Looks up the platform's internal text field by resource name so the typed text can be
        // colored white.
        int id =searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(Color.WHITE);

        // setQuery changes the text, which calls onQueryTextChange and starts the search; this
        // runs after onCreate, so every view it touches is already bound, and the submit call goes
        // to onQueryTextSubmit, which returns false.
        if(searchName!=null && !searchName.equals(""))
            searchView.setQuery(searchName, true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // These three items are consumed with no further action once the base class has seen
            // them.
            case R.id.action_search:
                return true;
            case R.id.action_settings:
                return true;
            case android.R.id.home:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // There are three cases by length: two or more characters search, zero characters clear,
        // and exactly one character does nothing, leaving the last list and any running task as
        // they are. Length counts the untrimmed text, so " a" searches for "a".
        if (newText.length() > 1) {
            emptyView.setVisibility(View.GONE);
            if (isForm) {
                searchNameText.setText("If medicine not found, then go back to add \"" + newText.trim() + "\" as medicine reminder");
                addReminderButton.setVisibility(View.GONE);
            } else {
                searchNameText.setText("Drugs Matching \"" + newText.trim() + "\"");
                addReminderButton.setVisibility(View.VISIBLE);
            }

            request = new MedicineRequest(newText.trim());
            // The session id stored under sessionID in preferences replaces the constructor's
            // value.
            request.sessionId=AppPrefs.getString2(this,"sessionID","null");
            // Only one search runs at a time: the previous task is cancelled and dropped, so
            // getSearchTask below builds a new one and the old reply is not awaited.
            if (null != searchTask) {
                searchTask.cancel(true);
                searchTask = null;
            }
            // Salt search wins over generic-name mode when the checkbox is ticked; the
            // generic-name branch rebuilds the request with the strength name and unit from the
            // launch intent.
            if (saltCheck.isChecked())
                getSearchTask().searchBySalt(request);
            else if(searchDrug.equalsIgnoreCase("1")){
                Log.v(logTag,"strengthName---- "+strengthName);
                Log.v(logTag,"strengthUnit---- "+strengthUnit);
                request = new MedicineRequest(newText.trim(),strengthName,strengthUnit);
                request.sessionId=AppPrefs.getString2(this,"sessionID","null");
                getSearchTask().searchMoreByGenericName(request);
            }
            else
                getSearchTask().searchProduct(request);

            resultsBlock.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // Stored trimmed, so the add-reminder button and the email subject use the query
            // exactly as searched.
            searchName = newText.trim();
        } else if (newText.length() < 1) {
            // An empty field cancels the search in flight and resets the screen to its start
            // state.
            if (null != searchTask) {
                searchTask.cancel(true);
                searchTask = null;
            }
            medicineList.setAdapter(null);
            emptyView.setVisibility(View.VISIBLE);
            resultsBlock.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        return false;
    }

    @Override
    public boolean onTouch(final View v, MotionEvent me) {
        // Gives the buttons a press effect: fade out on ACTION_DOWN, fade back in and run the
        // button's action on ACTION_UP; every other action returns false.
        boolean handled = false;
        if (me.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewUtils.fadeOut(v, null);
            handled = true;
        } else if (me.getActionMasked() == MotionEvent.ACTION_UP) {
            ViewUtils.fadeIn(v, null);
            switch (v.getId()) {
                case R.id.addReminderButton:
                    // to add new medicine reminder
                    if(searchName!=null && !searchName.equals("")) {
                        App appContext = (App) getApplicationContext();
                        // The App object carries reminder state between screens; with
                        // reminderFormActive set, a later result tap or back press on a search
                        // screen writes into reminderMedicineName, and the strength starts empty
                        // because no product was picked.
                        appContext.reminderFormActive=true;
                        appContext.reminderMedicineName=searchName;
                        appContext.reminderMedicineStrength="";
                        Intent i = new Intent(this, ReminderActivity.class);
                        // The current time in milliseconds is passed as CurrCal.
                        i.putExtra("CurrCal", Calendar.getInstance().getTimeInMillis());
                        startActivity(i);
                    }else {
                        Toast.makeText(this, "Type a Medicine name", Toast.LENGTH_SHORT).show();
                    }
                    handled = true;
                    break;
                case R.id.emailUs:
                    //to email
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "app@mailbox.example ", null));
                    // The subject carries the last query so the message names the medicine that
                    // was searched.
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Need Medicine "+searchName);
                    // createChooser lets the user pick which app sends the mail.
                    startActivity(Intent.createChooser(emailIntent, "New Medicine"));
                    handled = true;
                    break;
                default:
                    break;
            }
        }
        return handled;
    }
}
