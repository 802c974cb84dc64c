/*
 * List adapter that shows a list of medicine name strings, one row per name. It inflates the cell
 * layout once per recycled row and caches the row's title and switch views in a MedicineViewHolder
 * stored as the row's tag.
 */
package com.velvivo.healthmobile.medicine.mainscreen.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

import java.util.ArrayList;

class MedicineNameAdapter extends BaseAdapter
{

    /**
     * The first argument is kept as activity, the second as the name list and the third as the
     * context used to get the inflater. The list must not be null, since getCount reads its size.
     */
    public MedicineNameAdapter(MedicineSelectlistActivity rowId, ArrayList row, Context imageView)
    {


        medicineNames = row;
        context = imageView;
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        activity = rowId;
    }


    @Override
    public int getCount()
    {
        return medicineNames.size();
    }

    @Override
    public Object getItem(int position)
    {
        return medicineNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View contentView, ViewGroup parent)
    {
        // Only a fresh row is inflated and wired up; a recycled row already carries its holder, so
        // both paths read the holder back from the tag below.
        if(contentView == null)
        {
            contentView = inflater.inflate(R.layout.cell_med_name, null);

            MedicineViewHolder dealsViewHolder = new MedicineViewHolder(this);
            dealsViewHolder.titleView = (TextView) contentView.findViewById(R.id.medi_title);
            dealsViewHolder.switchView = (Switch)contentView.findViewById(R.id.medi_switch);
            contentView.setTag(dealsViewHolder);
        }
        MedicineViewHolder dealsViewHolder = (MedicineViewHolder)contentView.getTag();


        String medicineName = medicineNames.get(position);

        dealsViewHolder.titleView.setText(medicineName);
        return contentView;

    }

    private ArrayList<String> medicineNames;

    private Context context;
    LayoutInflater inflater;

    final MedicineSelectlistActivity activity;
}
