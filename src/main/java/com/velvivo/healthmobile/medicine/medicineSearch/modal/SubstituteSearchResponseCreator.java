/*
 * Rebuilds a SubstituteSearchResponse from a Parcel through its package-private Parcel
 * constructor, and allocates arrays of the requested size whose slots all start null.
 */
package com.velvivo.healthmobile.medicine.medicineSearch.modal;

import android.os.Parcel;
import android.os.Parcelable;

final class SubstituteSearchResponseCreator implements Parcelable.Creator<SubstituteSearchResponse> {


    @Override
    public SubstituteSearchResponse createFromParcel(Parcel source) {
        return new SubstituteSearchResponse(source);
    }

    @Override
    public SubstituteSearchResponse[] newArray(int size) {
        return new SubstituteSearchResponse[size];
    }

}
