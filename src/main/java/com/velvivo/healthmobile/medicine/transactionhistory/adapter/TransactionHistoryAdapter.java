/*
 * Binds booking records to rows showing booking id, booking date, category, number of services,
 * total paid, a colour-coded status and preferred date. Rows are recycled through a
 * TransactionHistoryViewHolder kept in the view tag. getView also sums the patient fees of each
 * booking's tests into the totalAmount field, while the amount label itself is filled from the
 * record's getTotalPay.
 */
package com.velvivo.healthmobile.medicine.transactionhistory.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.transactionhistory.model.TranBookingRecord;
import com.velvivo.healthmobile.medicine.transactionhistory.model.TranBookingTest;

import java.util.List;

public class TransactionHistoryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Package-private; used here to read string and colour resources.
     */
    Context context;
    List<TranBookingRecord> transactions;

    private int amount = 0;
    private String amountText = "";
    private int totalAmount = 0;

    public TransactionHistoryAdapter(Context context, List<TranBookingRecord> transactions) {
        this.context = context;
        this.transactions = transactions;
        inflater = LayoutInflater.from(context);
    }

    public TranBookingRecord getTransaction(int index) {
        return transactions.get(index);
    }

    public int getCount() {
        return transactions.size();
    }

    public Object getItem(int position) {
        return getTransaction(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View getView(final int position, View convertView, final ViewGroup parent) {

        TransactionHistoryViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_transction_hisbas, null);
            holder = new TransactionHistoryViewHolder();
            holder.bookId = (TextView) convertView.findViewById(R.id.txtBookId);
            holder.onDate = (TextView) convertView.findViewById(R.id.txtBookOnDate);
            holder.category = (TextView) convertView.findViewById(R.id.txtBookCategory);
            holder.service = (TextView) convertView.findViewById(R.id.txtBookService);
            holder.amountView = (TextView) convertView.findViewById(R.id.txtBookAmount);
            holder.serviceDate = (TextView) convertView.findViewById(R.id.txtBookedServiceDate);
            holder.statusView = (TextView) convertView.findViewById(R.id.txtBookStatusService);
            convertView.setTag(holder);
        } else {
            holder = (TransactionHistoryViewHolder) convertView.getTag();
        }

        // Every label is rewritten on each call because recycled rows still hold the previous
        // booking's text.
        final TranBookingRecord transaction = transactions.get(position);
        holder.bookId.setText("" + transaction.getBookingId());
        holder.onDate.setText("" + transaction.getBookingDate());
        holder.category.setText("" + transaction.getCategoryName());

        //price
        if (transaction.getTests().size() > 0) {
            // The sum is recomputed only when the booking has tests. With no tests, totalAmount
            // keeps whatever the previous row left in it.
            totalAmount = 0;
            List<TranBookingTest> tempTest = transaction.getTests();
            for (int j = 0; j < tempTest.size(); j++) {
                amountText = tempTest.get(j).getPatientFees();
                // "Free" in any case counts as 0 before parsing, so fees "Free" then "200" sum to
                // 200. Any other non-empty text must parse as an int, or parseInt throws
                // NumberFormatException.
                if (amountText.equalsIgnoreCase("Free")) {
                    amountText = "0";
                }
                if (!amountText.equalsIgnoreCase("")) {
                    amount = Integer.parseInt(amountText);
                    totalAmount = totalAmount + amount;
                } else {
                    // An empty fee resets the running sum to 0 rather than skipping that test. So
                    // "100" then "" ends at 0, while "" then "100" ends at 100.
                    totalAmount = 0;
                }
            }
        }
        // Shows the rs string resource followed by getTotalPay, independent of the sum above.
        holder.amountView.setText(context.getResources().getString(R.string.rs) + transaction.getTotalPay());

        //no of service
        holder.service.setText("" + transaction.getTests().size());

        //status
        if (transaction.getBookingStatus().equalsIgnoreCase("cancel") || transaction.getBookingStatus().equalsIgnoreCase("Cancelled") ||
                transaction.getBookingStatus().equalsIgnoreCase("Cancel")) {
            holder.statusView.setText("Cancelled");
            holder.statusView.setTextColor(Color.RED);

        } else if (transaction.getBookingStatus().equalsIgnoreCase("Delivered") ||
                transaction.getBookingStatus().equalsIgnoreCase("Yes")) {
            holder.statusView.setText("Confirmed");
            holder.statusView.setTextColor(context.getResources().getColor(R.color.healthGreen));
        } else if (transaction.getBookingStatus().equalsIgnoreCase("In Process") || transaction.getBookingStatus().equalsIgnoreCase("InProcess")) {
            holder.statusView.setText("In Process");
            holder.statusView.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            // Any other status is shown as it is, in black text.
            holder.statusView.setText("" + transaction.getBookingStatus());
            holder.statusView.setTextColor(Color.BLACK);
        }


        holder.serviceDate.setText("" + transaction.getPreferredDate());

        return convertView;
    }
}
