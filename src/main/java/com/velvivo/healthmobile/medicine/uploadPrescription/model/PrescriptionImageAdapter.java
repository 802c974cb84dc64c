/*
 * Supplies a grid with one cell per bitmap from a list that the adapter shares with its caller.
 * Each cell shows its bitmap and a delete button wired to the listener passed in, and that
 * listener must work out the cell's position itself, since nothing here tags the cell with it.
 * Cells are inflated once and then reused through a tag that holds their views.
 */
package com.velvivo.healthmobile.medicine.uploadPrescription.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velvivo.healthmobile.medicine.R;

import java.util.ArrayList;

public class PrescriptionImageAdapter extends ArrayAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the same list the caller passed and ArrayAdapter keeps, so removing an item through
     * the adapter also shrinks this list.
     */
    ArrayList<Bitmap> bitmaps;
    View.OnClickListener deleteListener;

    public PrescriptionImageAdapter(Context context, int textViewResourceId, ArrayList<Bitmap> objects, View.OnClickListener deleteListener) {
        super(context, textViewResourceId, objects);
        this.bitmaps = objects;
        this.context = context;
        this.deleteListener = deleteListener;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Bitmap getBitmap(int position) {
        return bitmaps.get(position);
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return getBitmap(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {

            // Inflated without a parent; the delete listener is set only here, once per new cell,
            // and stays attached when the cell is reused.
            convertView = inflater.inflate(R.layout.cell_image_grid, null);
            holder = new ImageViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.gridImage);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.deleteImage);
            holder.deleteButton.setOnClickListener(deleteListener);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // Runs for new and reused cells alike, so a recycled cell always shows the bitmap for its
        // current position.
        holder.image.setImageBitmap(bitmaps.get(position));

        return convertView;
    }

}
