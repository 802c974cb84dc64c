/*
 * Per-row cache of the title and indicator views, kept in the row's tag.
 */
package com.velvivo.healthmobile.medicine.healthshopmenu.controller;

import android.widget.ImageView;
import android.widget.TextView;

public class CategoryViewHolder {
    TextView title;
    ImageView indicator;
}
