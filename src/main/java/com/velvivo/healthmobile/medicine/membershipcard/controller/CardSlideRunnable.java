/*
 * Starts the slide-down animation on the card layout, the second state of the tap toggle in
 * onClick.
 */
package com.velvivo.healthmobile.medicine.membershipcard.controller;

import android.view.animation.AnimationUtils;

import com.velvivo.healthmobile.medicine.R;

class CardSlideRunnable implements Runnable {
	final Digitalprescription activity;

	CardSlideRunnable(Digitalprescription activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Kept on the activity so onAnimationStart can match it and post the hint.
		activity.slideDownAnimation = AnimationUtils.loadAnimation(activity,R.anim.anim_digicard_slid_down);
		activity.slideDownAnimation.setAnimationListener(activity);
		activity.getCardLayout().startAnimation(activity.slideDownAnimation);
	}
}
