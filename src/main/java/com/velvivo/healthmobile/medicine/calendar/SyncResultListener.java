/*
 * Callback contract that receives a sync result code with its data bundle.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.os.Bundle;

public interface SyncResultListener {
    void onResult(int resultCode, Bundle resultData);
}
