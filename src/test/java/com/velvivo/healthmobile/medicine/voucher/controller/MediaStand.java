package com.velvivo.healthmobile.medicine.voucher.controller;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device's part in taking and picking photos, as the tests need it: a camera app that resolves
 * IMAGE_CAPTURE, and the system media provider, which scans a camera's output file into a content
 * URI (Intent.migrateExtraStreamToClipData asks for that when the app targets an SDK below R) and
 * answers a gallery photo's file path in the MediaStore DATA column.
 */
public class MediaStand extends ContentProvider {

    private final Map<Uri, File> files = new LinkedHashMap<Uri, File>();

    /** Registers the stand-in under the "media" authority of this test's application. */
    public static MediaStand install() {
        return Robolectric.buildContentProvider(MediaStand.class).create(MediaStore.AUTHORITY).get();
    }

    /** Puts a camera app on the device, for the IMAGE_CAPTURE intent the screens resolve first. */
    public static void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera2";
        camera.activityInfo.name = "com.android.camera.CaptureActivity";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** A gallery photo: a JPEG file that this provider lists under a content URI. */
    public Uri galleryPhoto(File dir, int color) throws Exception {
        File file = new File(dir, "gallery_" + (files.size() + 1) + ".jpg");
        writePhoto(file, color);
        return add(file);
    }

    /** The file behind a content URI this provider handed out. */
    public File fileOf(Uri uri) {
        return files.get(uri);
    }

    /** What a camera does with the output it was given: writes the picture there. */
    public void takePhoto(Uri output, int color) throws Exception {
        writePhoto("file".equals(output.getScheme()) ? new File(output.getPath()) : fileOf(output), color);
    }

    static void writePhoto(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    private Uri add(File file) {
        Uri uri = Uri.parse("content://media/external/images/media/" + (files.size() + 1));
        files.put(uri, file);
        return uri;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) {
            out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
        }
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = files.get(uri);
        if (file == null) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] row = new Object[projection.length];
        for (int k = 0; k < projection.length; k++) {
            row[k] = MediaStore.Images.Media.DATA.equals(projection[k]) ? file.getAbsolutePath() : null;
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return files.containsKey(uri) ? "image/jpeg" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
