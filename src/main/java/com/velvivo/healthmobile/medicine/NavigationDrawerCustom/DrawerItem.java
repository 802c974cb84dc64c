package com.velvivo.healthmobile.medicine.NavigationDrawerCustom;

/**
 * One row of the custom drawer list: the menu text and its icon. A row with a title is shown as
 * a section header instead, and a placeholder row binds nothing; the menu rows have neither.
 */
public class DrawerItem
{

    String itemName;
    int iconResId;
    String title;
    boolean placeholder;

    public DrawerItem(String itemName, int iconResId)
    {
        this.itemName = itemName;
        this.iconResId = iconResId;
    }

    public String getItemName()
    {
        return itemName;
    }

    public int getIconResId()
    {
        return iconResId;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isPlaceholder()
    {
        return placeholder;
    }
}
