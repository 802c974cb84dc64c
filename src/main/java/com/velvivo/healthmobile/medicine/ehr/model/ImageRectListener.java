/*
 * Matrix-change listener for the zoomable picture; it holds its fragment and does nothing when the
 * image's display rectangle changes.
 */
package com.velvivo.healthmobile.medicine.ehr.model;

import android.graphics.RectF;

import uk.co.senab.photoview.PhotoViewAttacher;

class ImageRectListener implements PhotoViewAttacher.OnMatrixChangedListener {
    final PictureDetailFragment fragment;

    ImageRectListener(PictureDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMatrixChanged(RectF rect) {
    }
}
