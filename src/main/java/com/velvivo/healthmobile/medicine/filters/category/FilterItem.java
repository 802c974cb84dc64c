/*
 * Holds one selectable filter option; checked tracks the user's toggle and starts false.
 */
package com.velvivo.healthmobile.medicine.filters.category;

public class FilterItem {
    public String attributeValue;
    public int filterId;
    public String attributeDisplayType;
    public boolean checked;
}
