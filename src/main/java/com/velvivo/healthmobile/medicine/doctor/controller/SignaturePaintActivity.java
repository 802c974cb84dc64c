/*
 * Collects prescription images from the camera or gallery, offers a saved signature, and uploads
 * the images one at a time. Camera and gallery results arrive in onActivityResult, which stores
 * the file path in app.imagePath and calls addPrescriptionImage to decode it into bitmaps and
 * refresh the grid. The save menu item starts an upload chain: each image is Base64-encoded into a
 * PrescriptionXmlBuilder and sent through the shared upload task, and didReceivedData sends the
 * next one after each success. Dialog listeners in this package read and write the package-private
 * fields directly.
 */
package com.velvivo.healthmobile.medicine.doctor.controller;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.doctor.colorpicker.ColorPickerDialog;
import com.velvivo.healthmobile.medicine.doctor.colorpicker.ColorSelectionListener;
import com.velvivo.healthmobile.medicine.doctor.modal.DrawingView;
import com.velvivo.healthmobile.medicine.doctor.modal.PrescriptionXmlBuilder;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.MedicineAsyncTask;
import com.velvivo.healthmobile.medicine.global.ViewUtils;
import com.velvivo.healthmobile.medicine.loader.LoadResult;
import com.velvivo.healthmobile.medicine.loader.ResultListener;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.MyGridView;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.PrescriptionImageAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SignaturePaintActivity extends Activity implements View.OnTouchListener, ResultListener, ColorSelectionListener {

    DrawingView drawingView;
    ImageView previewImage;
    MyGridView imageGrid;
    /**
     * Decoded, rotated images in the order added; uploads walk the list from the last index down
     * to 0.
     */
    ArrayList<Bitmap> bitmaps;
    PrescriptionImageAdapter imageAdapter;
    /**
     * Path of the saved signature image, read from the doctorSignature preference; an empty string
     * means none.
     */
    String signaturePath;
    /**
     * Decoded saved signature; null until the Yes dialog loads it or the preview step does.
     */
    Bitmap signatureBitmap;
    ProgressDialog progressDialog;
    /**
     * Created on demand by getUploadTask and set to null after each cancel, so the next call
     * builds a fresh task.
     */
    MedicineAsyncTask uploadTask;
    String userId = "7", sessionId = "test", clientId = "YOUR_CLIENT_ID_M";
    /**
     * Stroke paint whose color, mask filter, transfer mode and alpha the menu items change.
     */
    private Paint paint;
    private MaskFilter embossFilter;
    private MaskFilter blurFilter;
    private App app;
    private String lastImagePath = "";
    /**
     * currentIndex is the bitmaps index being uploaded, totalCount the image count of the current
     * run, and uploadedCount the 1-based number shown in the progress text; only uploadedCount
     * starts at 1, the others at 0.
     */
    private int totalCount, currentIndex, uploadedCount = 1;
    private PrescriptionXmlBuilder payload;
    /**
     * Handed to each adapter built in addPrescriptionImage to receive thumbnail clicks.
     */
    private View.OnClickListener thumbnailClickListener = new ItemRemoveListener(this);

    /**
     * Encodes at JPEG quality 100, then as Base64 with DEFAULT flags, which wraps the text into
     * lines.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Does nothing when no installed app handles the capture intent.
     */
    private void openCamera() {
        // create Intent to take a picture and return control to the calling
        // application
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (intent.resolveActivity(getPackageManager()) != null) {
            File file;
            // Uses the app's external Pictures directory when external storage is mounted, else
            // its internal files directory, each with a Prescriptions subfolder.
            if (this.isExternalStorageMounted()) {
                file = new File(getApplicationContext()
                        .getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "/Prescriptions/");
            } else {
                file = new File(getApplicationContext().getFilesDir(),
                        "/Prescriptions/");
            }

            // check if the folder exists or not to store the image
            if (!file.exists())
                file.mkdirs();
            // create a new File to store image for extra storage and output it.
            Intent takePictureIntent = new Intent(
                    "android.media.action.IMAGE_CAPTURE");
            // The millisecond timestamp gives each capture its own file name.
            File imageFile = new File(file.getAbsolutePath(),
                    "prescription_" + String.valueOf(System.currentTimeMillis())
                            + ".jpg");
            Uri outputFileUri = Uri.fromFile(imageFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            // Set before launching because the result for request code 5 reads the image back from
            // app.imagePath.
            app.imagePath = outputFileUri.getEncodedPath(); // capture of the path of the
            // image
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

            this.startActivityForResult(intent, 5);
        }
    }

    /**
     * Decodes app.imagePath downsampled, rotates it by its EXIF orientation, adds it to
     * bitmaps and rebuilds the grid adapter.
     */
    private void addPrescriptionImage() {

        // The first pass reads only the dimensions, so no pixel memory is allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(app.imagePath, options);

        int width = options.outWidth;
        int height = options.outHeight;

        // The downsample factor comes from the smaller of the two ratios to 450 pixels; e.g. 2000
        // by 1800 gives min(4, 4) = 4, a quarter of each side. An image under 450 on either side
        // gives 0, which the decoder treats as 1.
        int scale = Math.min(width / 450, height / 450);

        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        options.inPurgeable = true;
        Bitmap scaledBitmap = BitmapFactory.decodeFile(app.imagePath, options);

        int orientation = 0;
        // Stays 0 when the EXIF data cannot be read, so the image is then added unrotated.
        int rotate = 0;
        try {

            ExifInterface exif = new ExifInterface(app.imagePath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;

                default:
                    rotate = 0;
                    break;
            }
            Log.v("", "Exif orientation: " + orientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Matrix mt = new Matrix();
        mt.postRotate(rotate);
        // Applies the rotation; for 90 and 270 the result's width and height are swapped relative
        // to the decoded bitmap.
        Bitmap bm = Bitmap.createBitmap(scaledBitmap, 0, 0,
                scaledBitmap.getWidth(), scaledBitmap.getHeight(), mt, true);

        bitmaps.add(bm);

        // A new adapter over the whole list replaces the old one each time an image is added.
        imageAdapter = new PrescriptionImageAdapter(this, 0,
                bitmaps, thumbnailClickListener);
        imageGrid.setAdapter(imageAdapter);
    }

    /**
     * Stacks topBitmap above bottomBitmap, left-aligned, on a transparent bitmap as wide as the
     * wider one and as tall as both; e.g. 400x300 over 200x100 gives 400x400 with the bottom image
     * at y 300. Both inputs are first copied to ARGB_8888.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public Bitmap stackBitmaps(Bitmap topBitmap, Bitmap bottomBitmap) {
        Bitmap bmp1 = topBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap bmp2 = bottomBitmap.copy(Bitmap.Config.ARGB_8888, true);

        int totalHeight = bmp1.getHeight() + bmp2.getHeight();
        Bitmap bmOverlay = Bitmap.createBitmap(
                bmp1.getWidth() > bmp2.getWidth() ? bmp1.getWidth()
                        : bmp2.getWidth(), totalHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        Paint bitmapPaint = new Paint();
        canvas.drawBitmap(bmp1, 0, 0, bitmapPaint);
        canvas.drawBitmap(bmp2, 0, bmp1.getHeight(), bitmapPaint);

        return bmOverlay;
    }

    /**
     * Returns the current upload task, creating one with this activity as its listener when none
     * exists.
     */
    public MedicineAsyncTask getUploadTask() {
        if (uploadTask == null) {
            uploadTask = new MedicineAsyncTask(this);
            uploadTask.setListener(this);
        }
        return uploadTask;
    }

    /**
     * Called by the ColorPickerDialog opened from menu item 1; only the stroke paint's color
     * changes.
     */
    @Override
    public void onColorSelected(int color) {
        paint.setColor(color);
    }

    public boolean isExternalStorageMounted() {
        return (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()));
    }

    /**
     * Asks for a save name, prefilled with the file name of signaturePath up to its first dot, so
     * /x/sig.v2.png gives sig; an empty signaturePath prefills nothing. SignatureSaveListener
     * handles the entered name when OK is pressed.
     */
    public void promptSignatureName() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please Enter the name with which you want to Save");
        final EditText edittext = new EditText(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        String[] split = signaturePath.split("/");
        edittext.append(split[split.length - 1].split("\\.")[0]);
        edittext.setLayoutParams(lp);
        builder.setView(edittext);

        builder.setPositiveButton("OK", new SignatureSaveListener(this, edittext));

        builder.show();
    }

    /**
     * Handles each upload reply. With three images, save sets currentIndex 2 and totalCount 3 and
     * sends bitmaps[2]. Each "100" reply removes the sent image from the adapter and moves down
     * one index, showing 2 of 3, then 3 of 3. The third success drops currentIndex to -1 and shows
     * the success dialog.
     */
    @Override
    public void didReceivedData(Object object) {
        // Only the string "100" counts as success; any other object, or null, stops the chain.
        if (object != null && object.equals("100")) {
            imageAdapter.remove(bitmaps.get(currentIndex));
            imageAdapter.notifyDataSetChanged();
            uploadedCount++;
            currentIndex--;
            if (currentIndex >= 0) {
                String encodedValue = encodeBitmap(bitmaps.get(currentIndex));
                payload = new PrescriptionXmlBuilder();
                payload.fileEncodedValue = encodedValue;
                payload.sessionId = sessionId;
                payload.clientId = clientId;
                // The finished task is cancelled and dropped so getUploadTask builds a new one for
                // the next image.
                if (uploadTask != null) {
                    uploadTask.cancel(true);
                    uploadTask = null;
                }
                getUploadTask().uploadEPrescription(payload);
                if (progressDialog != null)
                    progressDialog.setMessage("uploading " + uploadedCount + " of " + totalCount);
            } else {
                // All images are sent, so the counters reset and the next save starts again at 1
                // of n.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Success");
                builder.setMessage("Uploaded Successfully!\nYou can check your prescription in EHR");
                builder.setPositiveButton("OK", new CancelFinishListener(this));
                builder.show();
                progressDialog.dismiss();
                if (uploadTask != null) {
                    uploadTask.cancel(true);
                    uploadTask = null;
                }
                totalCount = 0;
                uploadedCount = 1;
                currentIndex = 0;
            }
        } else {
            // A failure stops the chain; images not yet sent stay in bitmaps, and a later save
            // restarts from the last index.
            progressDialog.dismiss();
            if (uploadTask != null) {
                uploadTask.cancel(true);
                uploadTask = null;
            }
            uploadedCount = 1;
            Toast.makeText(this, "Error in Uploading", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Transport errors end the chain like a failed reply, but without the toast.
     */
    @Override
    public void didReceivedError(LoadResult result) {
        progressDialog.dismiss();
        uploadedCount = 1;
        if (uploadTask != null) {
            uploadTask.cancel(true);
            uploadTask = null;
        }
    }

    /**
     * Acts only on RESULT_OK. Request 5 is the camera capture whose path openCamera already
     * stored; request 3 is a gallery pick resolved below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            Uri selectedImageUri = null;

            switch (requestCode) {

                case 5:
                    if (lastImagePath != null && !lastImagePath.equals("")) {
                        File file = new File(lastImagePath);
                    }
                    lastImagePath = app.imagePath;
                    addPrescriptionImage();
                    break;

                case 3:


                    // The gallery result is resolved to a file path through the DATA column of its
                    // content Uri, or copied to a cache file when that column is empty.
                    selectedImageUri = data.getData();


                    String[] projection = {MediaStore.MediaColumns.DATA};
                    Cursor cursor = this.getContentResolver().query(selectedImageUri,
                            projection, null, null, null);
                    cursor.moveToFirst();
                    int column_index = cursor
                            .getColumnIndex(projection[0]);
                    app.imagePath = "";
                    app.imagePath = cursor.getString(column_index);
                    cursor.close();
                    if (app.imagePath == null)
                        app.imagePath = copyToCache(selectedImageUri);
                    lastImagePath = app.imagePath;
                    addPrescriptionImage();
                    break;
            }
        }
    }


    /**
     * Copies the content at uri into the fixed cache file picked_image.jpg, replacing any earlier
     * copy, and returns its absolute path, or null after an IOException. Earlier picks are already
     * decoded into bitmaps, so overwriting the file leaves them intact. Each stream is closed in
     * its own try, so a failure closing one still closes the other.
     */
    private String copyToCache(Uri uri) {
        File out = new File(getCacheDir(), "picked_image.jpg");
        InputStream in = null;
        OutputStream os = null;
        try {
            in = getContentResolver().openInputStream(uri);
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
                os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
            try {
                if (os != null) os.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Binds the views and routes both add buttons to onTouch. When a signature path is saved, it
     * asks whether to use it, and SignatureUseClickListener or SignatureClearClickListener handles
     * the answer. It then creates the bitmaps list, the stroke paint and the two mask filters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_paint);
        drawingView = (DrawingView) findViewById(R.id.paintView);
        imageGrid = (MyGridView) findViewById(R.id.gridImages);
        previewImage = (ImageView) findViewById(R.id.dummyView);
        findViewById(R.id.addNew).setOnTouchListener(this);
        findViewById(R.id.addNewCamera).setOnTouchListener(this);
        app = (App) getApplicationContext();


        signaturePath = AppPrefs.getString2(this, "doctorSignature", "");
        if (!signaturePath.equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("You have a saved Signature. Do you Want to use it?");
            builder.setPositiveButton("Yes", new SignatureUseClickListener(this));
            builder.setNegativeButton("No", new SignatureClearClickListener(this));

            builder.show();
        }

        bitmaps = new ArrayList<>();

        // Default stroke: opaque black, 10 pixels wide, with round joins and caps.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(10);

        // Light from direction (1, 1, 1), ambient 0.4, specular 6, blur radius 3.5.
        embossFilter = new EmbossMaskFilter(new float[]{1, 1, 1},
                0.4f, 6, 3.5f);

        // Blur radius 8 in NORMAL style, blurring both inside and outside the stroke edge.
        blurFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_signature_paint, menu);
        return true;
    }

    /**
     * Xfermode and alpha are reset before every item, so the translucent mode set by item 5 lasts
     * only until the next menu choice.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        paint.setXfermode(null);
        paint.setAlpha(0xFF);

        switch (item.getItemId()) {

            case R.id.clearButton:
                drawingView.clear();
                break;

            // Prompts for a name and starts the upload chain with the last image; with no images,
            // only the prompt appears.
            case R.id.saveButton:
                promptSignatureName();
                currentIndex = bitmaps.size() - 1;
                totalCount = bitmaps.size();
                if (currentIndex >= 0) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("uploading " + uploadedCount + " of " + totalCount);
                    progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel", new UploadCancelClickListener(this));
                    progressDialog.show();
                    String encodedValue = encodeBitmap(bitmaps.get(currentIndex));

                    payload = new PrescriptionXmlBuilder();
                    payload.fileEncodedValue = encodedValue;
                    payload.memberId = userId;
                    payload.sessionId = sessionId;
                    payload.clientId = clientId;
                    getUploadTask().uploadEPrescription(payload);
                }
                break;
            // Previews the first image stacked above the saved signature; the name prompt appears
            // first when no signature bitmap is loaded yet.
            case R.id.action_dummy:
                if (signatureBitmap == null) {
                    promptSignatureName();
                }
                if (bitmaps != null && bitmaps.size() > 0) {
                    Drawable sigDrawable = Drawable.createFromPath(signaturePath);
                    if (sigDrawable != null) {
                        signatureBitmap = ((BitmapDrawable) sigDrawable).getBitmap();
                        Bitmap stackedBitmap = stackBitmaps(bitmaps.get(0), signatureBitmap);
                        previewImage.setVisibility(View.VISIBLE);
                        previewImage.setImageBitmap(stackedBitmap);

                    }
                } else {
                    Toast.makeText(this, "Prescription cannot be empty", Toast.LENGTH_SHORT).show();
                }


                break;
            // Clears the drawing and shows the saved signature as the drawing view's background;
            // setBackground exists from API 16, and the older call covers earlier versions.
            case R.id.changeButton:
                drawingView.clear();
                signaturePath = AppPrefs.getString2(this, "doctorSignature", "");
                if (!signaturePath.equals("")) {
                    Drawable sigDrawable = Drawable.createFromPath(signaturePath);
                    if (Build.VERSION.SDK_INT >= 16)
                        drawingView.setBackground(sigDrawable);
                    else
                        drawingView.setBackgroundDrawable(sigDrawable);
                }
                break;
            case 1:
                new ColorPickerDialog(this, this, paint.getColor()).show();
                break;
            case 2:
                // Items 2 and 3 toggle by reference: choosing one sets its filter, choosing it
                // again removes it, and choosing the other replaces it.
                if (paint.getMaskFilter() != embossFilter) {
                    paint.setMaskFilter(embossFilter);
                } else {
                    paint.setMaskFilter(null);
                }
                break;
            case 3:
                if (paint.getMaskFilter() != blurFilter) {
                    paint.setMaskFilter(blurFilter);
                } else {
                    paint.setMaskFilter(null);
                }
                break;
            case 5:
                // SRC_ATOP with half alpha paints only over pixels already drawn.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                paint.setAlpha(0x80);
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    /**
     * Fades an add button on press and restores it on release, acting only on release: addNew
     * opens the gallery with request code 3 and addNewCamera opens the camera. Returning true on
     * ACTION_DOWN keeps the gesture's later events coming to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {


        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewUtils.fadeOut(v, null);
            return true;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            ViewUtils.fadeIn(v, null);
            switch (v.getId()) {

                case R.id.addNew:

                    Intent gallery = new Intent(Intent.ACTION_PICK);
                    gallery.setType("image/*");
                    gallery.putExtra("return-data", true);
                    startActivityForResult(gallery, 3);

                    break;
                case R.id.addNewCamera:
                    openCamera();
                    break;
                case R.id.saveButton:
                    break;
                default:
                    return false;
            }

            return true;
        }

        return false;
    }

}
