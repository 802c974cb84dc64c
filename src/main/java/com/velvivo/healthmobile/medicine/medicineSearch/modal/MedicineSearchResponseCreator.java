/*
 * Rebuilds a MedicineSearchResponse from a Parcel through its Parcel constructor, and allocates
 * arrays of the requested size whose slots all start null.
 */
package com.velvivo.healthmobile.medicine.medicineSearch.modal;

import android.os.Parcel;
import android.os.Parcelable;

final class MedicineSearchResponseCreator implements Parcelable.Creator<MedicineSearchResponse> {


    @Override
    public MedicineSearchResponse createFromParcel(Parcel source) {
        return new MedicineSearchResponse(source);
    }

    @Override
    public MedicineSearchResponse[] newArray(int size) {
        return new MedicineSearchResponse[size];
    }

}
