/*
 * Stand-in for com.clevertap.android.sdk.EventHandler of the CleverTap Android SDK 2.0.x
 * (not to be had here). Sends nothing: each event is only written to the log.
 */
package com.clevertap.android.sdk;

import android.util.Log;

import com.clevertap.android.sdk.exceptions.InvalidEventNameException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * CleverTapAPI.event: records events, with or without properties, and charged events with items.
 */
public class EventHandler {

    private static final String TAG = "CleverTap";

    EventHandler() {
    }

    public void push(String eventName) {
        Log.d(TAG, "event (not sent): " + eventName);
    }

    public void push(String eventName, Map<String, Object> properties) {
        Log.d(TAG, "event (not sent): " + eventName + " " + properties);
    }

    /**
     * A charged event: its details and one map per item bought. A null or empty name is refused.
     */
    public void push(String eventName, HashMap<String, Object> chargeDetails, ArrayList<HashMap<String, Object>> items)
            throws InvalidEventNameException {
        if (eventName == null || eventName.trim().isEmpty()) {
            throw new InvalidEventNameException("Event name is empty");
        }
        Log.d(TAG, "event (not sent): " + eventName + " " + chargeDetails + " items " + items);
    }
}
