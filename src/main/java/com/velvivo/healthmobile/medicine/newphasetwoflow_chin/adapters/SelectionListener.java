/*
 * Callback that receives the number of selected list items after each change.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

public interface SelectionListener {
    void notifyOnListItemSelection(int count);
}
