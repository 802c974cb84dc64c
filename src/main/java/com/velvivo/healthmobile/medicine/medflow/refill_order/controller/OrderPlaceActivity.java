/*
 * Shows the confirmation screen after an order is placed: it displays the request number passed in
 * the intent, reports that number with the member id to the app's tracker, and offers a link back
 * to the home screen. A menu action saves a JPEG capture of the screen to external storage.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.ActivityNavigator;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class OrderPlaceActivity extends Activity implements View.OnClickListener {
    private ActionBar actionBar;

    private TextView backToHomeView, orderNoView;

    private MenuItem saveMenuItem;
    private String userId, requestId;

    /**
     * The body is empty and the superclass is not called, so the back key does nothing here; the
     * home link is the way out.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtBackToHome:
                // Leaves through ActivityNavigator.startNewTask to the home screen, since back
                // presses are ignored.
                ActivityNavigator.startNewTask(OrderPlaceActivity.this, NewHomeScreenActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_medorder);

        actionBar = getActionBar();
        getActionBar().setDisplayHomeAsUpEnabled(false);

        if (getIntent() != null) {
            requestId = getIntent().getStringExtra("REQUESTID");
            userId = getIntent().getStringExtra(AppUtils.memberId);
            Log.d("OrderPlaceActivity", "pushRequestUserIdEvent" + requestId + userId);

            App.getTracker().trackAddRequestId(requestId, userId);

        }

        // Views must be bound before the order number is written and the click listener attached,
        // because both use the fields set here.
        bindViews();

        // If the extra is missing, requestId stays null and the field shows the text null.
        orderNoView.setText("" + requestId);

        backToHomeView.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_savescreen, menu);
        saveMenuItem = menu.findItem(R.id.action_savescreen);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for items this screen does not handle so the framework can pass them on.
        boolean status = true;
        switch (item.getItemId()) {

            case R.id.action_savescreen:
                saveScreenshot();
                break;

            default:
                status = false;
                break;
        }

        return status;
    }

    private void bindViews() {
        backToHomeView = (TextView) findViewById(R.id.txtBackToHome);
        orderNoView = (TextView) findViewById(R.id.txtOrderNo);
    }

    private void saveScreenshot() {
        Bitmap bitmap;

        Date date = new Date();
        String sim2 = "yyyy-MM-dd_hh:mm:ss";
        CharSequence dateNow = DateFormat.format(sim2, date);

        FileOutputStream outputStream = null;
        try {
            View v = getWindow().getDecorView().getRootView();
            v.setDrawingCacheEnabled(true);
            // The drawing cache is copied into a new bitmap before the cache is turned off,
            // because disabling it releases the cached bitmap.
            bitmap = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);

            // The name is hs, then the time formatted with the pattern above, then .jpg.
            String mPath = "hs" + dateNow + ".jpg";
            Log.d("OrderPlaceActivity", "mPath" + mPath);

            File folder = new File("/sdcard/Velvivo");
            // The folder is created on first use; mkdirs also makes any missing parent folders.
            if (!folder.exists()) {
                folder.mkdirs();

            }

            File imageFile = new File("/sdcard/Velvivo", mPath);

            outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            // The toast appears only when every step above finished without throwing.
            Toast.makeText(this, "Saved Successfully.Check your gallery to view.", Toast.LENGTH_SHORT).show();

        } catch (Throwable e) {
            // Any failure, such as a refused file write, is only logged and no message is shown.
            e.printStackTrace();
        } finally {
            // Closes the stream on both paths; on success it was already closed above, and closing
            // a closed FileOutputStream has no effect.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
