/*
 * One prescription record, built either from a key-to-value map of response fields or from a
 * Parcel. All fields are public strings, and a key missing from the map leaves its field null.
 * writeToParcel and the Parcel constructor must use the same field order, and CREATOR lets the
 * platform rebuild instances from parcels.
 */
package com.velvivo.healthmobile.medicine.ehr.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class EmrParcelable implements Parcelable {

    public String clientId;
    public String message;
    public String sessionId;
    public String createdBy;
    public String memberId;
    public String prescriptionId;
    public String createdOn;
    public String prescriptionImageUrl;

    public String status;

    public EmrParcelable(HashMap<String, String> data) {
        // clientId is read from the key "healthsaverzm", while the other fields use keys named
        // like their element names.
        this.clientId = data.get("healthsaverzm");
        this.message = data.get("message");
        this.sessionId = data.get("sessionID");
        this.createdBy = data.get("created_By");
        this.createdOn = data.get("created_On");
        this.memberId = data.get("memberId");
        this.prescriptionId = data.get("prescriptionId");
        this.prescriptionImageUrl = data.get("prescriptionImageUrl");
        this.status = data.get("status");
    }

    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, with createdOn after
     * prescriptionId. Changing one order without the other moves values into the wrong fields.
     */
    public EmrParcelable(Parcel parcel) {
        this.clientId = parcel.readString();
        this.message = parcel.readString();
        this.sessionId = parcel.readString();
        this.createdBy = parcel.readString();
        this.memberId = parcel.readString();
        this.prescriptionId = parcel.readString();
        this.createdOn = parcel.readString();
        this.prescriptionImageUrl = parcel.readString();
        this.status = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.clientId);
        parcel.writeString(this.message);
        parcel.writeString(this.sessionId);
        parcel.writeString(this.createdBy);
        parcel.writeString(this.memberId);
        parcel.writeString(this.prescriptionId);
        parcel.writeString(this.createdOn);
        parcel.writeString(this.prescriptionImageUrl);
        parcel.writeString(this.status);
    }

    /**
     * The platform finds the creator through this public static field named CREATOR.
     */
    public static final Parcelable.Creator<EmrParcelable> CREATOR
            = new EmrParcelableCreator();
}
