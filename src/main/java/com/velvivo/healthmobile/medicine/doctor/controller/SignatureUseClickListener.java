/*
 * Handles the Yes answer to the saved-signature question by loading the file at the activity's
 * signaturePath.
 */
package com.velvivo.healthmobile.medicine.doctor.controller;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.global.AppPrefs;

class SignatureUseClickListener implements DialogInterface.OnClickListener {

    final SignaturePaintActivity activity;

    SignatureUseClickListener(final SignaturePaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        Drawable sigDrawable = Drawable.createFromPath(activity.signaturePath);
        // A non-null drawable means the file decoded; its bitmap is kept for the preview and shown
        // behind the drawing.
        if (sigDrawable != null) {
            activity.signatureBitmap = ((BitmapDrawable) sigDrawable).getBitmap();
            if (Build.VERSION.SDK_INT >= 16)
                activity.drawingView.setBackground(sigDrawable);
            else
                activity.drawingView.setBackgroundDrawable(sigDrawable);
        } else {
            // An unreadable file clears both the preference and the field, so the question is not
            // asked again on the next launch.
            Toast.makeText(activity, "No signature found. Please create a new one", Toast.LENGTH_SHORT).show();
            AppPrefs.putString(activity, "doctorSignature", "");
            activity.signaturePath = "";
            activity.drawingView.invalidate();
        }
    }
}
