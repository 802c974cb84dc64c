package com.velvivo.healthmobile.medicine.doctor.modal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Signature pad. Each stroke is kept as a path with its own paint copy, and every draw repaints
 * the whole list in order.
 */
public class DrawingView extends View implements View.OnTouchListener {
	// defines paint and canvas
	private Paint paint;
	// Store all paths
	private ArrayList<Pair<Path, Paint>> paths = new ArrayList<>();

	private ArrayList<Pair<Path, Paint>> savedPaths = new ArrayList<>();

	// the canvas on which we'll draw
	private Canvas canvas;
	// current stroke
	private Path currentPath;
	// x and y coordinates of the last touch point
	private float touchX, touchY;

	private boolean eraseMode = false;

	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// set the background
		this.setBackgroundColor(Color.WHITE);
		// the view will watch itself for touch events on its surface
		this.setOnTouchListener(this);
		// setup the paint
		init();
	}

	/**
	 * Erase mode paints white 10 px over the white background; normal mode paints black 2 px. The
	 * paint is copied so later colour changes leave stored strokes as they were.
	 */
	private void startStroke(float curX, float curY) {
		if (eraseMode) {
			// add the current stroke to the array
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(10);
			Paint paintCopy = new Paint(paint);
			paths.add(new Pair(currentPath, paintCopy));
		} else {
			// add the current stroke to the array
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(2);
			Paint paintCopy = new Paint(paint);
			paths.add(new Pair(currentPath, paintCopy));
		}
		// The path object added above is reused, so reset clears it before the new stroke starts
		// at the touch point.
		currentPath.reset();

		currentPath.moveTo(curX, curY);
		touchX = curX;
		touchY = curY;
	}

	private void continueStroke(float curX, float curY) {

		float dx = Math.abs(curX - touchX);
		float dy = Math.abs(curY - touchY);

		// Moves under 4 px on both axes are skipped to ignore jitter. The last point stays in
		// place, so small moves add up until one passes the threshold.
		if (dx >= 4 || dy >= 4) {

			// Curves to the midpoint, with the last point as control, for a smooth line. Example:
			// last (0,0), touch (10,6) gives an end point of (5,3).
			currentPath.quadTo(touchX, touchY, (curX + touchX) / 2,
					(curY + touchY) / 2);
			touchX = curX;
			touchY = curY;
		}
	}

	/**
	 * The stroke is ended at the last accepted point and a fresh path is started, so the finished
	 * path in the list is no longer changed.
	 */
	private void finishStroke() {
		// Do not reset path, since we must hold it
		currentPath.lineTo(touchX, touchY);
		canvas.drawPath(currentPath, paint);
		currentPath = new Path();
		Paint paintCopy = new Paint(paint);
		paths.add(new Pair(currentPath, paintCopy));
	}

	public void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.parseColor("#000000"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(2);

		canvas = new Canvas();
		currentPath = new Path();
		Paint paintCopy = new Paint(paint);
		paths.add(new Pair(currentPath, paintCopy));
	}

	/**
	 * Strokes show again from the next touch, because finishing a stroke adds the new current path
	 * back to the list.
	 */
	public void clear() {
		paths.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Pair<Path, Paint> pair : paths) {
			canvas.drawPath(pair.first, pair.second);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		float eventX = event.getX();
		float eventY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startStroke(eventX, eventY);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			continueStroke(eventX, eventY);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			finishStroke();
			invalidate();
			break;
		default:
			break;
		}
		// Always consumes the event so that MOVE and UP keep arriving after DOWN.
		return true;
	}
}
