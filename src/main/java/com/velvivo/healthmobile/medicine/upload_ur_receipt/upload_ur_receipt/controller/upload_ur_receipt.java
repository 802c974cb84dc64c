/*
 * Lets the user collect receipt photos from the camera or the gallery, shows them as thumbnails in
 * a grid, and uploads them one by one on submit. Both pickers return through onActivityResult,
 * which leaves the file path in app.imagePath; processPhoto then decodes the file, rotates it and
 * appends it to bitmaps, the list the adapter shares. Submit sends the last image, and each reply
 * to didReceivedData removes the sent image and sends the next lower one until the list is empty.
 * currentIndex, uploadedCount and totalCount track the batch, and uploader holds the one task in
 * flight.
 */
package com.velvivo.healthmobile.medicine.upload_ur_receipt.upload_ur_receipt.controller;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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
import com.velvivo.healthmobile.medicine.uploadPrescription.model.MyGridView;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.PrescriptionImageAdapter;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.PrescriptionUpload;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class upload_ur_receipt extends NavigationBaseActivity implements View.OnTouchListener, ResultListener {
    ProgressDialog progressDialog;
    MyGridView gridView;
    /**
     * Backing list of the grid's adapter; it survives rotation through onSaveInstanceState.
     */
    ArrayList<Bitmap> bitmaps;
    TextView emptyText;
    PrescriptionImageAdapter adapter;
    private App app;
    private String currentPhotoPath = "";
    MedicineAsyncTask uploader;
    /**
     * One-based number of the image being sent, used in the progress text; it is reset to 1 on
     * each submit and after a finished batch.
     */
    private int uploadedCount = 1;
    private int totalCount;
    /**
     * Index in bitmaps of the image currently being uploaded; it counts down to -1.
     */
    private int currentIndex;
    private PrescriptionUpload request;
    String userId = "";
    String sessionId = "test";
    String clientId = "YOUR_CLIENT_ID";

    private View.OnClickListener deleteClickListener = new RemoveImageClickListener(this);

    /**
     * Compresses at JPEG quality 100 and Base64-encodes with default flags, which break the text
     * into lines. The input is the downsampled thumbnail from processPhoto, not the camera's
     * original file.
     */
    public static String encodeBitmap(Bitmap image) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);

    }

    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can take pictures, the method does nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File storageDir;
            // Uses app-specific external picture storage when it is mounted, and internal file
            // storage otherwise; mkdirs creates the folder on first use.
            if (isSdCardMounted()) {
                storageDir = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/Examplecare/");
            } else {
                storageDir = new File(getApplicationContext().getFilesDir(), "/Examplecare/");
            }
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A timestamped name gives each capture its own file, such as
            // prescription_<millis>.jpg.
            Uri output = Uri.fromFile(new File(storageDir.getAbsolutePath(),
                    "prescription" + "_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // Kept in the App object because onActivityResult reads the photo back from
            // app.imagePath, not from the result intent.
            app.imagePath = output.getEncodedPath();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // Request code 5 routes the result to the camera branch of onActivityResult.
            startActivityForResult(takePictureIntent, 5);

        }
    }

    /**
     * Decodes the file at app.imagePath as a thumbnail, applies its EXIF rotation and adds it to
     * the grid.
     */
    private void processPhoto() {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(app.imagePath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
        // Sample size aims for a thumbnail about 150 pixels on the short side. A 3000x4000 photo
        // gives min(20, 26) = 20, which the decoder rounds down to 16, giving 187x250; a photo
        // under 150 pixels gives 0, which the decoder treats as 1.
        int scaleFactor = Math.min(photoW / 150, photoH / 150);
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;
        Log.d("upload_ur_receipt", "app.mCurrentPhotoPath*************" + app.imagePath);
        Bitmap bitmap = BitmapFactory.decodeFile(app.imagePath, bmOptions);
        try {
            // Only the three plain rotations are mapped; any other EXIF value, including a flip or
            // a missing tag, leaves the image unrotated.
            int ori = new ExifInterface(app.imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotation;
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
            }
            Log.v("", "Exif orientation: " + ori);

            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Log.d("upload_ur_receipt", "matrix*************" + matrix);
            //get the rotated bitmap
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            Log.d("upload_ur_receipt", "bitmap*************" + bitmap);
            // The image is added only after a successful rotation, so an undecodable file adds
            // nothing to the list.
            bitmaps.add(bitmap);
            // A new adapter is built for each photo, wrapping the same bitmaps list.
            adapter = new PrescriptionImageAdapter(this, 0, bitmaps, deleteClickListener);
            gridView.setAdapter(adapter);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to add image", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs whether or not the photo was added, so the empty text always matches the list.
        if (bitmaps.size() > 0)
            emptyText.setVisibility(View.INVISIBLE);
        else
            emptyText.setVisibility(View.VISIBLE);
    }


    public MedicineAsyncTask getUploader() {
        // Made lazily with this activity as listener; callers null the field after each reply, so
        // every request gets a new task.
        if (uploader == null) {
            uploader = new MedicineAsyncTask(this);
            uploader.setListener(this);
        }
        return uploader;
    }

    public boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * The upload service's status: the "status" of its JSON reply ({"status":"100","prescriptionId":..},
     * as the prescription screens read it), or the bare body.
     */
    private static String uploadStatus(Object result) {
        try {
            // For example {"status":"101"} gives 101, a JSON object without status gives an empty
            // string, and a body that is not a JSON object, such as 100, is returned whole.
            return new JSONObject(String.valueOf(result)).optString("status");
        } catch (JSONException e) {
            return String.valueOf(result);
        }
    }

    /**
     * Only the status "100" counts as success. Anything else, including null, stops the batch with
     * an error toast.
     */
    public void didReceivedData(Object result) {
        // Trace for three images: submit sends index 2 and shows 1 of 3; a 100 reply removes it,
        // sends index 1 and shows 2 of 3; after the third 100, currentIndex is -1 and the success
        // dialog opens.
        if (result != null && uploadStatus(result).equals("100")) {
            // Removing the last element leaves lower indices in place, which is why the batch runs
            // from the end; the adapter's remove shrinks bitmaps as well.
            adapter.remove(bitmaps.get(currentIndex));
            adapter.notifyDataSetChanged();
            uploadedCount++;
            currentIndex--;
            if(currentIndex >= 0) {
                String bitmap = encodeBitmap(bitmaps.get(currentIndex));
                request = new PrescriptionUpload();
                request.fileEncodedValue = bitmap;
                request.memberId = userId;
                request.sessionId = sessionId;
                request.clientId = clientId;
                // The finished task is dropped so that getUploader builds a new one for this
                // request.
                if(uploader != null) {
                    uploader.cancel(true);
                    uploader = null;
                }
                getUploader().uploadPrescription(request);
                if(progressDialog != null) {
                    progressDialog.setMessage("uploading "+uploadedCount+" of "+totalCount);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Success");
                builder.setMessage("Uploaded Successfully!\n" +
                        "You can check your receipt in View Receipts");
                builder.setPositiveButton("OK", new FinishDialogListener(this));
                builder.show();
                progressDialog.dismiss();
                if(uploader != null) {
                    uploader.cancel(true);
                    uploader = null;
                }
                // Reset so that a later batch starts from clean counters.
                totalCount = 0;
                uploadedCount = 1;
                currentIndex = 0;
            }
        } else {
            // Images already sent stay removed from the grid, so a new submit uploads only the
            // rest.
            progressDialog.dismiss();
            if(uploader != null) {
                uploader.cancel(true);
                uploader = null;
            }
            Toast.makeText(this, "Error in Uploading", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Transport errors close the dialog and drop the task without a toast; the grid keeps the
     * unsent images.
     */
    public void didReceivedError(LoadResult inError) {
        progressDialog.dismiss();
        if(uploader != null) {
            uploader.cancel(true);
            uploader = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // Gallery pick: the chosen content URI is resolved to a file path through the
                // media DATA column, so processPhoto can decode it like a camera file.
                case 3:
                    Uri selectedImageUri = data.getData();

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedImageUri,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    app.imagePath = "";
                    app.imagePath = cursor.getString(columnIndex);

                    cursor.close();
                    currentPhotoPath = app.imagePath;
                    processPhoto();

                    break;
                // Camera capture: the camera app wrote the photo to the path that launchCamera
                // stored in app.imagePath.
                case 5: {
                    if (currentPhotoPath != null && !currentPhotoPath.equals("")) {
                        File file = new File(currentPhotoPath);
                    }
                    currentPhotoPath = app.imagePath;
                    processPhoto();
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into the frame supplied by the navigation base activity, and the drawer
        // entry at the inherited position is checked.
        getLayoutInflater().inflate(R.layout.activity_upload_ur_receipt, frameLayout);
        mDrawerList.setItemChecked(position, true);
        getActionBar().setTitle("Upload your Receipts");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing preference yields the text null, which is then sent as memberId or sessionID.
        userId = AppPrefs.getString2(this, "id", "null");
        sessionId = AppPrefs.getString2(this, "sessionID", "null");
        gridView = (MyGridView) findViewById(R.id.gridView);
        bitmaps = new ArrayList<Bitmap>();
        emptyText = (TextView) findViewById(R.id.prescriptionText);
        app = (App) this.getApplicationContext();
        Button cameraButton = (Button) findViewById(R.id.cameraButton);
        // All three buttons act through onTouch rather than through click listeners.
        cameraButton.setOnTouchListener(this);
        Button galleryButton = (Button) findViewById(R.id.galleryButton);
        galleryButton.setOnTouchListener(this);
        Button submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setOnTouchListener(this);
        if(savedInstanceState != null) {
            // Restores the thumbnails saved in onSaveInstanceState, replacing the empty list made
            // above.
            bitmaps = savedInstanceState.getParcelableArrayList("PhotoBitmap");
        }
        // Without restored images no adapter is set here; processPhoto sets one when the first
        // photo arrives.
        if (bitmaps != null && bitmaps.size() > 0) {
            adapter = new PrescriptionImageAdapter(this, 0, bitmaps, deleteClickListener);
            gridView.setAdapter(adapter);
            emptyText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_upload_prescription, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
            case R.id.action_settings:
                return true;
            // Opens the dialer with the support number filled in; ACTION_DIAL does not place the
            // call by itself.
            case R.id.callUsButton:
                String customerCareNumber = "022-5550-0100";
                String uri = "tel:" + customerCareNumber.trim();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(uri));
                startActivity(intent);
                return true;
        }
        return false;
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Bitmaps are Parcelable, so the thumbnails themselves go into the saved state.
        if(bitmaps != null) {
            outState.putParcelableArrayList("PhotoBitmap", bitmaps);
        }
    }

    public boolean onTouch(View v, MotionEvent motionEvent) {
        // The view must consume ACTION_DOWN to receive the matching ACTION_UP, which is where the
        // action runs.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewUtils.fadeOut(v, null);
            return true;
        } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            ViewUtils.fadeIn(v, null);
            switch (v.getId()) {
                case R.id.cameraButton:
                    launchCamera();
                    return true;
                case R.id.galleryButton:
                    // Request code 3 sends the picked image to the gallery branch of
                    // onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 3);
                    return true;
                case R.id.submitButton:
                    // Uploading starts at the last image; with no images, currentIndex is -1 and
                    // nothing is sent.
                    currentIndex = bitmaps.size()-1;
                    totalCount = bitmaps.size();
                    uploadedCount = 1;
                    if(currentIndex >= 0) {
                        progressDialog = new ProgressDialog(this);
                        // Touches outside do not close the dialog; its Cancel button stops the
                        // batch through CancelUploadListener.
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setMessage("uploading "+uploadedCount+" of "+totalCount);
                        progressDialog.setButton(ProgressDialog.BUTTON_NEUTRAL, "Cancel", new CancelUploadListener(this));
                        progressDialog.show();
                        String bitmap = encodeBitmap(bitmaps.get(currentIndex));
                        request = new PrescriptionUpload();
                        request.fileEncodedValue = bitmap;
                        request.memberId = userId;
                        request.sessionId = sessionId;
                        request.clientId = clientId;
                        // The remaining images are sent one at a time from didReceivedData as each
                        // reply arrives.
                        getUploader().uploadPrescription(request);
                    }
                    return true;
            }
        }
        return false;
    }
}
