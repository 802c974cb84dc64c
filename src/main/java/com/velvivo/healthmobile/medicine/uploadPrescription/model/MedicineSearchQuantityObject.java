/*
 * Pairs a medicine search result with a chosen quantity so the pair can travel through a Parcel.
 * writeToParcel stores the response and then the quantity, and the Parcel constructor, reached
 * through CREATOR, reads them back in that order.
 */
package com.velvivo.healthmobile.medicine.uploadPrescription.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvivo.healthmobile.medicine.medicineSearch.modal.MedicineSearchResponse;

public class MedicineSearchQuantityObject implements Parcelable {

    public static final Creator<MedicineSearchQuantityObject> CREATOR = new MedicineSearchQuantityObjectCreator();

    private MedicineSearchResponse response;
    private int quantity;

    public MedicineSearchQuantityObject() {
    }

    protected MedicineSearchQuantityObject(Parcel in) {
        // The reads must follow the order writeToParcel writes; the response class's loader is
        // used to find its Parcelable creator.
        response = in.readParcelable(MedicineSearchResponse.class.getClassLoader());
        quantity = in.readInt();
    }

    public MedicineSearchResponse getResponse() {
        return response;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setResponse(MedicineSearchResponse response) {
        this.response = response;
    }

    public int getQuantity() {
        return quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(response, i);
        parcel.writeInt(quantity);
    }
}
