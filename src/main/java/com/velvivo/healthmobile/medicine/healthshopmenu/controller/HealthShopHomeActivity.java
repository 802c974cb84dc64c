/*
 * Hosts the health shop home screen: a drawer whose ListView shows a category tree that expands in
 * place, beside a HomeFragment whose action opens that drawer. onCreate attaches the fragment and
 * starts a CategoryFetcher. When the fetcher calls onCategoriesLoaded, the full list is kept and
 * the rows marked visible are copied into visibleCategories, which CategoryAdapter reads directly.
 * onItemClick then edits visibleCategories and each category's visible, level and expanded values,
 * inserting children after a parent or removing them. For a row with no children, it opens
 * ProductListActivity instead.
 */
package com.velvivo.healthmobile.medicine.healthshopmenu.controller;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.healthshopmenu.model.Category;
import com.velvivo.healthmobile.medicine.healthshopmenu.model.CategoryCallback;
import com.velvivo.healthmobile.medicine.healthshopmenu.model.CategoryFetcher;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.productlist.controller.ProductListActivity;

import java.util.ArrayList;

public class HealthShopHomeActivity extends Activity
        implements AdapterView.OnItemClickListener, CategoryCallback, HomeActionListener {
    private DrawerLayout drawerLayout;
    HomeFragment fragment;

    CategoryFetcher fetcher = null;
    /**
     * allCategories holds every fetched category. visibleCategories holds the shown subset in
     * display order, sharing the same Category objects.
     */
    ArrayList<Category> allCategories = null;
    ArrayList<Category> visibleCategories = null;
    public ListView menuList = null;
    CategoryAdapter adapter = null;

    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(this.menuList);
    }

    @Override
    public void onRequestFailed(FetchResult result) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onCategoriesLoaded(ArrayList<Category> categories) {
        if (allCategories != null) {
            allCategories = null;
        }
        if (visibleCategories != null) {
            visibleCategories = null;
        }
        // Only categories the fetcher marked visible start in the drawer; the rest appear when a
        // parent is expanded.
        allCategories = categories;
        visibleCategories = new ArrayList<>();
        for (Category temp : allCategories) {
            if (temp.isVisible()) {
                visibleCategories.add(temp);
            }
        }
        if (adapter != null) {
            this.menuList.removeAllViews();
            adapter = null;
        }
        // The adapter is created only after visibleCategories is filled, since getCount reads that
        // list as soon as the adapter is set on the ListView.
        adapter = new CategoryAdapter(HealthShopHomeActivity.this);
        this.menuList.setAdapter(adapter);
        this.menuList.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_shop_home);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.menuList = (ListView) findViewById(R.id.product_menu);

        // After recreation, the FragmentManager restores the fragment in its container, so a new
        // one is added only when none is found. The listener is set either way because the
        // restored instance is built fresh and its field starts null.
        fragment = (HomeFragment) getFragmentManager().findFragmentById(R.id.heath_shop_main_container);
        if (fragment == null) {
            fragment = new HomeFragment();
            FragmentTransaction t = getFragmentManager().beginTransaction();
            t.add(R.id.heath_shop_main_container, fragment);
            t.commit();
        }
        fragment.setListener(this);

        if (fetcher != null) {
            fetcher.cancel(true);
            fetcher = null;
        }
        // An AsyncTask can execute only once, so each request needs a new CategoryFetcher.
        fetcher = new CategoryFetcher(this);
        fetcher.setCallback(this);
        fetcher.startRequest();

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i indexes visibleCategories directly, which matches the adapter positions because the
        // adapter reads this same list.
        Category clickedCategory = visibleCategories.get(i);
        ArrayList<Category> addingChildren = new ArrayList<>();
        if (clickedCategory.isHasChildren()) {
            if (clickedCategory.isExpanded()) {
                clickedCategory.setExpanded(false);
                // Now remove children from visibleCategories
                int index = i + 1;
                Category dummyCategory;
                // Descendants sit right after their parent with higher levels, so rows are removed
                // at one index until a row at the parent's level or above appears. For example,
                // collapsing A in [A(0), C(1), E(2), D(1), B(0)] removes C, E and D and stops at
                // B. Because E is reset to level -1 and unexpanded, it reappears collapsed when C
                // is next expanded.
                while (index < visibleCategories.size()) {
                    dummyCategory = visibleCategories.get(index);
                    if (dummyCategory.getLevel() > clickedCategory.getLevel()) {
                        dummyCategory.setLevel(-1);
                        dummyCategory.setVisible(false);
                        dummyCategory.setExpanded(false);
                        // index is not advanced because removing a row shifts the next one into
                        // that slot.
                        visibleCategories.remove(index);
                    } else {
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                return;
            }
            // Children are those whose masterCategory equals the clicked id. They are set one
            // level deeper and inserted right after the parent in allCategories order; for
            // example, expanding A in [A, B] with children C and D gives [A, C, D, B].
            for (Category temp : allCategories) {
                if (temp.getMasterCategory() == clickedCategory.getProductCategoryId()) {
                    temp.setVisible(true);
                    temp.setLevel(clickedCategory.getLevel() + 1);
                    Log.d("for", "adding level is " + temp.getLevel());
                    addingChildren.add(temp);
                }
            }
            if (addingChildren.size() > 0) {
                clickedCategory.setExpanded(true);
                visibleCategories.addAll(i + 1, addingChildren);
            } else {
                Log.d("onItemClick", "Final row encountered at position " + i);
                Intent intent = new Intent(this, ProductListActivity.class);
                intent.putExtra("categoryID", clickedCategory.getProductCategoryId());
                intent.putExtra("categoryName", clickedCategory.getName());
                startActivity(intent);
                drawerLayout.closeDrawer(this.menuList);
            }
        } else {
            Log.d("onItemClick", "Go to Product List page with category id " +
                    clickedCategory.getProductCategoryId());
            // The product list receives the category id and name as extras, and the drawer is
            // closed.
            Intent intent = new Intent(this, ProductListActivity.class);
            intent.putExtra("categoryID", clickedCategory.getProductCategoryId());
            intent.putExtra("categoryName", clickedCategory.getName());
            startActivity(intent);
            drawerLayout.closeDrawer(this.menuList);
        }
        // Refreshes rows after an expansion or a leaf click; the collapse path refreshes and
        // returns earlier.
        adapter.notifyDataSetChanged();
    }
}
