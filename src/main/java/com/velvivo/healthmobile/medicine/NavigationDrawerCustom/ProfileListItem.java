package com.velvivo.healthmobile.medicine.NavigationDrawerCustom;

/**
 * One row of the drawer's profile spinner: the member's icon (male/female), name and a sub text.
 */
public class ProfileListItem
{

    int iconResId;
    String name;
    String subText;

    public ProfileListItem(int iconResId, String name, String subText)
    {
        this.iconResId = iconResId;
        this.name = name;
        this.subText = subText;
    }

    public int getIconResId()
    {
        return iconResId;
    }

    public String getName()
    {
        return name;
    }

    public String getSubText()
    {
        return subText;
    }
}
