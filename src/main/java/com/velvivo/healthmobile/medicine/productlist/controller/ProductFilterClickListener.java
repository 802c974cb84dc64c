/*
 * Opens the filter screen when the filter button is tapped. It passes the list activity's category
 * id as the "categoryId" extra and uses request code 1, which ProductListActivity.onActivityResult
 * checks when the result comes back.
 */
package com.velvivo.healthmobile.medicine.productlist.controller;

import android.content.Intent;
import android.view.View;

import com.velvivo.healthmobile.medicine.filters.controller.FilterActivity;

class ProductFilterClickListener implements View.OnClickListener {

    final ProductListActivity listActivity ;
    ProductFilterClickListener(ProductListActivity listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.listActivity, FilterActivity.class);
        i.putExtra("categoryId", this.listActivity.categoryId);
        this.listActivity.startActivityForResult(i, 1);
    }
}
