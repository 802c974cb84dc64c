/*
 * Adapts a list of SubstituteSearchResponse items to ListView rows, one row per item in list
 * order. getView reuses recycled rows through a SubstituteViewHolder kept as the view tag, then
 * fills the name, description, pack-size line, savings percentage and icon from the item at that
 * position.
 */
package com.velvivo.healthmobile.medicine.medicineDetail.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.medicineSearch.modal.SubstituteSearchResponse;

import java.util.ArrayList;

public class SubstituteAdapter extends BaseAdapter {

	private ArrayList<SubstituteSearchResponse> substitutes;
	LayoutInflater inflater;
	private Context context;
	
	public SubstituteAdapter(ArrayList<SubstituteSearchResponse> substitutes,
			Context context) {
		super();
		this.substitutes = substitutes;
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Reads the list held by reference, so a null list would throw here.
		return substitutes.size();
	}

	@Override
	public Object getItem(int position) {
		return substitutes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not follow items when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		SubstituteViewHolder holder;
		// A null convertView means there is no recycled row: the row is inflated, each child is
		// looked up once and the views are kept in the holder. Otherwise the holder is read back
		// from the tag stored here.
		if (view == null) {
			view = inflater.inflate(R.layout.cell_substitute_pattern, null);
			holder = new SubstituteViewHolder(this);
			holder.nameView = (TextView) view.findViewById(R.id.subst_title);
			holder.descriptionView = (TextView) view
					.findViewById(R.id.descriptionSubst);
			holder.tabletView = (TextView) view.findViewById(R.id.tabletofSubst);
			holder.savingView = (TextView) view.findViewById(R.id.savePercentage);
			holder.iconView = (ImageView) view
					.findViewById(R.id.subst_icon);
			holder.dummyIconView = (ImageView) view.findViewById(R.id.dummyView);
			view.setTag(holder);
		}else{
			
			holder = (SubstituteViewHolder) convertView.getTag();
		}
		
		SubstituteSearchResponse ed = substitutes.get(position);
		// "0" strings and a zero totalQuantity are skipped, and totalQuantity sits between
		// strength and unit. Brand "Acme", strength "500", totalQuantity 0, unit "mg", size "10",
		// packaging unit "0" and packaging "Strip" give "Acme 500 mg 10 Strip".
		holder.nameView
				.setText(ed.getBrandsName()
						+ " "
						+ (ed.getStrengthName().equals("0")?"":(ed.getStrengthName() + " "))
						+ (ed.getTotalQuantity()==0?"":(ed.getTotalQuantity() + " "))
						+ (ed.getStrengthUnitName().equals("0")?"":(ed.getStrengthUnitName() + " "))
						+ (ed.getPackagingSizeName().equals("0")?"":(ed.getPackagingSizeName() + " "))
						+ (ed.getPackagingUnitName().equals("0")?"":(ed.getPackagingUnitName() + " ")) + 
						(ed.getProductPackagingName().equals("0")?"":ed.getProductPackagingName()));
		holder.descriptionView.setText(ed.getDescription());
		// Both branches set visibility because a recycled row keeps the previous item's state.
		if(ed.getPackagingSizeName().equals("0")) {
			holder.tabletView.setVisibility(View.GONE);
			holder.dummyIconView.setVisibility(View.GONE);
		}else {
			holder.tabletView.setVisibility(View.VISIBLE);
			holder.dummyIconView.setVisibility(View.VISIBLE);
			holder.tabletView
					.setText("(" + ed.getPackagingSizeName() + " Tablets in a Strip )");
		}
		// The savings fraction is scaled by 100, so 0.25 shows as "Save 25.0%".
		holder.savingView.setText("Save " + ed.getSavings() * 100.0 + "%");

		// Unlike the detail screen, iconId 5 shows the tablet image here; an unmatched value
		// leaves whatever image the recycled row last had.
		switch (ed.iconId) {
			case 0:
				holder.iconView.setImageDrawable(null);
				break;
			case 1:
				holder.iconView.setImageResource(R.drawable.bottle);
				break;
			case 2:
				holder.iconView.setImageResource(R.drawable.eyedropper);
				break;
			case 3:
				holder.iconView.setImageResource(R.drawable.injection);
				break;
			case 4:
				holder.iconView.setImageResource(R.drawable.tablet);
				break;
			case 5:
				holder.iconView.setImageResource(R.drawable.tablet);
				break;
			default:
				break;
		}
		return view;
	}

}
