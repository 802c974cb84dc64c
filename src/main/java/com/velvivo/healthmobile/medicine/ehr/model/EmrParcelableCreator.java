/*
 * Parcelable creator for EmrParcelable; createFromParcel builds a record through the Parcel
 * constructor and newArray returns an empty array.
 */
package com.velvivo.healthmobile.medicine.ehr.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EmrParcelableCreator implements Parcelable.Creator<EmrParcelable> {
    public EmrParcelable readEmr(Parcel parcel) {
        return new EmrParcelable(parcel);
    }

    public EmrParcelable[] newEmrArray(int size) {
        // Every slot of the new array starts as null.
        return new EmrParcelable[size];
    }

    @Override
    public EmrParcelable createFromParcel(final Parcel source) {
        return readEmr(source);
    }

    @Override
    public EmrParcelable[] newArray(final int size) {
        return newEmrArray(size);
    }
}
