package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.lang.reflect.Field;

/**
 * The Class SpinnerReselect.
 */
public class SpinnerReselect extends Spinner {
	/**
	 * Instantiates a new spinner reselect.
	 *
	 * @param context
	 *            the context
	 */
	public SpinnerReselect(final Context context) {
		// All three constructors only pass through, so the reset in setSelection applies however
		// the spinner is created.
		super(context);
	}

	/**
	 * Instantiates a new spinner reselect.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public SpinnerReselect(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Instantiates a new spinner reselect.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyle
	 *            the def style
	 */
	public SpinnerReselect(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Reset old selected position, so that selecting the same item again is
	 * reported as a new selection.
	 */
	@SuppressWarnings("rawtypes")
	private void resetOldSelectedPosition() {
		// If the field cannot be found or written, the exception is only logged and the selection
		// still goes ahead, just without the reset.
		try {
			// Three levels up from this class is AdapterView, which holds the
			// private field
			final Field field = getClass().getSuperclass().getSuperclass()
					.getSuperclass().getDeclaredField("mOldSelectedPosition");
			// The field is private, so setInt fails with an access error unless access is opened
			// first.
			field.setAccessible(true);
			field.setInt(this, AdapterView.INVALID_POSITION);
		} catch (final Exception ex) {
			Log.d("Exception Private", "ex", ex);
		}
	}

	@Override
	public void setSelection(final int position) {
		// The reset has to come before super.setSelection, so that the base class sees a position
		// different from the stored one and reports the selection even when it is the current
		// item.
		resetOldSelectedPosition();
		super.setSelection(position);
	}

	@Override
	public void setSelection(final int position, final boolean animate) {
		// Same order as the one-argument form: reset first, then select.
		resetOldSelectedPosition();
		super.setSelection(position, animate);
	}
}
