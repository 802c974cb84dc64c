/*
 * Feeds both list views of FilterActivity from its shared state, with mode picking the content.
 * Mode 1 shows one row per attribute group and highlights selectedCategoryPosition. Mode 2 shows
 * the items of the selected group, each with a check or uncheck icon. Every call reads the
 * activity's filters afresh, so notifyDataSetChanged is enough to show a new selection or toggle.
 */
package com.velvivo.healthmobile.medicine.filters.controller;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

public class FilterAdapter extends BaseAdapter {
	final FilterActivity activity;
	// 1 - category
	// 2 - filter
	int mode = -1;
	LayoutInflater inflater;

	public FilterAdapter(FilterActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Resets the shared selection, so the group index is valid again each time the adapters
		// are rebuilt for new data.
		activity.selectedCategoryPosition = 0;
	}

	@Override
	public int getCount() {
		if (mode == 1) {
			return (activity.filters.attributeGroups.size());
		} else if (mode == 2) {
			// Guards the empty case, where reading group 0 would throw.
			if (activity.filters.attributeGroups.size() == 0) {
				return 0;
			}
			return (activity.filters.attributeGroups.get(activity.selectedCategoryPosition).filters
					.size());
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mode == 1) {
			return (activity.filters.attributeGroups.get(position));
		} else if (mode == 2) {
			return (activity.filters.attributeGroups.get(activity.selectedCategoryPosition).filters
					.get(position));
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ids, so the position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mode == 1) {

			// Rows are inflated once and their holder is stored as the tag; recycled rows reuse
			// the cached views.
			if (convertView == null) {
				convertView = inflater.inflate(
						android.R.layout.simple_list_item_1, null);
				CategoryViewHolder holder = new CategoryViewHolder();

				holder.label = (TextView) convertView
						.findViewById(android.R.id.text1);

				convertView.setTag(holder);
			}
			CategoryViewHolder holder = (CategoryViewHolder) convertView
					.getTag();
			holder.label
					.setText(activity.filters.attributeGroups.get(position).attributeType);

			
			// The background is set in both branches so a recycled row does not keep an earlier
			// highlight.
			if (position == activity.selectedCategoryPosition) {
				convertView.setBackgroundColor(activity.getResources().getColor(
						R.color.healthGreen));
			}
			else {
				convertView.setBackgroundColor(activity.getResources().getColor(
						android.R.color.white));
			}

		} else if (mode == 2) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cell_filter, null);
				FilterViewHolder holder = new FilterViewHolder();

				holder.title = (TextView) convertView
						.findViewById(R.id.filter_title);
				holder.checkIcon = (ImageView) convertView
						.findViewById(R.id.filter_check);

				convertView.setTag(holder);
			}
			FilterViewHolder holder = (FilterViewHolder) convertView.getTag();

			holder.title.setText(activity.filters.attributeGroups.get(activity.selectedCategoryPosition).filters
					.get(position).attributeValue);

			// The icon is also set in both branches, because a recycled row may carry the other
			// state's image.
			if (activity
					.filters.attributeGroups.get(activity.selectedCategoryPosition).filters
							.get(position).checked) {
				holder.checkIcon.setImageBitmap(BitmapFactory.decodeResource(
						activity.getResources(), R.drawable.check));
			} else {
				holder.checkIcon.setImageBitmap(BitmapFactory.decodeResource(
						activity.getResources(), R.drawable.uncheck));
			}

		}
		return convertView;
	}
}
