/*
 * Tests the health shop's expandable category list, a leaf category's product list and the filter
 * screen. openShop starts the shop and waits for the category list's adapter, which appears only
 * after loading; title reads a row's Category name. The first test expands a category, opens a
 * leaf's product list and opens filters for result with request code 1. It ticks items across two
 * groups and checks the ids returned. The second test expands and collapses a category without
 * starting anything, then checks that cancelling filters returns RESULT_CANCELED.
 */
package com.velvivo.healthmobile.medicine.healthshopmenu.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.filters.controller.FilterActivity;
import com.velvivo.healthmobile.medicine.healthshopmenu.model.Category;
import com.velvivo.healthmobile.medicine.productlist.controller.ProductListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** J32: the health shop's category tree, a category's product list and its filters. */
public class HealthShopTest extends AppTest {

    private static HealthShopHomeActivity openShop() throws Exception {
        final HealthShopHomeActivity shop = start(HealthShopHomeActivity.class, new Intent(app(), HealthShopHomeActivity.class));
        waitFor(() -> shop.menuList.getAdapter() != null);
        return shop;
    }

    private static String title(ListView list, int position) {
        return ((Category) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void leafCategoryOpensProductListWhoseFiltersComeBackTicked() throws Exception {
        HealthShopHomeActivity shop = openShop();
        ListView menu = shop.menuList;
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals("Medicines", title(menu, 0));
        assertEquals("Personal Care", title(menu, 1));

        // Expanding inserts the children right after their parent: 2 rows become 7, so five
        // children fill positions 1 to 5 and Personal Care moves to 6.
        shadowOf(menu).performItemClick(0);
        idle();
        assertEquals(7, menu.getAdapter().getCount());
        assertEquals("Pain and Fever", title(menu, 1));
        assertEquals("Personal Care", title(menu, 6));

        // Position 1 is now the child "Pain and Fever", a leaf, so the tap starts the product list
        // with its categoryID 2 instead of expanding anything.
        shadowOf(menu).performItemClick(1);
        Intent products = nextStarted();
        assertEquals(ProductListActivity.class.getName(), products.getComponent().getClassName());
        assertEquals(2, products.getIntExtra("categoryID", -1));

        ProductListActivity list = start(ProductListActivity.class, products);
        assertEquals("Pain and Fever", ((android.widget.TextView) list.findViewById(R.id.category_menu_title)).getText().toString());
        list.findViewById(R.id.action_filters).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // The product list asks for the filters with request code 1 and expects the result under
        // that code.
        assertEquals(1, forResult.requestCode);

        final FilterActivity filters = start(FilterActivity.class, forResult.intent);
        final ListView groups = (ListView) filters.findViewById(R.id.filter_categories);
        ListView items = (ListView) filters.findViewById(R.id.filters);
        waitFor(() -> groups.getAdapter() != null);
        // Three filter groups; before any group is tapped, the item list shows the two entries of
        // the first group.
        assertEquals(3, groups.getAdapter().getCount());
        assertEquals(2, items.getAdapter().getCount());
        // Each tap toggles an item's tick; the comments give the id each item stands for.
        shadowOf(items).performItemClick(0);           // Brand: Paracip (1)
        shadowOf(groups).performItemClick(1);          // Form
        shadowOf(items).performItemClick(0);           // Form: Tablet (3)
        // Ticking and then unticking Syrup leaves it out, so only Paracip and Tablet remain across
        // both groups.
        shadowOf(items).performItemClick(1);           // Syrup (4) ticked ...
        shadowOf(items).performItemClick(1);           // ... and unticked
        filters.findViewById(R.id.action_apply).performClick();

        assertTrue(filters.isFinishing());
        // Apply finishes with result code 1, not RESULT_OK, and puts the ticked ids in
        // "filterids".
        assertEquals(1, shadowOf(filters).getResultCode());
        ArrayList<Integer> ids = shadowOf(filters).getResultIntent().getIntegerArrayListExtra("filterids");
        assertEquals(Arrays.asList(1, 3), ids);
        // Hands the filter result back to the product list under the original request.
        shadowOf(list).receiveResult(forResult.intent, 1, shadowOf(filters).getResultIntent());
    }

    @Test
    public void expandedCategoryCollapsesAndCancelReturnsNoFilters() throws Exception {
        HealthShopHomeActivity shop = openShop();
        ListView menu = shop.menuList;
        shadowOf(menu).performItemClick(1);            // Personal Care: Skin Care, Baby Care
        idle();
        // Personal Care has two children, so 2 rows become 4; a second tap on the same row
        // collapses them back to 2.
        assertEquals(4, menu.getAdapter().getCount());
        shadowOf(menu).performItemClick(1);            // collapse again
        idle();
        assertEquals(2, menu.getAdapter().getCount());
        // Tapping a category that has children only expands or collapses it; no activity is
        // started.
        assertNull(nextStarted());

        // The filter screen can also be opened directly with a "categoryId" extra; the test waits
        // for its groups to load before cancelling.
        Intent intent = new Intent(app(), FilterActivity.class).putExtra("categoryId", 8);
        final FilterActivity filters = start(FilterActivity.class, intent);
        final ListView groups = (ListView) filters.findViewById(R.id.filter_categories);
        waitFor(() -> groups.getAdapter() != null);
        // Cancel finishes the screen with RESULT_CANCELED.
        filters.findViewById(R.id.action_cancel).performClick();
        assertTrue(filters.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filters).getResultCode());
    }
}
