/*
 * Screen inside the navigation-drawer layout that shows company information. Its layout is
 * inflated into the base activity's frame, and five views (two images, two text labels and the
 * email text) share one touch listener. A touch fades the view out on press and back in on
 * release, and only on release does it open a web page in the browser or start an email chooser. A
 * terms text built from an HTML string resource gets clickable links.
 */
package com.velvivo.healthmobile.medicine.mainscreen.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.ViewUtils;

public class AboutUsActivity extends NavigationBaseActivity implements View.OnTouchListener {

    TextView termsText;

    public AboutUsActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_about_us, frameLayout);
        // Marks this screen's entry as selected in the drawer list that NavigationBaseActivity
        // provides.
        mDrawerList.setItemChecked(position, true);
        getActionBar().setTitle("About Us");
        getActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView aboutUSFbImg = (ImageView) findViewById(R.id.aboutUsFB);
        ImageView aboutUsWebImg = (ImageView) findViewById(R.id.aboutUsWeb);
        TextView e = (TextView) findViewById(R.id.emailtxt);
        TextView aboutUsWebText = (TextView) findViewById(R.id.aboutUsWebText);
        TextView aboutUsFbText = (TextView) findViewById(R.id.aboutUsFBText);

        aboutUsWebText.setOnTouchListener(this);
        aboutUsFbText.setOnTouchListener(this);
        aboutUSFbImg.setOnTouchListener(this);
        aboutUsWebImg.setOnTouchListener(this);
        e.setOnTouchListener(this);

        // The HTML is parsed into spans, and LinkMovementMethod is set so the links inside respond
        // to taps; without the movement method they would show but not open.
        if(termsText == null)
        {
            termsText = (TextView) findViewById(R.id.termsText);
            Spanned spanned = Html.fromHtml(getString(R.string.about_us_terms_policy));
            termsText.setMovementMethod(LinkMovementMethod.getInstance());
            termsText.setText(spanned);
        }

        // Sends an event with no data through the app-wide tracker each time the screen is
        // created.
        App.getTracker().trackEmptyEvent();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about_us, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // The up arrow is consumed here and nothing else is done.
            case android.R.id.home:
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        boolean result = false;

        // Returning true on press claims the gesture, which is what lets the later ACTION_UP for
        // the same view reach this listener.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

            ViewUtils.fadeOut(v, null);
            result = true;

        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

            ViewUtils.fadeIn(v, null);
            // Each image and its text label map to the same destination, so either view opens the
            // same page.
            switch (v.getId()) {

                case R.id.aboutUsFB:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://www.facebook.com/examplepage")));
                    break;
                case R.id.aboutUsFBText:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://www.facebook.com/examplepage")));
                    break;

                case R.id.aboutUsWeb:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://www.company.example")));
                    break;

                case R.id.aboutUsWebText:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://www.company.example")));
                    break;

                case R.id.emailtxt:
                    sendEmail2();
                    break;
            }

            result = true;
        } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {

            ViewUtils.fadeIn(v, null);
        }

        return result;

    }

    /**
     * Builds an ACTION_SEND intent typed as message/rfc822 with one fixed recipient and an empty
     * CC, subject and body, then wraps it in a chooser. If no app can take it,
     * ActivityNotFoundException is caught and a toast is shown instead.
     */
    private void sendEmail2() {
        Log.i("Send email", "");

        String[] TO = {"app@company.example"};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("message/rfc822");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");


        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));

        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(AboutUsActivity.this,
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }

    }


}
