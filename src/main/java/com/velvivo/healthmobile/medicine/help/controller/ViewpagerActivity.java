/*
 * Runs a five-page image walkthrough: ImagePagerAdapter builds pages from imageResIds, a
 * CircleIndicator follows the pager, and this activity also listens for page changes to restyle
 * the skip button. The skip button is looked up lazily and cached. Pressing it fades it out;
 * releasing it fades it back in, opens NewHomeScreenActivity in a fresh task and finishes this
 * screen.
 */
package com.velvivo.healthmobile.medicine.help.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.ViewUtils;
import com.velvivo.healthmobile.medicine.help.modal.CircleIndicator;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;

public class ViewpagerActivity extends Activity implements ViewPager.OnPageChangeListener,
		View.OnTouchListener {
	/**
	 * Package-private so ImagePagerAdapter can read it; its length sets both the page count and
	 * the last-page index.
	 */
	int[] imageResIds = { R.drawable.a1, R.drawable.a2, R.drawable.a3,
			R.drawable.a4, R.drawable.a5 };

	private TextView skipButton;

	/**
	 * @return the skipButton
	 */
	public TextView getSkipButton() {
		// Works only after setContentView, since findViewById searches the inflated layout; a null
		// result is not cached and is looked up again on the next call.
		if (skipButton == null)
			skipButton = (TextView) findViewById(R.id.skipButton);
		return skipButton;
	}

	// Page selected: the last page turns the skip button into "Lets Go"
	@Override
	public void onPageSelected(int arg0) {
		// With five images the last index is 4, so only page 4 shows "Lets Go"; every other page
		// restores "SKIP" and its colors.
		if (arg0 == imageResIds.length - 1) {
			getSkipButton().setText("Lets Go");
			getSkipButton()
					.setBackgroundColor(getResources().getColor(R.color.catblue));
			getSkipButton().setTextColor(getResources().getColor(R.color.white));

		} else {
			getSkipButton().setText("SKIP");
			getSkipButton().setBackgroundColor(getResources().getColor(R.color.white));
			getSkipButton().setTextColor(
					getResources().getColor(R.color.home_darkgr));
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.viewpager_activity);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager_unselected_background);
		CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator_unselected_background);
		pager.setAdapter(new ImagePagerAdapter(this));
		indicator.setViewPager(pager);
		// Set through the single-listener setter, separate from the listener list the indicator
		// joins in setViewPager, so both hear page changes.
		pager.setOnPageChangeListener(this);
		getSkipButton();
		getSkipButton().setOnTouchListener(this);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean retValue = true;
		// Consuming the down event lets the rest of the gesture, including the up, reach this
		// listener.
		if (event.getActionMasked()==MotionEvent.ACTION_DOWN){
			ViewUtils.fadeOut(v, null);
		}
		else if (event.getActionMasked()==MotionEvent.ACTION_UP){
			ViewUtils.fadeIn(v, null);
			Intent intent = new Intent(this, NewHomeScreenActivity.class);
			// CLEAR_TASK with NEW_TASK clears the current task so the home screen becomes its root
			// and Back does not return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			this.finish();
		 
		}
		else{
			retValue = false;
		}
			
		
 	return retValue;
	}

}
