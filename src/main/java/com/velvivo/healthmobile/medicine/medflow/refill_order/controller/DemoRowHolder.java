/*
 * Caches a demo row's text and layout views so the adapter finds them once per inflated row.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.widget.LinearLayout;
import android.widget.TextView;

class DemoRowHolder {
    final DemoRowAdapter adapter;
    TextView text;
    public LinearLayout layout;

    DemoRowHolder(DemoRowAdapter demorowadapter) {
        adapter = demorowadapter;
    }
}
