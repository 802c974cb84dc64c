/*
 * Tests MedicineSearchActivity for name, salt and generic searches and for results handed back to
 * a caller. The public static helpers are also used by other screens' tests. searchView idles and
 * then finds the action-bar field, results waits for loading to end, and names reads the brand
 * names. pick runs a whole search-for-result; pickFor feeds pick's result back to the screen that
 * asked.
 */
package com.velvivo.healthmobile.medicine.medicineSearch.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.cabinet.controller.CabinetActivity;
import com.velvivo.healthmobile.medicine.medflow.refill_order.controller.AddMedicineOrderNewActivity;
import com.velvivo.healthmobile.medicine.medicineDetail.controller.MedicineDetailActivity;
import com.velvivo.healthmobile.medicine.medicineSearch.modal.MedicineSearchResponse;
import com.velvivo.healthmobile.medicine.reminder.controller.ReminderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** J19: search a medicine by name, by salt or by generic name; open it, or hand it back to the caller. */
public class MedicineSearchTest extends AppTest {

    /**
     * Depth-first walk of the view tree that returns the first SearchView in child order, or null
     * when the tree holds none.
     */
    static SearchView searchViewOf(View v) {
        if (v instanceof SearchView) {
            return (SearchView) v;
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                SearchView s = searchViewOf(((ViewGroup) v).getChildAt(k));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    /** The search field in the action bar, as the user types into it. */
    public static SearchView searchView(Activity screen) {
        // Runs pending main-looper work before walking the decor view.
        idle();
        return searchViewOf(screen.getWindow().getDecorView());
    }

    /** The result list once the answer for the current query has arrived. */
    public static ListView results(final Activity screen) throws Exception {
        final ListView list = (ListView) screen.findViewById(R.id.medic_list);
        // The list is looked up before the wait, and the same view is returned once the progress
        // bar is GONE.
        waitFor(() -> screen.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        return list;
    }

    public static List<String> names(ListView list) {
        List<String> out = new ArrayList<String>();
        // The adapter null check sits in the loop condition, so a list with no adapter, as after a
        // query with no match, yields an empty list.
        for (int k = 0; list.getAdapter() != null && k < list.getAdapter().getCount(); k++) {
            out.add(((MedicineSearchResponse) list.getAdapter().getItem(k)).brandsName);
        }
        return out;
    }

    /** Types a query and picks the result with this name, as the search screen started for result (code 500) is used. */
    public static Intent pick(Intent searchIntent, String query, String brand) throws Exception {
        MedicineSearchActivity search = start(MedicineSearchActivity.class, searchIntent);
        // Passing false sets the text without submitting; the tests rely on the text change alone
        // to run the search.
        searchView(search).setQuery(query, false);
        ListView list = results(search);
        int k = names(list).indexOf(brand);
        list.performItemClick(list.getChildAt(k), k, k);
        ShadowActivity shadow = shadowOf(search);
        // The pick must finish the search screen with RESULT_OK; the intent returned is what the
        // caller's screen then receives.
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    /** The search the screen started for result: the query typed and the brand picked, handed back to the screen. */
    public static void pickFor(Activity screen, String query, String brand) throws Exception {
        // Precondition: the screen has already started the search for result. The next recorded
        // start-for-result is consumed here.
        ShadowActivity.IntentForResult search = shadowOf(screen).getNextStartedActivityForResult();
        // Hands the picked result back to the screen, keyed by the intent it started.
        shadowOf(screen).receiveResult(search.intent, Activity.RESULT_OK, pick(search.intent, query, brand));
    }

    @Test
    public void searchByNameListsTheMatchesAndATapOpensTheDetails() throws Exception {
        // as the calendar's "medication info" starts it
        Intent intent = new Intent(app(), MedicineSearchActivity.class).putExtra("searchName", "Febrinil");
        MedicineSearchActivity screen = start(MedicineSearchActivity.class, intent);
        searchView(screen);
        ListView list = results(screen);
        // Both Febrinil brands match the name, in this order.
        assertEquals(java.util.Arrays.asList("Febrinil 500", "Febrinil 650"), names(list));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = nextStarted();
        assertEquals(MedicineDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Febrinil 500", ((MedicineSearchResponse) detail.getParcelableExtra("medicine")).brandsName);
    }

    @Test
    public void saltSearchListsEveryBrandOfTheSaltAndEmailAsksForTheMedicine() throws Exception {
        MedicineSearchActivity screen = start(MedicineSearchActivity.class, new Intent(app(), MedicineSearchActivity.class));
        SearchView search = searchView(screen);
        ((CheckBox) screen.findViewById(R.id.saltCheck)).performClick();
        search.setQuery("amoxicillin", false);
        assertEquals(java.util.Arrays.asList("Amoxin 500", "Moxilab 500"), names(results(screen)));

        tap(screen.findViewById(R.id.emailUs));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The mail subject is built from the query typed on the screen.
        assertEquals("Need Medicine amoxicillin", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void genericNameSearchFromTheCabinetListsTheMedicinesOfThatGeneric() throws Exception {
        // as the cabinet's "search generic" (SearchGenericListener) starts it
        Intent intent = new Intent(app(), MedicineSearchActivity.class).putExtra("searchName", "Paracip 500")
            .putExtra("searchDRUG", "1").putExtra("strengthName", "500").putExtra("strengthUnit", "mg");
        MedicineSearchActivity screen = start(MedicineSearchActivity.class, intent);
        searchView(screen);
        assertEquals(java.util.Arrays.asList("Paracip 500", "Febrinil 500", "Febrinil 650"), names(results(screen)));
    }

    @Test
    public void aPickIsReturnedToTheOrderScreenThatAskedWithCode500() throws Exception {
        AddMedicineOrderNewActivity order = start(AddMedicineOrderNewActivity.class, new Intent(app(), AddMedicineOrderNewActivity.class));
        EditText medicine = (EditText) order.findViewById(R.id.txtSearchMedicine);
        medicine.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
        // The request code travels as an extra of the search intent, and here it is 500.
        assertEquals(500, asked.intent.getIntExtra("requestCode", 0));

        Intent result = pick(asked.intent, "mox", "Moxilab 500");
        assertEquals("Moxilab 500", ((MedicineSearchResponse) result.getParcelableExtra("medicine")).brandsName);
        shadowOf(order).receiveResult(asked.intent, Activity.RESULT_OK, result);
        // The picked medicine fills the field as the brand, two spaces, the generic in brackets,
        // then strength, unit and pack: "Moxilab 500  (Amoxicillin)500 mg  (10 Capsules Capsule
        // Strip)".
        assertEquals("Moxilab 500  (Amoxicillin)500 mg  (10 Capsules Capsule Strip)", medicine.getText().toString());
    }

    @Test
    public void aPickWithStrengthZeroGivesTheReminderFormNoZeroStrength() throws Exception {
        // Copies the first product under id 13 with strength 0, the case this test checks on the
        // reminder form.
        server.products.add(server.products.get(0).copy().with("productId", 13).with("brandsName", "Zincoral")
            .with("genericName", "Zinc").with("moleculeTypeId", 8).with("strength", 0));
        start(CabinetActivity.class, new Intent()).findViewById(R.id.my_meds_set_here).performClick();
        // Built through a controller so the reminder screen can be paused and resumed after the
        // pick.
        ActivityController<ReminderActivity> controller = Robolectric.buildActivity(ReminderActivity.class, started(ReminderActivity.class)).setup();
        ((EditText) controller.get().findViewById(R.id.reminderMedicineName)).setText("Zincoral");
        controller.get().findViewById(R.id.reminderSearchMedicine).performClick();
        MedicineSearchActivity search = start(MedicineSearchActivity.class, nextStarted());
        searchView(search);
        ListView list = results(search);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The name and dosage are asserted after a pause and resume of the reminder screen.
        controller.pause().resume();
        assertEquals("Zincoral", text(controller.get(), R.id.reminderMedicineName));
        // With strength 0 the dosage field shows only the unit, "mg", with no "0" before it.
        assertEquals("mg", text(controller.get(), R.id.reminderDosage));
        controller.destroy();
    }

    @Test
    public void noMatchShowsTheEmptyViewAndClearingTheQueryResetsTheScreen() throws Exception {
        MedicineSearchActivity screen = start(MedicineSearchActivity.class, new Intent(app(), MedicineSearchActivity.class));
        SearchView search = searchView(screen);
        View emptyView = screen.findViewById(R.id.emptyText);
        View resultsBlock = screen.findViewById(R.id.secondBlock);

        search.setQuery("zzz", false);
        ListView list = results(screen);
        // No match leaves the list without an adapter, and emptyText becomes its empty view.
        assertNull(list.getAdapter());
        assertEquals(emptyView, list.getEmptyView());

        // Clearing the query hides the results block and leaves the empty view visible.
        search.setQuery("", false);
        assertEquals(View.GONE, resultsBlock.getVisibility());
        assertEquals(View.VISIBLE, emptyView.getVisibility());

        // one letter neither searches nor shows the results block
        search.setQuery("p", false);
        assertEquals(View.GONE, resultsBlock.getVisibility());
        // A one-letter query keeps the progress bar GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.progressbar).getVisibility());
    }
}
