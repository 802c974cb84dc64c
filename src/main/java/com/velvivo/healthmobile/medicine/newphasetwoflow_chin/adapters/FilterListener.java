/*
 * Callback through which a service filter reports whether its result list came out empty.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

public interface FilterListener {
    void notifyFilteredListCount(boolean zeroCount);
}
