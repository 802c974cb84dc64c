/*
 * Lets the user choose filters for one category and returns the chosen filter ids to the caller.
 * onCreate shows a loading dialog and starts a FilterByCategoryParser with this activity as its
 * listener. onFiltersLoaded stores the groups and builds two FilterAdapters, one listing attribute
 * groups and one listing the items of the selected group. Taps change shared state that both
 * adapters read: selectedCategoryPosition and each item's checked flag. Apply collects every
 * checked id into the result intent.
 */
package com.velvivo.healthmobile.medicine.filters.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.filters.category.AttributeGroup;
import com.velvivo.healthmobile.medicine.filters.category.FilterByCategoryParser;
import com.velvivo.healthmobile.medicine.filters.category.FilterCategories;
import com.velvivo.healthmobile.medicine.filters.category.FilterItem;
import com.velvivo.healthmobile.medicine.filters.category.FilterListener;
import com.velvivo.healthmobile.medicine.global.LoadingDialog;
import com.velvivo.healthmobile.medicine.loader.FetchResult;

import java.util.ArrayList;

public class FilterActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, FilterListener {

	public static final String TAG = FilterActivity.class.getSimpleName();
	/**
	 * Stays null until onFiltersLoaded runs; the adapters and the apply button read it.
	 */
	FilterCategories filters = null;
	ListView categoryList = null;
	ListView filterList = null;
	/**
	 * The index of the group whose items the filter list shows. Both adapters read it, and each
	 * FilterAdapter constructor resets it to 0.
	 */
	int selectedCategoryPosition = 0;
	LoadingDialog loadingDialog;

	FilterAdapter categoryAdapter = null;
	FilterAdapter filterAdapter = null;
	

	@Override
	public void onFiltersLoaded(FilterCategories filters) {
		// Each path that ends the load dismisses the dialog and clears the field, so a later
		// failure does not dismiss it twice.
		loadingDialog.dismiss();
		loadingDialog = null;
		if (this.filters != null) {
			this.filters = null;
		}
		this.filters = (FilterCategories) filters;
        Log.d("filterParserDidRcvdFltr", "category id is " + this.filters.categoryId);
        for (int i = 0; i < this.filters.attributeGroups.size(); i++) {
            AttributeGroup filtertype1 = this.filters.attributeGroups.get(i);
            Log.d("filterParserDidRcvdFltr", "filterType1.attributeType  is " + filtertype1.attributeType);
            Log.d("filterParserDidRcvdFltr", "filterType1.attributeCategoryType  is " + filtertype1.attributeCategoryType);
            Log.d("filterParserDidRcvdFltr", "Filters  is ");
            for (int j = 0; j < filtertype1.filters.size(); j++) {
                FilterItem filter1 = filtertype1.filters.get(j);
                Log.d("filterParserDidRcvdFltr", "filter1.filterId  is " + filter1.filterId);
                Log.d("filterParserDidRcvdFltr", "filter1.attributeValue  is " + filter1.attributeValue);
                Log.d("filterParserDidRcvdFltr", "filter1.attributeDisplayType  is " + filter1.attributeDisplayType);
                Log.d("filterParserDidRcvdFltr", "filter1.ischecked  is " + filter1.checked);

			}
		}
		if (categoryAdapter != null) {
			categoryList.removeAllViews();
			categoryAdapter = null;

		}
		// Mode 1 lists attribute groups. Building the adapter resets the selection to 0, so the
		// index stays valid for the new data.
		categoryAdapter = new FilterAdapter(this, 1);
		categoryList.setAdapter(categoryAdapter);
		categoryList.setOnItemClickListener(this);

		if (filterAdapter != null) {
			filterList.removeAllViews();
			filterAdapter = null;

		}
		// Mode 2 lists the items of the selected group.
		filterAdapter = new FilterAdapter(this, 2);
		filterList.setAdapter(filterAdapter);
		filterList.setOnItemClickListener(this);

	}

	@Override
	public void onFailure(String errorMessage) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(FetchResult fetchResult) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_cancel) {
			onBackPressed();
		} else if (v.getId() == R.id.action_apply) {
			
			// Walks the groups and their items in order; for groups A:[5 checked, 7] and B:[9
			// checked], the result is [5, 9].
			ArrayList<Integer> filterIds = new ArrayList<Integer>();
			
			for (int i=0;i<filters.attributeGroups.size();i++) {
				AttributeGroup type = filters.attributeGroups.get(i);
				for (int j = 0; j < type.filters.size(); j++) {
					FilterItem filter = type.filters.get(j);
					
					if (filter.checked) {
						filterIds.add(filter.filterId);
					}
				}
			}

			Intent returnIntent = new Intent();
			returnIntent.putIntegerArrayListExtra("filterids", filterIds);
			// The caller receives result code 1 with the ids under "filterids"; Cancel uses
			// onBackPressed and sets no result here.
			setResult(1, returnIntent);
			finish();

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		
		// With no extra, the fetch uses -1, sent as "-1".
		int categoryId = getIntent().getIntExtra("categoryId", -1);
		
		loadingDialog = new LoadingDialog();
		loadingDialog.show(getFragmentManager(), TAG);
		// A non-cancelable dialog stays up until one of the listener callbacks dismisses it.
		loadingDialog.setCancelable(false);
		FilterByCategoryParser parser = new FilterByCategoryParser(this);
		parser.setListener(this);
		parser.fetchFilters(""+categoryId);



		// These lookups come after the fetch starts; onFiltersLoaded needs both lists set by the
		// time it runs.
		categoryList = (ListView) findViewById(R.id.filter_categories);
		filterList = (ListView) findViewById(R.id.filters);

		findViewById(R.id.action_cancel).setOnClickListener(this);
		findViewById(R.id.action_apply).setOnClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.equals(categoryList)) {
			// Both lists are refreshed so the highlight moves and the filter list shows the newly
			// selected group's items.
			selectedCategoryPosition = position;
			categoryAdapter.notifyDataSetChanged();
			filterAdapter.notifyDataSetChanged();
		} else if (parent.equals(filterList)) {
			// Position indexes the selected group's items, matching FilterAdapter's mode 2 rows,
			// and the tap flips that item's checked flag.
			filters.attributeGroups.get(selectedCategoryPosition).filters.get(position).checked = (!filters.attributeGroups.get(selectedCategoryPosition).filters.get(position).checked);
			categoryAdapter.notifyDataSetChanged();
			filterAdapter.notifyDataSetChanged();
		}
	}

}
