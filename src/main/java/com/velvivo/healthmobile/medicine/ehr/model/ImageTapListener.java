package com.velvivo.healthmobile.medicine.ehr.model;

import android.view.View;

import com.c.g;

/**
 * Passed to photoView in setupZoom. Its only method ignores the view and coordinates it receives.
 */
class ImageTapListener implements g {
    final PictureDetailFragment fragment;

    ImageTapListener(PictureDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(View view, float x, float y) {
    }
}
