/*
 * Lists medicines with their quantities, building each row's label from the search response. A tap
 * on the quantity opens an edit dialog, and a tap on the remove label deletes the row. Both
 * listeners change the shared items list directly and call notifyDataSetChanged, so every row is
 * rebound with a fresh position.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.medicineSearch.modal.MedicineSearchResponse;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.MedicineSearchQuantityObject;

import java.util.ArrayList;

public class MedicineQuantityAdapter extends ArrayAdapter{

    Context context;
    /**
     * This is the same list given to the superclass; QuantitySubmitListener and RemoveItemListener
     * mutate it in place.
     */
    ArrayList<MedicineSearchQuantityObject> items;

    public MedicineQuantityAdapter(Context context, int resource, ArrayList<MedicineSearchQuantityObject> objects) {
        super(context, resource, objects);
        this.context = context;
        items = objects;
    }

    public MedicineSearchQuantityObject getQuantityObject(int position){
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getQuantityObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        MedicineViewHolder holder = null;
        if(row == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.row_medicine_layout, null);
            holder = new MedicineViewHolder();
            holder.medicineName = (TextView) row.findViewById(R.id.txtSearchMedicine);
            holder.quantityLabel = (TextView) row.findViewById(R.id.txtMedicineQty);
            holder.removeLabel = (TextView) row.findViewById(R.id.lblRemoveMedicine);
            row.setTag(holder);
        }
        else{
            holder = (MedicineViewHolder)row.getTag();
        }


        MedicineSearchResponse model = items.get(position).getResponse();
        // Fields equal to '0' are left out, e.g. Abc, Tablet, 500, mg, 0, 0, Strip gives 'Abc
        // (Tablet)500 mg  (Strip)'.
        holder.medicineName.setText(model.brandsName +"  ("+model.productTypeName+")"+(model.strengthName.equals("0")?"":model.strengthName+" ")+(model.strengthUnitName.equals("0")?"":model.strengthUnitName+" ") + " (" + (model.packagingSizeName.equals("0")?"":model.packagingSizeName+" ")+(model.packagingUnitName.equals("0")?"":model.packagingUnitName+" ")+(model.productPackagingName.equals("0")?"":model.productPackagingName)+")");
        holder.quantityLabel.setText(items.get(position).getQuantity() + "");

        // Listeners are recreated on each bind so they carry this row's current position.
        holder.quantityLabel.setOnClickListener(new QuantityDialogListener(this, position));

        holder.removeLabel.setOnClickListener(new RemoveItemListener(this, position));

        return row;
    }

}
