/*
 * Photo-tap listener for the zoomable picture; it holds its fragment and does nothing when the
 * image is tapped.
 */
package com.velvivo.healthmobile.medicine.ehr.model;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class ImageTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final PictureDetailFragment fragment;

    ImageTapListener(PictureDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
    }
}
