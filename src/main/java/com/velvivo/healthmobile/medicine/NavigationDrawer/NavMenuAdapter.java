/*
 * Binds the rows of the old drawer's list: the row at each position shows the string at that index
 * of menuItems and the drawable resource at the same index of menuIcons. A new custom_drawer_item
 * row is inflated only when the list offers no recycled one.
 */
package com.velvivo.healthmobile.medicine.NavigationDrawer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

/**
 * Rows of the old drawer list: each menu text with the icon at the same index.
 */
class NavMenuAdapter extends ArrayAdapter<String>
{

    final NavBaseActivity navActivity;
    final String[] menuItems;
    final Integer[] menuIcons;

    NavMenuAdapter(NavBaseActivity navbaseactivity, String[] menuItems, Integer[] menuIcons)
    {
        // The superclass gets menuItems, so the row count follows that array's length. menuIcons
        // must be at least as long and hold no null entry, or getView throws for that position.
        super(navbaseactivity, R.layout.custom_drawer_item, menuItems);
        navActivity = navbaseactivity;
        this.menuItems = menuItems;
        this.menuIcons = menuIcons;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        if (view == null)
        {
            view = navActivity.getLayoutInflater().inflate(R.layout.custom_drawer_item, parent, false);
        }
        TextView titleView = (TextView) view.findViewById(R.id.drawer_itemName);
        ImageView iconView = (ImageView) view.findViewById(R.id.drawer_icon);
        titleView.setText(menuItems[position]);
        iconView.setImageResource(menuIcons[position].intValue());
        return view;
    }
}
