package com.velvivo.healthmobile.medicine.home_screen.controller.modal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable book-a-service category (id, name, description, preference, image and best
 * discount), parsed by HomeCategoryTask, cached as JSON by SharedPrefManager and handed between
 * the booking screens. Parcel values are read back by position, so both serialization methods
 * must list the fields in one identical order.
 */
public class HomeCategoryModal implements Parcelable
{
    public int categoryId;
    public String categoryName;
    public String categoryDescription;
    public String maxDiscount;
    public String categoryPreference;
    public String imageURL;

    /**
     * Android looks up this exact field name, CREATOR, to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<HomeCategoryModal> CREATOR = new HomeCategoryCreator();

    public HomeCategoryModal()
    {

    }

    /**
     * Must read in exactly the order writeToParcel writes.
     */
    HomeCategoryModal(Parcel in)
    {
        categoryId = in.readInt();
        categoryName = in.readString();
        categoryDescription = in.readString();
        maxDiscount = in.readString();
        categoryPreference = in.readString();
        imageURL = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    public int describeContents()
    {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor, from categoryId through imageURL.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeString(categoryDescription);
        dest.writeString(maxDiscount);
        dest.writeString(categoryPreference);
        dest.writeString(imageURL);
    }
}
