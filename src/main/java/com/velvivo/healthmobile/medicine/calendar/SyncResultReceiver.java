/*
 * Forwards each result delivered to this ResultReceiver to a settable SyncResultListener on the
 * given Handler's thread; results that arrive while no callback is set are dropped.
 */
package com.velvivo.healthmobile.medicine.calendar;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class SyncResultReceiver extends ResultReceiver {

    private SyncResultListener callback;

    public SyncResultReceiver(Handler handler) {
        super(handler);
    }

    public void setCallback(SyncResultListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (callback != null) {
            callback.onResult(resultCode, resultData);
        }
    }

}
