/*
 * Screen that fetches the signed-in user's prescription records and pages through their images,
 * one fragment per record. Each onStart cancels any earlier request and, if a user id is stored,
 * starts a new MedicineAsyncTask that calls back into didReceivedData or didReceivedError. On
 * success the record list is replaced and a fresh EmrPagerAdapter, which reads emrItems by
 * position, is attached. The progress bar shows from onCreate until one of the callbacks hides it,
 * and the task reference is cleared after either callback.
 */
package com.velvivo.healthmobile.medicine.ehr.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.MedicineAsyncTask;
import com.velvivo.healthmobile.medicine.loader.LoadResult;
import com.velvivo.healthmobile.medicine.loader.ResultListener;
import com.velvivo.healthmobile.medicine.ehr.model.EmrParcelable;

import java.util.ArrayList;

public class EhrActivity extends NavigationBaseActivity implements ViewPager.OnPageChangeListener,ResultListener {

    /**
     * The pager adapter reads this list directly, so it is replaced as a whole and followed by a
     * new adapter rather than edited in place.
     */
    ArrayList<EmrParcelable> emrItems = new ArrayList<EmrParcelable>();
    private ProgressBar progressBar;
    private ViewPager pictureViewPager;
    private int initialPage;
    private MedicineAsyncTask apiTask;
    private UrlCallback pageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout is inflated into the frameLayout that NavigationBaseActivity supplies, and
        // the inherited drawer position is marked checked.
        getLayoutInflater().inflate(R.layout.activity_emr, frameLayout);
        mDrawerList.setItemChecked(position, true);
        getActionBar().setTitle("View Receipt");
        getActionBar().setDisplayHomeAsUpEnabled(true);

        pictureViewPager = (ViewPager) findViewById(R.id.center_detail__picture_container);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        pictureViewPager.setOnPageChangeListener(this);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_emr, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPageScrolled(final int i, final float v, final int i2) {

    }

    @Override
    public void onPageSelected(final int i) {
        // The callback gets the createdBy value of the selected record; the pager index matches
        // emrItems because the adapter counts that list.
        if (pageListener != null) {
            EmrParcelable parcelable = emrItems.get(i);
            pageListener.setUrl(parcelable.createdBy);
        }
    }

    @Override
    public void onPageScrollStateChanged(final int i) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("EmrActivity", "onDestroy");
        // A request still held here is cancelled when the screen goes away.
        if (apiTask != null && !apiTask.isCancelled())
            apiTask.cancel(true);
    }

    @Override
    /**
     * Handling navigation item clicks.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result is true for the call, home and settings items and false for any other id; the
        // value from super is ignored.
        boolean consumed = true;
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {

            case R.id.callUsButton:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                String number = "tel:" + "022-5550-0100".trim();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse(number));
                startActivity(callIntent);
                break;

            default:
                consumed = false;
                break;

            case android.R.id.home:
            case R.id.action_settings:
                break;
        }


        return consumed;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Cancelling first keeps at most one request from this screen running, and each start
        // refetches the list.
        if (apiTask != null) {
            apiTask.cancel(true);
            apiTask = null;
        }
        // Without a stored id the default "-1" applies, so no request starts and the progress bar
        // stays visible.
        String userId = AppPrefs.getString2(this, "id", "-1");

        if (!userId.equals("-1")) {
            apiTask = new MedicineAsyncTask(this);
            apiTask.setListener(this);
            apiTask.getPrescriptions("test", userId);
        }
    }

    @Override
    public void didReceivedData(Object result) {
        if (result != null) {
            // The result is taken to be a list of EmrParcelable; the cast is unchecked.
            emrItems = (ArrayList<EmrParcelable>) result;
            pictureViewPager.setAdapter(new EmrPagerAdapter(this, getSupportFragmentManager()));
            pictureViewPager.setCurrentItem(initialPage);
        } else
            Toast.makeText(this, "No result found", Toast.LENGTH_SHORT).show();

        progressBar.setVisibility(View.GONE);

        // Dropping the finished task keeps onStart and onDestroy from cancelling it later.
        if (apiTask != null) {
            apiTask.cancel(true);
            apiTask = null;
        }
    }

    @Override
    public void didReceivedError(final LoadResult loadResult) {
        if (apiTask != null) {
            apiTask.cancel(true);
            apiTask = null;
        }
        progressBar.setVisibility(View.GONE);
        // Every load error is reported to the user as a connectivity problem.
        Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

}
