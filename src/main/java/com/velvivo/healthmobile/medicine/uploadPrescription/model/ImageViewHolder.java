/*
 * Holds the two image views of one grid cell for reuse.
 */
package com.velvivo.healthmobile.medicine.uploadPrescription.model;

import android.widget.ImageView;

class ImageViewHolder {
    ImageView image;
    ImageView deleteButton;
}
