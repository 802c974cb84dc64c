/*
 * Parcelable creator behind PartnerList.CREATOR: it builds each PartnerList through its
 * package-private Parcel constructor and sizes PartnerList arrays, and the raw interface methods
 * delegate to these typed helpers.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.modal;

import android.os.Parcel;

final class PartnerListCreator implements android.os.Parcelable.Creator
{
    public PartnerList createPartnerList(Parcel in)
    {
        return new PartnerList(in);
    }

    public PartnerList[] newPartnerListArray(int size)
    {
        return new PartnerList[size];
    }

    public Object createFromParcel(Parcel x0)
    {
        return createPartnerList(x0);
    }

    public Object[] newArray(int x0)
    {
        return newPartnerListArray(x0);
    }
}
