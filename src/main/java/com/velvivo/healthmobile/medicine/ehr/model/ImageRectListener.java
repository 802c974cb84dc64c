package com.velvivo.healthmobile.medicine.ehr.model;

import android.graphics.RectF;

import com.c.f;

/**
 * Passed to photoView in setupZoom. Its only method ignores the rectangle it receives.
 */
class ImageRectListener implements f {
    final PictureDetailFragment fragment;

    ImageRectListener(PictureDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(RectF rect) {
    }
}
