/*
 * Checks the settings screen's ringtone flow. A content provider is seeded with two internal audio
 * rows, the select button's picker request is captured, and results are fed back through the
 * shadow activity. A cancelled result leaves the list without an adapter. An OK result carrying a
 * picked URI fills the list with a RingtoneAdapter whose entry keys are the seeded titles.
 */
package com.velvivo.healthmobile.medicine.help.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.StoredRowsProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** J42: the member opens the system ringtone picker and the screen lists the phone's ringtones. */
public class SettingTest extends AppTest {

    @Test
    public void pickedRingtoneBringsUpTheRingtoneList() {
        Uri tones = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        // StoredRowsProvider is registered under MediaStore's authority so that queries on the
        // internal audio URI return these two rows. Each row is given as column/value pairs.
        Robolectric.setupContentProvider(StoredRowsProvider.class, MediaStore.AUTHORITY)
            .add(tones, MediaStore.Audio.Media._ID, 1, MediaStore.Audio.Media.TITLE, "Chime", MediaStore.Audio.Media.TITLE_KEY, "chime")
            .add(tones, MediaStore.Audio.Media._ID, 2, MediaStore.Audio.Media.TITLE, "Bell", MediaStore.Audio.Media.TITLE_KEY, "bell");
        SettingActivity screen = start(SettingActivity.class, new Intent(app(), SettingActivity.class));
        ListView list = (ListView) screen.findViewById(R.id.listTones);

        screen.findViewById(R.id.btnSelect).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        assertEquals(5, picker.requestCode);
        // Results are routed back by the captured picker intent, so both the cancelled and the OK
        // result answer the same request.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(list.getAdapter());

        Intent picked = new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.withAppendedPath(tones, "2"));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // Titles are compared as a set, so the adapter's row order does not matter.
        Set<String> titles = new HashSet<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((RingtoneAdapter) list.getAdapter()).getEntry(i).getKey());
        }
        assertEquals(new HashSet<String>(Arrays.asList("Chime", "Bell")), titles);
    }
}
