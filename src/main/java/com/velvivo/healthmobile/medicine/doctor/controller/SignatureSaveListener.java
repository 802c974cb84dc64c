/*
 * Saves the current drawing as a PNG named by the text typed into the dialog, then records the
 * file path in preferences under "doctorSignature". The bitmap comes from the drawing view's
 * cache, which is enabled for the save and disabled again in every case once the save is over.
 * Files go to an "Acmecare" folder in the app's external pictures directory when external storage
 * is mounted, and otherwise in its internal files directory.
 */
package com.velvivo.healthmobile.medicine.doctor.controller;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.global.AppPrefs;

import java.io.File;
import java.io.FileOutputStream;

class SignatureSaveListener implements DialogInterface.OnClickListener  {
	final EditText input;
	
	final SignaturePaintActivity signaturePaintActivity;


	SignatureSaveListener(SignaturePaintActivity signaturePaintActivity, EditText input) {
		this.signaturePaintActivity = signaturePaintActivity;
		this.input = input;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		String value = input.getText().toString();
		// A name containing either substring is rejected with a toast, and the method returns
		// before anything is drawn or written.
		if(value.contains("/") || value.contains("\\.")) {
			Toast.makeText(signaturePaintActivity, "Invalid Name", Toast.LENGTH_SHORT).show();
			return;
		}
		// getDrawingCache returns the view's rendered bitmap only while the drawing cache is
		// enabled.
		signaturePaintActivity.drawingView.setDrawingCacheEnabled(true);
		signaturePaintActivity.signatureBitmap = signaturePaintActivity.drawingView.getDrawingCache();
		File mediaStorageDir;

		String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (signaturePaintActivity.isExternalStorageMounted()) {
			mediaStorageDir = new File(signaturePaintActivity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/Acmecare/");
		} else {
			mediaStorageDir = new File(signaturePaintActivity.getApplicationContext().getFilesDir(), "/Acmecare/");
		}
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()){
			mediaStorageDir.mkdirs();
		}

		// For example, the name "dr" gives the file "dr.png" inside the chosen folder.
		File imageRoot = new File(mediaStorageDir.getAbsolutePath(),value+".png");

		try {
			if(!imageRoot.exists()){
				imageRoot.createNewFile();
			}
		// Opening the stream replaces the contents of any file that already has this name.
		FileOutputStream fos = new FileOutputStream(imageRoot);
			try {
				// Quality 60 has no effect because PNG is lossless.
				signaturePaintActivity.signatureBitmap.compress(Bitmap.CompressFormat.PNG, 60, fos);
			} finally {
				fos.close();
			}
			signaturePaintActivity.drawingView.invalidate();
			// The path is stored only after the write succeeds; any exception is printed and skips
			// this step.
			AppPrefs.putString(signaturePaintActivity,"doctorSignature",imageRoot.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}finally {signaturePaintActivity.drawingView.setDrawingCacheEnabled(false);	}

	}
}
