package com.velvivo.healthmobile.medicine;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Another app's content provider on the phone (contacts, media store), as a test registers it with
 * Robolectric.setupContentProvider: a query of a URI answers the rows stored for that URI (without
 * its query string), in the columns asked for. As the media store does, the "scan_file" call gives a
 * file a content URI (in Intent.EXTRA_STREAM) that stands for that file.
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

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> stored = rows.get(uri.buildUpon().clearQuery().build().toString());
        if (stored == null) {
            stored = new ArrayList<Map<String, Object>>();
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

    /** The file a "scan_file" URI stands for (what the media store opens for whoever writes to it). */
    public File file(Uri uri) {
        return files.get(uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
