package com.velvivo.healthmobile.medicine.healthshopmenu.model;

/**
 * One node of the health-shop category tree, as CategoryFetcher parses it (name, type,
 * masterCategory = productCategoryId of the parent or 0 for a top-level row, productCategoryId),
 * plus the drawer state HealthShopHomeActivity keeps on it: level (-1 while hidden), visible,
 * expanded and hasChildren. CategoryAdapter reads level, expanded and hasChildren directly.
 */
public class Category {
    private String name;
    private int type;
    private int masterCategory;
    private int productCategoryId;
    private boolean visible;
    public int level;
    public boolean expanded;
    public boolean hasChildren;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMasterCategory() {
        return masterCategory;
    }

    public void setMasterCategory(int masterCategory) {
        this.masterCategory = masterCategory;
    }

    public int getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(int productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }
}
