package com.velvivo.healthmobile.medicine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Another app's content provider on the phone (contacts, media store), as a test registers it with
 * Robolectric.setupContentProvider: a query of a URI answers the rows stored for that URI (without
 * its query string), in the columns asked for. As the media store does, the "scan_file" call gives a
 * file a content URI (in Intent.EXTRA_STREAM) that stands for that file (Intent.migrateExtraStreamToClipData
 * asks for that when the app targets an SDK below R), and such a URI answers the file's path in the
 * DATA column. With the camera app and the gallery below, it is the device's part in taking and
 * picking photos.
 */
public class StoredRowsProvider extends ContentProvider {
    private final Map<String, List<Map<String, Object>>> rows = new HashMap<String, List<Map<String, Object>>>();
    private final Map<Uri, File> files = new HashMap<Uri, File>();

    /** Stores one row for the URI, from column/value pairs. */
    public StoredRowsProvider add(Uri uri, Object... columnsAndValues) {
        Map<String, Object> row = new HashMap<String, Object>();
        for (int k = 0; k + 1 < columnsAndValues.length; k += 2) {
            row.put(String.valueOf(columnsAndValues[k]), columnsAndValues[k + 1]);
        }
        String key = uri.buildUpon().clearQuery().build().toString();
        if (!rows.containsKey(key)) {
            rows.put(key, new ArrayList<Map<String, Object>>());
        }
        rows.get(key).add(row);
        return this;
    }

    /** Registers a new one as the phone's media store, with a camera app on the phone that answers IMAGE_CAPTURE. */
    public static StoredRowsProvider mediaStoreWithCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        return Robolectric.setupContentProvider(StoredRowsProvider.class, MediaStore.AUTHORITY);
    }

    /** A 400x300 JPEG of one colour (an android.graphics.Color value). */
    public static void writeJpeg(File file, int color) throws Exception {
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(color));
        g.fillRect(0, 0, 400, 300);
        g.dispose();
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
    }

    /**
     * The camera takes the photo the screen asked for: the picture goes to EXTRA_OUTPUT (a file, or
     * a URI this store handed out) and RESULT_OK comes back. Returns what the screen asked.
     */
    public ShadowActivity.IntentForResult takePhoto(Activity screen, int color) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg("file".equals(output.getScheme()) ? new File(output.getPath()) : files.get(output), color);
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
        return asked;
    }

    /** The user picks a new photo in the gallery the screen opened (ACTION_PICK): a JPEG this store lists under a content URI. */
    public void pickPhoto(Activity screen, int color) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/photo_" + (files.size() + 1) + ".jpg");
        writeJpeg(file, color);
        Uri uri = Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/" + (files.size() + 1));
        files.put(uri, file);
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> stored = rows.get(uri.buildUpon().clearQuery().build().toString());
        if (stored == null) {
            stored = new ArrayList<Map<String, Object>>();
            if (files.containsKey(uri)) {
                Map<String, Object> row = new HashMap<String, Object>();
                row.put(MediaStore.MediaColumns.DATA, files.get(uri).getAbsolutePath());
                stored.add(row);
            }
        }
        if (projection == null) {
            projection = stored.isEmpty() ? new String[0] : stored.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : stored) {
            Object[] values = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                values[c] = row.get(projection[c]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return null;
        }
        Uri uri = Uri.parse("content://" + MediaStore.AUTHORITY + "/external/file/" + (files.size() + 1));
        files.put(uri, new File(arg));
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, uri);
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return files.containsKey(uri) ? "image/jpeg" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
