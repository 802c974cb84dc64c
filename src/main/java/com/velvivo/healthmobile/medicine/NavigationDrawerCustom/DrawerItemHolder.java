/*
 * Caches the views of one drawer row so a recycled row can be refilled without searching its
 * layout again.
 */
package com.velvivo.healthmobile.medicine.NavigationDrawerCustom;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class DrawerItemHolder
{

    ImageView iconView;
    LinearLayout itemLayout;
    TextView subtitleView;
    TextView titleView;

    DrawerItemHolder()
    {
    }
}
