package com.velvivo.healthmobile.medicine.medicineSearch.modal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a MedicineRequest passed as the "product" extra. Lives in this package so it can reach
 * MedicineRequest's Parcel constructor.
 */
final class MedicineRequestCreator implements Parcelable.Creator<MedicineRequest> {

    /**
     * Rebuilds one MedicineRequest from the parcel's current position.
     */
    @Override
    public MedicineRequest createFromParcel(Parcel source) {
        return new MedicineRequest(source);
    }

    /**
     * Returns an array of nulls of the requested length.
     */
    @Override
    public MedicineRequest[] newArray(int size) {
        return new MedicineRequest[size];
    }

}
