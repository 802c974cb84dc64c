/*
 * Starts the medicine list screen with a two-name medList extra. It checks the adapter count, the
 * action bar title and the text of the second row, then that Back leaves the screen open while the
 * cancel menu item finishes it.
 */
package com.velvivo.healthmobile.medicine.mainscreen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** J47: the medicine names handed in are listed; Back is swallowed, Cancel closes the list. */
public class MedicineSelectlistTest extends AppTest {

    @Test
    public void namesAreListedAndOnlyCancelCloses() {
        Intent intent = new Intent(app(), MedicineSelectlistActivity.class)
            .putStringArrayListExtra("medList", new ArrayList<String>(Arrays.asList("Paracip 500", "Amoxin 500")));
        MedicineSelectlistActivity screen = start(MedicineSelectlistActivity.class, intent);
        ListView list = (ListView) screen.findViewById(R.id.medicineNameList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Medicine List", screen.getActionBar().getTitle().toString());
        // getView builds the row for position 1 on demand, so the check does not depend on which
        // rows are laid out on screen.
        TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.medi_title);
        assertEquals("Amoxin 500", second.getText().toString());

        screen.onBackPressed();
        // isFinishing stays false after onBackPressed, which shows that Back is consumed.
        assertFalse(screen.isFinishing());
        shadowOf(screen).clickMenuItem(R.id.action_cancel);
        assertTrue(screen.isFinishing());
    }
}
