/*
 * Stand-in for com.clevertap.android.sdk.ProfileHandler of the CleverTap Android SDK 2.0.x
 * (not to be had here). Sends nothing: the pushed profile is kept in memory for this process.
 */
package com.clevertap.android.sdk;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * CleverTapAPI.profile: takes profile updates and, once personalization is on, reads them back.
 */
public class ProfileHandler {

    private final Map<String, Object> properties = new HashMap<>();
    private boolean personalizationEnabled;

    ProfileHandler() {
    }

    void setPersonalizationEnabled(boolean enabled) {
        personalizationEnabled = enabled;
    }

    /** Merges the given keys into the profile. */
    public synchronized void push(Map<String, Object> profile) {
        properties.putAll(profile);
        Log.d("CleverTap", "profile (not sent): " + profile);
    }

    /** The stored value as text, or null when it was never pushed or personalization is off. */
    public synchronized String getProperty(String key) {
        if (!personalizationEnabled) {
            return null;
        }
        Object value = properties.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
