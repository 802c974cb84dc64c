/*
 * Adapts the partners of one service category into list rows with name, a Book button, area or
 * distance, and an image. getView reuses views through a PartnerViewHolder tag and picks, in a
 * fixed order, how the area and distance fields read; two branches also write the shown area back
 * into the PartnerList through setArea, so the model changes as rows are drawn.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.bookservice;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.PartnerList;

import java.util.List;

public class PartnerListAdapter extends BaseAdapter {
	Context context;
	List<PartnerList> partners;
	private final LayoutInflater inflater;
	private final HomeCategoryModal category;
	private final Typeface font;

	/**
	 * cat supplies the category name that one branch of getView compares against, so it must be
	 * non-null for rows that reach that check.
	 */
	public PartnerListAdapter(Context ctx, List<PartnerList> data, HomeCategoryModal cat) {
		this.context = ctx;
		this.partners = data;
		this.category = cat;
		inflater = LayoutInflater.from(ctx);
		font = Typeface.createFromAsset(ctx.getAssets(), "NotoSansGujarati-Regular.ttf");
	}

	public PartnerList getPartner(int pos) {
		return partners.get(pos);
	}

	@Override
	public int getCount() {
		return partners.size();
	}

	@Override
	public Object getItem(int pos) {
		return getPartner(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public View getView(int pos, View view, ViewGroup parent) {

		PartnerViewHolder holder;
		if (view == null) {
				view = inflater.inflate(R.layout.row_partnerlist_new, null);
			
			holder = new PartnerViewHolder();
			holder.distanceText = (TextView) view.findViewById(R.id.txtDistPartn);
			holder.titleText = (TextView) view.findViewById(R.id.txtTitlePartner);
			holder.areaText = (TextView) view.findViewById(R.id.txtAreaSele);
			holder.bookButton = (Button) view.findViewById(R.id.btnBook);
			holder.image = (ImageView) view.findViewById(R.id.imgPartn);
			holder.card = (CardView)view.findViewById(R.id.card_viewe);
			view.setTag(holder);
		} else {
			holder = (PartnerViewHolder) view.getTag();
		}
		PartnerList currentPartner = partners.get(pos);
		holder.titleText.setText(currentPartner.name);
		holder.bookButton.setText("" + context.getResources().getString(R.string.book));
		
		try {
			// Distance is rounded to two decimals in the default locale, so 3.14159 gives "3.14"
			// (or "3,14" where a comma is the decimal separator); a NaN distance formats as "NaN",
			// which later branches treat as unknown.
			String twoDecimalDistance = String.format("%.2f", Double.parseDouble("" + currentPartner.distance));
			// Branches are tried in order, so an address containing "@Home" or "@home" wins over
			// the name checks below; its distance view is hidden but keeps its space, being
			// INVISIBLE rather than GONE.
			if (currentPartner.locationAddress.contains("@Home") || currentPartner.locationAddress.contains("@home")) {
				Log.d("CustomGridViewHomeAdapter", "locationAddress--1--------" + twoDecimalDistance);
				currentPartner.setArea("" + currentPartner.locationAddress);
				holder.areaText.setText("" + currentPartner.locationAddress);
				if (!twoDecimalDistance.equalsIgnoreCase("NaN")) {
					holder.distanceText.setText("");
				}
				holder.distanceText.setVisibility(View.INVISIBLE);
				holder.areaText.setVisibility(View.VISIBLE);
			}
			else if (category.categoryName.equalsIgnoreCase("Homeopathy") && currentPartner.name.equalsIgnoreCase("Welcome Cure")) {
				Log.d("CustomGridViewHomeAdapter", "locationAddress--2--------");
				holder.distanceText.setText("online");
				holder.distanceText.setVisibility(View.VISIBLE);
				holder.areaText.setText("");
				holder.areaText.setVisibility(View.INVISIBLE);
			}
			else if(currentPartner.name.equalsIgnoreCase("Metropolis")){
				holder.areaText.setText("Lab@Home");
				holder.areaText.setVisibility(View.VISIBLE);
				currentPartner.setArea("Lab@Home");
				holder.distanceText.setText("");
				holder.distanceText.setVisibility(View.INVISIBLE);
				Log.d("CustomGridViewHomeAdapter", "locationAddress--3--------");
			}
			else {
				Log.d("CustomGridViewHomeAdapter", "locationAddress-----4-----");
				holder.areaText.setText(currentPartner.area);
				// Example: a distance of 2.5 gives "2.50 km"; a missing distance (NaN) leaves the
				// text blank.
				if (!twoDecimalDistance.equalsIgnoreCase("NaN")) {
					holder.distanceText.setText(twoDecimalDistance + " km");
				} else {
					holder.distanceText.setText("");
				}
				holder.distanceText.setVisibility(View.VISIBLE);
				holder.areaText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.budAppWhite));
		Bitmap defaultImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultimage);
		try {
			// A single space stands for no image and shows the bundled default; other values go to
			// Glide without a placeholder.
			if (currentPartner.androidImageURL.equalsIgnoreCase(" ")) {
				holder.image.setImageBitmap(defaultImage);
			} else {
				Glide.with(context).load(currentPartner.androidImageURL).into(holder.image);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}
}
