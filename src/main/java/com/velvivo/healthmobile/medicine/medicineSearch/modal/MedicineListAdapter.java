/*
 * Supplies an AdapterView with one row per MedicineSearchResponse. getView inflates the
 * cellpattern layout only when no recycled row is passed in. It keeps the row's three views in a
 * MedicineViewHolder stored as the row's tag, then fills the title, description and icon from the
 * item at that position.
 */
package com.velvivo.healthmobile.medicine.medicineSearch.modal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;

import java.util.ArrayList;

public class MedicineListAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<MedicineSearchResponse> items;
    LayoutInflater inflater;

    /**
     * Keeps the caller's list by reference rather than a copy, so getCount and getView see later
     * changes to it. The inflater is fetched once here and reused for every row.
     */
    public MedicineListAdapter(	ArrayList<MedicineSearchResponse> locations,
                           Context context) {
        this.items = locations;
        this.context = context;
        this.inflater = (LayoutInflater)this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an item's id shifts when items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        MedicineViewHolder holder = null;
        // Only a fresh row pays for inflation and findViewById; a recycled row gets its holder
        // back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cellpattern, null);
            holder = new MedicineViewHolder(this);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.medi_title);
            holder.descriptionView = (TextView) convertView
                    .findViewById(R.id.descriptionMedic);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.medi_icon);
            convertView.setTag(holder);
        }
        else{
            holder = (MedicineViewHolder) convertView.getTag();
        }

        MedicineSearchResponse loc = (MedicineSearchResponse) items.get(position);
        // Parts equal to "0" are left out of the title
        holder.titleView.setText(loc.brandsName+" "+(loc.strengthName.equals("0") ? "" : loc.strengthName+ " ") + (loc.strengthUnitName.equals("0") ? "" : loc.strengthUnitName+ " ")+" ("+(loc.packagingSizeName.equals("0") ? "" : loc.packagingSizeName+ " ")+(loc.packagingUnitName.equals("0") ? "" : loc.packagingUnitName+ " ")+ (loc.productPackagingName.equals("0") ? "" : loc.productPackagingName) + ")");
        holder.descriptionView.setText(loc.description);
        // Ids 0 and 5 clear the icon and ids 1 to 4 pick a drawable. Any other id leaves whatever
        // image a recycled row last showed.
        switch(loc.iconId){
            case 0:
                holder.iconView.setImageDrawable(null);
                break;
            case 1:
                holder.iconView.setImageResource(R.drawable.bottle);
                break;
            case 2:
                holder.iconView.setImageResource(R.drawable.eyedropper);
                break;
            case 3:
                holder.iconView.setImageResource(R.drawable.injection);
                break;
            case 4:
                holder.iconView.setImageResource(R.drawable.tablet);
                break;
            case 5:
                holder.iconView.setImageDrawable(null);
                break;
            default:
                break;
        }
        return convertView;
    }

}
