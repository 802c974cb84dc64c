/*
 * Array adapter for a list of ProfileListItem rows that can serve as both a plain list and a
 * dropdown. getView and getDropDownView both hand off to getRowView, so the closed view and the
 * dropped-down view look the same. getRowView inflates layoutResId only when no recycled view is
 * given and caches the icon, name and subtext views in a ProfileViewHolder tag. It then fills
 * those views from the item at the given position.
 */
package com.velvivo.healthmobile.medicine.NavigationDrawerCustom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

import java.util.List;

public class ProfileListAdapter extends ArrayAdapter<ProfileListItem>
{

    /**
     * Must be an Activity, because getRowView casts it to get a layout inflater.
     */
    Context appContext;
    List<ProfileListItem> items;
    int layoutResId;

    public ProfileListAdapter(Context context, int i, List<ProfileListItem> list)
    {
		super(context, i, list);
        appContext = context;
        layoutResId = i;
        items = list;
    }

    @Override
    public int getCount()
    {
        // Counts the list passed to the constructor, so items added to that list are counted on
        // the next refresh.
        return items.size();
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewgroup)
    {
        return getRowView(i, view, viewgroup);
    }

    public View getRowView(int i, View view, ViewGroup viewgroup)
    {
        ProfileViewHolder profileviewholder;
        if(view == null)
        {
            view = ((Activity)appContext).getLayoutInflater().inflate(layoutResId, viewgroup, false);
            profileviewholder = new ProfileViewHolder();
            profileviewholder.iconView = (ImageView)view.findViewById(R.id.left_pic);
            profileviewholder.nameView = (TextView)view.findViewById(R.id.text_main_name);
            profileviewholder.emailView = (TextView)view.findViewById(R.id.sub_text_email);
            view.setTag(profileviewholder);
        } else
        {
            profileviewholder = (ProfileViewHolder)view.getTag();
        }
        ProfileListItem item = (ProfileListItem)items.get(i);
        // Every view is rebound on each call, so a recycled row never keeps an earlier item's icon
        // or text.
        profileviewholder.iconView.setImageDrawable(view.getResources().getDrawable(item.getIconResId()));
        profileviewholder.nameView.setText(item.getName());
        profileviewholder.emailView.setText(item.getSubText());
        return view;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        return getRowView(i, view, viewgroup);
    }
}
