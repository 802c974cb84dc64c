/*
 * Backs a RecyclerView of partner services that can be filtered by name and toggled as selected.
 * allServices holds the full list and visibleServices the filtered view of it; ServiceFilter
 * replaces visibleServices, while selection lives in each model's flag, so it survives filtering.
 * bindRow formats the MRP, the discount and a computed HS price into each ServiceViewHolder and
 * wires ServiceInfoListener and ServiceSelectListener. The select listener toggles highlighting,
 * then reports the selected count to the context acting as SelectionListener.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.activities.ServicesSelectionActivity;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.dialogfragments.ServiceDetailDialogFragment;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerServiceModel;

import java.util.ArrayList;

public class ServicesAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * This is the full unfiltered list; getSelectedServices and getSelectedCount scan it.
     */
    ArrayList<PartnerServiceModel> allServices;
    /**
     * Rows and the item count come from this list, which starts as the same instance as
     * allServices until ServiceFilter replaces it.
     */
    ArrayList<PartnerServiceModel> visibleServices;
    private ArrayList<PartnerServiceModel> selectedServices = null;
    /**
     * Every bind overwrites this field, so it holds only the last bound row's computed price.
     */
    private int discountedAmount = 0;

    /**
     * Marker values for computeDiscountedPrice, where only equality matters.
     */
    private static int PERCENT_TYPE = 100;
    private static int AMOUNT_TYPE = 200;

    SelectionListener selectionListener;
    FilterListener filterListener;

    private Context context;
    private String partnerId;
    private String partnerKey;

    /**
     * The context must implement both SelectionListener and FilterListener or these casts throw
     * ClassCastException; showTestDetails also needs it to be a ServicesSelectionActivity.
     */
    public ServicesAdapter(Context context, ArrayList<PartnerServiceModel> services, String partnerId, String partnerKey){
        this.context = context;
        this.selectionListener = (SelectionListener) context;
        this.filterListener  = (FilterListener) context;

        allServices = services;
        visibleServices  = services;
        selectedServices = new ArrayList<>();
        this.partnerId = partnerId;
        this.partnerKey = partnerKey;
    }

    /**
     * Returns the price after the discount, rounded to an int, or 0 when parsing throws or the
     * type matches neither marker.
     */
    private int computeDiscountedPrice(String packageAmt, String offerPercent, String offerRupees, int offerType){
        int discAmount = 0;
        try{
            // Spaces and commas are stripped so that '1,200' parses as 1200.
            String amt = packageAmt.replaceAll(" ", "");
            amt = amt.replaceAll(",", "");
            Double amtValue = 0.0;
            if(offerType == PERCENT_TYPE){
                // In the percent case, 1200 with '10' gives 1200 - 120 = 1080.
                double percentAmt = (Double.parseDouble(amt)*Double.parseDouble(offerPercent))/100;
                amtValue = Double.parseDouble(amt) - percentAmt;
            }
            else if(offerType == AMOUNT_TYPE){
                // In the amount case every non-digit is stripped, so 'Rs 150 off' becomes 150 and
                // 1200 gives 1050.
                String rupees = offerRupees.replaceAll("\\D+", "");
                amtValue = Double.parseDouble(amt) - Double.parseDouble(rupees);
            }

             // Math.round rounds half up, e.g. 1079.5 becomes 1080.
             discAmount = (int)(double)Math.round(amtValue);

        }
        catch (Exception ex){ ex.printStackTrace(); }
        // This returns 0 when any parse above throws, e.g. on an empty percent string.
        return discAmount;
    }

    /**
     * Marks the tagged model selected, tints the card and disables its details text; it relies on
     * the card tag set in bindRow.
     */
    void highlightRow(final ServiceViewHolder holder)
    {
        holder.cardView.setForeground(new ColorDrawable(context.getResources().getColor(R.color.teal_alpha)) );
        ((PartnerServiceModel)holder.cardView.getTag()).setIsSelected(true);
        holder.packageDetailsText.setEnabled(false);
    }

    /**
     * Removes any detail dialog already shown under the same tag, then shows a new one built from
     * the service's second test name and records the view with the tracker.
     */
    void showTestDetails(PartnerServiceModel service){
        String tag = ServiceDetailDialogFragment.class.getSimpleName();
        FragmentTransaction transaction = ((ServicesSelectionActivity) context).getFragmentManager().beginTransaction();
        Fragment prev = ((ServicesSelectionActivity) context).getFragmentManager().findFragmentByTag(tag);
        if(prev != null){
            transaction.remove(prev);
        }

        transaction.addToBackStack(null);
        ServiceDetailDialogFragment fragment = ServiceDetailDialogFragment.newInstance(service.getTestName2()+"");
        fragment.show(transaction, tag);
        fragment.setRetainInstance(true);
        App.getTracker().trackTestDetailsViewed(partnerId, partnerKey, service.getTestId() + "");
    }

    /**
     * counts every selected service, also those hidden by a filter
     */
    final int getSelectedCount()
    {
        return getSelectedServices().size();
    }

    /**
     * Reverses highlightRow by clearing the model's flag, swapping in the other overlay color and
     * re-enabling the details text.
     */
    final void unhighlightRow(final ServiceViewHolder holder)
    {
        holder.cardView.setForeground(new ColorDrawable(context.getResources().getColor(R.color.alpha)) );
        ((PartnerServiceModel)holder.cardView.getTag()).setIsSelected(false);
        holder.packageDetailsText.setEnabled(true);
    }

    /**
     * The row takes layout params from the parent without being attached to it, and the holder
     * gets a reference to this adapter.
     */
    public ServiceViewHolder createRow(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.list_row_item, parent, false);

        ServiceViewHolder vh = new ServiceViewHolder(this, v);
        return vh;
    }

    /**
     * rebuilt from allServices on every call into the same list instance
     */
    public ArrayList<PartnerServiceModel> getSelectedServices()
    {
        // A list that a caller kept from an earlier call, including one obtained through
        // getSelectedCount, is cleared and refilled here.
        selectedServices.clear();
        for(PartnerServiceModel service : allServices )
        {
            if(service.isSelected())
                selectedServices.add(service);
        }
        return selectedServices;
    }

    /**
     * Both lists become the new list, so any active filter is dropped, and selection comes from
     * the new models' own flags.
     */
    public void updateServices(Context context, ArrayList<PartnerServiceModel> services){
        this.context = context;
        allServices = services;
        visibleServices = services;
        Log.d("test", "updateServiceList == mOriginalList.size() : " + allServices.size());
        notifyDataSetChanged();
    }

    /**
     * Fills a holder from the visible service at this position, stores the derived HS price back
     * on the model with setFinalHSOffer, and wires the listeners.
     */
    public void bindRow(final ServiceViewHolder holder, final int position) {
        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData
        try {

            // The tag links the card to its model for ServiceSelectListener and the highlight
            // methods.
            holder.cardView.setTag(visibleServices.get(position));
            holder.nameText.setText(visibleServices.get(position).getTestName1());

            PartnerServiceModel ob = visibleServices.get(position);

            if (!ob.getPatientFees().isEmpty()) {
                Log.i("test", "PatientFees is not empty : " + ob.getPatientFees());

                // 'FREE' is shown as it is, '0' as not available, and any other fee such as
                // '1,200' as 'MRP- 1,200/-'.
                if(ob.getPatientFees().equalsIgnoreCase("FREE")){
                    holder.priceText.setText(ob.getPatientFees());
                } else if(ob.getPatientFees().equalsIgnoreCase("0")) {
                    holder.priceText.setText("MRP- Not available");
                } else{
                    holder.priceText.setText("MRP- " + ob.getPatientFees() + "/-");
                }

                if (!ob.getDiscount().isEmpty() && !ob.getPatientFees().equalsIgnoreCase("FREE")) {
                    // A discount longer than five characters is treated as amount text and shown
                    // verbatim; a shorter one is a percent, e.g. '12.5' shows '13% OFF' and turns
                    // a fee of 1,200 into 'HSPrice- 1050/-'.
                    if (ob.getDiscount().length() > 5) {
                        holder.discountText.setText(ob.getDiscount());
                        discountedAmount = computeDiscountedPrice(ob.getPatientFees(), "", ob.getDiscount(), AMOUNT_TYPE);
                        holder.hsPriceText.setText("HSPrice- " + discountedAmount + "/-");
                        visibleServices.get(position).setFinalHSOffer(discountedAmount + "");
                    } else {
                        Double value = Double.parseDouble(ob.getDiscount());
                        holder.discountText.setText(Math.round(value) + "% OFF");
                        discountedAmount = computeDiscountedPrice(ob.getPatientFees(), ob.getDiscount(), "", PERCENT_TYPE);
                        holder.hsPriceText.setText("HSPrice- " + discountedAmount + "/-");
                        visibleServices.get(position).setFinalHSOffer(discountedAmount + "");
                    }
                } else {
                    holder.discountText.setText("");
                    if(!ob.getPatientFees().equalsIgnoreCase("FREE")){
                        holder.hsPriceText.setText("HSPrice- " + ob.getPatientFees() + "/-");
                        // Without a discount the HS price is the fee itself, e.g. '1,200' parses
                        // to 1200, while FREE gives 0.
                        discountedAmount = Integer.parseInt(ob.getPatientFees().replaceAll(" ", "").replaceAll(",", ""));
                    }else{
                        holder.hsPriceText.setText("");
                        discountedAmount = 0;
                    }

                    visibleServices.get(position).setFinalHSOffer(discountedAmount + "");
                }
                Log.i("test", "discountedAmount : " + discountedAmount);
            } else {
                holder.priceText.setText("MRP- Not available");

                // Without a fee the discount label is still shown, but no price is derived and the
                // stored offer is cleared.
                if (!ob.getDiscount().isEmpty()) {
                    if (ob.getDiscount().length() > 5) {
                        holder.discountText.setText(ob.getDiscount());
                    } else {
                        Double value = Double.parseDouble(ob.getDiscount());
                        holder.discountText.setText(Math.round(value) + "% OFF");
                    }
                } else {
                    holder.discountText.setText("");
                }

                holder.hsPriceText.setText("");
                visibleServices.get(position).setFinalHSOffer("");
            }

            // Listeners are rebuilt on every bind; the info listener captures the position and the
            // select listener captures the holder.
            holder.packageDetailsText.setOnClickListener(new ServiceInfoListener(this, position));

            holder.cardView.setOnClickListener(new ServiceSelectListener(this, holder));
            // The details link is hidden when there is no second test name to show.
            if(visibleServices.get(position).getTestName2().isEmpty())
                holder.packageDetailsText.setVisibility(View.GONE);
            else
                holder.packageDetailsText.setVisibility(View.VISIBLE);
            // Highlighting is reapplied from the model because a recycled holder may carry another
            // row's overlay.
            if(visibleServices.get(position).isSelected())
            {
                highlightRow(holder);
            }
            else
            {
                unhighlightRow(holder);
            }
        }
        catch (Exception ex){
            // Any exception, such as a non-numeric discount, is logged and stops the binding,
            // leaving the rest of the row as it was.
            ex.printStackTrace();
        }
    }

    /**
     * Each call returns a new filter bound to this adapter.
     */
    @Override public Filter getFilter() { return new ServiceFilter(this); }

    @Override
    public int getItemCount() {
        // This counts the filtered list, not allServices.
        return visibleServices.size();
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder comes from createRow, so this cast holds.
        ServiceViewHolder holder = (ServiceViewHolder) viewHolder;
        bindRow(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, viewType);
    }


}
