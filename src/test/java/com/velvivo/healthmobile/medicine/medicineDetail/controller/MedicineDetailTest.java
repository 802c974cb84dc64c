/*
 * Tests the medicine detail screen as the search screen opens it. openFromSearch runs a search,
 * taps the named result, starts the intent the tap fired and waits for loading to end. The tests
 * check the title, price, substitutes list, composition dialog, reminder and dial intents, a
 * composition without a unit, and the empty view.
 */
package com.velvivo.healthmobile.medicine.medicineDetail.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.medicineSearch.controller.MedicineSearchActivity;
import com.velvivo.healthmobile.medicine.medicineSearch.controller.MedicineSearchTest;
import com.velvivo.healthmobile.medicine.reminder.controller.ReminderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J20: a medicine's details and its substitutes, opened from the search screen. */
public class MedicineDetailTest extends AppTest {

    /** Searches for the query and taps the result with this name; the detail screen the search starts. */
    static MedicineDetailActivity openFromSearch(String query, String brand) throws Exception {
        // The searchName extra makes the screen search on its own, so no query is typed.
        MedicineSearchActivity search = start(MedicineSearchActivity.class,
            new Intent(app(), MedicineSearchActivity.class).putExtra("searchName", query));
        // The returned view is ignored; the call is made for its idle step, which runs the pending
        // main-looper work.
        MedicineSearchTest.searchView(search);
        ListView list = MedicineSearchTest.results(search);
        int k = MedicineSearchTest.names(list).indexOf(brand);
        // The position k is passed both as the position and as the row id.
        list.performItemClick(list.getChildAt(k), k, k);
        // Robolectric records the started intent without launching it, so the detail screen is
        // started here from that intent.
        MedicineDetailActivity detail = start(MedicineDetailActivity.class, nextStarted());
        waitFor(() -> detail.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        return detail;
    }

    @Test
    public void detailsShowTheMedicineAndItsSubstitutesAndAddAReminder() throws Exception {
        MedicineDetailActivity detail = openFromSearch("Febrinil", "Febrinil 500");
        assertEquals("Febrinil 500 500 mg  (15 Tablets Tablet Strip)", text(detail, R.id.medi_title));
        assertEquals("MRP: 24.0 for 15 Tablets Tablet in a pack", text(detail, R.id.mrpText));
        ListView substitutes = (ListView) detail.findViewById(R.id.medic_list);
        assertEquals(1, substitutes.getAdapter().getCount());
        assertTrue(((TextView) substitutes.getAdapter().getView(0, null, substitutes).findViewById(R.id.subst_title))
            .getText().toString().startsWith("Paracip 500"));
        assertEquals(View.GONE, detail.findViewById(R.id.emptyText).getVisibility());

        tap(detail.findViewById(R.id.composition));
        AlertDialog composition = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Composition", shadowOf(composition).getTitle().toString());
        assertEquals("Paracetamol (500mg)", shadowOf(composition).getMessage().toString());

        tap(detail.findViewById(R.id.addReminderButton));
        Intent reminder = nextStarted();
        assertEquals(ReminderActivity.class.getName(), reminder.getComponent().getClassName());
        // The reminder intent must carry a positive CurrCal long.
        assertTrue(reminder.getLongExtra("CurrCal", 0) > 0);
        // The medicine's name and strength reach the reminder form through fields on the App
        // object, not through intent extras.
        App app = (App) app();
        assertTrue(app.reminderFormActive);
        assertEquals("Febrinil 500", app.reminderMedicineName);
        assertEquals("500 mg", app.reminderMedicineStrength);

        tap(detail.findViewById(R.id.callUsButton));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:022-0000-0000", dial.getDataString());
    }

    @Test
    public void aStrengthWithoutUnitStillClosesTheCompositionBracket() throws Exception {
        // Copies the first product under id 13 with strengthUnitName "0". The composition then
        // reads "Zinc (500)", with no unit but with the closing bracket.
        server.products.add(server.products.get(0).copy().with("productId", 13).with("brandsName", "Zincoral")
            .with("genericName", "Zinc").with("moleculeTypeId", 8).with("strengthUnitName", "0"));
        MedicineDetailActivity detail = openFromSearch("Zincoral", "Zincoral");
        assertEquals("Zinc (500)", text(detail, R.id.composition));
        tap(detail.findViewById(R.id.composition));
        assertEquals("Zinc (500)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aMedicineWithoutSubstitutesShowsTheEmptyView() throws Exception {
        MedicineDetailActivity detail = openFromSearch("Telmisar", "Telmisar 40");
        ListView substitutes = (ListView) detail.findViewById(R.id.medic_list);
        // With no substitutes no adapter is set at all, so the ListView shows emptyText as its
        // empty view.
        assertNull(substitutes.getAdapter());
        assertEquals(detail.findViewById(R.id.emptyText), substitutes.getEmptyView());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.emptyText).getVisibility());
    }
}
