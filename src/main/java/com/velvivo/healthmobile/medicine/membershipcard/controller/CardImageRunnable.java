/*
 * Fills the card's front image from the image URL held in memberCardImage; loadCard posts it one
 * second after showing a cached card.
 */
package com.velvivo.healthmobile.medicine.membershipcard.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.velvivo.healthmobile.medicine.R;

class CardImageRunnable implements Runnable{
	final Digitalprescription activity;

	CardImageRunnable(Digitalprescription activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// An empty URL falls back to the bundled default card drawable.
		if(activity.memberCardImage.length()==0){
			Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.envp_newcard);
			activity.getFrontImage().setImageBitmap(bmp);
		}
		else{
			Glide.with(activity).load(activity.memberCardImage).into(activity.getFrontImage());
		}
		
	}
	
}
