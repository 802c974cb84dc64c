package com.velvivo.healthmobile.medicine.viewprescription.model;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

/**
 * The listener code for ZoomableImageView pinch-zoom
 */
class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    /**
     * The view being zoomed
     */
    final ZoomableImageView imageView;

    /**
     * The Constructor of the class
     *
     * @param view The instance of ZoomableImageView on which the pinch-zoom is to be applied
     */
    ZoomScaleListener(ZoomableImageView view) {
        imageView = view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Set the touch mode to zoom
        imageView.touchMode = 2;
        // Returning true lets the detector go on to deliver onScale calls for this gesture.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Get the scale factor
        float mScaleFactor = detector.getScaleFactor();
        // Save the current zoom value
        float origScale = imageView.currentZoom;
        // Multiply the scale factor to current zoom
        imageView.currentZoom *= mScaleFactor;
        // If the zoom value exceeds max zoom, set it to the latter
        if (imageView.currentZoom > imageView.maxZoom) {
            imageView.currentZoom = imageView.maxZoom;
            // Recompute the factor so the matrix scales only up to the limit. Example: zoom 2.8,
            // max 3, raw factor 1.2 would give 3.36; the factor becomes 3 / 2.8 ≈ 1.071, keeping
            // matrix and currentZoom in step.
            mScaleFactor = imageView.maxZoom / origScale;
        }
        // If the zoom value is lesser than min zoom, set it to the latter
        else if (imageView.currentZoom < imageView.minZoom) {
            imageView.currentZoom = imageView.minZoom;
            // Same correction toward the minimum, so the matrix never shrinks past minZoom.
            mScaleFactor = imageView.minZoom / origScale;
        }
        // How far content may be shifted left at this zoom. Example: width 1000, zoom 2, offsetX
        // 50 gives 2000 - 1000 - 200 = 800.
        imageView.maxOffsetX = imageView.viewWidth * imageView.currentZoom - imageView
                .viewWidth - 2 * imageView.offsetX * imageView.currentZoom;
        imageView.maxOffsetY = imageView.viewHeight * imageView.currentZoom - imageView
                .viewHeight - 2 * imageView.offsetY * imageView.currentZoom;
        // Pivot on the fingers only when scaled content overflows the view on both axes.
        if ((imageView.contentWidth * imageView.currentZoom > imageView.viewWidth) &&
                (imageView.contentHeight * imageView.currentZoom > imageView.viewHeight)) {
            imageView.matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector
                    .getFocusY());
            // Get the translation values
            imageView.matrix.getValues(imageView.matrixValues);
            final float translateX = imageView.matrixValues[Matrix.MTRANS_X];
            final float translateY = imageView.matrixValues[Matrix.MTRANS_Y];
            // Translation is pulled back into -maxOffset..0 only while shrinking.
            if (mScaleFactor < 1) {
                // When zooming out, keep the content within the view bounds
                if (translateX < -imageView.maxOffsetX) {
                    imageView.matrix.postTranslate(-(translateX + imageView.maxOffsetX), 0);
                }
                else if (translateX > 0) {
                    imageView.matrix.postTranslate(-translateX, 0);
                }
                if (translateY < -imageView.maxOffsetY) {
                    imageView.matrix.postTranslate(0, -(imageView.maxOffsetY + translateY));
                }
                else if (translateY > 0) {
                    imageView.matrix.postTranslate(0, -translateY);
                }
            }
        }
        else {
            // Content fits on at least one axis, so scale about the view centre.
            imageView.matrix.postScale(mScaleFactor, mScaleFactor, imageView.viewWidth / 2,
                    imageView.viewHeight / 2);
            if (mScaleFactor < 1) {
                imageView.matrix.getValues(imageView.matrixValues);
                float translateX = imageView.matrixValues[Matrix.MTRANS_X];
                float translateY = imageView.matrixValues[Matrix.MTRANS_Y];
                if (mScaleFactor < 1) {
                    // Rounding keeps float noise from sending exactly-fitting content into the
                    // wrong branch. Only the axis that still overflows is clamped.
                    if (Math.round(imageView.contentWidth * imageView.currentZoom) < imageView
                            .viewWidth) {
                        if (translateY < -imageView.maxOffsetY) {
                            imageView.matrix.postTranslate(0, -(imageView.maxOffsetY + translateY));
                        }
                        else if (translateY > 0) {
                            imageView.matrix.postTranslate(0, -translateY);
                        }
                    }
                    else {
                        if (translateX < -imageView.maxOffsetX) {
                            imageView.matrix.postTranslate(-(translateX + imageView.maxOffsetX), 0);
                        }
                        else if (translateX > 0) {
                            imageView.matrix.postTranslate(-translateX, 0);
                        }

                    }
                }
            }
        }
        // Returning true makes the detector take this event as its new baseline, so the next
        // getScaleFactor is relative to this step; that is why currentZoom is multiplied rather
        // than replaced.
        return true;
    }
}
