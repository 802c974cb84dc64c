/*
 * Full-screen viewer for one prescription image, chosen from intent extras. When
 * ISFRIMPRESCRIPTION equals "YES" in any letter case, it shows the bitmap at BITMAPPOSITION in
 * AppUtils.prescriptionBitmaps. Otherwise a PRESCRIPTIONIMG of a single space shows the bundled
 * default image, and any other URL is loaded with Glide.
 */
package com.velvivo.healthmobile.medicine.viewprescription.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.viewprescription.model.ZoomableImageView;
import com.velvivo.healthmobile.medicine.global.AppUtils;

public class ViewImagePrescription extends Activity {

    private ZoomableImageView imageView;
    private String prescriptionUrl, fromPrescription;
    private int bitmapPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must be called before setContentView, or Android throws an
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
        setContentView(R.layout.activity_view_prescription);
        imageView = (ZoomableImageView) findViewById(R.id.goProDialogImage);

        final Intent intent = getIntent();
        fromPrescription = intent.getStringExtra("ISFRIMPRESCRIPTION");
        prescriptionUrl = intent.getStringExtra("PRESCRIPTIONIMG");
        // Defaults to 0, so a missing position shows the first stored bitmap.
        bitmapPosition = intent.getIntExtra("BITMAPPOSITION",0);

        Bitmap userIcon = BitmapFactory.decodeResource(
                getResources(), R.drawable.defaultimage);

        // When the flag is not YES, a null PRESCRIPTIONIMG throws inside this block, and the
        // exception is only printed.
        try {

            if (fromPrescription != null && fromPrescription.equalsIgnoreCase("YES")) {
                imageView.setImageBitmap(AppUtils.prescriptionBitmaps.get(bitmapPosition));
            } else {
               if (prescriptionUrl.equalsIgnoreCase(" ")){
                    imageView.setImageBitmap(userIcon);
               }else {
                   Log.d("ViewImagePrescription", "presImg----" + prescriptionUrl);
                   // as a bitmap: ZoomableImageView fits itself to what setImageBitmap gives it
                   Glide.with(this).load(prescriptionUrl).asBitmap().placeholder(R.drawable.defaultimage).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

               }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
