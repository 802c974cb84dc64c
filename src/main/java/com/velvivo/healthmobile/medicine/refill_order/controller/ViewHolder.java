/*
 * Groups the text views and row layout of one medicine row. The quantity listeners read and
 * rewrite qtyText on each tap.
 */
package com.velvivo.healthmobile.medicine.refill_order.controller;

import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {

    TextView nameText;
    TextView qtyText;
    TextView priceText;
    public TextView refillText;
    public TextView remainingText;
    LinearLayout rowLayout;

}
