/*
 * Tests the category grid on home and the first-run tour. The categories come from the server on
 * first open and are saved with a change flag. They stay as saved until the server reports a
 * different version, and the search view filters them by text. gridNames reads names straight from
 * the grid's adapter so whole lists can be compared as strings. find walks the decor view to
 * locate the tour's shown texts and buttons.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.global.SharedPrefManager;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J03: home's service categories (saved list, server refresh, search filter) and the first-run tour. */
public class HomeCategoriesTest extends AppTest {

    static List<String> gridNames(GridView grid) {
        List<String> names = new ArrayList<String>();
        // The adapter is re-checked on each step, so a grid without an adapter yields an empty
        // list rather than a NullPointerException.
        for (int k = 0; grid.getAdapter() != null && k < grid.getAdapter().getCount(); k++) {
            names.add(((HomeCategoryModal) grid.getAdapter().getItem(k)).categoryName);
        }
        return names;
    }

    @Test
    public void categoriesComeFromServerAndSearchFiltersThem() throws Exception {
        final NewHomeScreenActivity home = openHome();
        waitFor(() -> gridNames(home.getGridView()).size() == 4);
        assertEquals("[Lab Tests, Dental Care, Eye Care, Online Consultation]", gridNames(home.getGridView()).toString());
        assertEquals(4, new SharedPrefManager().getCategories(home).size());
        assertEquals("1", SharedPrefManager.getBookingValue(home, "CHANGECATFLAG", ""));

        // The filter matches anywhere in the name and ignores case: "care" keeps Dental Care and
        // Eye Care, though both spell it with a capital C.
        home.searchView.setQuery("care", false);
        assertEquals("[Dental Care, Eye Care]", gridNames(home.getGridView()).toString());
        home.searchView.setQuery("Eye", false);
        assertEquals("[Eye Care]", gridNames(home.getGridView()).toString());
        // A query matching nothing shows a toast, and clearing the query restores all four
        // categories.
        home.searchView.setQuery("xray", false);
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
        home.searchView.setQuery("", false);
        assertEquals(4, gridNames(home.getGridView()).size());
    }

    @Test
    public void savedListIsShownUntilTheServerSaysTheCategoriesChanged() throws Exception {
        HomeCategoryModal old = new HomeCategoryModal();
        old.categoryId = 9;
        old.categoryName = "Old Category";
        old.categoryDescription = "Gone from the server";
        old.maxDiscount = "5%";
        old.categoryPreference = "9";
        old.imageURL = " ";
        List<HomeCategoryModal> saved = new ArrayList<HomeCategoryModal>();
        saved.add(old);
        new SharedPrefManager().saveCategories(app(), saved);
        // Flag "1" equals the server's current categoryVersion, so home keeps the saved list.
        SharedPrefManager.saveBookingValue(app(), "CHANGECATFLAG", "1");

        NewHomeScreenActivity same = openHome();
        // The sleep plus idle gives any background refresh time to land, so the assertion shows
        // the saved list was not replaced.
        Thread.sleep(500);
        idle();
        assertEquals("[Old Category]", gridNames(same.getGridView()).toString());

        // Raising the version to "2" makes home refetch the four server categories and store the
        // new flag. The finally block restores "1" so later tests see the default version.
        server.categoryVersion = "2";
        try {
            final NewHomeScreenActivity changed = openHome();
            waitFor(() -> gridNames(changed.getGridView()).size() == 4);
            assertEquals("2", SharedPrefManager.getBookingValue(changed, "CHANGECATFLAG", ""));
        } finally {
            server.categoryVersion = "1";
        }
    }

    @Test
    public void firstRunTourShowsItsStepsOnceOnly() {
        NewHomeScreenActivity home = openHome();
        String[] texts = {"Select your medicines and upload your prescription.",
            "Easy refills, just confirm quantity and click.",
            "Never miss another medicine with our easy medicine reminders!"};
        String[] buttons = {"NEXT", "NEXT", "FINISH"};
        for (int k = 0; k < texts.length; k++) {
            // Each step gets 100 ms of main-looper time to appear before its text and button are
            // searched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View decor = home.getWindow().getDecorView();
            assertTrue(texts[k], find(decor, texts[k]) != null);
            Button next = (Button) find(decor, buttons[k]);
            next.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(find(home.getWindow().getDecorView(), texts[2]));
        // After FINISH the sequence stored under "t12" reads -1, and the next opening shows no
        // first step.
        assertEquals(-1, app().getSharedPreferences("material_showcase_sequences", Context.MODE_PRIVATE).getInt("t12", 0));

        NewHomeScreenActivity again = openHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(find(again.getWindow().getDecorView(), texts[0]));
    }

    /** The shown text view (or button) with exactly this text under root, or null. */
    static View find(View root, String text) {
        // Only shown views count, so a hidden copy of the same text does not match. The
        // depth-first walk returns the first match in child order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int k = 0; k < group.getChildCount(); k++) {
                View found = find(group.getChildAt(k), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
