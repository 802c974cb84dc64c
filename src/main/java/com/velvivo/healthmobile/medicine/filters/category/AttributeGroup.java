/*
 * Holds the filter items that share one attributeType, along with that type's category type.
 */
package com.velvivo.healthmobile.medicine.filters.category;

import java.util.ArrayList;

public class AttributeGroup {
    public String attributeType;
    public String attributeCategoryType;
    public ArrayList<FilterItem> filters;
}
