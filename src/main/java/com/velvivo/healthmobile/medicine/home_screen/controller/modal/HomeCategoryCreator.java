/*
 * Parcelable creator that rebuilds HomeCategoryModal objects from a Parcel and allocates arrays of
 * them; the two raw Creator methods just delegate to the typed helpers.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.modal;

import android.os.Parcel;
import android.os.Parcelable;

final class HomeCategoryCreator implements Parcelable.Creator
{
    public HomeCategoryModal createHomeCategory(Parcel in)
    {
        return new HomeCategoryModal(in);
    }

    public HomeCategoryModal[] newHomeCategoryArray(int size)
    {
        return new HomeCategoryModal[size];
    }

    public Object createFromParcel(Parcel x0)
    {
        return createHomeCategory(x0);
    }

    public Object[] newArray(int x0)
    {
        return newHomeCategoryArray(x0);
    }

}
