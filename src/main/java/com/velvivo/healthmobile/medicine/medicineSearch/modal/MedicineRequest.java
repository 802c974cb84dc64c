/*
 * Carries one medicine search query as a Parcelable, with session and client ids, a paging window
 * and an optional strength name and unit. Both public constructors start at offset 0 with a page
 * size of 10, and the search activity replaces sessionId right after each construction. The
 * activity then hands the request to the search task and, when a result is tapped, to the next
 * screen as the "product" extra. The Parcel constructor and writeToParcel must keep the same field
 * order and types.
 */
package com.velvivo.healthmobile.medicine.medicineSearch.modal;

import android.os.Parcel;
import android.os.Parcelable;

public class MedicineRequest implements Parcelable {

    public String sessionId;
    public String clientId;
    public String query;
    public int offset;
    public int pageSize;
    /**
     * Empty by default; only the three-argument constructor sets them, for the generic-name
     * search.
     */
    public String strengthName="",strengthUnit="";

    /**
     * Used for product and salt searches, so both strength fields stay empty.
     */
    public MedicineRequest(String query) {
        this.sessionId = "test";
        this.clientId = "YOUR_CLIENT_ID";
        this.query = query;
        this.offset = 0;
        this.pageSize = 10;
        this.strengthName="";
        this.strengthUnit="";
    }

    /**
     * strengthName and strengthUnit are stored as given, including null.
     */
    public MedicineRequest(String query,String strengthName,String strengthUnit){
        this.sessionId = "test";
        this.clientId = "YOUR_CLIENT_ID";
        this.query = query;
        this.offset = 0;
        this.pageSize = 10;
        this.strengthName=strengthName;
        this.strengthUnit=strengthUnit;
    }

    /**
     * Reads the fields that writeToParcel writes, in the same order.
     */
    MedicineRequest(Parcel in) {
        this.sessionId = in.readString();
        this.clientId = in.readString();
        this.query = in.readString();
        this.offset = in.readInt();
        this.pageSize = in.readInt();
        this.strengthName = in.readString();
        this.strengthUnit = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeString(clientId);
        dest.writeString(query);
        dest.writeInt(offset);
        dest.writeInt(pageSize);
        dest.writeString(strengthName);
        dest.writeString(strengthUnit);
    }

    /**
     * Android reads this public static field, which must be named CREATOR, to rebuild the request
     * from a Parcel.
     */
    public static final Parcelable.Creator<MedicineRequest> CREATOR = new MedicineRequestCreator();

    public String getSessionId() {
        return sessionId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getQuery() {
        return query;
    }

    public int getOffset() {
        return offset;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Index just past the last result of the requested page: offset + pageSize.
     */
    public int getEndIndex() {
        // With the defaults, offset 0 and pageSize 10 give 10; offset 20 with pageSize 10 gives
        // 30.
        return offset + pageSize;
    }

    /**
     * The generic-name search pages over the same window as the product search.
     */
    public int getGenericStartIndex() {
        return offset;
    }

    /**
     * Same value as getEndIndex, so both searches end their window at the same index.
     */
    public int getGenericEndIndex() {
        return offset + pageSize;
    }

    public String getStrengthName() {
        return strengthName;
    }

    public String getStrengthUnit() {
        return strengthUnit;
    }
}
