package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

import android.widget.TextView;

/**
 * caches the discount label of an offers row between recycles
 */
class OfferViewHolder {

    TextView discountLabel;
}
