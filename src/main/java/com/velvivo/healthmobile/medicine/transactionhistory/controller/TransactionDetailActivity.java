/*
 * Shows one booking transaction passed in through the intent: a header with booking fields and
 * status, then a RecyclerView row for each booked test, and a summary with total discount,
 * struck-through marked price and amount paid. onCreate reads the record and sets servicesList
 * before initViews attaches the adapter, because the adapter reads that list. Each row bind
 * computes that service's offered price and writes it into hsPriceList at the row's position.
 * Binding the last position then runs calculate_discount, which sums fees and offered prices
 * across the list to fill the summary labels.
 */
package com.velvivo.healthmobile.medicine.transactionhistory.controller;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.transactionhistory.model.TranBookingRecord;
import com.velvivo.healthmobile.medicine.transactionhistory.model.TranBookingTest;

import java.util.ArrayList;
import java.util.List;

/**
 * Header and summary views are filled in two stages: setDataToView fills the booking fields and
 * blanks the prices, and calculate_discount later fills the prices from the bound rows.
 */
public class TransactionDetailActivity extends Activity {
    private static final String TAG = "TransactionDetailActivity";
    /**
     * Shown as the total when both the fee total and the offered-price total come to zero.
     */
    private static final String NOT_AVAILABLE = "Not available";
    private TextView tabBookingId, tabBookingDate, tabBookingCategory, tabBookedOnDate, tabBookingStatus;
    private TextView txtUptoDiscount, txtMarkedPrice, txtTotalBookAServicePrice;
    private ActionBar actionBar;
    private ListView listViewService;
    private RecyclerAdapter recyclerAdapter;
    private LinearLayout discountLayout;
    private TranBookingRecord transactionBookdedData;
    /**
     * Running values rewritten by each calculate_discount call; free_count counts services whose
     * fee is "FREE".
     */
    int free_count = 0;
    double total_amount_of_allservices = 0;
    double total_hsoffer_amount_of_all_services = 0;
    double total_discount_on_allservices = 0;
    /**
     * The record's tests, in display order; its size is the adapter's item count and its indexes
     * match hsPriceList.
     */
    List<TranBookingTest> servicesList;
    private TransactionDiscountAdapter mtransactionAdapter;
    /**
     * Offered price per row as a string, indexed like servicesList; a null gap means that row has
     * not been bound yet, and an empty string means the row has no offered price.
     */
    ArrayList<String> hsPriceList;

    RecyclerView selected_partners_list;

    private void initViews() {
        tabBookingId = (TextView) findViewById(R.id.tabBookingId);
        tabBookingDate = (TextView) findViewById(R.id.tabBookingDate);
        tabBookingCategory = (TextView) findViewById(R.id.tabBookingCategory);
        tabBookedOnDate = (TextView) findViewById(R.id.tabBookedOnDate);
        tabBookingStatus = (TextView) findViewById(R.id.tabBookingStatus);
        txtUptoDiscount = (TextView) findViewById(R.id.txtUptoDiscount);
        txtMarkedPrice = (TextView) findViewById(R.id.txtMarkedPrice);
        txtTotalBookAServicePrice = (TextView) findViewById(R.id.txtTotalBookAServicePrice);
        discountLayout = (LinearLayout) findViewById(R.id.llbase1);


        // This RecyclerView has the id listViewService in the layout and holds one card per
        // service.
        selected_partners_list = (RecyclerView) findViewById(R.id.listViewService);

        selected_partners_list.setLayoutManager(new LinearLayoutManager(this));

        // Must exist before the adapter is attached, since binding writes into it.
        hsPriceList = new ArrayList<String>();


        recyclerAdapter = new RecyclerAdapter();
        selected_partners_list.setAdapter(recyclerAdapter);

        // The list was created just above, so this logs a size of 0 and the loop below does not
        // run.
        Log.d(TAG, "hsPriceList.get(i)========s======"+hsPriceList.size());

        for (int i=0;i<hsPriceList.size();i++){
            Log.d(TAG, "hsPriceList.get(i)=============="+ hsPriceList.get(i));
        }

    }


    /**
     * String concatenation turns a null field into the text "null" instead of throwing.
     */
    private void setDataToView() {
        tabBookingId.setText("" + transactionBookdedData.getBookingId());
        tabBookingDate.setText("" + transactionBookdedData.getBookingDate());
        tabBookingCategory.setText("" + transactionBookdedData.getCategoryName());
        tabBookedOnDate.setText("" + transactionBookdedData.getPreferredDate());
        tabBookingStatus.setText("" + transactionBookdedData.getBookingStatus());

        // Several spellings map to one label and colour; any status not matched keeps its raw text
        // in black.
        if (transactionBookdedData.getBookingStatus().equalsIgnoreCase("cancel") ||
                transactionBookdedData.getBookingStatus().equalsIgnoreCase("Cancelled") ||
                transactionBookdedData.getBookingStatus().equalsIgnoreCase("Cancel")) {
            tabBookingStatus.setText("Cancelled");
            tabBookingStatus.setTextColor(Color.RED);
        } else if(transactionBookdedData.getBookingStatus().equalsIgnoreCase("Delivered")
                ||transactionBookdedData.getBookingStatus().equalsIgnoreCase("Yes")){
            tabBookingStatus.setText("Confirmed");
            tabBookingStatus.setTextColor(getResources().getColor(R.color.healthGreen));
        }else if (transactionBookdedData.getBookingStatus().equalsIgnoreCase("In Process")
                ||transactionBookdedData.getBookingStatus().equalsIgnoreCase("InProcess")){
            tabBookingStatus.setText("In Process");
            tabBookingStatus.setTextColor(getResources().getColor(R.color.orange));
        }else {
            tabBookingStatus.setTextColor(Color.BLACK);
        }

        // Cleared here and set by calculate_discount once the last row has been bound.
        txtMarkedPrice.setText("");
        txtTotalBookAServicePrice.setText("");
    }

    private void setListenerToViews() {

    }

    /**
     * Pads with nulls so a row can be stored at any position in any bind order, e.g. position 3 on
     * a list of size 1 adds nulls at 1, 2 and 3, then sets index 3.
     */
    private void setHSPriceAt(int position, String price) {
        while (hsPriceList.size() <= position) {
            hsPriceList.add(null);
        }
        hsPriceList.set(position, price);
    }

    /**
     * Example: fees 200 and 300 with offered prices 180 and 270 give totals 500 and 450, a ratio
     * of 450*100/500 = 90, and round(100 - 90) = 10, shown as "10 % OFF" and "MRP 500/-".
     */
    public void calculate_discount() {

        try {
            // Totals are recomputed from scratch on every call
            free_count = 0;
            total_amount_of_allservices = 0;
            total_hsoffer_amount_of_all_services = 0;
            int hsoffer_amount = 0;
            int marked_price = 0;
            for (int i = 0; i < servicesList.size(); i++) {
                String discount = "";
                if (!servicesList.get(i).getDiscount().equalsIgnoreCase("") && !servicesList.get(i).getDiscount().equalsIgnoreCase("0")) {
                    discount = servicesList.get(i).getDiscount();
                }

                String fees;
                // An empty, "0" or "FREE" fee counts as 0 in the totals, and only "FREE" raises
                // free_count.
                if (!servicesList.get(i).getPatientFees().equalsIgnoreCase("") && !servicesList.get(i).getPatientFees().equalsIgnoreCase("0") && !servicesList.get(i).getPatientFees().equalsIgnoreCase("FREE")) {
                    fees = servicesList.get(i).getPatientFees();
                } else {
                    fees = "0";
                    if (servicesList.get(i).getPatientFees().equalsIgnoreCase("FREE")){
                        free_count++;
                    }
                }

                Log.i("test", "dddd------" + "hsPriceList.get(i).get(i).getFinalHSPrice()");
                Log.i("test", hsPriceList.size() + "------" + "hsPriceList.get(i).get(i).getFinalHSPrice()");

                String hsoffer_amount_coming_from_service = "0";
                // The offered price stored by that row's bind wins; a null or empty entry falls
                // back to the fee, so a FREE row contributes 0.
                if (hsPriceList.get(i) != null && !hsPriceList.get(i).equalsIgnoreCase(""))
                    hsoffer_amount_coming_from_service = hsPriceList.get(i);
                else
                    hsoffer_amount_coming_from_service = fees;

                Log.i("test", hsoffer_amount_coming_from_service + "------" + "hsoffer_amount_coming_from_service)");

                // A non-integer fee such as "150.50" throws here, and the outer catch then
                // abandons the whole calculation.
                int patientfees_intValue = Integer.parseInt(fees);
                int hsoffer_amount_coming_frmSrvice_int = Integer.parseInt(hsoffer_amount_coming_from_service);

                total_amount_of_allservices = total_amount_of_allservices + patientfees_intValue;
                total_hsoffer_amount_of_all_services = total_hsoffer_amount_of_all_services + hsoffer_amount_coming_frmSrvice_int;

                // The summary is written only once the loop reaches the last service, so it uses
                // complete totals; an empty services list leaves the labels untouched.
                if (i == (servicesList.size() - 1)) {

                    if (total_amount_of_allservices != 0) {
                        // Offered total as a percentage of the fee total, set to 0 when the fee
                        // total is zero to avoid dividing by zero.
                        total_discount_on_allservices = (total_hsoffer_amount_of_all_services * 100) / total_amount_of_allservices;
                    } else {
                        total_discount_on_allservices = 0;
                    }
                    Log.i("test", total_hsoffer_amount_of_all_services + "what is the discoutn : " + total_amount_of_allservices);
                    Log.i("test", "what is 100 - discoutn : " + (100 - total_discount_on_allservices));
                    Log.i("test", "rounding off : " + Math.round(100 - total_discount_on_allservices));
                    // The discount is the part of the fee total that the offer removes, rounded to
                    // a whole percent.
                    long roundeddiscount = Math.round(100 - total_discount_on_allservices);

                    Log.i("test", total_discount_on_allservices + "what is roundeddiscount - discoutn : " + roundeddiscount);

                    // The discount block is hidden when there is nothing to show: both totals are
                    // empty, or the discount rounds to 0.
                    if ((total_hsoffer_amount_of_all_services <= 0 && total_amount_of_allservices == 0) || roundeddiscount == 0) {
                        Log.i("test", "GONE");
                        discountLayout.setVisibility(View.GONE);
                    } else {
                        Log.i("test", "discountLayout VBISLE" );
                        discountLayout.setVisibility(View.VISIBLE);
                    }

                    hsoffer_amount = (int) total_hsoffer_amount_of_all_services;

                    marked_price = (int) total_amount_of_allservices;

                    Log.i("test", marked_price + "************roundeddiscount VBISLE**********" + roundeddiscount);

                    txtUptoDiscount.setText(roundeddiscount + " % OFF");
                    txtMarkedPrice.setText("MRP " + marked_price + "/-");

                    // To set strike line
                    txtMarkedPrice.setPaintFlags(txtMarkedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    // The amount shown comes from the record's total pay, not from the sums
                    // computed here.
                    if (hsoffer_amount == 0 && marked_price == 0) {
                        txtTotalBookAServicePrice.setText(NOT_AVAILABLE);
                    } else {
                        txtTotalBookAServicePrice.setText(getResources().getString(R.string.rs) + transactionBookdedData.getTotalPay() + "/-");
                    }
                    // With no discount, the "/-" suffix is dropped.
                    if (roundeddiscount == 0) {
                        txtTotalBookAServicePrice.setText(getResources().getString(R.string.rs) + transactionBookdedData.getTotalPay());
                    }
                    // Checked last, so when every service is FREE the label reads "Free" and
                    // overrides the values set above.
                    if(free_count==servicesList.size())
                    {
                        txtTotalBookAServicePrice.setText("Free");
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure is only logged, and the summary labels keep whatever they held before.
            Log.e("Exception", "Exception in calculate_discount method " + ex.toString());
        }

    }

    /**
     * servicesList must be assigned before initViews, because attaching the adapter can trigger
     * getItemCount.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);

        actionBar = getActionBar();
        // The up arrow arrives as android.R.id.home and is handled in onOptionsItemSelected.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        transactionBookdedData = (TranBookingRecord) getIntent().getSerializableExtra("TRANSACTION_BOOKSERVICE");
        Log.d(TAG, "transactionBookdedData" + transactionBookdedData.getTests());

        servicesList = transactionBookdedData.getTests();
        initViews();
        setListenerToViews();
        setDataToView();
    }

    /**
     * Up closes this screen, and every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bHandled = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:
                bHandled = super.onOptionsItemSelected(item);
                break;
        }

        return bHandled;
    }

    /**
     * Inner class, so it reads and writes the activity's servicesList and hsPriceList directly.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

        @Override
        public int getItemCount() {
            return servicesList.size();
        }

        /**
         * Sets the row's labels, records its offered price with setHSPriceAt, and on the last
         * position starts calculate_discount.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            try {
                holder.lblServiceName.setText(servicesList.get(position).getTestName());
                final TranBookingTest data = servicesList.get(position);

                // A non-empty fee is shown as entered: "FREE" as is, "0" as not available, and
                // anything else as an MRP amount.
                if (!data.getPatientFees().isEmpty()) {
                    if (data.getPatientFees().equalsIgnoreCase("FREE")) {
                        holder.lblServicePrice.setText(data.getPatientFees());
                    } else if (data.getPatientFees().equalsIgnoreCase("0")) {
                        holder.lblServicePrice.setText("MRP- " + "Not available");
                    } else {
                        holder.lblServicePrice.setText("MRP- " + data.getPatientFees() + "/-");
                    }

                    if (!data.getDiscount().isEmpty() && !(data.getPatientFees().equalsIgnoreCase("FREE"))) {
                        int finalHSPrice = 0;
                        int percentageOfDiscount = 0;
                        // A discount longer than five characters is parsed as an integer
                        // percentage, or counts as no discount when it is text. Integer
                        // division truncates the discount amount.
                        if (data.getDiscount().length() > 5) {
                            try {
                                percentageOfDiscount = Integer.parseInt(data.getDiscount()) * Integer.parseInt(data.getPatientFees()) / 100;
                            } catch (NumberFormatException nfe) {
                                percentageOfDiscount = 0;
                            }
                            // The fee must parse as an integer here; a failure is caught by the
                            // outer catch and leaves this row's price unset.
                            finalHSPrice = Integer.parseInt(data.getPatientFees()) - percentageOfDiscount;

                            setHSPriceAt(position, ""+finalHSPrice);
                            holder.lblHSPrice.setText("HSPrice- " + finalHSPrice + "/-");

                        } else {
                            // Example: discount "10.5" on fee 200 gives round(2100) = 2100, /100 =
                            // 21, so the offered price is 179.
                            int disc_percentage_val = Math.round(Float.parseFloat(data.getDiscount())*Integer.parseInt(data.getPatientFees()));
                            percentageOfDiscount = disc_percentage_val / 100;
                            finalHSPrice = Integer.parseInt(data.getPatientFees()) - percentageOfDiscount;

                            setHSPriceAt(position, ""+finalHSPrice);
                            holder.lblHSPrice.setText("HSPrice- " + finalHSPrice + "/-");

                        }


                    } else {
                        // With no discount the offered price equals the fee; a FREE row stores "",
                        // which calculate_discount reads as 0.
                        holder.lblServiceDiscount.setText("");
                        if (!data.getPatientFees().equalsIgnoreCase("FREE"))
                        {
                            setHSPriceAt(position, ""+data.getPatientFees());
                            holder.lblHSPrice.setText("HSPrice- " + data.getPatientFees() + "/-");
                        }
                        else
                        {
                            setHSPriceAt(position, "");
                            holder.lblHSPrice.setText("");
                        }
                    }
                    Log.d(TAG, "hsPriceList dsize==" + hsPriceList.size());
                    // Long discount text is shown as it is, and a short one as a rounded percent,
                    // e.g. "12.6" becomes "13% OFF".
                    if (!data.getDiscount().isEmpty() && !(data.getPatientFees().equalsIgnoreCase("FREE"))){
                        if (data.getDiscount().length() > 5) {
                            holder.lblServiceDiscount.setText(data.getDiscount());
                        } else {
                            holder.lblServiceDiscount.setText(Math.round(Float.parseFloat(data.getDiscount())) + "% OFF");
                        }
                    }
                    else{
                        holder.lblServiceDiscount.setText("");

                    }
                } else {
                    // With no fee the row has no offered price, so "" is stored and
                    // calculate_discount reads it as 0.
                    holder.lblServicePrice.setText("MRP- "+"Not available");

                    if (!data.getDiscount().isEmpty()) {
                        if (data.getDiscount().length() > 5)
                            holder.lblServiceDiscount.setText(data.getDiscount());
                        else
                            holder.lblServiceDiscount.setText(Math.round(Float.parseFloat(data.getDiscount()))+"% OFF");
                    } else {
                        holder.lblServiceDiscount.setText("");
                    }

                    holder.lblHSPrice.setText("");
                    setHSPriceAt(position, "");
                }

                // INVISIBLE hides the icon but keeps its space, unlike the GONE set in the holder
                // constructor.
                holder.cancel_image.setVisibility(View.INVISIBLE);
                // Rebinding the last row runs the calculation again, and each run resets the
                // totals it sums.
                if (position == servicesList.size() - 1) {
                    calculate_discount();
                }


            } catch (Exception ex) {
                Log.i("Excep in recycler adapter ", "" + ex.toString());
            }
        }


        /**
         * Inflated without attaching to the parent; the RecyclerView adds the view itself.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.partners_cardviewlayout, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * Looks up the card's views once so each bind only sets their values.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView lblServiceName, lblServicePrice, lblServiceDiscount, lblHSPrice;
            ImageView cancel_image;

            public MyViewHolder(View itemView) {
                super(itemView);
                lblServiceName = (TextView)itemView.findViewById(R.id.lblServiceName);
                lblServicePrice = (TextView)itemView.findViewById(R.id.lblServicePrice);
                lblServiceDiscount = (TextView)itemView.findViewById(R.id.lblServiceDiscount);
                lblHSPrice = (TextView)itemView.findViewById(R.id.lblHSPrice);
                cancel_image = (ImageView)itemView.findViewById(R.id.cancel_image);
                cancel_image.setVisibility(View.GONE);
            }

        }
    }
}
