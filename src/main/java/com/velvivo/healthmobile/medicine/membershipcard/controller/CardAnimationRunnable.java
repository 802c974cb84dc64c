/*
 * Runs the card flip animation on the activity's card layout and logs a membership card view;
 * onClick posts it on the flip tap.
 */
package com.velvivo.healthmobile.medicine.membershipcard.controller;

import android.view.animation.AnimationUtils;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;

class CardAnimationRunnable implements Runnable {
	final Digitalprescription activity;

	CardAnimationRunnable(Digitalprescription activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Stored on the activity so onAnimationStart can recognise this animation by reference.
		activity.flipAnimation = AnimationUtils.loadAnimation(activity, R.anim.animation_digicard);
		activity.flipAnimation.setAnimationListener(activity);
		activity.getCardLayout().startAnimation(activity.flipAnimation);
		App.getTracker().trackMembershipCardViewed();
	}
}
