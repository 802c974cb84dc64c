/*
 * Backs the tip list's ListView with a caller-owned list of HealthTip, showing each tip's name in
 * a row_healthtip row. getView reuses recycled rows through a TipViewHolder kept in the row tag,
 * and getItem returns the HealthTip that TipItemClickListener reads through getItemAtPosition.
 */
package com.velvivo.healthmobile.medicine.healthtips.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.healthtips.controller.modal.HealthTip;

import java.util.List;

public class HealthTipAdapter extends BaseAdapter {

	Context context;
	List<HealthTip> tips;
	private final LayoutInflater inflater;
	private final int[] rowColors;

	public HealthTipAdapter(Context context, List<HealthTip> tips) {
		this.context = context;
		this.tips = tips;
		inflater = LayoutInflater.from(context);
		rowColors = new int[] { 0x9900B4BE, 0x99A5CD37 };
	}

	public HealthTip getTip(int position) {
		return tips.get(position);
	}

	@Override
	public int getCount() {
		return tips.size();
	}

	@Override
	public Object getItem(int position) {
		return getTip(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows the position, not the tip, if the
		// list changes.
		return position;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TipViewHolder tipVH;
		// A null view means no recycled row: inflate one and cache its title view in the tag;
		// otherwise reuse the holder from the tag.
		if (null == view) {
			view = inflater.inflate(R.layout.row_healthtip, null);
			tipVH = new TipViewHolder();
			tipVH.titleView = (TextView) view.findViewById(R.id.txtHeattip);
			view.setTag(tipVH);
		} else {
			tipVH = (TipViewHolder) view.getTag();
		}

		final HealthTip item = tips.get(position);
		Log.d("CustomGridViewHomeAdapter", "item.getTipsName()" + item.getName());
		tipVH.titleView.setText(item.getName());

		return view;

	}

}
