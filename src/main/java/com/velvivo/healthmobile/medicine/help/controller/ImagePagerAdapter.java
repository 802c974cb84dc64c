/*
 * Gives a ViewPager one full-size ImageView per drawable id in the activity's imageResIds array,
 * building each page on request and removing it when the pager drops it; the page count is the
 * array length.
 */
package com.velvivo.healthmobile.medicine.help.controller;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImagePagerAdapter extends PagerAdapter {
	
	final ViewpagerActivity activity;
	public ImagePagerAdapter(ViewpagerActivity activity){
		super();
		this.activity = activity;
		
		
	}

	// Creates the page image at the given position
	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		ImageView imageView = new ImageView(this.activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Position stays within 0 to length minus one because getCount reports this same array's
		// length.
		final int resId = activity.imageResIds[position];
 		imageView.setImageResource(resId);
 		view.addView(imageView,0);
		return imageView;
	}

	// Removes the page image
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View  v = (View) object;
		container.removeView((ImageView)v);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so an identity check
		// matches a view to its key.
		return view==object;
	}

	// Page count
	@Override
	public int getCount() {
		Log.d("d", "mCards.length" + activity.imageResIds.length);
		return  activity.imageResIds.length;
	}

}
