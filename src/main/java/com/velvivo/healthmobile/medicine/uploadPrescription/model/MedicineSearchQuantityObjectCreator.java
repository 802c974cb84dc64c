/*
 * Lets Android rebuild a MedicineSearchQuantityObject from a Parcel through its protected
 * constructor, and make typed arrays of it.
 */
package com.velvivo.healthmobile.medicine.uploadPrescription.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MedicineSearchQuantityObjectCreator implements Parcelable.Creator<MedicineSearchQuantityObject> {

    @Override
    public MedicineSearchQuantityObject createFromParcel(Parcel source) {
        return new MedicineSearchQuantityObject(source);
    }

    @Override
    public MedicineSearchQuantityObject[] newArray(int size) {
        return new MedicineSearchQuantityObject[size];
    }
}
