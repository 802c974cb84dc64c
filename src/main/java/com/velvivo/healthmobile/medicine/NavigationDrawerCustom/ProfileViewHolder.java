/*
 * Holds the icon, name and subtext views of one profile row for reuse.
 */
package com.velvivo.healthmobile.medicine.NavigationDrawerCustom;

import android.widget.ImageView;
import android.widget.TextView;

class ProfileViewHolder
{

    ImageView iconView;
    TextView nameView;
    TextView emailView;

    ProfileViewHolder()
    {
    }
}
