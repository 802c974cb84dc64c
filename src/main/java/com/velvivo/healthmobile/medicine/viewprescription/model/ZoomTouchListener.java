/*
 * Turns touches on a ZoomableImageView into panning and clicks by reading and writing the view's
 * package-level fields directly. Every event first goes to the view's scale detector. Then the
 * current translation is read from the view's matrix, and the event updates touchMode, the touch
 * points or the translation. Pans are clamped so the translation stays between 0 and the negative
 * maximum offsets. A tap with almost no movement becomes a click. After every event the matrix is
 * applied again and the view redrawn.
 */
package com.velvivo.healthmobile.medicine.viewprescription.model;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class ZoomTouchListener implements View.OnTouchListener {
    
    final ZoomableImageView view;
    
    ZoomTouchListener(ZoomableImageView zoomableImageView) {
        this.view = zoomableImageView;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Fed first, so any matrix change made by its listener is already present when the
        // translation is read below.
        this.view.scaleDetector.onTouchEvent(event);
        this.view.matrix.getValues(this.view.matrixValues);
        // Indexes 2 and 5 are Matrix.MTRANS_X and MTRANS_Y, the current horizontal and vertical
        // translation.
        float x = this.view.matrixValues[2];
        float y = this.view.matrixValues[5];
        PointF curr = new PointF(event.getX(), event.getY());
        
        // masked so that a second finger's pointer events are recognised
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both points start at the first finger: lastTouch tracks each move step, and
                // startTouch stays put so ACTION_UP can measure the total movement.
                this.view.lastTouch.set(event.getX(), event.getY());
                this.view.startTouch.set(this.view.lastTouch);
                this.view.touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // event.getX() and getY() give pointer index 0's position, so the points are reset
                // to the first finger rather than to the finger that just landed.
                this.view.lastTouch.set(event.getX(), event.getY());
                this.view.startTouch.set(this.view.lastTouch);
                this.view.touchMode = 2;
                break;
            case MotionEvent.ACTION_UP:
                this.view.touchMode = 0;
                // For example, down at (100, 100) and up at (102, 101) gives differences of 2 and
                // 1, both under 3, so performClick runs; up at (104, 100) does not.
                int xDiff = (int) Math.abs(curr.x - this.view.startTouch.x);
                int yDiff = (int) Math.abs(curr.y - this.view.startTouch.y);
                if (xDiff < 3 && yDiff < 3) {
                    this.view.performClick();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After one of two fingers lifts, the mode is 0, so the remaining finger does not
                // pan until a new ACTION_DOWN.
                this.view.touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning happens with two fingers down, or with one finger only while zoomed in
                // past minZoom. At the fitted zoom, a single finger never moves the image.
                if (this.view.touchMode == 2
                        || this.view.touchMode == 1 && this.view.currentZoom > this.view.minZoom) {
                    float deltaX = curr.x - this.view.lastTouch.x;
                    float deltaY = curr.y - this.view.lastTouch.y;
                    // This is the content size at the current zoom. For example, 960 px of content
                    // at zoom 2 gives 1920.
                    float scaleWidth = Math.round(this.view.contentWidth * this.view.currentZoom);
                    float scaleHeight = Math.round(this.view.contentHeight * this.view.currentZoom);
                    // Content narrower than the view cannot move sideways, so only the vertical
                    // move is clamped.
                    if (scaleWidth < this.view.viewWidth) {
                        deltaX = 0.0F;
                        if (y + deltaY > 0.0F) {
                            deltaY = -y;
                        } else if (y + deltaY < -this.view.maxOffsetY) {
                            deltaY = -(this.view.maxOffsetY + y);
                        }
                    } else if (scaleHeight < this.view.viewHeight) {
                        deltaY = 0.0F;
                        if (x + deltaX > 0.0F) {
                            deltaX = -x;
                        } else if (x + deltaX < -this.view.maxOffsetX) {
                            deltaX = -(this.view.maxOffsetX + x);
                        }
                    } else {
                        // Each axis keeps its translation within [-maxOffset, 0]. For example,
                        // with maxOffsetX 200 and x -190, a deltaX of -30 would reach -220, so it
                        // is cut to -10 and x lands on -200. With x -10, a deltaX of 30 is cut to
                        // 10 and x lands on 0.
                        if (x + deltaX > 0.0F) {
                            deltaX = -x;
                        } else if (x + deltaX < -this.view.maxOffsetX) {
                            deltaX = -(this.view.maxOffsetX + x);
                        }
                        
                        if (y + deltaY > 0.0F) {
                            deltaY = -y;
                        } else if (y + deltaY < -this.view.maxOffsetY) {
                            deltaY = -(this.view.maxOffsetY + y);
                        }
                    }
                    
                    // postTranslate adds the clamped step on top of the existing scale and
                    // translation rather than replacing them.
                    this.view.matrix.postTranslate(deltaX, deltaY);
                    // Updated only while panning, so each move's delta is measured from the
                    // previous move and not from the first touch.
                    this.view.lastTouch.set(curr.x, curr.y);
                }
                break;
            default:
                break;
        }
        
        // Applied even for events that changed nothing, so any change made by the scale detector
        // is also shown.
        this.view.setImageMatrix(this.view.matrix);
        this.view.invalidate();
        // Returning true consumes every event, which the view needs in order to keep receiving the
        // MOVE and UP events of the gesture.
        return true;
    }
}
