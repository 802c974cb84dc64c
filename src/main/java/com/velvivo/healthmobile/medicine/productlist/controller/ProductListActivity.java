/*
 * Shows the product list screen for one category. onCreate reads the category id and name from the
 * launching intent, puts the name in the title, and hands the filter button to
 * ProductFilterClickListener. When the filter screen returns with request code 1 and result code
 * 1, each chosen filter id is logged.
 */
package com.velvivo.healthmobile.medicine.productlist.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

import java.util.ArrayList;

public class ProductListActivity extends Activity {

    /**
     * Read by ProductFilterClickListener when it opens the filter screen; stays -1 when the
     * launching intent has no "categoryID" extra.
     */
    int categoryId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1), so the filter
            // screen must return exactly 1 for the ids to be read.
            if (resultCode == 1) {
                ArrayList<Integer> arrliFilterIds = data.getIntegerArrayListExtra("filterids");
                for (Integer filterId : arrliFilterIds) {
                    Log.d("onActivityResult", "filter id " + filterId);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        categoryId = this.getIntent().getIntExtra("categoryID", -1);
        String strCategoryName = this.getIntent().getStringExtra("categoryName");
        TextView txtTitle = (TextView) findViewById(R.id.category_menu_title);
        txtTitle.setText(strCategoryName);

        Button btnProductFilter = (Button) findViewById(R.id.action_filters);
        btnProductFilter.setOnClickListener(new ProductFilterClickListener(this));
    }
}
