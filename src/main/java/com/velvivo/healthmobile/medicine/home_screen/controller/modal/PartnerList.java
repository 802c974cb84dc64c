/*
 * Holds one partner location record in public fields and flattens it to and from an Android
 * Parcel, so it can travel in Intents or Bundles. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and the framework finds that constructor through
 * the CREATOR field.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.modal;

import android.os.Parcel;
import android.os.Parcelable;

public class PartnerList implements Parcelable
{
    public String area;
    public String pincode;
    public double distance;
    public double latitude;
    public String description;
    public String locationAddress;
    public String categoryName;
    public String landMark;
    /**
     * Starts at 1 for objects made with the no-argument constructor; the Parcel constructor
     * overwrites it with the value that was written.
     */
    public int bookAServiceCategoryId =1;
    public double longitude;
    public String road;
    public String name;
    public int partnerId;
    public String email;
    public String contactNo;
    public String androidImageURL;
    public String city;
    public int type;

    /**
     * Android looks up this public static field by name when it unparcels; PartnerListCreator then
     * calls the package-private Parcel constructor.
     */
    public static final Parcelable.Creator<PartnerList> CREATOR = new PartnerListCreator();

    public PartnerList()
    {

    }

    /**
     * Must read in the same order and with the same types as writeToParcel; swapping or adding a
     * field on only one side shifts every later read.
     */
    PartnerList(Parcel in)
    {
        area = in.readString();
        pincode = in.readString();
        distance = in.readDouble();
        latitude = in.readDouble();
        description = in.readString();
        locationAddress = in.readString();
        categoryName = in.readString();
        landMark = in.readString();
        bookAServiceCategoryId = in.readInt();
        longitude = in.readDouble();
        road = in.readString();
        name = in.readString();
        partnerId = in.readInt();
        email = in.readString();
        contactNo = in.readString();
        androidImageURL = in.readString();
        city = in.readString();
        type = in.readInt();
    }

    public int getType() {
        return type;
    }

    public void setArea(String area)
    {
        this.area = area;
    }

    public String getCity()
    {

        return city;
    }

    /**
     * Boxes the primitive distance into a Double, which DistanceComparator unboxes when it sorts.
     */
    public Double getDistance()
    {
        return distance;
    }

    public String getLocationAddress()
    {
        return locationAddress;
    }

    public int describeContents()
    {

        // Zero means the parcel contents hold no file descriptors.
        return 0;
    }

    public int getPartnerId()
    {
        return partnerId;
    }

    public String toString()
    {

        return "PartnerList{" + "area='" + area + '\'' + ", pincode='" + pincode + '\'' + ", distance='" + distance + '\'' + ", latitude=" + latitude + ", description='" + description + '\'' + ", locationAddress='" + locationAddress + '\'' + ", categoryName='" + categoryName + '\'' + ", landMark='" + landMark + '\'' + ", bookAServiceCategoryId=" + bookAServiceCategoryId + ", logitude=" + longitude + ", road='" + road + '\'' + ", name='" + name + '\'' + ", partnerId=" + partnerId + ", email='" + email + '\'' + ", contactNo='" + contactNo + '\'' + ", androidImageURL='" + androidImageURL + '\'' + '}';
    }

    /**
     * The field order here is the wire format, so keep it in step with the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(area);
        dest.writeString(pincode);
        dest.writeDouble(distance);
        dest.writeDouble(latitude);
        dest.writeString(description);
        dest.writeString(locationAddress);
        dest.writeString(categoryName);
        dest.writeString(landMark);
        dest.writeInt(bookAServiceCategoryId);
        dest.writeDouble(longitude);
        dest.writeString(road);
        dest.writeString(name);
        dest.writeInt(partnerId);
        dest.writeString(email);
        dest.writeString(contactNo);
        dest.writeString(androidImageURL);
        dest.writeString(city);
        dest.writeInt(type);
    }

}
