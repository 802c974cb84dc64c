/*
 * Mirrors animation progress as |1 − t|, so 0 maps to 1, 0.25 to 0.75 and 1 to 0, running an
 * animation from its end back to its start.
 */
package com.velvivo.healthmobile.medicine.help.modal;

import android.view.animation.Interpolator;

class ReverseInterpolator implements Interpolator {

	final CircleIndicator indicator;

	ReverseInterpolator(CircleIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public float getInterpolation(float value) {
		return Math.abs(1.0f - value);
	}
}
