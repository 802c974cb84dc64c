/*
 * Adapts a list of HomeCategoryModal into square grid cells showing name, discount and image.
 * getView reuses recycled views through a CategoryViewHolder stored as the view tag, sizes each
 * cell from the display width, and loads remote images with Glide. The list is held by reference,
 * so changes to it show after notifyDataSetChanged.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.bookservice;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;

import java.util.List;

public class HomeCategoryAdapter extends BaseAdapter {
	Context context;
	List<HomeCategoryModal> categories;
	private final LayoutInflater inflater;

	/**
	 * ctx must be an Activity, because getView casts it to read display metrics and to scope
	 * Glide.
	 */
	public HomeCategoryAdapter(Context ctx, List<HomeCategoryModal> data) {
		this.context = ctx;
		this.categories = data;
		inflater = LayoutInflater.from(ctx);
	}

	public HomeCategoryModal getCategory(int pos) {
		return categories.get(pos);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int pos) {
		return getCategory(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public View getView(int pos, View view, ViewGroup parent) {

		CategoryViewHolder holder;
		// Only a new view is inflated and looked up; a recycled one already carries its holder in
		// the tag.
		if (view == null) {
				view = inflater.inflate(R.layout.act_new_home_row, null);
			
			holder = new CategoryViewHolder();
			holder.nameText = (TextView) view.findViewById(R.id.textCategoryName);
			holder.discountText = (TextView) view.findViewById(R.id.txtCatDiscount);
			holder.image = (ImageView) view.findViewById(R.id.imgCat);
			holder.cardLayout = (RelativeLayout) view.findViewById(R.id.card_view_home);
			view.setTag(holder);
		} else {
			holder = (CategoryViewHolder) view.getTag();
		}
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		int screenWidth = metrics.widthPixels;
		// Integer division truncates: a 1080 px wide display gives 360 px, a 1000 px one gives 333
		// px.
		screenWidth = screenWidth / 3;
		// square cell, a third of the screen width
		holder.cardLayout.setMinimumWidth(screenWidth);
		holder.cardLayout.setMinimumHeight(screenWidth);
		Bitmap defaultImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultimage);
		HomeCategoryModal currentCategory = categories.get(pos);
		String currentCategoryName = "" + currentCategory.categoryName;
		holder.nameText.setText("" + currentCategoryName);
		// A maxDiscount of "0" clears the label and "20" shows "upto 20% off"; the text is set in
		// both cases because the view may be recycled.
		if (!currentCategory.maxDiscount.equalsIgnoreCase("0")) {
			holder.discountText.setText("upto " + categories.get(pos).maxDiscount + "% off");
		} else {
			holder.discountText.setText("");
		}
		// Only a single space selects the bundled default image; anything else goes to Glide, with
		// the default shown until it loads.
		if (currentCategory.imageURL.equalsIgnoreCase(" ")) {
			holder.image.setImageBitmap(defaultImage);
		} else {
			Glide.with((Activity) context).load(currentCategory.imageURL).placeholder(R.drawable.defaultimage).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(holder.image);
		}
		
		return view;
	}

}
