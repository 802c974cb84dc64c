/*
 * Feeds the activity's visibleCategories list into the drawer's ListView. It reads that list
 * directly on every call instead of holding a copy, so the activity must call notifyDataSetChanged
 * after each change to it. Each row picks one of three layouts by its category's level. It caches
 * its title and indicator views in a CategoryViewHolder stored as the view's tag. It shows an
 * indicator image that reflects whether the category has children and whether it is currently
 * expanded.
 */
package com.velvivo.healthmobile.medicine.healthshopmenu.controller;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.healthshopmenu.model.Category;

public class CategoryAdapter extends BaseAdapter {
    final HealthShopHomeActivity activity;
    LayoutInflater inflater;

    /**
     * Keeps the activity rather than a list, so later edits to visibleCategories are seen without
     * rebuilding the adapter.
     */
    public CategoryAdapter(HealthShopHomeActivity activity) {
        super();
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        );
    }

    @Override
    public int getCount() {
        return activity.visibleCategories.size();
    }

    @Override
    public Object getItem(int i) {
        return activity.visibleCategories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed above
        // a row.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        Category tempCategory = activity.visibleCategories.get(position);
        // Level 0 maps to type 0 and level 1 to type 1. Every other level, including -1 and
        // anything deeper than 2, maps to type 2; for example, a level-3 row reuses the level-2
        // layout.
        return (tempCategory.level == 0 ? 0 :
                    (tempCategory.level == 1 ? 1 :
                    (tempCategory.level == 2 ? 2 : 2)));
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A row is inflated only when the list offers no recycled view. Because ListView recycles
        // by view type, a recycled view already has the matching layout and its holder in the tag.
        if (view == null) {
            if (getItemViewType(position) == 0) {
                // Inflating with a null parent ignores the root's parent layout params. The holder
                // caches both child views so later binds skip the findViewById lookups.
                view = inflater.inflate(R.layout.cell_category_menu_level_0, null);
                CategoryViewHolder holder = new CategoryViewHolder();
                holder.title = (TextView)
                        view.findViewById(R.id.category_menu_title);
                holder.indicator = (ImageView)
                        view.findViewById(R.id.category_menu_indicator);
                view.setTag(holder);
            } else if (getItemViewType(position) == 1) {
                view = inflater.inflate(R.layout.cell_category_menu_level_1, null);
                CategoryViewHolder holder = new CategoryViewHolder();
                holder.title = (TextView)
                        view.findViewById(R.id.category_menu_title);
                holder.indicator = (ImageView)
                        view.findViewById(R.id.category_menu_indicator);
                view.setTag(holder);
            } else if (getItemViewType(position) == 2) {
                view = inflater.inflate(R.layout.cell_category_menu_level_2, null);
                CategoryViewHolder holder = new CategoryViewHolder();
                holder.title = (TextView)
                        view.findViewById(R.id.category_menu_title);
                holder.indicator = (ImageView)
                        view.findViewById(R.id.category_menu_indicator);
                view.setTag(holder);
            }
        }
        // Binding runs for new and recycled views alike. Each branch therefore sets the title and
        // the indicator's visibility, overwriting whatever a previous row left there.
        final Category category = activity.visibleCategories.get(position);
        if (getItemViewType(position) == 0) {
            CategoryViewHolder holder = (CategoryViewHolder) view.getTag();
            holder.title.setText(category.getName());
            // A collapsed parent shows the add icon, and an expanded parent shows the delete icon.
            // A row without children hides the indicator with INVISIBLE, so it still takes up its
            // space.
            if (category.hasChildren && !category.expanded) {
                holder.indicator.setVisibility(View.VISIBLE);
                holder.indicator.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.ic_input_add_grey)
                );
            } else if (category.hasChildren && category.expanded) {
                holder.indicator.setVisibility(View.VISIBLE);
                holder.indicator.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        android.R.drawable.ic_delete)
                );
            } else {
                holder.indicator.setVisibility(View.INVISIBLE);
            }
        } else if (getItemViewType(position) == 1) {
            CategoryViewHolder holder = (CategoryViewHolder) view.getTag();
            holder.title.setText(category.getName());
            if (category.hasChildren && !category.expanded) {
                holder.indicator.setVisibility(View.VISIBLE);
                holder.indicator.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.ic_input_add_grey)
                );
            } else if (category.hasChildren && category.expanded) {
                holder.indicator.setVisibility(View.VISIBLE);
                holder.indicator.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        android.R.drawable.ic_delete)
                );
            } else {
                holder.indicator.setVisibility(View.INVISIBLE);
            }
        } else if (getItemViewType(position) == 2) {
            CategoryViewHolder holder = (CategoryViewHolder) view.getTag();
            holder.title.setText(category.getName());
            if (category.hasChildren && !category.expanded) {
                holder.indicator.setVisibility(View.VISIBLE);
                holder.indicator.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.ic_input_add_grey)
                );
            } else if (category.hasChildren && category.expanded) {
                holder.indicator.setVisibility(View.VISIBLE);
                holder.indicator.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        android.R.drawable.ic_delete)
                );
            } else {
                holder.indicator.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the three values getItemViewType returns, 0 to 2, because ListView sizes its
        // recycling pools from this count.
        return 3;
    }
}
