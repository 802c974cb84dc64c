/*
 * Holds the parsed result: the category id and its attribute groups, in first-seen order.
 */
package com.velvivo.healthmobile.medicine.filters.category;

import java.util.ArrayList;

public class FilterCategories {
    public int categoryId;
    public ArrayList<AttributeGroup> attributeGroups;
}
