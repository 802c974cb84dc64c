/*
 * Caches the child views of one medicine order row, so TranMedicineAdapter can fill recycled rows
 * without looking the views up again.
 */
package com.velvivo.healthmobile.medicine.transactionhistory.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class MedicineViewHolder {

    TextView orderId;
    TextView quantity;
    TextView amount;
    TextView deliveredDate;
    TextView status;
    TextView orderDate;
    LinearLayout amountLayout;
    TextView prescriptionButton;
}
