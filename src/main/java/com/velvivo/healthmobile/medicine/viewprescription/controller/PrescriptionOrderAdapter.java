/*
 * Supplies the rows of the order-prescription image list. Each row shows one PrescriptionImage in
 * a square tile at least a third of the screen wide. The image is loaded by Glide with a bundled
 * default picture as placeholder, and that picture is also used when there is no URL. The item
 * list is kept by reference, so changes made to it elsewhere appear after notifyDataSetChanged.
 * Recycled rows reuse an OrderItemViewHolder stored as the view's tag, and every bind attaches a
 * fresh click listener that opens the image viewer.
 */
package com.velvivo.healthmobile.medicine.viewprescription.controller;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.viewprescription.model.PrescriptionImage;

import java.util.ArrayList;

class PrescriptionOrderAdapter extends BaseAdapter {
    
    final ViewPrescptionForTheOrderActivity activity;
    Context context;
    /**
     * Created once from the context given to the constructor and reused for every inflated row.
     */
    private final LayoutInflater inflater;
    /**
     * Elements must be PrescriptionImage objects: the raw constructor parameter accepts any list,
     * and a wrong element throws ClassCastException only when its row is bound.
     */
    private final ArrayList<PrescriptionImage> items;
    
    public PrescriptionOrderAdapter(ViewPrescptionForTheOrderActivity activity, Context context,
            ArrayList itemList) {
        this.activity = activity;
        this.context = context;
        this.items = itemList;
        this.inflater = LayoutInflater.from(context);
    }
    
    public PrescriptionImage getPrescriptionAt(int position) {
        return items.get(position);
    }
    
    @Override
    public int getCount() {
        return this.items.size();
    }
    
    @Override
    public Object getItem(int i) {
        return this.getPrescriptionAt(i);
    }
    
    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids shift whenever items are inserted or removed.
        return i;
    }
    
    @Override
    @TargetApi(21)
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemViewHolder holder = null;
        // A null convertView means a new row, so it is inflated and its child views cached in a
        // holder set as the tag; otherwise the holder comes back from the recycled view's tag.
        if (convertView == null) {
            holder = new OrderItemViewHolder(this);
            convertView = this.inflater.inflate(R.layout.row_orders_pres_item, null);
            holder.medicineName = (TextView) convertView.findViewById(R.id.txtMedNam);
            holder.prescriptionImage = (ImageView) convertView.findViewById(R.id.img_pre);
            holder.imageContainer = (LinearLayout) convertView.findViewById(R.id.lllytImagePresc);
            convertView.setTag(holder);
        } else {
            holder = (OrderItemViewHolder) convertView.getTag();
        }
        
        // The context must be an Activity because it is cast to read the display metrics. These
        // are read again on every bind.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        // For example, a display 1080 px wide gives tiles at least 360 by 360 px.
        int tileSize = metrics.widthPixels / 3;
        holder.imageContainer.setMinimumWidth(tileSize);
        holder.imageContainer.setMinimumHeight(tileSize);
        // Decoded on every bind so it is ready for either branch that shows the default image
        // below.
        Bitmap defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.defaultimage);
        PrescriptionImage image = this.items.get(position);
        // Only a non-empty URL goes to Glide; a URL of length zero shows the default bitmap
        // directly. getImageUrl must not be null, or length() throws.
        if (image.getImageUrl().length() > 0) {
            String url = image.getImageUrl();
            if (!url.equalsIgnoreCase("")) {
                // Glide shows the default image while loading, caches both the downloaded source
                // and the sized result on disk, and ties the request to the activity's lifecycle.
                Glide.with((Activity) this.context)
                        .load(url)
                        .placeholder(R.drawable.defaultimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.prescriptionImage);
            } else {
                holder.prescriptionImage.setImageBitmap(defaultBitmap);
            }
        } else {
            holder.prescriptionImage.setImageBitmap(defaultBitmap);
        }
        
        // A new listener is attached on each bind, capturing this position's item, so a recycled
        // row opens its current image rather than an earlier one.
        holder.imageContainer.setOnClickListener(new OrderImageClickListener(this, image));
        return convertView;
    }
}
