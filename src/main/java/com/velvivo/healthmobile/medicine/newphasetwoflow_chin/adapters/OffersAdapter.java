/*
 * Shows partner offers with one text label per row holding the offer's text. A recycled row reuses
 * the OfferViewHolder kept in its view tag, so findViewById runs only when a row is first
 * inflated. getCount and getItem read the same offers list that the superclass receives.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnersOptimisedOffersModel;

import java.util.ArrayList;

public class OffersAdapter extends ArrayAdapter {

    private ArrayList<PartnersOptimisedOffersModel> offers;
    private Context context;

    /**
     * The resource ids are passed to the superclass, but getView below always inflates its own row
     * layout.
     */
    public OffersAdapter(Context context, int resource, int textViewResourceId, ArrayList<PartnersOptimisedOffersModel> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.offers = objects;
    }

    public PartnersOptimisedOffersModel getOfferModel(int pos)
    {
        return offers.get(pos);
    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public Object getItem(int position) {
        return getOfferModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        OfferViewHolder holder = null;

        if(row == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.row_offers_list, null);

            holder = new OfferViewHolder();
            holder.discountLabel = (TextView) row.findViewById(R.id.lblDiscount);
            row.setTag(holder);
        }
        else{
            holder = (OfferViewHolder) row.getTag();
        }

        // Each bind overwrites the label, so a recycled row never keeps a previous offer.
        holder.discountLabel.setText(offers.get(position).getOffer());

        return row;
    }
}
