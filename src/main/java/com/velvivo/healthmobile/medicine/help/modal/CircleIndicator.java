/*
 * Draws one small dot per ViewPager page in a centered horizontal row and animates the dot of the
 * selected page. Construction reads optional XML attributes and then fills any unset value with
 * defaults: 5dp size and margin, the scale_with_alpha animator and the white_radius drawable.
 * setViewPager builds the dots from the adapter's count, registers this view for page changes and
 * applies the current page. onPageSelected then swaps backgrounds and runs the two shared
 * animators on the old and new dots, with currentPosition marking the dot to restyle next.
 */
package com.velvivo.healthmobile.medicine.help.modal;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.velvivo.healthmobile.medicine.R;

public class CircleIndicator extends LinearLayout implements
		ViewPager.OnPageChangeListener {

	/**
	 * -1 means not set; initDefaults replaces any negative size or margin with dpToPx(5).
	 */
	private int margin = -1;

	private int width = -1;

	private int height = -1;

	private int animatorResId = R.animator.scale_with_alpha;

	/**
	 * 0 means no separate animator, so the selected animator is loaded again and played in
	 * reverse.
	 */
	private int unselectedAnimatorResId = 0;

	private int selectedResId = R.drawable.white_radius;

	private int unselectedResId = R.drawable.white_radius;

	/**
	 * One animator instance serves every dot it animates and is retargeted before each start.
	 */
	private Animator selectedAnimator;

	private Animator unselectedAnimator;

	private ViewPager viewPager;

	private int currentPosition = 0;

	public CircleIndicator(Context context) {
		super(context);
		init(context, null);
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Create and add indicator
	 */
	private void addIndicator(int backgroundResId, Animator animator) {
		// Ending a running animation jumps the previous dot to its final state before the animator
		// moves to the new dot.
		if (animator.isRunning()) {
			animator.end();
		}

		View Indicator = new View(getContext());
		Indicator.setBackgroundResource(backgroundResId);
		addView(Indicator, width, height);
		LayoutParams lp = (LayoutParams) Indicator.getLayoutParams();
		lp.leftMargin = margin;
		lp.rightMargin = margin;
		Indicator.setLayoutParams(lp);
		animator.setTarget(Indicator);
		animator.start();
	}

	/**
	 * Set default values in case of some fields are not set
	 */
	private void initDefaults(Context context) {
		// Runs after readAttributes, so only values still unset after reading XML get defaults.
		width = width < 0 ? dpToPx(5) : width;
		height = height < 0 ? dpToPx(5) : height;
		margin = margin < 0 ? dpToPx(5) : margin;
		animatorResId = animatorResId == 0 ? R.animator.scale_with_alpha
				: animatorResId;
		selectedAnimator = AnimatorInflater.loadAnimator(context, animatorResId);

		if (unselectedAnimatorResId == 0) {
			unselectedAnimator = AnimatorInflater.loadAnimator(context,
					animatorResId);
			// Same animation with its timing mirrored, so an unselected dot plays the selected
			// effect backwards.
			unselectedAnimator.setInterpolator(new ReverseInterpolator(this));
		} else {
			unselectedAnimator = AnimatorInflater.loadAnimator(context,
					unselectedAnimatorResId);
		}

		selectedResId = selectedResId == 0 ? R.drawable.white_radius
				: selectedResId;
		// With no unselected drawable the dots share the selected drawable and differ only by
		// animation.
		unselectedResId = unselectedResId == 0 ? selectedResId
				: unselectedResId;
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		readAttributes(context, attrs);
		initDefaults(context);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.CircleIndicator);
			// Indices 0 to 6 must match the attribute order in R.styleable.CircleIndicator.
			width = typedArray.getDimensionPixelSize(0, -1);
			height = typedArray.getDimensionPixelSize(1, -1);
			margin = typedArray.getDimensionPixelSize(2, -1);

			animatorResId = typedArray.getResourceId(3,
					 R.animator.scale_with_alpha);
			unselectedAnimatorResId = typedArray.getResourceId(4, 0);

			selectedResId = typedArray.getResourceId(5, R.drawable.white_radius);
			// Falls back to the selected drawable just read, not to the class default.
			unselectedResId = typedArray.getResourceId(6, selectedResId);

			// The TypedArray goes back to the pool once all values are read.
			typedArray.recycle();
		}
	}

	/**
	 * Create and add indicators to layout
	 */
	private void addIndicators(ViewPager pager) {
		// Clearing first keeps repeated setViewPager calls from stacking a second set of dots.
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		if (adapter != null) {
			int count = adapter.getCount();
			if (count > 0) {
				int selectedResId = this.selectedResId;
				Animator selectedAnimator = this.selectedAnimator;
				// Dot 0 gets the selected style and every later dot the unselected one;
				// setViewPager then applies the pager's current page.
				addIndicator(selectedResId, selectedAnimator);

				int unselectedResId = this.unselectedResId;
				Animator unselectedAnimator = this.unselectedAnimator;
				for (int i = 1; i < count; i++) {
					addIndicator(unselectedResId, unselectedAnimator);

				}
			}
		}
	}

	public int dpToPx(float dp) {
		// Rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5 = 8, at density 2.0
		// gives 10.5, truncated to 10.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// Page selected: moves the selected indicator to the given position
	@Override
	public void onPageSelected(int position) {
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter != null) {
			// An empty adapter has no dots to restyle.
			if (adapter.getCount() <= 0) {
				return;
			}

			// Running animations are ended so a fast page switch does not leave a dot
			// mid-animation when the animator moves on.
			Animator animatorOut = unselectedAnimator;
			if (animatorOut.isRunning()) {
				animatorOut.end();
			}

			Animator animatorIn = selectedAnimator;
			if (animatorIn.isRunning()) {
				animatorIn.end();
			}

			// currentPosition still holds the previous page here; it changes only after both dots
			// are restyled.
			View currentIndicator = getChildAt(currentPosition);
			currentIndicator.setBackgroundResource(unselectedResId);
			animatorOut.setTarget(currentIndicator);
			animatorOut.start();

			View selectedIndicator = getChildAt(position);
			selectedIndicator.setBackgroundResource(selectedResId);
			animatorIn.setTarget(selectedIndicator);
			animatorIn.start();
			currentPosition = position;
		}
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		currentPosition = viewPager.getCurrentItem();
		addIndicators(viewPager);
		// Removing before adding keeps repeated calls from registering this listener twice.
		this.viewPager.removeOnPageChangeListener(this);
		this.viewPager.addOnPageChangeListener(this);
		// Applies the pager's current page to the dots without waiting for a page change.
		onPageSelected(currentPosition);
	}

}
